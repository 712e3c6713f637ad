/*
 * Serializable record of a shipment: an id, an express code, an express name and a tracking
 * number. All four are set through the constructor and can be replaced by setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class ExpressDao implements Serializable {
	private String Id, ExpressCode, ExpressName, ExpressNumber;

	/**
	 * All four parameters are Strings, so argument order must match this signature. Swapping code
	 * and name compiles but stores each in the other field.
	 */
	public ExpressDao(String Id, String ExpressCode, String ExpressName, String ExpressNumber) {
		this.Id = Id;
		this.ExpressCode = ExpressCode;
		this.ExpressName = ExpressName;
		this.ExpressNumber = ExpressNumber;

	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getExpressCode() {
		return ExpressCode;
	}

	public void setExpressCode(String expressCode) {
		ExpressCode = expressCode;
	}

	public String getExpressName() {
		return ExpressName;
	}

	public void setExpressName(String expressName) {
		ExpressName = expressName;
	}

	public String getExpressNumber() {
		return ExpressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		ExpressNumber = expressNumber;
	}


}
