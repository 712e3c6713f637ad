/*
 * Pairs a 0/1 show_button string flag with the paper check info.
 */
package com.braratia.shesis.vo;

public class PaperCheckVo {

    public String show_button;   //显示老师按钮(0.不显示,1.显示)

    public PaperCheckInfo check_info;
}
