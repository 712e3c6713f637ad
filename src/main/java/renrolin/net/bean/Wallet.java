/*
 * Holds a user's wallet figures (total income, arrived, frozen, withdrawable and a no-balance
 * amount, plus an income rate), all as Strings. The class computes nothing. It does not check that
 * the arrived, frozen and withdrawable amounts add up to the total, so any such relation depends
 * on whoever fills the bean.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class Wallet implements Serializable {
	private String IncomeRate;//收入率
 
    public void setNoBalanceAmount(String NoBalanceAmount){
        this.NoBalanceAmount=NoBalanceAmount;
    }
    public String getNoBalanceAmount(){
        return this.NoBalanceAmount;
    }
    /**
     * Kept separate from the other amounts as its own string; it starts null until its setter is
     * called.
     */
    private String NoBalanceAmount;
    public String getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}
	private String TotalAmount;//总收入
	public String getArrivalAmount() {
		return ArrivalAmount;
	}
	public void setArrivalAmount(String arrivalAmount) {
		ArrivalAmount = arrivalAmount;
	}

	public String getFrozenAmount() {
		return FrozenAmount;
	}
	public void setFrozenAmount(String frozenAmount) {
		FrozenAmount = frozenAmount;
	}
	public String getActualAmount() {
		return ActualAmount;
	}
	public void setActualAmount(String actualAmount) {
		ActualAmount = actualAmount;
	}
	private String ArrivalAmount;//已到账
	private String FrozenAmount;// 冻结资金
	private String ActualAmount;//可提现金
	public String getIncomeRate() {
		return IncomeRate;
	}

}
