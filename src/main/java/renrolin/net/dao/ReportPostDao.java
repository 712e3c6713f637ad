/*
 * Carries a report, or a payment tied to it, on some target: target type, target id, report
 * category, amount and a pay-type code. Fields can be written but not read back here, since the
 * class has setters but no getters.
 */
package renrolin.net.dao;

import java.io.Serializable;

public class ReportPostDao implements Serializable {
   //举报对象类别
    private String RefType="0";
    //举报对象id
private String RefId;
    //举报类别
private String TypeName;
    //支付金额
private String Amount;
   //支付用途
private String UsePayType;

    /**
     *
     * @param RefId     举报id
     * @param TypeName 举报类别
     */
    public ReportPostDao( String RefId,  String TypeName) {
        this.RefId = RefId;
        this.TypeName = TypeName;
        // UsePayType is fixed to "6" here and in the other constructor, and no setter exists to
        // change it.
        this.UsePayType = "6";
    }

    /**
     *
     * @param RefType  举报对象类别
     * @param RefId 举报对象id
     * @param Amount 举报支付金额
     */
    public ReportPostDao(String RefType, String RefId, String Amount) {
        // With this constructor TypeName stays null; with the two-argument one Amount stays null
        // instead.
        this.RefType = RefType;
        this.RefId = RefId;
        this.Amount = Amount;
        this.UsePayType = "6";
    }

    public void setRefType(String refType) {
        RefType = refType;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

}
