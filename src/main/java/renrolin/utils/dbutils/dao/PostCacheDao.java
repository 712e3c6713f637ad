/*
 * Fixes the generic DAO contract to PostCache entities without adding any methods.
 */
package renrolin.utils.dbutils.dao;

import renrolin.utils.dbutils.modle.PostCache;

public interface PostCacheDao extends BaseDao<PostCache> {
	
}
