/*
 * Holds one address record as plain strings: id, user name, mobile, district id and name, address
 * and a default marker. It is Serializable, and each field is read and written only through its
 * getter and setter.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    /**
     * Builds an empty record whose fields stay null until the setters fill them.
     */
    public AddressBean() {

    }

    private String Id;
    private String UserName;
    private String Mobile;
    private String DistrictId;
    private String DistrictName;
    private String Address;
    /**
     * Kept as text rather than a boolean, so callers compare its string value to decide whether
     * this is the default address.
     */
    private String IsDefault;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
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

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }
}
