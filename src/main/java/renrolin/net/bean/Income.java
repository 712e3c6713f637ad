/*
 * Records one income entry: a status code with its display name, a type, a subject, three amounts
 * and a creation time. Every field is a String behind a plain getter and setter, and unlike most
 * beans in this package the class does not implement Serializable.
 */
package renrolin.net.bean;

public class Income {
    private String Status;
    private String StatusName;
    private String Type;
    private String Subject;
    /**
     * Amount, ActualAmount and TotalAmount are stored as text, and no parsing or arithmetic
     * happens here, so any sum or comparison of them falls to the caller.
     */
    private String Amount;
    private String ActualAmount;
    private String TotalAmount;
    private String CreateTime;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getActualAmount() {
        return ActualAmount;
    }

    public void setActualAmount(String actualAmount) {
        ActualAmount = actualAmount;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
