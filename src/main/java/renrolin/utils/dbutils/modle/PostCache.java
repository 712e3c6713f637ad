/*
 * A local SQLite row for one post while it is being sent. TableHelper turns each @Column field
 * into a column named by the annotation, not by the field: the int num becomes the autoincrement
 * primary key and every String field becomes TEXT. The post's own id is an ordinary column beside
 * num, and lists of files and pictures are each kept as one string. Getters and setters only copy
 * values; nothing is checked or converted here, so what a column holds is set entirely by the code
 * that fills the object.
 */
package renrolin.utils.dbutils.modle;

import renrolin.utils.dbutils.annotation.Column;
import renrolin.utils.dbutils.annotation.Id;
import renrolin.utils.dbutils.annotation.Table;

/**
 * A post kept on the device while it is being sent (is_edit '0' new, '1' an edit), looked up by circle and user or by id.
 */
@Table(name = "post_cache")
public class PostCache implements java.io.Serializable {

    @Id
    @Column(name = "num")
    private int num;
    /**
     * Plain TEXT with no key or unique constraint, so the table itself does not stop two rows
     * having the same id, and a lookup by id can match more than one row.
     */
    @Column(name = "id")
    private String id;
    /**
     * The user's id is stored in the column called name, not user_id, so SQL that selects posts by
     * user has to use name.
     */
    @Column(name = "name")
    private String userId;
    @Column(name = "community_id")
    private String communityId;
    /**
     * Kept as TEXT, so ORDER BY create_time sorts by character order, which matches time order
     * only if every value has the same layout and width.
     */
    @Column(name = "create_time")
    private String createTime;
    @Column(name = "title")
    private String title;
    @Column(name = "classify")
    private String classify;
    @Column(name = "type")
    private String type;
    @Column(name = "to_user_id")
    private String toUserId;
    @Column(name = "category")
    private String category;
    @Column(name = "is_comment")
    private String isComment;
    @Column(name = "ask_is_open")
    private String askIsOpen;
    @Column(name = "ask_is_anonymous")
    private String askIsAnonymous;
    @Column(name = "original")
    private String original;
    @Column(name = "has_file_authory")
    private String hasFileAuthory;
    @Column(name = "file_authory")
    private String fileAuthory;
    /**
     * Each list, like delete_file_list and img_list below, is one TEXT value; how the items are
     * joined inside it is left to the code that writes it.
     */
    @Column(name = "file_list")
    private String fileList;
    @Column(name = "delete_file_list")
    private String deleteFileList;
    @Column(name = "img_list")
    private String imgList;
    /**
     * A String, so tests against it compare with the strings "0" and "1", not with numbers.
     */
    @Column(name = "is_edit")
    private String isEdit;
    @Column(name = "guid_flag")
    private String guidFlag;
    /**
     * Price, market price, stock and fare are TEXT columns too; comparing or sorting them in SQL
     * is by text unless cast, so "10" comes before "9".
     */
    @Column(name = "price")
    private String price;
    @Column(name = "market_price")
    private String marketPrice;
    @Column(name = "stock_number")
    private String stockNumber;
    @Column(name = "fare")
    private String fare;
    @Column(name = "is_free_ship")
    private String isFreeShip;
    @Column(name = "current_state")
    private String currentState;
    @Column(name = "unit_name")
    private String unitName;
    /**
     * The total voice time is kept as a string beside the voice file path; no unit or format is
     * fixed by this class.
     */
    @Column(name = "voice_total_time")
    private String voiceTotalTime;
    @Column(name = "voice_path")
    private String voicePath;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getAskIsOpen() {
        return askIsOpen;
    }

    public void setAskIsOpen(String askIsOpen) {
        this.askIsOpen = askIsOpen;
    }

    public String getAskIsAnonymous() {
        return askIsAnonymous;
    }

    public void setAskIsAnonymous(String askIsAnonymous) {
        this.askIsAnonymous = askIsAnonymous;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getFileAuthory() {
        return fileAuthory;
    }

    public void setHasFileAuthory(String hasFileAuthory) {
        this.hasFileAuthory = hasFileAuthory;
    }

    public void setFileAuthory(String fileAuthory) {
        this.fileAuthory = fileAuthory;
    }

    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public String getDeleteFileList() {
        return deleteFileList;
    }

    public void setDeleteFileList(String deleteFileList) {
        this.deleteFileList = deleteFileList;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getGuidFlag() {
        return guidFlag;
    }

    public void setGuidFlag(String guidFlag) {
        this.guidFlag = guidFlag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getIsFreeShip() {
        return isFreeShip;
    }

    public void setIsFreeShip(String isFreeShip) {
        this.isFreeShip = isFreeShip;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getVoiceTotalTime() {
        return voiceTotalTime;
    }

    public void setVoiceTotalTime(String voiceTotalTime) {
        this.voiceTotalTime = voiceTotalTime;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }
}
