/*
 * Adapts SQLiteOpenHelper to an array of model classes. The platform calls onCreate when the
 * database file is new, and onUpgrade when the stored version is lower than the requested one.
 * Both methods pass the array given at construction to TableHelper, so every listed class gets its
 * table built, or dropped and rebuilt.
 */
package dbutils.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import renrolin.utils.dbutils.util.TableHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    private Class<?>[] modelClasses;

    public MyDBHelper(Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version, Class<?>[] mc) {
        super(context, name, factory, version);
        modelClasses = mc;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableHelper.createTablesByClasses(db, modelClasses);

    }

    /**
     * 升级时删除所有表后重新创建
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableHelper.dropTablesByClasses(db, modelClasses);
        onCreate(db);
    }
}
