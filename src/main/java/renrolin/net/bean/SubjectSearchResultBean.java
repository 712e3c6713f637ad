/*
 * Holds one subject search hit: its id, the community id and name, the author's id and name, top
 * and essence flags, creation time, type, category, classification, title and the current user's
 * type. Every field is a String with a get/set pair, and the class neither parses nor validates
 * anything. Unset fields stay null.
 */
package renrolin.net.bean;

import java.io.Serializable;

public class SubjectSearchResultBean implements Serializable{
    private String Id;
    private String CommunityId;
    private String CommunityName;
    private String UserId;
    private String UserName;
    /**
     * IsTop and IsEssence are text flags, not booleans. Their allowed values are not defined here,
     * so compare them in the form the supplier uses.
     */
    private String IsTop;
    /**
     * CreateTime stays a raw string; no date parsing happens in this class.
     */
    private String CreateTime;
    private String IsEssence;
    /**
     * Type, Category and Classify are three independent strings; setting one does not affect the
     * others.
     */
    private String Type;
    private String Category;
    private String Classify;
    private String Title;
    private String CurrentUserType;
    /**
     * Setter parameters share the field names, so the this. prefix is required. Without it, the
     * assignment would write the parameter to itself and the field would stay null.
     */
    public void setCurrentUserType(String CurrentUserType){
        this.CurrentUserType=CurrentUserType;
    }
    public String getCurrentUserType(){
        return this.CurrentUserType;
    }
    public void setId(String Id){
        this.Id=Id;
    }
    public String getId(){
        return this.Id;
    }
    public void setCommunityId(String CommunityId){
        this.CommunityId=CommunityId;
    }
    public String getCommunityId(){
        return this.CommunityId;
    }
    public void setCommunityName(String CommunityName){
        this.CommunityName=CommunityName;
    }
    public String getCommunityName(){
        return this.CommunityName;
    }
    public void setUserId(String UserId){
        this.UserId=UserId;
    }
    public String getUserId(){
        return this.UserId;
    }
    public void setUserName(String UserName){
        this.UserName=UserName;
    }
    public String getUserName(){
        return this.UserName;
    }
    public void setIsTop(String IsTop){
        this.IsTop=IsTop;
    }
    public String getIsTop(){
        return this.IsTop;
    }
    public void setCreateTime(String CreateTime){
        this.CreateTime=CreateTime;
    }
    public String getCreateTime(){
        return this.CreateTime;
    }
    public void setIsEssence(String IsEssence){
        this.IsEssence=IsEssence;
    }
    public String getIsEssence(){
        return this.IsEssence;
    }
    public void setType(String Type){
        this.Type=Type;
    }
    public String getType(){
        return this.Type;
    }
    public void setCategory(String Category){
        this.Category=Category;
    }
    public String getCategory(){
        return this.Category;
    }
    public void setClassify(String Classify){
        this.Classify=Classify;
    }
    public String getClassify(){
        return this.Classify;
    }
    public void setTitle(String Title){
        this.Title=Title;
    }
    public String getTitle(){
        return this.Title;
    }
}
