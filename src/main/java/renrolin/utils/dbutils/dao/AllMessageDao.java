/*
 * Fixes the generic DAO contract to AllMessageList entities without adding any methods.
 */
package renrolin.utils.dbutils.dao;

import renrolin.utils.dbutils.modle.AllMessageList;

public interface AllMessageDao extends BaseDao<AllMessageList> {

}
