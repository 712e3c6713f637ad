package renrolin.Constants;

/**
 * Description      : 粘性Logout事件
 * <p>
 */

public class StickLogoutEvent {

    /**
     * Public mutable field defaulting to 0; no constructor sets it.
     */
    public int logout;
}
