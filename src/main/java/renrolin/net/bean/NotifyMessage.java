/*
 * Holds five notification switches as Strings rather than booleans, so no value is checked or
 * converted here.
 */
package renrolin.net.bean;

public class NotifyMessage {

    /**
     * Each switch starts null, not false, until its setter runs.
     */
    private String IsOpenNotice;
    private String IsAcceptAskchat;
    private String IsOpenHarass;
    private String IsVoice;
    private String IsShock;

    public String getIsOpenNotice() {
        return IsOpenNotice;
    }

    /**
     * Each parameter shares its field's name, so this. is what makes the setter write the field
     * instead of reassigning its own argument.
     */
    public void setIsOpenNotice(String IsOpenNotice) {
        this.IsOpenNotice = IsOpenNotice;
    }

    public String getIsAcceptAskchat() {
        return IsAcceptAskchat;
    }

    public void setIsAcceptAskchat(String IsAcceptAskchat) {
        this.IsAcceptAskchat = IsAcceptAskchat;
    }

    public String getIsOpenHarass() {
        return IsOpenHarass;
    }

    public void setIsOpenHarass(String IsOpenHarass) {
        this.IsOpenHarass = IsOpenHarass;
    }

    public String getIsVoice() {
        return IsVoice;
    }

    public void setIsVoice(String IsVoice) {
        this.IsVoice = IsVoice;
    }

    public String getIsShock() {
        return IsShock;
    }

    public void setIsShock(String IsShock) {
        this.IsShock = IsShock;
    }
}
