/*
 * Describes one product order: the order id and number, a status code and name, the total amount,
 * a payment code and name, a remark, the service time and unit, the buyer's name, phone and
 * address, the shipping carrier details and the ordered product. Every field has a getter and
 * setter, no constructor sets any of them, and no method derives or checks one field from another.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class ProductOrderBean implements Serializable {

    /**
     * AddressId is stored next to DistrictName and Address, and nothing here keeps the id and the
     * text in step.
     */
    private String AddressId;
    /**
     * ExpressNumber, ExpressName and ExpressCode describe the shipment and stay null until a
     * setter fills them.
     */
    private String ExpressNumber;
    private String ExpressName;
    private String ExpressCode;
    /**
     * Serializing an instance with a non-null User or ProductService requires UserBean and
     * ProductBean to be serializable; ProductBean implements Serializable, but UserBean must too,
     * or a NotSerializableException follows.
     */
    private UserBean User;
    /**
     * The total is text, and nothing here adds item prices or fares into it.
     */
    private String TotalAmount;
    private String UserMobile;
    private String UserName;
    private String DistrictName;
    private String Address;
    private String ServiceTime;
    private String Payment;
    private String PaymentName;
    private String Remark;
    private String UnitName;
    private String Id;
    /**
     * Status is the only int and defaults to 0; StatusName is separate text that is not derived
     * from it.
     */
    private int Status;
    private String StatusName;
    private String CreateTime;
    private String OrderNo;

    /**
     * Holds the ordered product as a full ProductBean rather than as an id.
     */
    private ProductBean ProductService;


    public void setUser(UserBean user) {
        User = user;
    }

    public UserBean getUser() {
        return User;
    }

    public void setExpressCode(String expressCode) {
        ExpressCode = expressCode;
    }

    public String getExpressCode() {
        return ExpressCode;
    }

    public void setExpressName(String expressName) {
        ExpressName = expressName;
    }

    public String getExpressName() {
        return ExpressName;
    }

    public void setExpressNumber(String expressNumber) {
        ExpressNumber = expressNumber;
    }

    public String getExpressNumber() {
        return ExpressNumber;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public String getAddressId() {
        return AddressId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String serviceTime) {
        ServiceTime = serviceTime;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Setting Status does not touch StatusName, so changing one leaves the other as it was.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getPaymentName() {
        return PaymentName;
    }

    public void setPaymentName(String paymentName) {
        PaymentName = paymentName;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setProductService(ProductBean productService) {
        ProductService = productService;
    }

    public ProductBean getProductService() {
        return ProductService;
    }
}
