/*
 * A pinned-list entry for a community post: id, title, pin and highlight flags, a type and the two
 * codes documented on the fields. All values are Strings, so codes such as Category must be
 * compared as text, and each reads null until its setter runs.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**社群置顶列表*/
public class CircleTopBean implements Serializable{

	/**ID*/
	private String Id;
	/**标题*/
	private String Title;
	/**是否置顶*/
	private String IsTop;
	/**是否加精*/
	private String IsEssence;
	/**文章类型*/
	private String Type;
	/**分类 0公开发表 1向他人提问 2向行家提问 3向机构提问*/
	private String Category;
	/**类型 0文章 1引导1句话干货*/
	private String Classify;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getIsTop() {
		return IsTop;
	}
	public void setIsTop(String isTop) {
		IsTop = isTop;
	}
	public String getIsEssence() {
		return IsEssence;
	}
	public void setIsEssence(String isEssence) {
		IsEssence = isEssence;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	/**
	 * Returns the raw code with no check that it is one of the four listed values.
	 */
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getClassify() {
		return Classify;
	}
	public void setClassify(String classify) {
		Classify = classify;
	}
	
	
	
}
