/*
 * Flat data holder for one job posting on a detail screen. It joins in one object the job fields,
 * the employer, the HR user who posted it, and the source and platform branding. All fields are
 * public and mutable. Ids are long; the salary bounds and the favorite and verified marks are int;
 * everything else, times included, is text.
 */
package com.braratia.shesis.vo;

public class JobDetailVO {
    public String jobDescription;
    public String jobAddress;
    public String jobRequiredEducation;
    public String jobRequiredExperience;
    public int jobFavorite;
    public String jobSourceType;
    public String jobPayType;
    public String jobBenefits;
    public long enterpriseId;
    public String enterpriseIndustry;
    public String enterpriseScale;
    public String enterpriseHead;
    public int enterpriseVerified;
    public String enterpriseName;
    public String enterpriseTeam;
    public long hrUserId;
    public String userActiveTime;
    public String userMajor;
    public String userHeader;
    public String userName;
    public String jobDistrict;
    public long jobId;
    public String jobTitle;
    public String jobCity;
    public int jobSalaryMax;
    public String jobCreateTime;
    public int jobSalary;
    public String sourceName;
    public String sourceLogo;
    public String platformLogo;
    public String platformName;
}
