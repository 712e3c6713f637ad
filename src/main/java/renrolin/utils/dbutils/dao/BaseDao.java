package renrolin.utils.dbutils.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * Generic per-entity data access. Each table gets a sub-interface that binds T to its model class.
 */
public interface BaseDao<T> {
	/*
	 * 获取db操作对象
	 */
	public SQLiteOpenHelper getDbHelper();

	/*
	 * 保存对象
	 */
	public long insert(T entity,boolean flag);
	/*
	 * 保存对象
	 */
	public long insert(T entity);


	/*
	 * 删除指定记录
	 */
	public void delete(final int id);

	/*
	 * 删除多个记录
	 */
	public void delete(final Integer... ids);

	/*
	 * 更改记录
	 */
	public void update(final T entity);

	/*
	 * 获取指定记录
	 */
	public T get(final int id);

	/*
	 * 传递条件查询 返回List对象
	 */
	public List<T> find(final String[] columns, final String selection,
			final String[] selectionArgs, final String groupBy,
			final String having, final String orderBy, final String limit);

	/*
	 * 查询所有数据
	 */
	public List<T> find();

	/*
	 * 判断是否存在存在返回true
	 */
	public boolean isExist(String selection, String[] selectionArgs);

	/*
	 * 查询所有数据 生成List eq 2   select * from tablename where id=?  且将结果转换成List<Man> 类型
	 */
	public List<T> rawQuery(String sql, String[] selectionArgs);

	/*
	 * 查询所有数据 生成List<Map<String, String>> 数组 遍历调用map.get ("colName")
	 *  eg 2   select * from tablename where id=?  且将结果转换成List<Map<String, String>> 类型
	 */
	public List<Map<String, String>> query2MapList(String sql,
			String[] selectionArgs);


	/**
	 * 执行sql语句
	 */
	public void execSql(String sql, Object[] args);
	
}
