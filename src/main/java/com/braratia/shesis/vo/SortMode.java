/*
 * Serializable holder of a sort-letter string; the field is public and can also be reached through
 * its getter and setter.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class SortMode implements Serializable {

	
	public String sortLetters;  //显示数据拼音的首字母

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	

}
