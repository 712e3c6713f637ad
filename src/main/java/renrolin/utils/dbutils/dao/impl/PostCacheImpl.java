/*
 * The same generic DAO for PostCache rows, with a new DBHelper made for each instance.
 */
package renrolin.utils.dbutils.dao.impl;

import android.content.Context;

import renrolin.utils.dbutils.dao.PostCacheDao;
import renrolin.utils.dbutils.modle.PostCache;
import renrolin.utils.dbutils.util.DBHelper;

public class PostCacheImpl extends BaseDaoImpl<PostCache> implements PostCacheDao {

	public PostCacheImpl(Context context) {
		super(new DBHelper(context), PostCache.class);
	}
}
