/*
 * Binds the generic DAO to NowMessageList objects; each instance opens its own DBHelper on the
 * given context.
 */
package renrolin.utils.dbutils.dao.impl;

import android.content.Context;

import renrolin.utils.dbutils.dao.NowMessageDao;
import renrolin.utils.dbutils.modle.NowMessageList;
import renrolin.utils.dbutils.util.DBHelper;

public class NowMessageImpl extends BaseDaoImpl<NowMessageList> implements NowMessageDao {

	public NowMessageImpl(Context context) {
		super(new DBHelper(context), NowMessageList.class);
	}
}
