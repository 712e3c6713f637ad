package dbutils.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * description: 数据库操作接口
 */
public interface BaseDao<T> {
    /**
     * 获取数据库帮助类
     */
    SQLiteOpenHelper getDbHelper();

    /**
     * 查询全部数据
     *
     * @return List<T>数据集合
     */
    List<T> find();

    /**
     * @param columns        返回的列名
     * @param selection      WHERE 语句，例如 “DownloadThreadId=xx”
     * @param selectionArgs  对应WHERE语句中的变量，如上语句，可以是new String[]{"threadId","likes"...}
     * @param groupBy        分组
     * @param having         过滤
     * @param orderBy        排序
     * @param limit          最大值
     * @return List<T>数据集合
     */
    List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

    /**
     * 查询数据
     *
     * @param id 查找主键
     * @return 数据实体
     */
    T get(int id);

    /**
     * 查询符合条件的数据
     *
     * @param sql            查找sql语句
     * @param selectionArgs  参数列表
     * @return List<T>数据集合
     */
    List<T> rawQuery(String sql, String[] selectionArgs);

    /**
     * 插入数据
     *
     * @param entity 数据实体类
     */
    long insert(T entity, boolean flag);

    /**
     * 插入数据
     *
     * @param entity 数据实体类
     */
    long insert(T entity);

    /**
     * 更新数据
     *
     * @param entity 数据实体类
     */
    void update(T entity);

    /**
     * 删除
     */
    void delete(Integer... ids);

    /**
     * 删除
     */
    void delete(int id);

    /**
     * 执行sql
     */
    void execSql(String sql, Object[] params);

    /**
     * 执行sql
     */
    List<Map<String, String>> query2MapList(String sql, String[] params);

    /**
     * 判断数据是否存在
     *
     * @param selection     存在条件
     * @param selectionArgs 参数
     */
    boolean isExist(String selection, String[] selectionArgs);


}
