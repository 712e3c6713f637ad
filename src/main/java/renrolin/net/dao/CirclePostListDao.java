/*
 * Serializable set of parameters for fetching a page of posts: paging, community and user ids, a
 * search key, view and sort types, plus an optional database id and a list of user ids. The
 * constructor fills the seven core strings. DatabaseId and GroupUserList stay null until their
 * setters run.
 */
package renrolin.net.dao;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子列表
 */
public class CirclePostListDao implements Serializable{

	/**
	 * Paging values are Strings, so no numeric check happens here; a caller passing "abc" as
	 * PageSize stores it unchanged.
	 */
	private String PageIndex, PageSize, CommunityId, UserId, Key, ViewType, SortType;

	private String DatabaseId;//（搜索传唯一参数）

	/**
	 * Holds boxed Long ids. The setter stores the list reference as given, so the caller and this
	 * object share the same list.
	 */
	private List<Long> GroupUserList;//（训练传数组，其他为空）

	public CirclePostListDao(String PageIndex, String PageSize, String CommunityId, String UserId, String Key, String ViewType, String SortType) {
		this.PageIndex = PageIndex;
		this.PageSize = PageSize;
		this.CommunityId = CommunityId;
		this.UserId = UserId;
		this.Key = Key;
		this.ViewType = ViewType;
		this.SortType = SortType;
	}

	public String getDatabaseId() {
		return DatabaseId;
	}

	public List<Long> getGroupUserList() {
		return GroupUserList;
	}

	public void setDatabaseId(String databaseId) {
		DatabaseId = databaseId;
	}

	public void setGroupUserList(List<Long> groupUserList) {
		GroupUserList = groupUserList;
	}

	public String getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}

	public String getPageSize() {
		return PageSize;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public String getCommunityId() {
		return CommunityId;
	}

	public void setCommunityId(String communityId) {
		CommunityId = communityId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getViewType() {
		return ViewType;
	}

	public void setViewType(String viewType) {
		ViewType = viewType;
	}

	public String getSortType() {
		return SortType;
	}

	public void setSortType(String sortType) {
		SortType = sortType;
	}


}
