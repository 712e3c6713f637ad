package com.braratia.shesis.vo;

import java.util.List;

/**
 * The boolean switches start false, so any that are never set leave their feature off.
 */
public class PaperInfo {

    public String student_name;  // string	学生名称
    public String paper_title;    //  String	论文标题
    public String word_count;  // (论文字数)
    public String remark;    //  String	论文备注
    public Attachment attachment;  //	PaperFile	论文关联的文件
    public long student_id;  //	int64	学生Id
    public String begin_time;   //开始时间
    public String end_time;     //结束时间
    public List<WorkVo> word_list;  //学生的论文名称
    public String is_diversity;
    public String report_status_name;  //string 文档状态名称
    public String need_anonymous_teacher;   //  字符串 盲审老师数 0 表示一切都不变， 其它数字 表示 注释 单选列表 "可以在" ， 在这个数字的后面 添加"位 盲审教师。"
    public long paper_id; // long 论文id 用于附件上传和下载
    public long current_count; // long 当前已上传的附件文件数量 用于附件上传和下载
    public long total_count; // long 允许上传的最多的附件文件数量 用于附件上传和下载
    public List<Attachment> multiple_attachment; //  一稿论文文件列表 用于附件上传和下载
    public boolean have_multiple_file = false; //  是否开启上传多个文件（一稿论文1-5个，二稿论文1-3个 ） 用于附件上传和下载
    /**
     * Treat null as permitted too, since a value that is not sent leaves this field null.
     */
    public String can_modify;   //0表示没有修改权限，1或者不传表示有修改权限
    public boolean have_translation_file = false;      //学生申请没有论文附件， 但是需要上传译文
    public boolean have_translation_file_notice = false;   //学生在附件那里上传译文的文字提示
    public Attachment translation_attachment;     // 译文附件
    public String help_url;   // 帮助手册Url
    public boolean only_upload_paper_file_docx = false;   // 只能上传docx格式文件提示
    /**
     * Stays false unless set, in which case a translation file is not required on submit.
     */
    public boolean required_translation_file = false;      // 提交时是否必须上传译文
}
