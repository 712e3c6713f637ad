/*
 * Record of a title change request: the student, title and optional English title, review status,
 * reason and type of the change, edit and delete permissions, review content, and a list of
 * StageVo options. All fields are private behind getters and setters that store and return values
 * with no checks or conversion. modify_type_data starts as an empty list and has no setter in this
 * class, so callers change its contents through the list its getter returns.
 */
package com.braratia.shesis.vo;

import java.util.ArrayList;
import java.util.List;

public class TitleChange {
    /**
     * Times, ids and statuses are Strings, and each status or type code has a separate display
     * name field.
     */
    private String create_time;
    private String id;
    private TitleChangeStudent student;
    private String title;
    private String refer_num;
    private String review_status;
    /**
     * Display text for review_status; the two are set independently and nothing here keeps them in
     * sync.
     */
    private String review_status_name;
    private String modify_reason;
    private String modify_type;
    /**
     * Name paired with modify_type; like the review status, each is set on its own.
     */
    private String modify_type_name;
    private String modify_category;
    private String notice;

    /**
     * can_edit is an object and stays null until set, while can_delete below is a primitive and
     * reads false by default.
     */
    private CanEdit can_edit;
    private boolean can_delete;

    private ReviewContent review_content;

    /**
     * Empty rather than null, so a fresh instance returns an empty list from its getter.
     */
    private List<StageVo> modify_type_data = new ArrayList<>();

    /**
     * show_title_en defaults to false, and title_en is stored separately from it.
     */
    private boolean show_title_en;
    private String title_en;

    public String getTitle_en() {
        return title_en;
    }

    public boolean isShow_title_en() {
        return show_title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public void setShow_title_en(boolean show_title_en) {
        this.show_title_en = show_title_en;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public void setModify_category(String modify_category) {
        this.modify_category = modify_category;
    }

    public String getModify_category() {
        return modify_category;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TitleChangeStudent getStudent() {
        return student;
    }

    public void setStudent(TitleChangeStudent student) {
        this.student = student;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRefer_num() {
        return refer_num;
    }

    public String getReview_status() {
        return review_status;
    }

    public String getReview_status_name() {
        return review_status_name;
    }

    public String getModify_reason() {
        return modify_reason;
    }

    public String getModify_type() {
        return modify_type;
    }

    public String getModify_type_name() {
        return modify_type_name;
    }

    public void setRefer_num(String refer_num) {
        this.refer_num = refer_num;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public void setReview_status_name(String review_status_name) {
        this.review_status_name = review_status_name;
    }

    public void setModify_reason(String modify_reason) {
        this.modify_reason = modify_reason;
    }

    public void setModify_type(String modify_type) {
        this.modify_type = modify_type;
    }

    public void setModify_type_name(String modify_type_name) {
        this.modify_type_name = modify_type_name;
    }

    public boolean isCan_delete() {
        return can_delete;
    }

    public void setCan_delete(boolean can_delete) {
        this.can_delete = can_delete;
    }

    public CanEdit getCan_edit() {
        return can_edit;
    }

    /**
     * Returns the live list, so items the caller adds or removes change this object.
     */
    public List<StageVo> getModify_type_data() {
        return modify_type_data;
    }

    public void setCan_edit(CanEdit can_edit) {
        this.can_edit = can_edit;
    }

    public ReviewContent getReview_content() {
        return review_content;
    }

    public void setReview_content(ReviewContent review_content) {
        this.review_content = review_content;
    }
}
