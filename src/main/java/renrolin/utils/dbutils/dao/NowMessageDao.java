/*
 * Fixes the generic DAO contract to NowMessageList entities without adding any methods.
 */
package renrolin.utils.dbutils.dao;

import renrolin.utils.dbutils.modle.NowMessageList;

public interface NowMessageDao extends BaseDao<NowMessageList> {

}
