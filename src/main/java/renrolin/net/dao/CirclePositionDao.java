/*
 * Serializable pairing of a ShowType string with a list of CircleBean entries, both set only at
 * construction and with no accessors.
 */
package renrolin.net.dao;

import java.io.Serializable;
import java.util.List;

import renrolin.net.bean.CircleBean;

public class CirclePositionDao implements Serializable {

	//1：首推，2：热门，3：公益 4.VIP  0 学习交流与知识圈公共位置
	private String ShowType;
	/**
	 * Stores the caller's list reference, so later changes to that list are seen through this
	 * object.
	 */
	private List<CircleBean> ListCommunity;

	public CirclePositionDao(String ShowType, List<CircleBean> ListCommunity) {
		this.ShowType = ShowType;
		this.ListCommunity = ListCommunity;
	}
}
