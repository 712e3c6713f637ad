/*
 * Holds a shipment tracking result: the tracking and shipper codes, a state, a business id, a
 * success value and a list of Trace entries, all reached through plain getters and setters.
 */
package renrolin.net.bean;

import java.io.Serializable;
import java.util.List;

public class LogisticBean implements Serializable{

    private String LogisticCode;
    private String ShipperCode;
    private String State;
    private String EBusinessID;
    /**
     * Success is kept as a String, not a boolean.
     */
    private String Success;
    private List<Trace> Traces;

    public String getLogisticCode() {
        return LogisticCode;
    }

    /**
     * Each setter's parameter shares the field's name, so this. is required; without it the
     * assignment would only overwrite the parameter.
     */
    public void setLogisticCode(String LogisticCode) {
        this.LogisticCode = LogisticCode;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setShipperCode(String ShipperCode) {
        this.ShipperCode = ShipperCode;
    }

    public List<Trace> getTraces() {
        return Traces;
    }

    public void setTraces(List<Trace> Traces) {
        this.Traces = Traces;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public String getSuccess() {
        return Success;
    }

    public void setSuccess(String Success) {
        this.Success = Success;
    }
}
