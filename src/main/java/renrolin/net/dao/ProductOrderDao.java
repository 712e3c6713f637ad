/*
 * Carries an id, a user address id and a service date-time for an order; the date-time is kept as
 * text with no parsing.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class ProductOrderDao implements Serializable {
    /**
     * Built through the implicit no-argument constructor, so all three fields are null until their
     * setters run.
     */
    private String Id;
    private String UserAddressId;
    private String ServiceDateTime;

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setUserAddressId(String UserAddressId) {
        this.UserAddressId = UserAddressId;
    }

    public void setServiceDateTime(String ServiceDateTime) {
        this.ServiceDateTime = ServiceDateTime;
    }

    public String getServiceDateTime() {
        return ServiceDateTime;
    }

    public String getId() {
        return Id;
    }

    public String getUserAddressId() {
        return UserAddressId;
    }
}
