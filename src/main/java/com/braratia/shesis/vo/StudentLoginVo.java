/*
 * Basic profile of a logged-in student; id is numeric and every other field is a string.
 */
package com.braratia.shesis.vo;

public class StudentLoginVo {

    public long id;

    public String name;
    public String cellphone;
    public String sex;
    public String email;
    public String avatar;
    public String className;
}
