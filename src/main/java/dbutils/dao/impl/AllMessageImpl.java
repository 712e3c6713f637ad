/*
 * Ties the generic base DAO to AllMessageList, opening it through a DBHelper built from the
 * caller's context.
 */
package dbutils.dao.impl;

import android.content.Context;

import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.dao.impl.BaseDaoImpl;
import dbutils.util.DBHelper;

/**
 * description: 消息列表操作类
 */
public class AllMessageImpl extends BaseDaoImpl<AllMessageList> {

    public AllMessageImpl(Context context) {
        super(new DBHelper(context),AllMessageList.class);
    }

}
