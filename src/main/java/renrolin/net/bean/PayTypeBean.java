/*
 * Describes a payment option: id, name, type code and type name, one price, and a start and end
 * price, all Strings with plain accessors.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class PayTypeBean implements Serializable {

    private String Price;
    private String Id;
    private String Type;
    private String TypeName;
    private String Name;
    private String StartPrice;
    private String EndPrice;

    public void setPrice(String price) {
        Price = price;
    }

    public String getPrice() {
        return Price;
    }

    /**
     * Returns the bare Name, so printing the object shows just the name, and this method returns
     * null when Name is unset.
     */
    @Override
    public String toString() {
        return Name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    /**
     * The parameter hides the field, so this.Name is needed for the assignment to reach it.
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    public String getStartPrice() {
        return StartPrice;
    }

    public void setStartPrice(String StartPrice) {
        this.StartPrice = StartPrice;
    }

    public String getEndPrice() {
        return EndPrice;
    }

    public void setEndPrice(String EndPrice) {
        this.EndPrice = EndPrice;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
