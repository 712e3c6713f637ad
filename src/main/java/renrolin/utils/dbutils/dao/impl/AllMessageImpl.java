/*
 * Ties BaseDaoImpl to AllMessageList; each instance creates its own DBHelper from the context
 * passed to the constructor.
 */
package renrolin.utils.dbutils.dao.impl;

import android.content.Context;

import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.util.DBHelper;

public class AllMessageImpl extends BaseDaoImpl<AllMessageList> {

	public AllMessageImpl(Context context) {
		super(new DBHelper(context), AllMessageList.class);
	}

}
