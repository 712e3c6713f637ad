/*
 * Serializable holder of an order code and seven prepay parameters, all stored as strings, with
 * plain accessors.
 */
package renrolin.net.bean;

/**
 * 预支付订单：订单号和发起微信支付所需的参数
 */
public class PrepayOrderBean implements java.io.Serializable {

    private String Order_code;
    private String AppId;
    private String PartnerId;
    private String PrepayId;
    /**
     * The field is named Package, but the setter's parameter is packageValue because package is a
     * Java keyword.
     */
    private String Package;
    private String NonceStr;
    /**
     * TimeStamp is kept as a string; nothing in this class converts it to a number.
     */
    private String TimeStamp;
    /**
     * Sign is stored as received; nothing in this class computes or checks it.
     */
    private String Sign;

    public String getOrder_code() {
        return Order_code;
    }

    public void setOrder_code(String Order_code) {
        this.Order_code = Order_code;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String partnerId) {
        this.PartnerId = partnerId;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public void setPrepayId(String prepayId) {
        this.PrepayId = prepayId;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String packageValue) {
        this.Package = packageValue;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.NonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.TimeStamp = timeStamp;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        this.Sign = sign;
    }
}
