/*
 * Copies an amount, period count and unit name from a RenewPayBean, together with a community id
 * and a pay-type code. The class has no getters or setters.
 */
package renrolin.net.dao;

import java.io.Serializable;

import renrolin.net.bean.RenewPayBean;

public class RenewPayOrderDao implements Serializable {
    //圈子的主体ID
    private String CommunityId;
    //金额
    private String Amount;
   //周期
    private String Count;
    //周期单位
    private String UnitName;
    //支付方式
    private String UsePayType;


    public RenewPayOrderDao(String CommunityId, RenewPayBean renewPayBean,String UsePayType) {
        this.CommunityId = CommunityId;
        // A null bean leaves Amount, Count and UnitName null instead of throwing; the community id
        // and pay type are still stored.
        this.Amount = renewPayBean==null?null:renewPayBean.getAmount();
        this.Count = renewPayBean==null?null:renewPayBean.getCount();
        this.UnitName = renewPayBean==null?null:renewPayBean.getUnitName();
        this.UsePayType=UsePayType;

    }
}
