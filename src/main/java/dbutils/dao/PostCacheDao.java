/*
 * DAO type for PostCache, adding nothing to BaseDao.
 */
package dbutils.dao;

import renrolin.utils.dbutils.modle.PostCache;

public interface PostCacheDao extends BaseDao<PostCache> {
}
