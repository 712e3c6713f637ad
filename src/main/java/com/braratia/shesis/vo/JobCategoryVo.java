package com.braratia.shesis.vo;

/**
 * A job category of a company (api2/ent/jobCategories): shown in the company page's grid; a
 * disabled one has no open jobs, the checked one is the category whose jobs are listed.
 */
public class JobCategoryVo {
    public long id;
    public String name;
    public boolean enable;
    public boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
