package com.braratia.shesis.net.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply whose data holds a JSON array, parsed into list by parseList.
 */
public class ResponseList<T> extends Response {

	private List<T> list = new ArrayList<T>();

	public List<T> getList() {
		return list;
	}

	public void parseList(Class<T> cls) {
		String data = getData();
		if (data == null || data.length() == 0) {
			return;
		}
		List<T> parsed = JSON.parseArray(data, cls);
		if (parsed != null) {
			list = parsed;
		}
	}
}
