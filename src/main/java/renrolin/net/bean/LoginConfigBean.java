/*
 * Holds the terms-of-service text and whether to show the login button.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class LoginConfigBean implements Serializable {

    private String TermOfService;
    private boolean IsShowLoginButton;

    public String getTermOfService() {
        return TermOfService;
    }

    public void setTermOfService(String termOfService) {
        TermOfService = termOfService;
    }

    /**
     * This accessor pair drops the Is prefix of the field; the flag defaults to false.
     */
    public boolean isShowLoginButton() {
        return IsShowLoginButton;
    }

    public void setShowLoginButton(boolean showLoginButton) {
        IsShowLoginButton = showLoginButton;
    }
}
