package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * One administrator of the school (index/AdminList): department, profession, name, role and contacts.
 */
public class ManagerVo implements Serializable {
    private String dep_name;
    private String profession_name;
    private String user_name;
    private String role_name;
    private String user_mobile;
    private String user_email;

    public String getDep_name() {
        return dep_name;
    }

    public String getProfession_name() {
        return profession_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_email() {
        return user_email;
    }
}
