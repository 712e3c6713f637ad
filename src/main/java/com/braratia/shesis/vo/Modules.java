package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * Defaults: ints 0, is_calculate_content false, strings null.
 */
public class Modules implements Serializable {
    public long id;   //int64 开题报告模块id
    public String text;  //	String 模块名称
    public String type;  //	String 编辑类型
    /**
     * A string flag, not a boolean; the sample sends 1.
     */
    public String is_required;  //	String 是否必填
    public int max_length;  //	int32 (输入框时)最大字数限制
    public int min_length;  //	int32 (输入框时)最小字数限制
    public String placeholder;  //	String 提示语
    public String default_content;  //	String 默认内容
    public boolean is_calculate_content = false; //(是否读取本地内容)
    public String interface_parameter_name;  //	String 接口下传参数名称
    public String value;  //	String 填入的内容信息,当为日期组件时，填入的内容存放在array中
    public String value_list;  //	如果为日期类型组件，把开始时间结束时间按下标分别放在数组中,其他组件放一个值即可


    public String bigger_than_id;
}
