/*
 * Holds a help URL and a balance remark text, both null until their setters run, with only the
 * implicit constructor.
 */
package renrolin.net.dao;

/**
 * 钱包帮助配置
 */
public class WalletHelpVo {

    private String HelpUrl;
    private String BalanceRemark;

    public String getHelpUrl() {
        return HelpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        HelpUrl = helpUrl;
    }

    public String getBalanceRemark() {
        return BalanceRemark;
    }

    public void setBalanceRemark(String balanceRemark) {
        BalanceRemark = balanceRemark;
    }
}
