/*
 * Holds the payment figures for a renewal (amount, count and unit name) as Strings. Any arithmetic
 * on them needs parsing by the caller, and unset values stay null.
 */
package renrolin.net.bean;

import java.io.Serializable;

// 续费所需支付信息
public class RenewPayBean implements Serializable{

	/*Amount: 金额 ,
    Count: 数量 ,
    UnitName: 单位*/
	private String Amount;
	private String Count;
	private String UnitName;
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	

}
