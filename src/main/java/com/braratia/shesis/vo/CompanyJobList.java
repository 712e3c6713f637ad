/*
 * One job listing: title, salary bounds as ints, pay type, category, location, education, two ids
 * and creation time.
 */
package com.braratia.shesis.vo;

public class CompanyJobList {
   public String jobTitle;
   public int jobSalary;
   public String jobPayType;
   public int jobSalaryMax;
   public String jobCategory;
   public String jobCity;
   public String jobDistrict;
   public String jobRequiredEducation;
   public long enterpriseId;
   public long jobId;
   public String jobCreateTime;
}
