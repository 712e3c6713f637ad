package com.braratia.shesis.vo;

/**
 * One job filter choice: text shown, val sent, and whether it is ticked.
 */
public class JobDetialsScreen {
    public String text;
    public String val;
    public boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
