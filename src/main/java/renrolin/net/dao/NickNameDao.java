/*
 * Serializable holder of a nickname, the user id it belongs to and a community id, all set by the
 * single constructor.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class NickNameDao implements Serializable {

	private String NikeName, NikeUserId, CommunityId;

	/**
	 * All three parameters are Strings, so keep this order; swapping the name and the user id
	 * would still compile.
	 */
	public NickNameDao(String NikeName, String NikeUserId, String CommunityId) {
		this.NikeName = NikeName;
		this.NikeUserId = NikeUserId;
		this.CommunityId = CommunityId;
	}

	public void setCommunityId(String CommunityId) {
		this.CommunityId = CommunityId;
	}

	public String getCommunityId() {
		return CommunityId;
	}

	public String getNikeName() {
		return NikeName;
	}

	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}

	public String getNikeUserId() {
		return NikeUserId;
	}

	public void setNikeUserId(String nikeUserId) {
		NikeUserId = nikeUserId;
	}

}
