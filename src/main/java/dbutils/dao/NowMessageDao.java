/*
 * DAO type for NowMessageList, adding nothing to BaseDao.
 */
package dbutils.dao;

import dbutils.modle.NowMessageList;

public interface NowMessageDao extends BaseDao<NowMessageList> {
}
