/*
 * Serializable holder of an id, a name and a user type, built from zero, one or two constructor
 * arguments.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class IdDao implements Serializable{
	private String Id, UserType,Name;

	public IdDao(){

	}
	public IdDao(String Id){
		this.Id=Id;
	}
	public IdDao(String Id,String Name){
		this.Id=Id;
		this.Name=Name;
	}
	/**
	 * UserType has a setter but no getter, and no constructor sets it.
	 */
	public void setUserType(String UserType) {
		this.UserType = UserType;
	}
	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}



}
