package com.braratia.shesis.net;

/**
 * 有关网络请求的接口
 *
 */
public interface Api {
    /**
     * 登录
     */
    String Login = "login/login";
    /**
     * 第三方登录
     */
    String LoginFromBraraTia = "User/LoginFromBraraTia";
    /**
     * 用户注册
     */
    String Register = "login/Register";
    /**
     * 发送验证码
     */
    String SendVCode = "login/SendVCode";
    /**
     * 校验验证码
     */
    String CheckVCode = "login/CheckVCode";
    /**
     * 设置密码
     */
    String SetPassword = "login/SetPassword";
    /**
     * 检查token是否有效
     */
    String CheckToken = "login/CheckToken";
    /**
     * 任务书--任务来源
     */
    String SaveTitleSource = "Task/SaveTitleSource";

    /**
     * 任务书---任务标题
     */
    String SaveTitle = "Task/SaveTitle";

    /**
     * 任务书---课题
     */
    String SavePurposes = "Task/SavePurposes";
    /**
     * 任务书---课题要求
     */
    String SaveRequirements = "Task/SaveRequirements";
    /**
     * 任务书---参考文献
     */
    String SaveReferences = "Task/SaveReferences";
    /**
     * 任务书---预期成果
     */
    String SaveExpectedResult = "Task/SaveExpectedResult";
    /**
     * 任务书---主要解决的问题
     */
    String SaveMajorProblems = "Task/SaveMajorProblems";
    /**
     * 任务书保存
     */
    String SaveTaskBook = "Task/SaveTaskBook";
    /**
     * 获取老师信息
     */
    String GetteacherInfo = "teacher/GetInfo";
    /**
     * 获取学生信息
     */
    String GetstudentInfo = "student/GetInfo";
    /**
     * 忘记密码，请求验证码
     */
    String SendFindPasswordVCode = "login/SendFindPasswordVCode";
    /**
     * 忘记密码，校验验证码
     */
    String CheckFindPasswordVCode = "login/CheckFindPasswordVCode";
    /**
     * 获取校园服务下的列表
     */
    String GetColumns = "index/GetColumns";
    /**
     * 获取我的校园首页公告消息列表
     */
    String GetNews = "index/GetNews";
    /**
     * 获取我的校园首页实时动态列表
     */
    String GetNewHitRecordList = "News/GetNewHitRecordList";
    /**
     * 获取我的校园首页公告详情
     */
    String GetNewsDetail = "News/GetNewDetail";
    /**
     * 校园资讯（进入公告列表）
     */
    String GetNewsvList = "News/GetNewList";
    /**
     * 获取我的校园首页学生信息
     */
    String GetStudentDetailHome = "index/GetStudentDetail";
    // 延期申请
    /**
     * 获取自己可申报的阶段列表
     */
    String DelayApplyStageList = "DelayApply/StageList";
    /**
     * 学生延期申请列表
     */
    String DelayApplyGetStudentApplyList = "DelayApply/GetStudentApplyList";
    /**
     * 学生延期申请，选题申请的详情
     */
    String DelayApplyGetDetail = "DelayApply/GetDetail";
    /**
     * 申请延期-提交申请
     */
    String DelayApplySubmitApplication = "DelayApply/SubmitApplication";
    /**
     * 申请延期历次申请列表
     */
    String DelayApplyApplyList = "DelayApply/ApplyListNew";

    /**
     * 修改论文标题-临时保存
     */
    String SavePaperTitlePaperTitle = "PaperTitle/SavePaperTitle";
    /**
     * 修改论文标题-提交保存
     */
    String SubmitPaperTitlePaperTitle = "PaperTitle/SubmitPaperTitle";
    /**
     * 获取论文标题----可多次获取
     */
    String GetPaperTitleDetail = "PaperTitle/GetDetail";
    /**
     * 获取论文标题类型
     */
    String GetPaperTitleType = "PaperTitle/GetTitleType";
    /**
     * 删除论文标题
     */
    String DeleteTitle = "paperTitle/delete";
    /**
     * 获取第二指导老师列表
     */
    String GetSecondTeacherList = "PaperTitle/GetSecondTeacherList";
    // 开题报告
    /**
     * 学生查看实时的上一阶段评语
     */
    String OpenReprtDetial = "beginReport/GetDetail";
    /**
     * 学生保存开题报告和评语
     */
    String SaveBeginReport = "beginReport/SaveBeginReport";
    /**
     * 学生提交开题报告和评语
     */
    String SubmitBeginReport = "beginReport/SubmitBeginReport";
    /**
     * 获取论文标题所属专业
     */
    String GetPaperTitleProfession = "PaperTitle/GetProfession";
    /**
     * 论文标题--资讯
     */
    String GetDiscoveryUrl = "Discovery/GetUrl";
    /**
     * 学生获取论文标题最大的可输入长度（修改论文标题界面）
     */
    String GetMaxTitleLength = "PaperTitle/GetMaxTitleLength";
    /**
     * 学生查看通知消息列表（系统消息包括公告）
     */
    String GetSystemMessages = "Notice/GetSystemMessages";
    /**
     * 学生查看通知消息列表（聊天消息）
     */
    String GetChatMessages = "Notice/GetChatMessages";
    /**
     * 获取学生列表
     */
    String GetStudents = "index/GetStudents";

    /**
     * 学生功能模块----发现
     */
    String GetTopNewList = "NewsFromTeacher/GetTopNewList";
    /**
     * 学生功能模块----老师消息
     */
    String GetListByStudent = "NewsFromTeacher/GetListByStudent";
    /**
     * 修改通知为已读状态
     */
    String SetSystemRead = "Notice/SetRead";
    /**
     * 删除通知
     */
    String RemoveSystem = "Notice/Remove";
    /**
     * 全部通知设为已读
     */
    String SetSystemAllRead = "Notice/SetSystemAllRead";
    /**
     * 修改论文书名（申请）
     */
    String ModifyTitle = "index/ModifyTitle";
    /**
     * 获取选题后修改论文的申请列表
     */
    String GetModifyTitleInfoList = "index/GetModifyTitleInfoList";
    /**
     * 获取修改论文标题的阶段列表
     */
    String GetModifyTitleStageList = "index/GetModifyTitleStageList";
    /**
     * 获取修改论文标题申请详情，学生、老师、院系管理员都可调用
     */
    String GetModifyTitleInfoDetail = "index/GetModifyTitleInfoDetail";
    /**
     * 申请修改论文标题
     */
    String SubmitModifyTitle = "index/SubmitModifyTitle";
    /**
     * 申请修改论文标题
     */
    String SubmitApplyModifyTitle = "index/SubmitApplyModifyTitle";
    /**
     * 申请修改--删除标题申请
     */
    String DeleteModifyTitleInfo = "/index/DeleteModifyTitleInfo";
    /**
     * 这里获取的是 修改标题的详情
     */
    String GetModifyTitleDetail = "index/GetModifyTitleDetail";
    /**
     * 这里是 修改标题的时候检查申请的详情
     */
    String CheckApplyModifyTitleInfo = "index/CheckApplyModifyTitleInfo";
    /**
     * 学生获取阶段时间信息和表结构信息
     */
    String PaperGetEachStagePeriod = "Paper/GetEachStagePeriod";
    /**
     * 系统帮助
     */
    String GetSysHelpTopList = "/Mine/GetSysHelpTopList";
    /**
     * 系统帮助列表
     */
    String GetSysHelpList = "/Mine/GetSysHelpList";
    /**
     * 反馈和建议
     */
    String AddFeedback = "/Mine/AddFeedback";
    /**
     * 举报聊天
     */
    String AddChatReport = "/Mine/AddChatReport";
    /**
     * 申请修改论文标题
     */
    String ApplyModifyTitle = "index/ApplyModifyTitle";
    /**
     * 校验帐号密码是否一致
     */
    String CheckPassword = "Mine/CheckPassword";
    /**
     * 获取学生阶段列表--历次论文公告
     */
    String GetPaperList = "Paper/GetList";
    /**
     * 获取学生详情
     */
    String GetDetail = "Student/GetDetail";
    /**
     * 学生、老师获取开题报告公告里的详情
     */
    String GetOpenDetailByRecordId = "BeginReport/GetDetailByRecordId";
    /**
     * 修改密码
     */
    String UpdatePassword = "Mine/UpdatePassword";
    /**
     * 学生修改PC端密码
     */
    String UpdatePCPassword = "student/UpdatePassword";
    /**
     * 获取评语
     */
    String GetPaperScoreComment = "PaperScore/GetComment";
    // 论文公告，提交论文（学生）
    /**
     * 获取学生论文公告中的论文详情
     */
    String GetShesisDetail = "paper/GetDetail";
    /**
     * 修改学生标签
     */
    String UpdateStudentInfo = "Mine/UpdateStudentInfo";
    /**
     * 修改老师标签
     */
    String UpdateTeacherInfo = "Mine/UpdateTeacherInfo";
    /**
     * 提交论文信息
     */
    String SubmitPaperInfo = "paper/SubmitPaperInfo";
    /**
     * 保存论文信息
     */
    String SavePaperInfo = "paper/SavePaperInfo";
    /*
     * 获取论文评语详情
     */
    String GetDetailByPaperId = "Paper/GetDetailByPaperId";
    /**
     * 获取院系列表
     */
    String GetDepList = "index/GetDepList";
    /**
     * 学生获取历次论文公告中的评语和论文等数据
     */
    String GetDetailByRecordId = "Paper/GetDetailByRecordId";
    /**
     * 中期检查-老师评语 学生中期报告的详情
     */
    String GetMiddleDetailByRecordId = "MiddleReport/GetDetailByRecordId";
    /**
     * 中期检查------获取中期报告的详情
     */
    String GetMiddleReportDetail = "MiddleReport/GetDetail";
    /**
     * 学生中期报告的标题
     */
    String MiddleReportTitle = "MiddleReport/SaveTitle";
    /**
     * 获取课程辅导
     */
    String GetCourseTraining = "index/GetCourseTraining";
    /**
     * 获取课程宣传
     */
    String GetCourseAdvertise = "index/GetCourseAdvertise";
    /**
     * 查询今日或者明日是否有日程安排
     */
    String CheckHaveService = "Mine/CheckHaveService";
    /**
     * 获取用户所在班级
     */
    String GetUserGroup = "index/GetUserGroup";
    // 获取学生、老师下拉框数据的接口

    /**
     * 获取学校
     */
    String GetSchools = "bind/GetSchools";
    /**
     * 获取省份
     */
    String GetProvinces = "bind/GetProvinces";
    /**
     * 绑定学校账号
     */
    String BindSchoolUser = "bind/SchoolUser";
    /**
     * 检查是否能绑定
     */
    String CheckIfBinded = "bind/CheckIfBinded";
    /**
     * 解除绑定
     */
    String Removebind = "bind/Remove";
    /**
     * APP开启openid默认登录
     */
    String OtherAppSwitch = "app/OtherAppSwitch";

    /**
     * 开题报告-老师退回
     */
    String BeginReportRejectReport = "BeginReport/RejectReport";
    /**
     * 删除延期申请
     */
    String DelayApplyDeleteApplication = "DelayApply/DeleteApplication";

    /**
     * 论文退回
     */
    String PaperRejectReport = "Paper/RejectReport";
    /**
     * 获取论文消息列表
     */
    String GetNoticeThesisMessages = "Notice/GetThesisMessages";
    /**
     * 保存开题报告标题
     */
    String SaveBeginTitle = "beginReport/SaveTitle";
    /**
     * 获取-通知----论文信件 内容详细信息
     */
    String GetThesisMessageDetail = "Notice/GetThesisMessageDetail";
    /**
     * 选题单位首页（多个）
     */
    String AdminList = "index/AdminList";
    /**
     * 判断审核的列表
     */
    String ExceptionList = "index/ExceptionList";
    /**
     * 获取论文选题详情，老师可以调用
     */
    String GetTitleDetail = "pair/GetTitleDetail";

    /**
     * 根据代码获取 Dict下面 的异常分类
     */
    String FOR_DICT_LIST_BY_CODE = "api/dict/forDictListByCODE.shtml";
    /**
     * 根据代码获取 Dict全部列表
     */
    String FOR_DICT_ALL_LIST = "api/dict/forDictAllList.shtml";
    /**
     * 根据二次文件ID 获取论文的ID
     */
    String GetTargetId = "Exchange/GetTargetInfo";
    /**
     * 获取查重详情
     */
    String GetPaperCheckDetail = "PaperCheck/GetDetail";
    /**
     * 查重上传文件
     */
    String SubmitPaperCheckPaperCheck = "PaperCheck/SubmitPaperCheck";
    /**
     * 获取查重记录
     */
    String GetPaperCheckRecordings = "PaperCheck/GetRecordings";
    /**
     * 获取学生姓名
     */
    String GetStudentNames = "Pair/GetStudentNames";
    /**
     * 获取课题名称
     */
    String GetTitleNames = "pair/GetTitleNames";
    /**
     * 获取课题列表
     */
    String GetTitles = "pair/GetTitles";
    /**
     * 保存配对
     */
    String SavePair = "pair/SavePair";
    /**
     * 获取老师列表
     */
    String GetTeachers = "pair/GetTeachers";
    /**
     * 保存论文构想
     */
    String SaveThesisConception = "pair/SaveThesisConception";
    /**
     * 获取论文构想
     */
    String GetThesisConception = "pair/GetThesisConception";
    /**
     * 获取已接受的学生
     */
    String GetAcceptedStudents = "pair/GetMyStudents";
    /**
     * 获取老师姓名
     */
    String getTeacherNames = "pair/getTeacherNames";

    /**
     * 获取拒绝的学生
     */
    String GetRefusedStudents = "pair/GetRefusedStudents";
    /**
     * 获取申请的学生
     */
    String GetApplyingStudents = "pair/GetApplyingStudents";
    /**
     * 获取老师详情
     */
    String GetTeacherDetail = "pair/GetTeacherDetail";
    /**
     * 获取我的学生数量
     */
    String GetMyStudentNumber = "pair/GetMyStudentNumber";
    /**
     * 新版选题的课题选择
     */
    String GetPaperTitleList = "PaperTitle/GetList";
    /**
     * 保存选择的课题
     */
    String SaveChooseTitles = "pair/SaveChooseTitles";
    /**
     * 确定老师
     */
    String SaveChooseTeachers = "pair/SaveChooseTeachers";
    /**
     * 获取课题列表数目
     */
    String GetPaperTitleCount = "PaperTitle/GetCount";

    /**
     * 盲评之——阶段列表
     */
    String GetAnonymousStageList = "index/GetAnonymousStageList";
    /**
     * 盲评之——学生列表
     */
    String GetAnonymousStudents = "index/GetAnonymousStudents";
    /**
     * 获取评分项
     */
    String GetPaperScoreElements = "PaperScore/GetElements";
    /**
     * 提交成绩
     */
    String SubmitAssessment = "PaperScore/SubmitAssessment";

    /**
     * 盲评之——学生数量
     */
    String GetAnonymousStudentCount = "index/GetAnonymousStudentCount";
    /**
     * 盲评之——评分学生数量
     */
    String GetAnonymousPaperScoreStudentCount = "index/GetAnonymousPaperScoreStudentCount";
    /**
     * 盲评之——评分学生列表
     */
    String GetAnonymousPaperScoreStudents = "index/GetAnonymousPaperScoreStudents";

    /**
     * App注销
     */
    String AppLogout = "login/Logout";

    /**
     * 检查密码强度
     */
    String CheckPasswordStrength = "login/CheckPasswordStrength";
    /*
     * Oauth验证token是否有效.
     */
    String VALID_TOKEN = "api/user/validToken.shtml";


    /**
     * 申请取消登录
     */
    String LoginCancle = "login/LoginCancle";

    // 学生保存开题报告评语
    String SaveOpinion = "beginReport/SaveOpinion";
    /**
     * 获取评分详情
     */
    String GetPaperScoreDetail = "PaperScore/GetDetail";
    /**
     * 获取评分编辑详情
     */
    String GetPaperScoreEditDetail = "PaperScore/GetEditDetail";
    /**
     * 获取可修改的评分列表
     */
    String GetEditList = "PaperScore/GetEditList";
    /**
     * 修改提交成绩
     */
    String SubmitEditAssessment = "PaperScore/SubmitEditAssessment";
    /**
     * 获取学生成绩详情
     */
    String GetStudentScoreDetail = "StudentScore/GetDetail";
    /**
     * 保存中期报告
     */
    String SaveMiddleReport = "MiddleReport/SaveMiddleReport";
    /**
     * 提交中期报告
     */
    String SubmitMiddleReport = "MiddleReport/SubmitMiddleReport";
    /**
     * 老师修改后要单独重新计算高度
     */
    String MiddleReportCalculateContentHeightIsPass = "MiddleReport/CalculateContentHeightIsPass";
    /**
     * 老师修改后要单独重新计算高度
     */
    String BeginReportCalculateContentHeightIsPass = "BeginReport/CalculateContentHeightIsPass";

    /**
     * 获取学生详情
     */
    String GetStudentDetail = "Student/GetDetail";
    /**
     * 获取老师消息详情
     */
    String GetTeacherNewsDetail = "NewsFromTeacher/GetDetail";
    /**
     * 获取老师信息字典列表
     */
    String GetTeacherInfoDicList = "pair/GetTeacherInfoDicList";
    /**
     * 论文动态
     */
    String GetSchedules = "Task/GetSchedules";

    /**
     * 新建日程
     */
    String CreateTask = "Task/SaveDefault";

    /**
     * 保存论文任务
     */
    String SaveWorkContent = "Task/SaveWorkContent";
    /**
     * 创建开题报告的默认内容
     */
    String CreateReprtDetial = "beginReport/SaveDefault";

    /**
     * 获取任务书编辑详情
     */
    String GetEditDetail = "Task/GetEditDetail";

    /**
     * 全部获取论文之组列表
     */
    String GetGroupList = "PaperScore/GetGroupList";
    /**
     * 全部获取论文之学生列表
     */
    String GetStudentsByGroupId = "PaperScore/GetStudentsByGroupId";
    /**
     * 全部获取论文之学生分组详细
     */
    String GetStudentGroupDetail = "PaperScore/GetStudentGroupDetail";
    /**
     * 评阅老师列表
     */
    String GetTeachersByGroupId = "PaperScore/GetTeachersByGroupId";
    /**
     * 评阅老师分组详细
     */
    String GetTeacherGroupDetail = "PaperScore/GetTeacherGroupDetail";
    /**
     * 评阅老师详细
     */
    String PaperScoreGetTeacherDetail = "PaperScore/GetTeacherDetail";
    //申请批量提交
    /**
     * 申请批量提交
     */
    String SubmitModifyComment = "PaperScore/SubmitModifyComment";

    /**
     * 保存日程
     */
    String SaveSchedule = "Task/SaveSchedule";

    /**
     * 删除日程
     */
    String DeleteSchedule = "Task/DeleteSchedule";

    /**
     * 发送任务书
     */
    String Send = "Task/send";

    /**
     * 接收任务书
     */
    String Recevice = "task/Recevice";

    /**
     * 获得任务书信息(发送后，接受后，详情)---论文任务
     */
    String GetModel = "task/getdetail";

    /**
     * 检查应用版本更新
     */
    String AutoUpdate = "App/CheckVersion";
    /**
     * 校园服务获取隐私更新信息
     */
    String GetPrivacyUpdateInfo = "index/GetPrivacyUpdateInfo";
    /**
     * 关闭隐私更新提示
     */
    String SetPrivacyUpdateClose = "index/SetPrivacyUpdateClose";

    // 论文检测
    /**
     * 论文检测之检测次数
     */
    String OverlapCheckIntro = "OverlapCheck/Intro";
    /**
     * 论文检测之获取论文
     */
    String OverlapCheckGetPaperpassList = "OverlapCheck/GetPaperpassList";
    /**
     * 论文检测之提交论文检测
     */
    String OverlapCheckSubmit = "OverlapCheck/Submit";
    /**
     * 论文检测之获取论文具体的评测
     */
    String OverlapCheckGetCheckDetail = "OverlapCheck/GetCheckDetail";
    /**
     * 论文检测之获取检测详情
     */
    String OverlapCheckGetDetail = "OverlapCheck/GetDetail";
    /**
     * 论文检测之检测模式详情
     */
    String OverlapCheckPatternDetail = "OverlapCheck/PatternDetail";
    /**
     * 论文检测之充值次数
     */
    String OverlapCheckRepay = "OverlapCheck/Repay";

    //中期报告
    /**
     * 退回中期报告
     */
    String MiddleReportRejectReport = "MiddleReport/RejectReport";
    /**
     * 更新论文评阅意见
     */
    String UpdateReviewOpinion = "Paper/UpdateReviewOpinion";
    /**
     * 更新中期报告评阅意见
     */
    String UpdateMiddleOpinion = "MiddleReport/UpdateReviewOpinion";

    /**
     * 任务书重新计算内容高度
     */
    String TaskCalculateContentHeightIsPass = "Task/CalculateContentHeightIsPass";
    /**
     * 更新开题报告评阅意见
     */
    String UpdateOpenOpinion = "BeginReport/UpdateReviewOpinion";
    /**
     * 信息屏蔽的调取
     */
    String getHideMessage = "Mine/GetHideInfo";
    /**
     * 信息屏蔽的更新
     */
    String setHideMessage = "Mine/UpdateHideInfo";
    /**
     * 信息提醒的调取
     */
    String getRemindSetting = "Mine/GetSetting";
    /**
     * 信息提醒的更新
     */
    String setRemindSetting = "Mine/UpdateSetting";
    /**
     * 删除聊天
     */
    String RemoveChat = "Notice/RemoveChat";
    /**
     * 按对方用户设为已读
     */
    String SetReadByToUserId = "Notice/SetReadByToUserId";
    /**
     * 保存论文作品
     */
    String SaveWork = "paper/SaveWork";
    /**
     * 上传音频
     */
    String UploadAudio = "file/UploadAudio";
    /**
     * 延期申请.所有人调用的延期申请详情
     */
    String DelayApplyGetTeacherDetail = "DelayApply/GetTeacherDetail";
    /**
     * 延期申请.老师对学生发出的延期申请进行审核，老师确认审核
     */
    String DelayApplyTeacherSubmit = "DelayApply/TeacherSubmit";
    /**
     * 获取多元化选题详情
     */
    String GetDiversifyTitle = "pair/GetDiversifyTitleDetail";
    /**
     * 保存论文评语
     */
    String SaveShesisOpinion = "paper/SaveOpinion";
    /**
     * 保存中期报告评语
     */
    String SaveMiddleOpinion = "MiddleReport/SaveOpinion";
    /**
     * 论文删除
     */
    String DeleteWork = "paper/DeleteWork";
    /**
     * 论文答辩具体的信息
     */
    String GetdebateDetail = "debate/GetDetail";
    /**
     * 提交答辩申请
     */
    String SubmitdebateApplication = "debate/SubmitApplication";
    /**
     * 获取答辩录音列表
     */
    String GetdebateRecordings = "debate/GetRecordings";
    /**
     * 论文答辩录音链接下的内容信息
     */
    String GetRecordingDetail = "debate/GetRecordingDetail";
    /**
     * 微信二维码
     */
    String GetMincroWechatService = "Mine/GetMincroWechatService";

    // 获取课程列表数据
    String GET_CHANNELS = "api2/getChannels";

    // 获取公司详情
    String COMPANY_DETIALS = "api2/ent/detail";
    // 公司职位分类
    String COMPANY_JOB_LIST_CATEGORY = "api2/ent/jobCategories";
    // 公司发布的职位列表
    String COMPANY_JOB_LIST = "api2/ent/jobList";

    // 获取首页推荐职位列表
    String API_GET_INDEX_JOBS = "api2/index/getIndexJobs";
    // 获取首页滚动广告列表
    String API_GET_INDEX_JOB_SCROLLS = "api2/index/getIndexJobScrolls";
    // 获取首页标签列表
    String API_GET_INDEX_TAGS = "api2/index/getIndexTags";
    // 获取首页重点推荐职位列表
    String API_GET_INDEX_TOP_JOB = "api2/index/getIndexTopJobs";

    // 获取筛选列表数据(一个POST请求)
    String JOB_JOB_SCREEN_LIST = "api2/job/jobFilters";
    // 获取职位列表数据(一个POST请求)
    String JOB_JOB_LIST = "api2/job/jobList";
    // 获取职位详情(一个POST请求)
    String JOB_JOB_DETAIL = "api2/job/detail";
    // 投递简历
    String SEND_RESUME = "api2/job/post";


    // 获取信息反馈类型
    String MessageBackType = "Mine/FeedbackTypes";
    // 添加信息反馈内容
    String MessageBack = "Mine/AddFeedback";
}
