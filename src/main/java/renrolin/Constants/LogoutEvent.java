/*
 * Wraps a single message string, readable through the public field or through getMsg.
 */
package renrolin.Constants;

public class LogoutEvent {
    public String msg;

    public LogoutEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
