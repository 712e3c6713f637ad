/*
 * Serializable pair of an int user type and a visibility flag; CommunityDao keeps a list of these.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class FileAuthoryDao implements Serializable{
	private int UserType;
	private boolean Visible;

	/**
	 * Leaves UserType at 0 and Visible at false until the setters run.
	 */
	public FileAuthoryDao() {
	}

	public FileAuthoryDao(int UserType, boolean Visible) {
		this.UserType = UserType;
		this.Visible = Visible;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	public boolean isVisible() {
		return Visible;
	}

	public void setVisible(boolean visible) {
		Visible = visible;
	}

}
