/*
 * Carries a name and a code as two Strings with plain accessors; both are null until set.
 */
package renrolin.net.bean;

import java.io.Serializable;

/**
 * 验证码
 */
public class CodeBean implements Serializable{


	public void setName(String name) {
		Name = name;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public String getCode() {
		return Code;
	}

	private String Name;
	private String Code;
	
}
