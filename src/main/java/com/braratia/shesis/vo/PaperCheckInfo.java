package com.braratia.shesis.vo;

public class PaperCheckInfo {

    public int remain_count;  //	int32	 剩余查重次数
    public String name;  //	String	 查重平台名称
    public String file_url;  //	String	 论文文件url地址
    public String file_name;  //	String	 论文文件名称
    public String file_size;  //	String	 论文文件大小
    public String file_id;  //	String 论文文件在文件表的ID
    public String profession_name;  //	String	 专业名称
    public String paper_title;  //	String	 论文题目
    /**
     * Identifies the check result, not the file; file_id is the separate file key.
     */
    public long id;          //	int64	查重结果ID
}
