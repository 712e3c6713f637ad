/*
 * Converts JSON text into Java maps: an object becomes a key-to-value map, and an array of objects
 * becomes a list of such maps. Parse errors are printed and logged, and the methods report them by
 * returning null instead of throwing.
 */
package com.braratia.shesis.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonToMap {
	/**
	 * JSONArray 转换成List<Map>格式
	 * */
	public static List<Map<String, Object>> getListForJson(String obj) {
		// For invalid array text the result stays null. If an element is not an object, the cast
		// fails after the earlier elements were added, so a partly filled list is returned.
		List<Map<String, Object>> lists = null;
		try {
			JSONArray arry = new JSONArray(obj);
			lists = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < arry.length(); i++) {
				lists.add(getMapForJson1(((JSONObject) arry.get(i)).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}
	/**
	 * json转为map
	 * @param mapString json格式的字符串
	 */
	public static Map<String, String> getMapForJson(String mapString) {
		try {
			JSONObject jsonObject = new JSONObject(mapString);

			Iterator<String> keyIterator = jsonObject.keys();
			Map<String, String> valueMap = new HashMap<String, String>();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				// getString turns non-string values such as numbers, booleans or nested objects
				// into their text form.
				String value = jsonObject.getString(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("=====",e+"");
		}
		return null;
	}

	/**
	 * Like getMapForJson but typed Object. Values are kept as returned by JSONObject.get.
	 */
	public static Map<String, Object> getMapForJson1(String mapString) {
		try {
			JSONObject jsonObject = new JSONObject(mapString);
			Iterator<String> keyIterator = jsonObject.keys();
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				// get keeps the parsed types, so nested objects and arrays stay JSONObject and
				// JSONArray.
				Object value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("=====",e+"");
		}
		return null;
	}
}
