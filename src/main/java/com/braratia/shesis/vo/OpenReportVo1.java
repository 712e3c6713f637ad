/*
 * Reduced opening report model holding only the report info, the current review and the edit
 * permission, without the button flags and texts found in OpenReportVo.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class OpenReportVo1 implements Serializable {


    /**
     * begin_report_info : {"begin_report_id":"111","student_id":"222","profession_name":"铁道工程与道路方向","paper_title":"心理学","file":{"file_name":"11","file_size":"2015/01/01","file_id":"333"},"student_name":"222","report_status_name":"空","research_direction":"空","begin_time":"空","end_time":"空","modules":"空","title_options":"课题选项"}
     * review_info : 审核状态
     */

    public OpenReportInfo begin_report_info;
    public ReviewInfo review_info;
    public CanEdit can_edit;
}
