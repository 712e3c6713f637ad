/*
 * Serializable wrapper around one URL string, set at construction and replaceable through setUrl.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class JoinCircleUrlDao implements Serializable {
	private String Url;

	public JoinCircleUrlDao(String Url) {
		this.Url = Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public String getUrl() {
		return Url;
	}
}
