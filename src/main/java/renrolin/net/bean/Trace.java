/*
 * Holds one tracking entry: the station text and the time it was accepted. Both are raw strings,
 * and no parsing or ordering is done here.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class Trace implements Serializable {
  private String AcceptStation;

    public void setAcceptStation(String AcceptStation){
        this.AcceptStation=AcceptStation;
    }

    public void setAcceptTime(String AcceptTime){
        this.AcceptTime=AcceptTime;
    }

    public String getAcceptStation(){  
        return this.AcceptStation;
    }

    public String getAcceptTime(){
        return this.AcceptTime;
    }

    private String AcceptTime;
}
