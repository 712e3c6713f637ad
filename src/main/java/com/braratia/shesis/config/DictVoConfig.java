/*
 * Runs the same database lookups as DictConfig, but over DictVo rows and without an update method.
 * Lookups by parent name go from the matching dictionaryText row to rows whose parentId is its id.
 * Failures are caught and replaced by an empty list, a blank DictVo or null.
 */
package com.braratia.shesis.config;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.braratia.shesis.vo.DictVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典配置
 */
public class DictVoConfig {

	public static List<DictVo> dictList = new ArrayList<DictVo>();

	public static List<DictVo> getAllDict() {
		try {
			return Ioc.getIoc().getDb().findAll(Selector.from(DictVo.class));
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return new ArrayList<DictVo>();
	}


	/**
	 * 根据id获取字典
	 *
	 * @param id
	 * @return
	 */
	public static DictVo getDictById(int id) {
		try {
			return Ioc.getIoc().getDb()
					.findFirst(Selector.from(DictVo.class).where("id", "=", id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a query failure this returns a new empty DictVo rather than null, unlike
		// getDictionaryByIdAndParentName.
		return new DictVo();
	}

	/**
	 * 根据父类名称和id获取子类
	 *
	 * @param id 子类id
	 * @param name 父类名称
	 * @return
	 */
	public static DictVo getDictionaryByIdAndParentName(int id, String name) {
		try {
			DictVo farDict = Ioc
					.getIoc()
					.getDb()
					.findFirst(
							Selector.from(DictVo.class).where("dictionaryText",
									"=", name));
			if (farDict == null)
				return null;
			DictVo dict = Ioc
					.getIoc()
					.getDb()
					.findFirst(
							Selector.from(DictVo.class)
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
	public static List<DictVo> getDictionariesByName(String name) {
		try {
			// With no matching parent, dict.id throws, and the method returns an empty list
			// instead.
			DictVo dict = Ioc.getIoc().getDb()
					.findFirst(Selector.from(DictVo.class).
							where("dictionaryText", "=", name));

			return Ioc.getIoc().getDb()
					.findAll(Selector.from(DictVo.class).
							where("parentId", "=", dict.id));

		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return new ArrayList<DictVo>();
	}
}
