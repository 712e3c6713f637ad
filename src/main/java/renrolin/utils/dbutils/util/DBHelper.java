/*
 * Configures the app database: file name, schema version and the model classes whose tables are
 * created and migrated. Each addColumn row pairs the last version lacking a column with that
 * column's name.
 */
package renrolin.utils.dbutils.util;

import android.content.Context;

import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.NowMessageList;
import renrolin.utils.dbutils.modle.PostCache;

@SuppressWarnings("PMD")
public class DBHelper extends MyDBHelper {

	private static final String DBNAME = "renrolin.db";
	/**
	 * Raising this makes onUpgrade rebuild the listed tables through MigrationHelper.
	 */
	private static final int DBVERSION = 11;

	/**
	 * 添加字段
	 * */
	public static final String[][] addColumn = { { "8", "together_circle_title" },
			{ "10", "is_receive" } };
	private static final Class<?>[] clazz = new Class<?>[] { AllMessageList.class, NowMessageList.class,
			PostCache.class };

	public DBHelper(Context context) {
		
		super(context, DBNAME, null, DBVERSION, clazz);
	}
}
