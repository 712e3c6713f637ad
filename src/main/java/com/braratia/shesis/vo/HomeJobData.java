/*
 * Flat public-field record for one job with its poster and enterprise details: salary bounds as
 * ints, a date range, location, up to four tags, contact data and enterprise profile strings. Ids
 * are longs; every other value except the salaries is held as text.
 */
package com.braratia.shesis.vo;

public class HomeJobData {
    public long jobId;
    public String jobTitle;
    public int jobSalary;
    public int jobSalaryMax;
    public String jobPayType;
    public String jobDateStart;
    public String jobDateEnd;
    public String jobRequiredEducation;
    public String jobProvince;
    public String jobCity;
    public String jobDistrict;
    public String jobTag1;
    public String jobTag2;
    public String jobTag3;
    public String jobTag4;
    public String jobPhone;
    public String jobRequireVip;
    public String jobSourceType;
    public String jobPayUp;
    public String jobCreateTime;
    public long userId;
    public String userName;
    public String userMajor;
    public String enterpriseAddress;
    public String enterpriseContact;
    public String enterpriseHead;
    public String enterpriseIndustry;
    public String enterpriseName;
    public String enterprisePhone;
    public String enterpriseScale;
    public String enterpriseTeam;
}
