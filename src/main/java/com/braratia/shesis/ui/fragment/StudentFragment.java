/*
 * Builds the student home screen: column shortcuts, a flipper of notices, up to three course
 * links, cards for a first and second guide teacher, and thesis task lists, all in one pull-down
 * list whose header is inflated separately. On init a progress dialog is shown and four requests
 * run as a chain (columns, news, courses, student home), each started from the success callback of
 * the one before. A failure at any step stops the chain, closes the dialog and toasts the server
 * message. The last step stores the teacher data in fields that the click handler later reads to
 * open a chat or, when no teacher exists, a selection screen. isRefresh ties a pull-to-refresh to
 * the end of that chain.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.HorListViewAdapter;
import com.braratia.shesis.adapter.StudentShesisDetaialsListAdapter;
import com.braratia.shesis.adapter.StudentShesisDetaialsListAdapter2;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.ActionData;
import com.braratia.shesis.ui.AgreeOnDetailActivity2;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.MessageActivity;
import com.braratia.shesis.ui.SelectTeacherOrSubjectActivity;
import com.braratia.shesis.ui.StageTimeActivity;
import com.braratia.shesis.ui.StudentNoticeAnnouncementActivity;
import com.braratia.shesis.ui.TeacherSelectActivity;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.JsonToMap;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.CourseItem;
import com.braratia.shesis.vo.NewsVo;
import com.braratia.shesis.vo.Paper;
import com.braratia.shesis.vo.StudentHome;
import com.braratia.shesis.vo.TeacherInfoVo;
import com.braratia.shesis.vo.TitleColumns;
import com.braratia.shesis.vo.TitleColumsData;
import com.braratia.shesis.widget.HorizontalListView;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SelectStatusDialog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StudentFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    /**
     * 标题栏
     */
    @InjectView
    private LinearLayout Linear_Top;
    @InjectView
    private RelativeLayout Relative_Message;//右侧消息按钮
    @InjectView
    private Button Btn_HasMesVis;

    /**
     * Header view inflated by hand in beforeInit and added to listView in init, so its teacher,
     * news and course sections scroll with the task list.
     */
    private LinearLayout studentListTop;

	/**
	 * 页面上的各个控件
	 */
	@InjectView
	private PullDownListView mPullDownView;
	@InjectView
	private ListView listView;
	private HorizontalListView horizontalListView;
	private GridView gridView;
	private LinearLayout Linear_Time;
    private LinearLayout linear_course;

	/**
	 * One adapter feeds both horizontalListView and gridView, so both show the same column list;
	 * its column data also drives the teacher or topic selection checks in onClick.
	 */
	private HorListViewAdapter horAdapter;
	/**
	 * Fills listView1 in the header from task key "1"; it also collects the papers of keys "2" and
	 * "3" through its status list.
	 */
	private StudentShesisDetaialsListAdapter adapter1;//开题指导数据的数据适配器
	private StudentShesisDetaialsListAdapter2 adapter2;//中期数据的数据适配器
	private StudentShesisDetaialsListAdapter2 adapter3;//论文数据的数据适配器

    private ViewFlipper myViewFlipper;
    private LinearLayout Linear_News,Linear_Bottom;
    private ListView listView1, listView2;

	private Button Btn_Chat_WithTeac, Btn_Chat_WithTeac2;
	private SimpleDraweeView pic, pic2;
	private TextView Tv_TeacherName, Tv_TeacherPer, Tv_TeacherPhone, Tv_TeacherEmail;
    private TextView Tv_TeacherName2, Tv_TeacherPer2, Tv_TeacherPhone2, Tv_TeacherEmail2;
    private RelativeLayout Linear_MyTeacher,Relative_TeacherMes,Relative_TeacherMes2;
    private LinearLayout Linear_NoTeacher,Linear_MyTeacher2;
    private TextView Tv_Tag;

    private MyProgressDialog myProgressDialog;

	private int page = 1;
	private String imagePath = "http://images.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
	private int windowWrith,windowHeight;
	private SelectStatusDialog.HeightWheelDialogcallback mCallback_Camera;
    /**
     * Remembers the unread-message badge state so onResume can apply it even when setBtn_HasMesVis
     * ran before the button was injected.
     */
    boolean isVisiable = false;
    private MainActivity mainActivity;
    @InjectView
    private ImageView icon_advertis;
    //跳转消息页面请求码
    private int RequestCodeMessage = 24;

    /**
     * Runs before view injection and init, so every header child found here already exists when
     * init attaches adapters and adds the header to listView.
     */
    @InjectBefore
    private void beforeInit(){
        WindowManager wm = getActivity().getWindowManager();
        // The window width is passed to HorListViewAdapter.
        windowWrith = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it only gets a parent once init passes it to addHeaderView.
        studentListTop = (LinearLayout) mInflater.inflate(R.layout.student_list_top, null);
        horizontalListView = (HorizontalListView) studentListTop.findViewById(R.id.horizonList);
        gridView = (GridView) studentListTop.findViewById(R.id.gridView);
        Linear_Time = (LinearLayout) studentListTop.findViewById(R.id.Linear_Time);
        linear_course = (LinearLayout) studentListTop.findViewById(R.id.linear_course);
        horAdapter = new HorListViewAdapter(getActivity(), windowWrith);
        horizontalListView.setAdapter(horAdapter);
        gridView.setAdapter(horAdapter);
        myViewFlipper = (ViewFlipper) studentListTop.findViewById(R.id.myViewFlipper);
        listView1 = (ListView) studentListTop.findViewById(R.id.listView1);
        listView2 = (ListView) studentListTop.findViewById(R.id.listView2);
        Linear_News = (LinearLayout) studentListTop.findViewById(R.id.Linear_News);
        Linear_Bottom = (LinearLayout) studentListTop.findViewById(R.id.Linear_Bottom);
		pic = (SimpleDraweeView) studentListTop.findViewById(R.id.pic);
		Btn_Chat_WithTeac = (Button) studentListTop.findViewById(R.id.Btn_Chat_WithTeac);
		Tv_TeacherName = (TextView) studentListTop.findViewById(R.id.Tv_TeacherName);
		Tv_TeacherPer = (TextView) studentListTop.findViewById(R.id.Tv_TeacherPer);
		Tv_TeacherPhone = (TextView) studentListTop.findViewById(R.id.Tv_TeacherPhone);
		Tv_TeacherEmail = (TextView) studentListTop.findViewById(R.id.Tv_TeacherEmail);
        Linear_MyTeacher = (RelativeLayout) studentListTop.findViewById(R.id.Linear_MyTeacher);
        Linear_NoTeacher = (LinearLayout) studentListTop.findViewById(R.id.Linear_NoTeacher);
        Relative_TeacherMes = (RelativeLayout) studentListTop.findViewById(R.id.Relative_TeacherMes);
        Tv_Tag = (TextView) studentListTop.findViewById(R.id.Tv_Tag);

        pic2 = (SimpleDraweeView) studentListTop.findViewById(R.id.pic2);
        Btn_Chat_WithTeac2 = (Button) studentListTop.findViewById(R.id.Btn_Chat_WithTeac2);
        Tv_TeacherName2 = (TextView) studentListTop.findViewById(R.id.Tv_TeacherName2);
        Tv_TeacherPer2 = (TextView) studentListTop.findViewById(R.id.Tv_TeacherPer2);
        Tv_TeacherPhone2 = (TextView) studentListTop.findViewById(R.id.Tv_TeacherPhone2);
        Tv_TeacherEmail2 = (TextView) studentListTop.findViewById(R.id.Tv_TeacherEmail2);
        Linear_MyTeacher2 = (LinearLayout) studentListTop.findViewById(R.id.Linear_MyTeacher2);
        Relative_TeacherMes2 = (RelativeLayout) studentListTop.findViewById(R.id.Relative_TeacherMes2);
        Linear_Time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StageTimeActivity.class);
                // Only a student login adds its own student id; a teacher login opens
                // StageTimeActivity with no extra.
                if (!App.getInstance().getLoginVO().getIsTeacher()) {
                    intent.putExtra("student_id", ""+App.getInstance().getLoginVO().getStudent().id);

                }
                startActivity(intent);
            }
        });

	}

    /**
     * Fresh value per showMessage call, appended to avatar URLs as an img query parameter.
     */
    private int random;

    /**
     * Replaces the tag text with a trimmed copy covered end to end by one ClickableSpan; the
     * span's own onClick does nothing, so the span only changes how the text is drawn, which by
     * default is in the link colour with an underline.
     */
    private void setCS(TextView textView) {
        String msg = textView.getText().toString().trim();
        SpannableString spannableString = new SpannableString(msg);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }
        };
        spannableString.setSpan(clickableSpan, 0, msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * teacherInfoVo is null whenever the student has no first guide teacher; onClick relies on
     * that to choose between the selection flow and the chat button.
     */
    private TeacherInfoVo teacherInfoVo,secondGuideTeacherInfo;

	@InjectInit
	private void init() {
        // MainActivity is looked up through BWActivityManager; onResume, the advert click and
        // onActivityResult all call into this reference.
        mainActivity = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
		adapter1 = new StudentShesisDetaialsListAdapter(getActivity());
		listView1.setAdapter(adapter1);
        adapter2 = new StudentShesisDetaialsListAdapter2(getActivity());
        listView2.setAdapter(adapter2);
        adapter3 = new StudentShesisDetaialsListAdapter2(getActivity());
        listView.setAdapter(adapter3);
        // The header built in beforeInit becomes the top of listView, above the rows of adapter3.
        listView.addHeaderView(studentListTop);

		mPullDownView.setRefreshListioner(this);
        Relative_Message.setOnClickListener(this);
		Btn_Chat_WithTeac.setOnClickListener(this);
		Btn_Chat_WithTeac2.setOnClickListener(this);
        Linear_MyTeacher.setOnClickListener(this);
        icon_advertis.setOnClickListener(this);

        // The dialog is created once and reused; it is shown here and closed by whichever request
        // in the chain ends it, success or failure.
        if(myProgressDialog == null){
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        // Starts the request chain; the student home data arrives only after columns, news and
        // courses have all succeeded.
        loadNew();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Because of the fullscreen layout flag set below, content can draw under the status bar,
        // so the title bar is given a top margin equal to the status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) Linear_Top.getLayoutParams();
        int marginTop = getStatusBarHeight(getContext());
        layoutParams.setMargins(0, marginTop, 0, 0);
        // From API 23 the light status bar flag gives dark status icons; older versions instead
        // get a light grey status bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            setStatusBarBackground_V19(Color.LTGRAY);
        }
        // Reapplies the badge state kept by setBtn_HasMesVis now that the button view exists.
        if(isVisiable){
            Btn_HasMesVis.setVisibility(View.VISIBLE);
        }else {
            Btn_HasMesVis.setVisibility(View.GONE);
        }
        // The course advertisement image is refreshed on every resume, not only at first load.
        mainActivity.getCourseAdvertiseByTime(icon_advertis);
    }

    /**
     * 获取到fragment的实例之后，尝试加载数据。
     */
    @Override
    public void onReady() {
        // Fetches only the student home data, without the columns, news and course steps that
        // loadNew runs first.
        loadData();
        super.onReady();
    }

	@Override
	public void onClick(View v) {
        // Taps arriving too quickly after the previous one are dropped, so a double tap cannot
        // open two activities.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
		Intent intent = null;
		switch (v.getId()) {
            case R.id.Relative_Message:
                intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.Linear_MyTeacher: //选导师 | 选题
                // The select-teacher or select-topic flow is offered only while the student has no
                // first guide teacher; with a teacher the tap does nothing.
                if (teacherInfoVo == null){
                    String code = "";
                    // Scans all columns and keeps the code of the last one whose name contains 选题
                    // or equals 导师; if two columns match, the later one wins. If none match, code
                    // stays empty and nothing happens.
                    for (int i = 0; i < horAdapter.getList().size(); i++) {
                        TitleColumns titleColumns = horAdapter.getList().get(i);
                        if (titleColumns.name.contains("选题") || titleColumns.name.equals("导师")){
                            code = titleColumns.code;
                        }
                    }
                    if (code != null && !"".equals(code)) {
                        if ("11".equals(code)) { //选导师
                            // The server decides eligibility: only the exact string "true" opens
                            // the selection screen, any other value shows the server's msg for
                            // that flag.
                            if (horAdapter.getTitleColumsData().can_select_tutor.value.equals("true")) {
                                intent = new Intent(getActivity(), SelectTeacherOrSubjectActivity.class);
                                intent.putExtra("code", code);
                                startActivity(intent);
                            }else {
                                if (getActivity() == null){
                                    return;
                                }
                                Toast.makeText(getActivity(), "" + horAdapter.getTitleColumsData().can_select_tutor.msg, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("15".equals(code)) { //选题
                            if (horAdapter.getTitleColumsData().can_select_title.value.equals("true")) {
                                intent = new Intent(getActivity(), SelectTeacherOrSubjectActivity.class);
                                intent.putExtra("code", code);
                                startActivity(intent);
                            }else {
                                if (getActivity() == null){
                                    return;
                                }
                                Toast.makeText(getActivity(), "" + horAdapter.getTitleColumsData().can_select_title.msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.icon_advertis:
                mainActivity.getCourseAdvertiseByOnClick(icon_advertis);
                break;
			case R.id.Btn_Chat_WithTeac:
                // The chat needs a real user id; a missing teacher or user_id 0 makes the button
                // do nothing.
                if (teacherInfoVo == null || teacherInfoVo.user_id == 0){
                    return;
                }
				intent = new Intent(getActivity(), ChatActivity.class);
				// Ids are sent as strings by concatenating with an empty string.
				intent.putExtra("to_userid", "" + teacherInfoVo.user_id);
				intent.putExtra("from_userid", "" + App.getInstance().getLoginVO().user_id);
				intent.putExtra("user_name", teacherInfoVo.name);
				intent.putExtra("avatar", teacherInfoVo.pic);
				// Started for a result so onActivityResult can pass the chat's ActionData back to
				// MainActivity.
				startActivityForResult(intent,RequestCodeMessage);
				break;
            case R.id.Btn_Chat_WithTeac2:
                if (secondGuideTeacherInfo == null || secondGuideTeacherInfo.user_id == 0){
                    return;
                }
                intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("to_userid", "" + secondGuideTeacherInfo.user_id);
                intent.putExtra("from_userid", "" + App.getInstance().getLoginVO().user_id);
                intent.putExtra("user_name", secondGuideTeacherInfo.name);
                intent.putExtra("avatar", secondGuideTeacherInfo.pic);
                startActivityForResult(intent,RequestCodeMessage);
                break;
			default:
				break;
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a chat that returns RESULT_OK with data is handled; cancelled or empty results
        // leave MainActivity untouched.
        if (RequestCodeMessage == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // Flags MainActivity that the message fragment has changes and hands it the returned
            // ActionData.
            mainActivity.messageFragemnHasDataChange = true;
            ActionData actionData = (ActionData) data.getSerializableExtra("ActionData");
            mainActivity.actionData = actionData;
        }
    }

    /**
     * Can be called before the views are injected; the flag is stored and the button updated only
     * if it already exists, otherwise onResume applies it.
     */
    public void setBtn_HasMesVis(boolean isVisiable){
        this.isVisiable = isVisiable;
        if (Btn_HasMesVis != null){
            if (this.isVisiable){
                Btn_HasMesVis.setVisibility(View.VISIBLE);
            }else {
                Btn_HasMesVis.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True from a pull-down refresh until endRefresh closes the header.
     */
    private boolean isRefresh = false;
    @Override
    public void onRefresh() {
        reference();
    }

    /**
     * Marks the load as a user refresh and reruns the whole chain from the columns request.
     */
    public void reference(){
        isRefresh = true;
        loadNew();
    }

    public void loadNew(){
        // Without a login object nothing is requested, so the dialog shown in init stays open and
        // no later step runs.
        if (App.getInstance().getLoginVO() == null) {//未登录就不让获取数据
            return;
        }
        NetApi.Shesis.getColumns("" + App.getInstance().getLoginVO().login_id, new ResponseListener<ResponseVo<TitleColumsData>>() {
            @Override
            public void onResponse(ResponseVo<TitleColumsData> response) {
                if (response.isSuccess()) {
                    TitleColumsData data = response.getVo();
                    List<TitleColumns> list = data.list;
                    // With an empty or missing list the adapter keeps its old columns and the tag
                    // text is left alone, but the chain still moves on to the news.
                    if (list != null && list.size() != 0) {
                        horAdapter.setData(list);
                        for (int i = 0; i < list.size(); i++) {
                            // The tag shows the name of the last column whose code is "11" or
                            // "15"; setCS then restyles it even when no column matched and the old
                            // text remains.
                            if ("11".equals(list.get(i).code) || "15".equals(list.get(i).code)) {
                                Tv_Tag.setText(list.get(i).name);
                            }
                        }
                        setCS(Tv_Tag);
                    }
                    // Stored even when the list is empty, because onClick reads the selection
                    // flags from it.
                    horAdapter.setTitleColumsData(data);
                    loadNews();
                } else {
                    endRefresh();
                    if (myProgressDialog != null){
                        myProgressDialog.dismiss();
                    }
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadNews(){
        if (App.getInstance().getLoginVO() == null) {//未登录就不让获取数据
            return;
        }
        // Second step of the chain; on success it always continues to loadCourse, even when there
        // are no notices.
        NetApi.Shesis.getNews("" + App.getInstance().getLoginVO().login_id, new ResponseListener<ResponseList<NewsVo>>() {
            @Override
            public void onResponse(ResponseList<NewsVo> response) {
                if (response.isSuccess()) {
                    // The bottom section is shown on any successful news response.
                    Linear_Bottom.setVisibility(View.VISIBLE);
                    // Old flipper pages are removed first so a refresh does not append duplicates.
                    myViewFlipper.removeAllViews();
                    List<NewsVo> list = response.getList();
                    if (list != null && list.size() != 0) {
                        // 每页显示两条公告
                        for (int i = 0; i < list.size(); i = i + 2) {
                            LayoutInflater mInflater = null;
                            // If the fragment has been detached, this returns at once and neither
                            // loadCourse nor the later steps run.
                            if (getActivity() == null){
                                return;
                            }
                            mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                            View view = mInflater.inflate(R.layout.notify_home, null);
                            TextView Tv_PublisherName_01 = (TextView) view.findViewById(R.id.Tv_New01_Publisher);
                            TextView Tv_Content_01 = (TextView) view.findViewById(R.id.Tv_New01_Content);
                            TextView Tv_Time_01 = (TextView) view.findViewById(R.id.Tv_New01_Time);

                            TextView Tv_PublisherName_02 = (TextView) view.findViewById(R.id.Tv_New02_Publisher);
                            TextView Tv_Content_02 = (TextView) view.findViewById(R.id.Tv_New02_Content);
                            TextView Tv_Time_02 = (TextView) view.findViewById(R.id.Tv_New02_Time);

                            LinearLayout Linear_New01 = (LinearLayout) view.findViewById(R.id.Linear_New01);
                            LinearLayout Linear_New02 = (LinearLayout) view.findViewById(R.id.Linear_New02);
                            Tv_PublisherName_01.setText(list.get(i).publisher);
                            Tv_Content_01.setText(list.get(i).title);
                            Tv_Time_01.setText(list.get(i).publish_time);
                            // Only fills the second row when a notice exists at i + 1; otherwise
                            // that row is hidden.
                            if (i + 1 < list.size()) {
                                Linear_New02.setVisibility(View.VISIBLE);
                                Tv_PublisherName_02.setText(list.get(i + 1).publisher);
                                Tv_Content_02.setText(list.get(i + 1).title);
                                Tv_Time_02.setText(list.get(i + 1).publish_time);
                            } else {
                                Linear_New02.setVisibility(View.GONE);
                            }
                            //跳转到通知公告列表
                            Linear_News.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (NoFastClickUtils.isFastClick()) {
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), StudentNoticeAnnouncementActivity.class);
                                    startActivity(intent);
                                }
                            });
                            myViewFlipper.addView(view);
                        }
                        // The notice section is shown only when at least one notice exists; an
                        // empty or missing list hides it.
                        Linear_News.setVisibility(View.VISIBLE);
                    }
                    //没有公告，就不显示
                    else {
                        Linear_News.setVisibility(View.GONE);
                    }
                    // Third step of the chain.
                    loadCourse();
                } else {
                    endRefresh();
                    if (myProgressDialog != null){
                        myProgressDialog.dismiss();
                    }
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opening and closing font tags used to colour the entrance type in a course line.
     */
    private String first = "<font color='#6599fe'>";
    private String last = "</font>";

    public void loadCourse(){
        // Unlike loadNew and loadNews this reads the login object without a null check, so it
        // expects to run only after loadNews has succeeded for a logged-in user.
        NetApi.Shesis.getCourseTraining("" + App.getInstance().getLoginVO().login_id, new ResponseListener<ResponseList<CourseItem>>() {
            @Override
            public void onResponse(ResponseList<CourseItem> response) {
                if (response.isSuccess()) {
                    // Old course rows are cleared so a refresh shows only the latest ones.
                    linear_course.removeAllViews();
                    List<CourseItem> list = response.getList();
                    if (list != null && list.size() != 0) {
                        // 最多显示三条课程
                        for (int i = 0, len = list.size() > 3 ? 3 : list.size(); i < len; i++) {
                            if (getActivity() == null){
                                return;
                            }
                            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                            View view = mInflater.inflate(R.layout.course_list_item, null);
                            TextView newstext = (TextView) view.findViewById(R.id.textview_news);
                            final CourseItem courseItem = list.get(i);
                            if (courseItem != null) {
                                // Without an entrance type the title alone is shown; otherwise the
                                // type is wrapped in first and last and joined to the title with "
                                // | ", and both strings are rendered as HTML.
                                if(StringUtil.isEmpty(courseItem.getEntrance_type())){
                                    newstext.setText(Html.fromHtml(courseItem.getTitle()));
                                }else{
                                    newstext.setText(Html.fromHtml(first + courseItem.getEntrance_type() + last + " | " + courseItem.getTitle()));
                                }
                                // Opens AgreeOnDetailActivity2 with the course title and URL; a
                                // null course still gets an empty row, but without text or click
                                // action.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), AgreeOnDetailActivity2.class);
                                        intent.putExtra("title",courseItem.getTitle());
                                        intent.putExtra("webUrl", courseItem.getUrl());
                                        startActivity(intent);
                                    }
                                });
                            }
                            linear_course.addView(view);
                        }
                        // The course section is visible only when at least one row was added.
                        linear_course.setVisibility(View.VISIBLE);
                    }else {
                        linear_course.setVisibility(View.GONE);
                    }
                    // Last step of the chain.
                    loadData();
                } else {
                    endRefresh();
                    if (myProgressDialog != null){
                        myProgressDialog.dismiss();
                    }
                    if (getActivity() == null){
                        return;
                    }
                    Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

	private void loadData() {
		// Sends the login id and the student id, so a student login object must be present.
		NetApi.Shesis.getStudentDetailHome("" + App.getInstance().getLoginVO().login_id, "" + App.getInstance().getLoginVO().getStudent().id,
				new ResponseListener<ResponseVo<StudentHome>>() {

					@Override
					public void onResponse(ResponseVo<StudentHome> response) {
                        // Closes the dialog on success or failure, and only if it is still
                        // showing.
                        if (myProgressDialog != null) {
                            if (myProgressDialog.isShowing()){
                                myProgressDialog.dismiss();
                            }
                        }
                        // isRefresh is set only by reference() and cleared here or when an earlier
                        // step fails. This makes the pull-down indicator finish after the last
                        // request of the chain rather than after the first.
                        endRefresh();
                        // On failure no view is changed and the previous content stays on screen.
                        if (response.isSuccess()) {
                            StudentHome studentHome = response.getVo();
							showMessage(studentHome);
                        } else {
                            if (getActivity() == null){
                                return;
                            }
                            Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Fills the header's teacher cards and the three task lists from one student home response.
	 */
	private void showMessage(final StudentHome studentHome) {
		if (studentHome == null) {
			Toast.makeText(getActivity(), "数据加载错误", Toast.LENGTH_SHORT).show();
			return;
		}
        // Stops if the view is gone before the response arrives; otherwise the pull-down header is
        // closed whether or not a refresh is running.
        if (mPullDownView == null) return;
		mPullDownView.onRefreshComplete();

        // The new random value makes each load request a different avatar URL, so the image loader
        // cannot reuse an earlier cached avatar.
        random = RandomUtils.getRandom();

        // Tells the column adapter which of its entries may be entered, from three flags in the
        // response.
        horAdapter.setCanEnter(studentHome.can_check_paper, studentHome.can_check_score, studentHome.can_issue_title);

        if (App.getInstance().getLoginVO() != null){
            // The first teacher's id is also stored on the login object, as a string.
            App.getInstance().getLoginVO().teacherId = String.valueOf(studentHome.teacher_id);
        }
        // A teacher counts as present only when teacher_info exists and its user_id is non-zero;
        // otherwise the no-teacher view is shown, the card is made invisible but keeps its space,
        // and teacherInfoVo is reset to null so onClick offers the selection flow.
        if (studentHome.teacher_info != null && studentHome.teacher_info.user_id != 0){
            Linear_NoTeacher.setVisibility(View.GONE);
            Relative_TeacherMes.setVisibility(View.VISIBLE);
            teacherInfoVo = studentHome.teacher_info;
            // The sex value "woman" or "man" picks the placeholder image shown while the avatar
            // loads or if it fails; any other value uses the default user icon.
            if ("woman".equals(studentHome.teacher_info.sex)) {
                FaceBookImageUtil.display(studentHome.teacher_info.pic + "?img="+random, pic, R.mipmap.icon_teacher_women);
            } else if ("man".equals(studentHome.teacher_info.sex)) {
                FaceBookImageUtil.display(studentHome.teacher_info.pic + "?img="+random, pic, R.mipmap.icon_teacher_man);
            } else {
                FaceBookImageUtil.display(studentHome.teacher_info.pic + "?img="+random, pic, R.mipmap.ic_my_point_user_default);
            }
            Tv_TeacherName.setText(studentHome.teacher_info.name);
            Tv_TeacherPer.setText(studentHome.teacher_info.profess);
            Tv_TeacherPhone.setText(studentHome.teacher_info.cellphone);
            Tv_TeacherEmail.setText(studentHome.teacher_info.email);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    // Tapping the avatar opens TeacherSelectActivity for teacher_id, marked with
                    // the flag StudentHome.
                    if (studentHome == null || studentHome.teacher_info == null || teacherInfoVo.user_id == 0){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TeacherSelectActivity.class);
                    intent.putExtra("Flag", "StudentHome");
                    intent.putExtra("teacherId", "" + studentHome.teacher_id);
                    startActivity(intent);
                }
            });
        }else {
            Linear_NoTeacher.setVisibility(View.VISIBLE);
            Relative_TeacherMes.setVisibility(View.INVISIBLE);
            teacherInfoVo = null;
        }
        // The second guide teacher follows the same rule, but when absent the whole card is hidden
        // and secondGuideTeacherInfo keeps its last value.
        if (studentHome.second_guide_teacher_info != null && studentHome.second_guide_teacher_info.user_id != 0){
            Linear_MyTeacher2.setVisibility(View.VISIBLE);
            secondGuideTeacherInfo = studentHome.second_guide_teacher_info;
            if ("woman".equals(secondGuideTeacherInfo.sex)) {
                FaceBookImageUtil.display(secondGuideTeacherInfo.pic + "?img="+random, pic2, R.mipmap.icon_teacher_women);
            } else if ("man".equals(secondGuideTeacherInfo.sex)) {
                FaceBookImageUtil.display(secondGuideTeacherInfo.pic + "?img="+random, pic2, R.mipmap.icon_teacher_man);
            } else{
                FaceBookImageUtil.display(secondGuideTeacherInfo.pic + "?img="+random, pic2, R.mipmap.ic_my_point_user_default);
            }
            Tv_TeacherName2.setText(secondGuideTeacherInfo.name);
            Tv_TeacherPer2.setText(secondGuideTeacherInfo.profess);
            Tv_TeacherPhone2.setText(secondGuideTeacherInfo.cellphone);
            Tv_TeacherEmail2.setText(secondGuideTeacherInfo.email);
            pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    if (studentHome == null || studentHome.second_guide_teacher_info == null || secondGuideTeacherInfo.user_id == 0){
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TeacherSelectActivity.class);
                    intent.putExtra("Flag", "StudentHome");
                    intent.putExtra("teacherId", "" + studentHome.second_guide_teacher_id);
                    startActivity(intent);
                }
            });
        }else {
            Linear_MyTeacher2.setVisibility(View.GONE);
        }
		String tasks = studentHome.tasks;
        // All three adapters get the student id and the first teacher's id, plus the current stage
        // code, before any task data is set.
        adapter1.setIDs("" + App.getInstance().getLoginVO().getStudent().id, "" + studentHome.teacher_id);
        adapter2.setIDs("" + App.getInstance().getLoginVO().getStudent().id, "" + studentHome.teacher_id);
        adapter3.setIDs("" + App.getInstance().getLoginVO().getStudent().id, "" + studentHome.teacher_id);
        adapter1.setCurrent_code(studentHome.current_code);
        adapter2.setCurrent_code(studentHome.current_code);
        adapter3.setCurrent_code(studentHome.current_code);
        // tasks is a JSON object whose values are JSON arrays of papers; each key chooses an
        // adapter, and keys other than "1", "2" and "3" are ignored.
        Map<String, String> map = JsonToMap.getMapForJson(tasks);
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        // The status list is emptied first so that a reload does not collect the same papers
        // twice.
        adapter1.removeAllStatusList();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            // Each value is parsed as a list of Paper objects.
            List papers = JSON.parseArray(value, Paper.class);
            if ("1".equals(key)) {
                adapter1.setData(papers);
            } else if ("2".equals(key)) {
                // Stage "2" papers go to listView2 and are also added to adapter1's status list;
                // stage "3" papers fill the main list and are added the same way.
                adapter2.setData(papers);
                adapter1.addAllStatusList(papers);
            } else if ("3".equals(key)) {
                adapter3.setData(papers);
                adapter1.addAllStatusList(papers);
            }
        }

	}

    @Override
    public void onLoadMore() {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_student;
    }

    /** Closes the pull-down header of a refresh started by reference(). */
    private void endRefresh() {
        // The flag makes repeated calls harmless: the first call after reference() closes the
        // header, and later calls do nothing until the next refresh.
        if (isRefresh) {
            mPullDownView.onRefreshComplete();
            isRefresh = false;
        }
    }
}
