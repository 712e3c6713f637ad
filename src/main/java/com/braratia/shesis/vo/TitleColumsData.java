/*
 * Groups the TitleColumns list with three MesData sections. These are plain public fields with no
 * logic.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class TitleColumsData {
    public List<TitleColumns> list;        //老师选题+待选题数量
    public MesData can_select_title;//(后台没有返回的新增的板块时，取值为null)
    public MesData can_issue_title; //(后台没有返回的新增的板块时，取值为null)
    public MesData can_select_tutor;//(后台没有返回的新增的板块时，取值为null)
}
