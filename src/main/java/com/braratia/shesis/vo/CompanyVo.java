/*
 * Public fields for one enterprise profile: descriptive strings, followed and verified values held
 * as ints, and a list of picture URLs.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class CompanyVo {
   public long enterpriseId;
   public String enterpriseName;
   public String enterpriseTeam;
   public String enterpriseIndustry;
   public String enterpriseScale;
   public String enterpriseCity;
   public String enterpriseRegion;
   public String enterpriseAddress;
   public String enterpriseHead;
   public int enterpriseFollowed;

   public int enterpriseVerified;
   public String enterpriseDescription;
   public List<String> pictureUrls;
}
