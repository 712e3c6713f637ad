/*
 * Gathers FileVo entries per source into qq, shesis, email and wechat lists, and every add method
 * also feeds the combined allList. Each add method raises its flag first, so a source counts as
 * added even when null was passed, then creates any list it needs. Source adds append to allList
 * unchecked, while addAllList skips paths already present; getListWithType filters allList by
 * fileType.
 */
package com.braratia.shesis.vo;

import java.util.ArrayList;
import java.util.List;

public class FindVo {

	private List<FileVo> allList;

	private List<FileVo> qqList;

	private List<FileVo> shesisList;
	private List<FileVo> emailList;
	private List<FileVo> wechatList;
	/**
	 * Each flag marks that its add method has run; none is ever cleared here.
	 */
	public boolean isAddQQList = false;
	public boolean isAddShesisList = false;
	public boolean isAddQQEmailList = false;
	public boolean isAddWechatList = false;
	public boolean isAddAllList = false;

	/**
	 * Unlike the per-source getters, this returns null until an add method or setAllList supplies
	 * a list.
	 */
	public List<FileVo> getAllList() {
		return allList;
	}

	public void setAllList(List<FileVo> allList) {
		this.allList = allList;
	}

	public List<FileVo> getQqList() {
		if (qqList == null) {
			qqList = new ArrayList<>();
		}
		return qqList;
	}

	public void setQqList(List<FileVo> qqList) {
		this.qqList = qqList;
	}
	public void addQQList(List<FileVo> list) {

		isAddQQList = true;
		if (list == null)
			return;
		if (qqList == null) {
			qqList = new ArrayList<>();
		}
		qqList.addAll(list);
		if (allList == null) {
			allList = new ArrayList<>();
		}
		// No duplicate check: a path added from two sources appears in allList twice.
		allList.addAll(list);
	}


	public List<FileVo> getWechatList() {
		if (wechatList == null) {
			wechatList = new ArrayList<>();
		}
		return wechatList;
	}

	public void setWechatList(List<FileVo> wechatList) {
		this.wechatList = wechatList;
	}

	public List<FileVo> getShesisList() {
		if (shesisList == null) {
			shesisList = new ArrayList<>();
		}
		return shesisList;
	}
	public void setShesisList(List<FileVo> shesisList) {
		this.shesisList = shesisList;
	}
	public void addShesisList(List<FileVo> list) {
		isAddShesisList = true;
		if (list == null)
			return;
		if (shesisList == null) {
			shesisList = new ArrayList<>();
		}
		shesisList.addAll(list);
		if (allList == null) {
			allList = new ArrayList<>();
		}
		allList.addAll(list);
	}


	public void addQQEmailList(List<FileVo> list) {

		isAddQQEmailList = true;
		if (list == null)
			return;
		if (emailList == null) {
			emailList = new ArrayList<>();
		}
		emailList.addAll(list);
		if (allList == null) {
			allList = new ArrayList<>();
		}
		allList.addAll(list);
	}

	public void addWechatList(List<FileVo> list) {
		isAddWechatList = true;
		if (list == null)
			return;
		if (wechatList == null) {
			wechatList = new ArrayList<>();
		}
		wechatList.addAll(list);
		if (allList == null) {
			allList = new ArrayList<>();
		}
		allList.addAll(list);
	}

	public void addAllList(List<FileVo> list) {
		isAddAllList = true;
		if (list == null)
			return;
		if (allList == null) {
			allList = new ArrayList<>();
		}
		// Example: allList holds a.txt and the new list holds a.txt and b.txt; only b.txt is
		// appended.
		for (int i = 0; i < list.size() ; i++) {
			if(!hasInList(allList, list.get(i).filePath)){
				allList.add(list.get(i));
			}
		}
	}

	public List<FileVo> getEmailList() {
		if (emailList == null) {
			emailList = new ArrayList<>();
		}
		return emailList;
	}

	public void setEmailList(List<FileVo> emailList) {
		this.emailList = emailList;
	}


	/**
	 * Linear scan by filePath; a null filePath argument throws NullPointerException, while entries
	 * with null paths simply do not match.
	 */
	public boolean hasInList(List<FileVo> list, String filePath) {
		for (int i = 0; i < list.size(); i++) {
			if (filePath.equals(list.get(i).filePath)) {
				return true;
			}
		}
		return false;

	}

	public List<FileVo> getListWithType(String fileType) {
		List<FileVo> list = new ArrayList<>();
		// Throws NullPointerException if allList was never created; count is read once before the
		// loop.
		for (int i = 0, count = allList.size(); i < count; i++) {
			if (fileType.equals(allList.get(i).fileType)) {
				list.add(allList.get(i));
			}
		}
		return list;
	}

}
