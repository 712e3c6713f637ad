/*
 * Serializable bean describing a circle: identity, code, title and subtitle, logo address, owner
 * user id, type id, introduction and four payment-related strings. Every field is a String with a
 * plain getter and setter. Only the implicit no-argument constructor exists, so instances start
 * with all fields null and are filled through setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class CircleDao implements Serializable {



	/**
	 * Default Java serialization writes these fields by name, so renaming one changes the
	 * serialized form of the class.
	 */
	private String Id;
	private String Code;
	private String Title;
	private String LogoUrl;
	private String Subtitle;
	private String UserId;
	private String TypeId;
	private String Introl;
	/**
	 * Kept as a String rather than a boolean; the code puts no limit on which text is stored.
	 */
	private String IsFree;//是否免费
	private String PayType;
	private String PayFree;
	private String PayTypeTime;

	public void setSubtitle(String subtitle) {
		Subtitle = subtitle;
	}


	public String getSubtitle() {
		return Subtitle;
	}


	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTypeId() {
		return TypeId;
	}

	public void setTypeId(String typeId) {
		TypeId = typeId;
	}

	public String getIntrol() {
		return Introl;
	}

	public void setIntrol(String introl) {
		Introl = introl;
	}

	public String getIsFree() {
		return IsFree;
	}

	public void setIsFree(String isFree) {
		IsFree = isFree;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getPayFree() {
		return PayFree;
	}

	public void setPayFree(String payFree) {
		PayFree = payFree;
	}

	public String getPayTypeTime() {
		return PayTypeTime;
	}

	public void setPayTypeTime(String payTypeTime) {
		PayTypeTime = payTypeTime;
	}
}
