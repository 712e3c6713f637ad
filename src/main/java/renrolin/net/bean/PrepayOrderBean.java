package renrolin.net.bean;

/**
 * 预支付订单
 */
public class PrepayOrderBean implements java.io.Serializable {

    private String Order_code;

    public String getOrder_code() {
        return Order_code;
    }

    public void setOrder_code(String Order_code) {
        this.Order_code = Order_code;
    }
}
