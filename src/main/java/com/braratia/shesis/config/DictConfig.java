/*
 * Reads and updates Dict rows through the Ioc database. Lookups by parent name first find the row
 * whose dictionaryText matches the name, then query rows whose parentId equals that row's id.
 * Every method catches exceptions and falls back instead of throwing: an empty list, false, a
 * blank Dict or null, depending on the method.
 */
package com.braratia.shesis.config;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.braratia.shesis.vo.Dict;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典配置
 */
public class DictConfig {

	public static List<Dict> dictList = new ArrayList<Dict>();

	public static List<Dict> getAllDict() {
		try {
			return Ioc.getIoc().getDb().findAll(Selector.from(Dict.class));
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return new ArrayList<Dict>();
	}

	/**
	 * 修改设置值
	 *
	 * @param dict
	 * @param value
	 */
	public static boolean updateDict(Dict dict, int value) {
		// Returns false without touching the database when the value is already set, so a true
		// result means a write happened.
		if (dict.selected == value) {
			return false;
		}
		try {
			// The field is assigned before saving, so if saveOrUpdate throws, the caller's object
			// keeps the new value while the method returns false.
			dict.selected = value;
			Ioc.getIoc().getDb().saveOrUpdate(dict);
			return true;
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return false;
	}

	/**
	 * 根据id获取字典
	 *
	 * @param id
	 * @return
	 */
	public static Dict getDictById(int id) {
		try {
			return Ioc.getIoc().getDb()
					.findFirst(Selector.from(Dict.class).where("id", "=", id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Dict();
	}

	/**
	 * 根据父类名称和id获取子类
	 *
	 * @param id 子类id
	 * @param name 父类名称
	 * @return
	 */
	public static Dict getDictionaryByIdAndParentName(int id, String name) {
		try {
			Dict farDict = Ioc
					.getIoc()
					.getDb()
					.findFirst(
							Selector.from(Dict.class).where("dictionaryText",
									"=", name));
			// Returns null when no row has this dictionaryText, so callers must check for null.
			if (farDict == null)
				return null;
			Dict dict = Ioc
					.getIoc()
					.getDb()
					.findFirst(
							Selector.from(Dict.class)
									.where("parentId", "=",
											farDict.id)
									.and("id", "=", id));
			return dict;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 根据字典名字获取字典之下的数据 比如交通类型
	public static List<Dict> getDictionariesByName(String name) {
		try {
			// If no parent row matches, reading dict.id throws, and the catch turns that into an
			// empty list.
			Dict dict = Ioc.getIoc().getDb()
					.findFirst(Selector.from(Dict.class).
							where("dictionaryText", "=", name));

			return Ioc.getIoc().getDb()
					.findAll(Selector.from(Dict.class).
							where("parentId", "=", dict.id));

		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return new ArrayList<Dict>();
	}
}
