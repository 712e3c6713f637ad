/*
 * Carries the default, minimum and maximum fee as strings. Nothing here parses them or checks that
 * the default lies between the minimum and maximum, so callers must do both.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class AskConfigBean implements Serializable {

    private String AskDefaultFee;
    private String AskMinFee;
    private String AskMaxFee;

    public String getAskDefaultFee() {
        return AskDefaultFee;
    }

    public void setAskDefaultFee(String askDefaultFee) {
        AskDefaultFee = askDefaultFee;
    }

    public String getAskMinFee() {
        return AskMinFee;
    }

    public void setAskMinFee(String askMinFee) {
        AskMinFee = askMinFee;
    }

    public String getAskMaxFee() {
        return AskMaxFee;
    }

    public void setAskMaxFee(String askMaxFee) {
        AskMaxFee = askMaxFee;
    }
}
