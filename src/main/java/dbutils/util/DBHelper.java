/*
 * Fixes the database file name, the schema version and the three model classes, and hands them to
 * MyDBHelper. Raising DBVERSION drops and recreates every listed table.
 */
package dbutils.util;

import android.content.Context;

import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;
import renrolin.utils.dbutils.modle.PostCache;

public class DBHelper extends MyDBHelper {
    private static final String DBNAME = "shesis.db";
    //修改数据库结构的时候修改一下版本
    private static final int DBVERSION = 3;
    private static final Class<?>[] clazz = {AllMessageList.class, NowMessageList.class, PostCache.class};

    public DBHelper(Context context) {
        super(context, DBNAME, null, DBVERSION, clazz);
    }

}
