/*
 * Describes one app package release: package name, update type, version strings, download and
 * plugin URLs, size, availability, display order and timestamps. Every field is public and also
 * has a getter and setter, so callers may use either route; both read and write the same field.
 */
package com.braratia.shesis.vo;

public class ApkMessage {
    /**
     * Field names start with a capital letter, so each setter can assign without this: the
     * lowercase parameter never shadows the field.
     */
    public String Id;
    public String Packagename;
    public String Updatetype;
    public String Appversion;
    public String Appversionnumber;
    public String Appurl;
    public String Apppluginurl;
    /**
     * Appsize is the only numeric field; every other value, including IsAvailable and ShowOrder,
     * is held as a String and never parsed here.
     */
    public int Appsize;
    public String Appupdate;
    public String Appmodified;
    public String IsAvailable;
    public String ShowOrder;
    public String CreateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    public String getUpdatetype() {
        return Updatetype;
    }

    public void setUpdatetype(String updatetype) {
        Updatetype = updatetype;
    }

    public String getAppversion() {
        return Appversion;
    }

    public void setAppversion(String appversion) {
        Appversion = appversion;
    }

    public String getAppversionnumber() {
        return Appversionnumber;
    }

    public void setAppversionnumber(String appversionnumber) {
        Appversionnumber = appversionnumber;
    }

    public String getAppurl() {
        return Appurl;
    }

    public void setAppurl(String appurl) {
        Appurl = appurl;
    }

    public String getApppluginurl() {
        return Apppluginurl;
    }

    public void setApppluginurl(String apppluginurl) {
        Apppluginurl = apppluginurl;
    }

    public int getAppsize() {
        return Appsize;
    }

    public void setAppsize(int appsize) {
        Appsize = appsize;
    }

    public String getAppupdate() {
        return Appupdate;
    }

    public void setAppupdate(String appupdate) {
        Appupdate = appupdate;
    }

    public String getAppmodified() {
        return Appmodified;
    }

    public void setAppmodified(String appmodified) {
        Appmodified = appmodified;
    }

    /**
     * IsAvailable is returned exactly as stored text; turning it into a true or false value is
     * left to the caller.
     */
    public String getIsAvailable() {
        return IsAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        IsAvailable = isAvailable;
    }

    /**
     * ShowOrder is returned as stored text, so any numeric ordering needs the caller to parse it
     * first.
     */
    public String getShowOrder() {
        return ShowOrder;
    }

    public void setShowOrder(String showOrder) {
        ShowOrder = showOrder;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
