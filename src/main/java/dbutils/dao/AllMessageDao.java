/*
 * DAO type for AllMessageList, adding nothing to BaseDao.
 */
package dbutils.dao;

import dbutils.modle.AllMessageList;

public interface AllMessageDao extends BaseDao<AllMessageList> {
}
