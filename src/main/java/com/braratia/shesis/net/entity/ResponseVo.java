package com.braratia.shesis.net.entity;

import com.alibaba.fastjson.JSON;

/**
 * A reply whose data holds one object, parsed into vo by parseVo.
 */
public class ResponseVo<T> extends Response {

	private T vo;

	public T getVo() {
		return vo;
	}

	/**
	 * Parses the data text into an instance of cls; a String is taken as it is.
	 */
	@SuppressWarnings("unchecked")
	public void parseVo(Class<T> cls) {
		String data = getData();
		if (data == null || data.length() == 0) {
			return;
		}
		if (cls == String.class) {
			vo = (T) data;
		} else {
			vo = JSON.parseObject(data, cls);
		}
	}
}
