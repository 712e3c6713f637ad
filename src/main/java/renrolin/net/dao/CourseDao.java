/*
 * Serializable paging query over a type id.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class CourseDao implements Serializable {
	private String TypeId;// (搜索传唯一参数)
	private int PageIndex, PageSize;// （传0为全部，不分页）

	public CourseDao(String TypeId, int PageIndex, int PageSize) {
		this.PageIndex = PageIndex;
		this.PageSize = PageSize;
		this.TypeId = TypeId;
	}

	/**
	 * Defaults to the first page with 9 items per page; for example, new CourseDao(t) yields
	 * PageIndex 1 and PageSize 9.
	 */
	public CourseDao(String TypeId) {
		this.PageIndex = 1;
		this.PageSize = 9;
		this.TypeId = TypeId;
	}

	public void setPageIndex(int PageIndex) {
		this.PageIndex = PageIndex;
	}

	public void setTypeId(String TypeId) {
		this.TypeId = TypeId;
	}

}
