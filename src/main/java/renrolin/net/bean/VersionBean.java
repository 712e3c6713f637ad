/*
 * Describes an app release: package name, version name and number, download URL, size, update text
 * and modification text. Appversionnumber and Appsize are ints that default to 0 when unset; the
 * rest are Strings. The bean only holds values and performs no comparison itself.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class VersionBean implements Serializable{

    private String Packagename;

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    private String Appversion;

    public String getAppversion() {
        return Appversion;
    }

    public void setAppversion(String Appversion) {
        this.Appversion=Appversion;
    }

    /**
     * Being an int, this value orders numerically: 12 > 9 holds. Comparing the strings "12" and
     * "9" with String.compareTo would instead put "12" first.
     */
    private int Appversionnumber;

    public int getAppversionnumber() {
        return Appversionnumber;
    }

    public void setAppversionnumber(int Appversionnumber) {
        this.Appversionnumber=Appversionnumber;
    }

    private String Appurl;

    public String getAppurl() {
        return Appurl;
    }

    public void setAppurl(String Appurl) {
        this.Appurl=Appurl;
    }

    /**
     * An int that reads 0 when unset; its unit is not fixed in this class.
     */
    private int Appsize;

    public int getAppsize() {
        return Appsize;
    }

    public void setAppsize(int Appsize) {
        this.Appsize=Appsize;
    }

    private String Appupdate;

    public String getAppupdate() {
        return Appupdate;
    }

    public void setAppupdate(String Appupdate) {
        this.Appupdate=Appupdate;
    }

    private String Appmodified;

    public String getAppmodified() {
        return Appmodified;
    }

    public void setAppmodified(String Appmodified) {
        this.Appmodified=Appmodified;
    }

}
