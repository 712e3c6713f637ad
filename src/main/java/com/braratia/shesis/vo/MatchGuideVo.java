/*
 * Wraps a list of GuideListVo entries and derives totals and display strings from it each time a
 * getter is called. The count getters sum one field across all entries. The string getters join
 * each entry's dep name and count, with a 个 suffix, separated by commas. Every derived getter
 * first resets its backing field and then overwrites it, so the field only holds the value from
 * the last call.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class MatchGuideVo {

    /**
     * Sole input for all derived getters; a null or empty list yields 0 or an empty string.
     */
    private List<GuideListVo> guide_list;
    private int max_guide_count;
    private int accepted_guide_count;
    private int remind_guide_count;
    private String maxGuide = "";
    private String accpteGuide = "";
    private String remindGuide = "";
    /**
     * Public field outside the derived values; no getter reads or changes it.
     */
    public MatchStudentVo student;

    public List<GuideListVo> getGuide_list() {
        return guide_list;
    }

    public void setGuide_list(List<GuideListVo> guide_list) {
        this.guide_list = guide_list;
    }

    /**
     * Sums getMax_guide_count over all entries, so entries with 3 and 2 give 5.
     */
    public int getMax_guide_count() {
        max_guide_count = 0;
        if (guide_list == null || guide_list.size() == 0) {
            return max_guide_count;
        }
        for (int i = 0; i < guide_list.size(); i++) {
            max_guide_count = max_guide_count + guide_list.get(i).getMax_guide_count();
        }
        return max_guide_count;
    }

    public int getAccepted_guide_count() {
        accepted_guide_count = 0;
        if (guide_list == null || guide_list.size() == 0) {
            return accepted_guide_count;
        }
        for (int i = 0; i < guide_list.size(); i++) {
            accepted_guide_count = accepted_guide_count + guide_list.get(i).getAccepted_guide_count();
        }
        return accepted_guide_count;
    }

    /**
     * Sums each entry's getRemain_guide_count, the remaining count, into remind_guide_count.
     */
    public int getRemind_guide_count() {
        remind_guide_count = 0;
        if (guide_list == null || guide_list.size() == 0) {
            return remind_guide_count;
        }
        for (int i = 0; i < guide_list.size(); i++) {
            remind_guide_count = remind_guide_count + guide_list.get(i).getRemain_guide_count();
        }
        return remind_guide_count;
    }


    /**
     * Builds comma-joined text such as A3个,B2个 for entries with dep names A and B and max counts 3
     * and 2; only the first entry gets no leading comma. Each entry needs a non-null dep, since
     * getDep().getName() is called on it.
     */
    public String getMaxGuide() {
        maxGuide = "";
        if (guide_list == null || guide_list.size() == 0) {
            return maxGuide;
        }
        for (int i = 0; i < guide_list.size(); i++) {
            if (i == 0) {
                maxGuide = maxGuide + guide_list.get(i).getDep().getName() + guide_list.get(i).getMax_guide_count() + "个";
            } else {
                maxGuide = maxGuide + "," + guide_list.get(i).getDep().getName() + guide_list.get(i).getMax_guide_count() + "个";
            }

        }


        return maxGuide;
    }

    /**
     * Same join as getMaxGuide but with accepted counts, so A with 1 and B with 0 give A1个,B0个.
     */
    public String getAccpteGuide() {
        accpteGuide = "";
        if (guide_list == null || guide_list.size() == 0) {
            return accpteGuide;
        }

        for (int i = 0; i < guide_list.size(); i++) {
            if (i == 0) {
                accpteGuide = accpteGuide + guide_list.get(i).getDep().getName() + guide_list.get(i).getAccepted_guide_count() + "个";
            } else {
                accpteGuide = accpteGuide + "," + guide_list.get(i).getDep().getName() + guide_list.get(i).getAccepted_guide_count() + "个";
            }

        }
        return accpteGuide;
    }

    /**
     * Same join using each entry's remaining count.
     */
    public String getRemindGuide() {
        remindGuide = "";
        if (guide_list == null || guide_list.size() == 0) {
            return remindGuide;
        }

        for (int i = 0; i < guide_list.size(); i++) {
            if (i == 0) {
                remindGuide = remindGuide + guide_list.get(i).getDep().getName() + guide_list.get(i).getRemain_guide_count() + "个";
            } else {
                remindGuide = remindGuide + "," + guide_list.get(i).getDep().getName() + guide_list.get(i).getRemain_guide_count() + "个";
            }
        }

        return remindGuide;

    }
}
