/*
 * Holds a red packet's amount and an integer state, both 0 until set; no state values are defined
 * or checked here.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class RedPacketsStatusBean  implements Serializable{
    private double Amount;
    private int State;

    public void setAmount(double Amount){
        this.Amount=Amount;
    }
    public void setState(int State){
        this.State=State;
    }
    public double getAmount(){
        return this.Amount;
    }
    public int getState(){
        return this.State;
    }

}
