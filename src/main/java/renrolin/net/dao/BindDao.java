/*
 * Serializable pair of a mobile number and a code, set once at construction, with no accessors.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class BindDao implements Serializable {
	private String Mobile, VCode;

	public BindDao(String mobile, String VCode) {
		Mobile = mobile;
		this.VCode = VCode;
	}

}
