/*
 * Aggregates per-college CollegeShesis entries into totals and display text. Each count getter
 * walks list from zero and sums one field across all entries, so the totals follow the current
 * list on every call. The private count fields only hold the last computed sum. The three text
 * getters instead build a college-by-college summary once and keep it, rebuilding only while the
 * stored text is still empty. A null list yields zero totals and empty text.
 */
package com.braratia.shesis.vo;

import com.braratia.shesis.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class TitleCount implements Serializable {
    public List<CollegeShesis> list;// [] 二级院系名称  院办中的学院名称
    public CanEdit can_edit;
    /**
     * Sums accepted_count over every entry: entries with 3 and 4 give 7, and a null or empty list
     * gives 0.
     */
    public int getAccepted_count() {
        // Zeroing first keeps a second call from adding onto the previous total.
        accepted_count=0;
        if (list!=null)
            for (int i=0;i<list.size();i++){
                accepted_count=accepted_count+list.get(i).accepted_count;
            }
        return accepted_count;
    }
    private int accepted_count;// 老师选题已选课题数量 已被选择的课题数量
    public int getMin_title_count() {
        min_title_count=0;
        if (list!=null)
            for (int i=0;i<list.size();i++){
                min_title_count=min_title_count+list.get(i).min_title_count;
            }
        return min_title_count;
    }
    private int min_title_count;// 学生或者老师最小自拟题数量/选题数量

    public int getRefused_count() {
        refused_count=0;
        if (list!=null)
            for (int i=0;i<list.size();i++){
                refused_count=refused_count+list.get(i).refused_count;
            }
        return refused_count;
    }

    private int refused_count;// 待选题已被拒绝数量（学生端）/-1（老师选题）

    public int getWaiting_count() {
        waiting_count=0;
        if (list!=null)
            for (int i=0;i<list.size();i++){
                waiting_count=waiting_count+list.get(i).waiting_count;
            }
        return waiting_count;
    }

    private int waiting_count;// 待选题待审核数量（学生端）/待选题（老师选题）


    public int getMax_title_count() {
        max_title_count=0;
        if (list!=null)
            for (int i=0;i<list.size();i++){
                max_title_count=max_title_count+list.get(i).max_title_count;
            }
        return max_title_count;
    }

    private int max_title_count;// 学生或者老师最大自拟题数量/选题数量


    /**
     * These start as empty strings, so the first call to each text getter passes its emptiness
     * check and builds the text.
     */
    private String minTitle = "";
    private String maxTitle = "";
    private String acceptTtitle = "";

    public CanEdit getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(CanEdit can_edit) {
        this.can_edit = can_edit;
    }

    public List<CollegeShesis> getList() {
        return list;
    }

    public void setList(List<CollegeShesis> list) {
        this.list = list;
    }

    /**
     * Joins college name, min_title_count and 个 for each entry, with a comma after all but the
     * last: colleges A with 2 and B with 3 give A2个，B3个. Once non-empty, the text is returned as
     * stored, so later changes to list are not reflected.
     */
    public String getMinTitle() {
        if (StringUtil.isEmpty(minTitle)&&list!=null) {

            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    minTitle = minTitle + "" + list.get(i).getCollege().getName() + list.get(i).min_title_count +"个";
                } else {
                    minTitle = minTitle + "" + list.get(i).getCollege().getName() + list.get(i).min_title_count + "个，";
                }
            }
        }
        return minTitle;
    }

    /**
     * Builds the same kind of summary from max_title_count, separating entries with an ASCII
     * comma.
     */
    public String getMaxTitle() {
        if (StringUtil.isEmpty(maxTitle)&&list!=null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    maxTitle = maxTitle
                            + "" + list.get(i).getCollege().getName()
                            + list.get(i).max_title_count + "个";
                } else {
                    maxTitle = maxTitle + "" + list.get(i).getCollege().getName() + list.get(i).max_title_count + "个,";
                }
            }
        }
        return maxTitle;
    }

    /**
     * Builds the summary from accepted_count; with a single entry the last-item branch runs at
     * once and no comma is added.
     */
    public String getAcceptTtitle() {
        if (StringUtil.isEmpty(acceptTtitle)&&list!=null) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    acceptTtitle = acceptTtitle + "" + list.get(i).getCollege().getName() + list.get(i).accepted_count + "个";
                } else {
                    acceptTtitle = acceptTtitle + "" + list.get(i).getCollege().getName() + list.get(i).accepted_count + "个,";
                }
            }
        }
        return acceptTtitle;
    }
}
