/*
 * Data-access object for NowMessageList rows, built on the generic base DAO with the app's
 * DBHelper.
 */
package dbutils.dao.impl;

import android.content.Context;

import dbutils.dao.NowMessageDao;
import dbutils.modle.NowMessageList;
import dbutils.util.DBHelper;
import renrolin.utils.dbutils.dao.impl.BaseDaoImpl;

/**
 * The open-conversation list (now_message_table) in shesis.db, beside AllMessageImpl.
 */
public class NowMessageImpl extends BaseDaoImpl<NowMessageList> implements NowMessageDao {

    /**
     * Each construction creates its own DBHelper from the given context.
     */
    public NowMessageImpl(Context context) {
        super(new DBHelper(context), NowMessageList.class);
    }
}
