/*
 * Carries one int network status, fixed at construction and with no setter.
 */
package renrolin.net.bean;

public class NetStatusChangeEvent {
    private int status;

    public NetStatusChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
