/*
 * Carries one public, mutable flag, isFromAccount, which the no-argument constructor sets to
 * false.
 */
package renrolin.net.bean;

public class ReLoginEvent {
    public boolean isFromAccount;

    public ReLoginEvent() {
        isFromAccount = false;
    }

    public ReLoginEvent(boolean isFromAccount) {
        this.isFromAccount = isFromAccount;
    }
}
