/*
 * Pairs an int join state with an optional prepay order; State defaults to 0 and PrepayOrder to
 * null until they are set.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class JoinResultBean implements Serializable{

    private int State;
    private PrepayOrderBean PrepayOrder;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public PrepayOrderBean getPrepayOrder() {
        return PrepayOrder;
    }

    public void setPrepayOrder(PrepayOrderBean prepayOrder) {
        PrepayOrder = prepayOrder;
    }
}
