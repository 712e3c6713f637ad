/*
 * Drives a teacher's home screen: a pull-to-refresh student list whose header holds a column
 * strip, rotating notices, up to three course links, a student count and an empty-state image.
 * Loading runs as a chain of requests, each started from the previous one's success callback:
 * columns, anonymous-review count, anonymous-grading count, notices, courses, and finally the
 * student list. A failure at any step dismisses the shared progress dialog, closes a pending
 * pull-down refresh and shows the server message, which stops the chain. The status filter dialog
 * and onReady reload only the student list, using the status picked in the dialog.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.HorListViewAdapter;
import com.braratia.shesis.adapter.TeacherFragmentAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.ActionData;
import com.braratia.shesis.ui.AgreeOnDetailActivity2;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.MessageActivity;
import com.braratia.shesis.ui.TeacherNoticeAnnouncementActivity;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.AnonymousStudentVo;
import com.braratia.shesis.vo.CourseItem;
import com.braratia.shesis.vo.NewsVo;
import com.braratia.shesis.vo.SortInfo;
import com.braratia.shesis.vo.StudentInfo;
import com.braratia.shesis.vo.StudentVo;
import com.braratia.shesis.vo.TitleColumns;
import com.braratia.shesis.vo.TitleColumsData;
import com.braratia.shesis.widget.HorizontalListView;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SelectStatusDialog;

import java.util.List;

/**
 * Header views are inflated by hand in beforeInit and attached in init, so beforeInit must run
 * first; the injected views are only usable once init runs.
 */
public class TeacherFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    /**
     * Lives in the inflated header, not the fragment layout; loadData shows it when the student
     * list comes back empty.
     */
    private ImageView imageView_NoData;
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    private GridView gridView;
    @InjectView
    private LinearLayout Linear_Top;
    private LinearLayout techecrListTop;
    private HorizontalListView horizontalListView;
    @InjectView
    private RelativeLayout Relative_Message;
    @InjectView
    private Button Btn_HasMesVis;// 是否有消息提醒

    /**
     * Set by loadData from whether the last student list had any entries.
     */
    private boolean hasData = false;
    private TeacherFragmentAdapter adapter;
    private HorListViewAdapter horAdapter;
    /**
     * Screen size read once in beforeInit; the width sizes the column adapter's items.
     */
    private int windowWrith, windowHeight;
    private MainActivity mainActivity;
    /**
     * Request code for ChatActivity, matched in onActivityResult to pick out chat results.
     */
    private int RequestCodeMessage = 24;
    @InjectView
    private ImageView icon_advertis;//顶部广告图
    /** 通知公告 */
    private LinearLayout Linear_News;
    /** 查询学生状态 */
    private LinearLayout Linear_Select;
    private LinearLayout linear_course;
    /** 通知轮播 */
    private ViewFlipper myViewFlipper;
    /**
     * Sort settings from the last student response; onClick reads enable_task_book from it to
     * configure the status dialog.
     */
    private SortInfo sortInfo;
    private TextView Tv_Num;//人数

    private LinearLayout Linear_Bottom;

    private MyProgressDialog myProgressDialog;

    private SelectStatusDialog cameraDialog;
    /**
     * Built once in init and handed to every status dialog, so each pick reloads the list through
     * the same path.
     */
    private SelectStatusDialog.HeightWheelDialogcallback mCallback_Camera;

    /**
     * HTML font tags wrapped around a course's entrance type so it renders in a blue tint before
     * the title.
     */
    private String first = "<font color='#6599fe'>";
    private String last = "</font>";

    /**
     * 消息提醒
     *
     * @param HasVis true显示 false隐藏
     */
    public void setBtn_HasMesVis(boolean HasVis) {
        // Returns quietly when the button has not been injected yet, so callers may call this
        // before the view exists.
        if (Btn_HasMesVis == null)
            return;
        if (HasVis) {
            Btn_HasMesVis.setVisibility(View.VISIBLE);
        } else {
            Btn_HasMesVis.setVisibility(View.GONE);
        }
    }

    /**
     * Set only by onRefresh; endRefresh uses it so the pull-down header is closed only for
     * refreshes the user started.
     */
    private boolean isRefresh = false;

    @InjectBefore
    private void beforeInit() {
        // The width is kept for the column adapter; the height is stored but not read in this
        // class.
        WindowManager wm = getActivity().getWindowManager();
        windowWrith = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
        // Inflated with a null parent because it is added later as a ListView header, not into a
        // layout here.
        techecrListTop = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.teacher_list_top, null);
        horizontalListView = (HorizontalListView) techecrListTop.findViewById(R.id.horizonList);
        gridView = (GridView) techecrListTop.findViewById(R.id.gridView);
        linear_course = (LinearLayout) techecrListTop.findViewById(R.id.linear_course);
        horAdapter = new HorListViewAdapter(getActivity(), windowWrith);
        Linear_News = (LinearLayout) techecrListTop.findViewById(R.id.Linear_News);
        // The same adapter backs both the horizontal list and the grid, so one setData or
        // notifyDataSetChanged updates both.
        horizontalListView.setAdapter(horAdapter);
        gridView.setAdapter(horAdapter);

        Linear_Select = (LinearLayout) techecrListTop.findViewById(R.id.Linear_Select);
        myViewFlipper = (ViewFlipper) techecrListTop.findViewById(R.id.myViewFlipper);

        Tv_Num = (TextView) techecrListTop.findViewById(R.id.Tv_Num);
        Linear_Bottom = (LinearLayout) techecrListTop.findViewById(R.id.Linear_Bottom);
        imageView_NoData = (ImageView) techecrListTop.findViewById(R.id.imageView_NoData);

    }

    @InjectInit
    private void init() {
        // Looks up the running MainActivity; onActivityResult, onResume and the advert click all
        // dereference this reference.
        mainActivity = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
        adapter = new TeacherFragmentAdapter(getContext());
        listView.setAdapter(adapter);
        // Attaches the header built in beforeInit, placing the columns, notices and courses above
        // the student rows.
        listView.addHeaderView(techecrListTop);
        mPullDownView.setRefreshListioner(this);
        Relative_Message.setOnClickListener(this);
        Linear_Select.setOnClickListener(this);

        //广告
        icon_advertis.setOnClickListener(this);

        // Stores the chosen status in the status field, then reloads only the student list;
        // loadData dismisses the dialog again when the reply arrives.
        mCallback_Camera = new SelectStatusDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String status, Dialog cDialog) {
                TeacherFragment.this.status = status;
                if (myProgressDialog == null) {
                    myProgressDialog = MyProgressDialog.createDialog(getActivity());
                }
                myProgressDialog.setMessage("正在获取数据...");
                myProgressDialog.show();
                loadData();
            }
        };


        // The dialog is created lazily and reused, so this init call and the status callback share
        // one instance.
        if (myProgressDialog == null) {
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        // Starts the header chain; the student list is loaded only at its end, by loadCourse.
        loadNew();

        adapter.setOnItemChatClickListener(new TeacherFragmentAdapter.OnItemChatClickListener() {
            @Override
            public void onItemChatClickListener(int position, StudentVo teacherVO) {
                // A null row is ignored rather than opening an empty chat.
                if (teacherVO == null)
                    return;
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Both ids are sent as strings by prefixing with an empty string.
                intent.putExtra("to_userid", "" + teacherVO.user_id);
                intent.putExtra("from_userid", "" + App.getInstance().getLoginVO().user_id);
                intent.putExtra("user_name", teacherVO.name);
                intent.putExtra("avatar", teacherVO.avatar);
                // Started for a result so that onActivityResult can flag the message screen for
                // refresh.
                startActivityForResult(intent, RequestCodeMessage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only chat results with RESULT_OK and a non-null intent are handled; anything else leaves
        // MainActivity untouched.
        if (RequestCodeMessage == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null)
                    return;
                // Marks the message fragment as stale and hands it the ActionData extra returned
                // by the chat screen.
                mainActivity.messageFragemnHasDataChange = true;//消息Fragment需刷新
                ActionData actionData = (ActionData) data.getSerializableExtra("ActionData");
                mainActivity.actionData = actionData;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the top bar down by the status bar height, so that it is not drawn under the
        // status bar.
        LinearLayout.LayoutParams pparames = (LinearLayout.LayoutParams) Linear_Top.getLayoutParams();
        pparames.setMargins(0, getStatusBarHeight(getContext()), 0, 0);

        // From API 23 the layout is drawn under the status bar with dark status icons; older
        // versions instead get a fixed opaque status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getActivity().getWindow();
            View decorView = window.getDecorView();
            //设置系统UI变化标识
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        } else {
            setStatusBarBackground_V19(0xFFCCCCCC);
        }

        // Refreshes the top advert image on every resume.
        mainActivity.getCourseAdvertiseByTime(icon_advertis);
    }

    @Override
    public void onReady() {
        // Reloads the student list with the current status, then refreshes the anonymous-review
        // badge in parallel, outside the header chain.
        loadData();
        //获取我的消息条数
        NetApi.Shesis.GetAnonymousStudentCount(App.getInstance().getLoginVO().login_id + "",
                App.getInstance().getLoginVO().getTeacher().id + "", new ResponseListener<ResponseVo<AnonymousStudentVo>>() {
                    @Override
                    public void onResponse(ResponseVo<AnonymousStudentVo> response) {
                        // Unlike loadAnonNum, this skips the loop when the column list is null and
                        // updates every column named 匿名评阅, not only the last one.
                        if (response.isSuccess()) {
                            if (horAdapter == null)
                                return;//避免空指针
                            AnonymousStudentVo anonymousStudentVo = response.getVo();
                            for (int i = 0; horAdapter.getList() != null && i < horAdapter.getList().size(); i++) {
                                if (anonymousStudentVo != null && "匿名评阅".equals(horAdapter.getList().get(i).name))
                                    horAdapter.getList().get(i).setMessageNum(anonymousStudentVo.total_count);
                            }
                            horAdapter.notifyDataSetChanged();
                        } else {
                            // On failure the dialog is dismissed, but endRefresh is not called
                            // here; loadData handles the refresh header.
                            if (myProgressDialog != null)
                                myProgressDialog.dismiss();
                            if (getActivity() == null)
                                return;//避免空指针
                            Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * 下拉刷新，加载头部数据
     */
    public void loadNew() {
        NetApi.Shesis.getColumns(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseVo<TitleColumsData>>() {
            @Override
            public void onResponse(ResponseVo<TitleColumsData> response) {
                // Success moves the chain on to loadAnonNum before the columns are stored, so the
                // count requests rely on the column list being present when their replies arrive.
                if (response.isSuccess()) {
                    TitleColumsData titleColumsData = response.getVo();
                    loadAnonNum();
                    List<TitleColumns> list = titleColumsData.list;
                    // A null or empty column list keeps the columns already in the adapter, while
                    // the full data object is still stored.
                    if (list != null && list.size() != 0) {
                        horAdapter.setData(list);
                    }
                    horAdapter.setTitleColumsData(titleColumsData);
                } else {
                    // Failure stops the chain here: the dialog is dismissed, any pull-down refresh
                    // is closed and the server message is shown.
                    if (myProgressDialog != null)
                        myProgressDialog.dismiss();
                    endRefresh();
                    if (getActivity() == null)
                        return;//避免空指针
                    Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 匿名评阅 当前未查阅的个数
     */
    public void loadAnonNum() {
        NetApi.Shesis.GetAnonymousStudentCount(App.getInstance().getLoginVO().login_id + "",
                App.getInstance().getLoginVO().getTeacher().id + "", new ResponseListener<ResponseVo<AnonymousStudentVo>>() {
                    @Override
                    public void onResponse(ResponseVo<AnonymousStudentVo> response) {
                        if (response.isSuccess()) {
                            // Starts the next step first, so the grading count is requested even
                            // if this column is not found.
                            loadAnonGradeNum();
                            AnonymousStudentVo anonymousStudentVo = response.getVo();
                            TitleColumns titleColumns = null;
                            // Scans every column and keeps the last one named 匿名评阅; if none
                            // matches, the count is dropped but the list is still redrawn.
                            for (int i = 0; i < horAdapter.getList().size(); i++) {
                                if ("匿名评阅".equals(horAdapter.getList().get(i).name)) {
                                    titleColumns = horAdapter.getList().get(i);
                                }
                            }
                            if (anonymousStudentVo != null && titleColumns != null)
                                titleColumns.setMessageNum(anonymousStudentVo.total_count);
                            horAdapter.notifyDataSetChanged();
                        } else {
                            if (myProgressDialog != null)
                                myProgressDialog.dismiss();
                            endRefresh();
                            if (getActivity() == null)
                                return;//避免空指针
                            Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void loadAnonGradeNum() {
        // With no login there is no request and no callback, so the chain stops and the progress
        // dialog stays open.
        if (App.getInstance().getLoginVO() == null)
            return;
        NetApi.Shesis.GetAnonymousPaperScoreStudentCount(App.getInstance().getLoginVO().login_id + "",
                App.getInstance().getLoginVO().getTeacher().id + "", new ResponseListener<ResponseVo<String>>() {
                    @Override
                    public void onResponse(ResponseVo<String> response) {
                        // On success the chain continues to loadNews before the count is applied.
                        if (response.isSuccess()) {
                            loadNews();
                            String num = response.getVo();
                            TitleColumns titleColumns = null;
                            for (int i = 0; i < horAdapter.getList().size(); i++) {
                                if ("匿名评分".equals(horAdapter.getList().get(i).name)) {
                                    titleColumns = horAdapter.getList().get(i);
                                }
                            }
                            // The count arrives as a string; an empty or null value leaves the
                            // badge unchanged and skips the redraw. A value such as "3" sets the
                            // 匿名评分 column's messageNum to 3.
                            if (num != null && !"".equals(num)) {
                                if (titleColumns != null)
                                    titleColumns.messageNum = Integer.parseInt(num);
                                horAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (myProgressDialog != null)
                                myProgressDialog.dismiss();
                            endRefresh();
                            if (getActivity() == null)
                                return;//避免空指针
                            Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 通知公告
     */
    public void loadNews() {
        NetApi.Shesis.getNews(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseList<NewsVo>>() {
            @Override
            public void onResponse(ResponseList<NewsVo> response) {
                // Courses are requested as soon as notices succeed, and the bottom section becomes
                // visible even if there are no notices.
                if (response.isSuccess()) {
                    loadCourse();
                    Linear_Bottom.setVisibility(View.VISIBLE);
                    List<NewsVo> newsVoList = response.getList();
                    if (newsVoList != null && newsVoList.size() != 0) {
                        // Old pages are removed first so that repeated loads do not stack
                        // duplicate pages in the flipper.
                        myViewFlipper.removeAllViews();
                        // 每页显示两条
                        for (int i = 0; i < newsVoList.size(); i += 2) {
                            View newsView = LayoutInflater.from(myViewFlipper.getContext()).inflate(R.layout.notify_home, null);
                            TextView Tv_New01_Publisher = (TextView) newsView.findViewById(R.id.Tv_New01_Publisher);
                            TextView Tv_New01_Content = (TextView) newsView.findViewById(R.id.Tv_New01_Content);
                            TextView Tv_New01_Time = (TextView) newsView.findViewById(R.id.Tv_New01_Time);

                            TextView Tv_New02_Publisher = (TextView) newsView.findViewById(R.id.Tv_New02_Publisher);
                            TextView Tv_New02_Content = (TextView) newsView.findViewById(R.id.Tv_New02_Content);
                            TextView Tv_New02_Time = (TextView) newsView.findViewById(R.id.Tv_New02_Time);

                            LinearLayout Linear_New01 = (LinearLayout) newsView.findViewById(R.id.Linear_New01);
                            LinearLayout Linear_New02 = (LinearLayout) newsView.findViewById(R.id.Linear_New02);

                            Tv_New01_Publisher.setText(newsVoList.get(i).publisher);
                            Tv_New01_Content.setText(newsVoList.get(i).title);
                            Tv_New01_Time.setText(newsVoList.get(i).publish_time);
                            // The second slot is filled only when a notice exists at i + 1;
                            // otherwise it is hidden so an odd count leaves no blank row.
                            if ((i + 1) < newsVoList.size()) {
                                Linear_New02.setVisibility(View.VISIBLE);
                                Tv_New02_Publisher.setText(newsVoList.get(i + 1).publisher);
                                Tv_New02_Content.setText(newsVoList.get(i + 1).title);
                                Tv_New02_Time.setText(newsVoList.get(i + 1).publish_time);
                            } else {
                                Linear_New02.setVisibility(View.GONE);
                            }
                            // The same listener, opening the full announcement list, is set on the
                            // whole notice block once per page; the click is ignored when
                            // NoFastClickUtils reports a fast repeat.
                            Linear_News.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NoFastClickUtils.isFastClick()) {
                                        return;
                                    }
                                    Intent intent = new Intent(getActivity(), TeacherNoticeAnnouncementActivity.class);
                                    startActivity(intent);
                                }
                            });
                            myViewFlipper.addView(newsView);
                        }
                        // With no notices the whole block is hidden, and the pages from an earlier
                        // load stay inside it.
                        Linear_News.setVisibility(View.VISIBLE);
                    } else {
                        Linear_News.setVisibility(View.GONE);
                    }
                } else {
                    if (myProgressDialog != null)
                        myProgressDialog.dismiss();
                    endRefresh();
                    if (getActivity() == null)
                        return;//避免空指针
                    Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadCourse() {
        NetApi.Shesis.getCourseTraining(App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseList<CourseItem>>() {
            @Override
            public void onResponse(ResponseList<CourseItem> response) {
                if (response.isSuccess()) {
                    // Rows are cleared first so a reload replaces the earlier course rows instead
                    // of adding to them.
                    linear_course.removeAllViews();
                    List<CourseItem> list = response.getList();
                    if (list != null && list.size() != 0) {
                        // Shows at most three courses: a list of five gives rows for indices 0, 1
                        // and 2 only.
                        for (int i = 0; i < (list.size() > 3 ? 3 : list.size()); i++) {
                            View newsView = LayoutInflater.from(linear_course.getContext()).inflate(R.layout.course_list_item, null);
                            TextView textView = (TextView) newsView.findViewById(R.id.textview_news);
                            final CourseItem courseItem = list.get(i);
                            // A null item still adds an inflated row, but without text or a click
                            // handler.
                            if (courseItem != null) {
                                // Without an entrance type only the title is shown; with one, the
                                // type is shown in blue, then " | ", then the title, rendered as
                                // HTML.
                                if (StringUtil.isEmpty(courseItem.getEntrance_type())) {
                                    textView.setText(Html.fromHtml(courseItem.getTitle()));
                                } else {
                                    textView.setText(Html.fromHtml(first + courseItem.getEntrance_type() + last + " | " + courseItem.getTitle()));
                                }

                                // Opens the course in AgreeOnDetailActivity2 with its title and
                                // URL; each row's listener captures its own final item.
                                newsView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), AgreeOnDetailActivity2.class);
                                        intent.putExtra("title", courseItem.getTitle());
                                        intent.putExtra("webUrl", courseItem.getUrl());
                                        startActivity(intent);
                                    }
                                });
                            }
                            linear_course.addView(newsView);
                        }
                        linear_course.setVisibility(View.VISIBLE);
                    } else {
                        linear_course.setVisibility(View.GONE);
                    }
                    // Last step of the chain: the student list is loaded only after the courses
                    // succeed.
                    loadData();
                } else {
                    if (myProgressDialog != null)
                        myProgressDialog.dismiss();
                    endRefresh();
                    if (getActivity() == null)
                        return;//避免空指针
                    Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Student status filter sent with each list request; it starts empty and is replaced by the
     * choice in the status dialog.
     */
    private String status = "";

    private void loadData() {
        // This is the only place that dismisses the progress dialog after a successful chain and
        // that ends a pull-down refresh after one. It runs at the end of the header chain,
        // from onReady and after a status is picked.
        NetApi.Shesis.getStudents(App.getInstance().getLoginVO().login_id + "", status, new ResponseListener<ResponseVo<StudentInfo>>() {
            @Override
            public void onResponse(ResponseVo<StudentInfo> response) {
                // Returns before touching the dialog or the refresh header when the header views
                // were never built.
                if (Tv_Num == null)
                    return;
                if (myProgressDialog != null)
                    myProgressDialog.dismiss();
                endRefresh();//下拉刷新 界面收起
                if (response.isSuccess()) {
                    StudentInfo studentInfo = response.getVo();
                    if (studentInfo != null) {
                        sortInfo = studentInfo.sort_info;
                        if (studentInfo.student_info != null) {
                            // Shows the server's total, not the size of the returned list, e.g. a
                            // total_count of 12 displays "(12人)".
                            Tv_Num.setText("(" + studentInfo.student_info.total_count + "人)");
                            List<StudentVo> studentList = studentInfo.student_info.student_list;
                            // A null list leaves the adapter, hasData and the empty image as they
                            // were; an empty list clears the rows and shows the empty image.
                            if (studentList != null) {
                                adapter.setData(studentList);
                                if (studentList.size() > 0) {
                                    hasData = true;
                                    imageView_NoData.setVisibility(View.GONE);
                                } else {
                                    hasData = false;
                                    imageView_NoData.setVisibility(View.VISIBLE);
                                }
                                // Always reports that there is no further page, so the list never
                                // asks for more.
                                mPullDownView.setMore(false, adapter.getCount());
                            }
                        }
                    }
                } else {
                    if (getActivity() == null)
                        return;//避免空指针
                    Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that NoFastClickUtils reports as too fast are ignored, covering every branch
        // below.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_Select://筛选学生状态
                // The dialog gets a flag that is true only when the last student response enabled
                // task books.
                boolean isBookNavigation = sortInfo != null && "true".equals(sortInfo.enable_task_book);
                // Both branches build the same status dialog, wired to mCallback_Camera, so a pick
                // reloads the list with the chosen status.
                if (hasData) {
                    cameraDialog = new SelectStatusDialog(getActivity(), getActivity().getWindowManager(), false, isBookNavigation);
                    cameraDialog.setCanceledOnTouchOutside();//设置点击Dialog组件之外的区域,Dialog消失
                    cameraDialog.setDialogCallback(mCallback_Camera);
                    cameraDialog.show();
                } else if (!"".equals(hasData)) {
                    cameraDialog = new SelectStatusDialog(getActivity(), getActivity().getWindowManager(), false, isBookNavigation);
                    cameraDialog.setCanceledOnTouchOutside();//设置点击Dialog组件之外的区域,Dialog消失
                    cameraDialog.setDialogCallback(mCallback_Camera);
                    cameraDialog.show();
                }
                break;
            case R.id.Relative_Message://消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.icon_advertis://系统 顶部 广告
                // The advert click is handled by MainActivity, which gets the image view.
                mainActivity.getCourseAdvertiseByOnClick(icon_advertis);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Marks the refresh as user-started so that whichever step ends the chain closes the
        // pull-down header.
        isRefresh = true;
        // A pull-down reruns the whole header chain, which reloads the student list at its end.
        loadNew();
    }

    @Override
    public void onLoadMore() {
        // Paging is not supported: load-more is completed at once on the UI thread and the list is
        // marked as having no more data.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullDownView.onLoadMoreComplete();
                mPullDownView.setMore(false, adapter.getCount());//完成刷新，false表示无更多数据
            }
        });
    }

    @Override
    protected int getViewLayout() {
        // Layout for this fragment's own views; the list header is the separately inflated
        // teacher_list_top.
        return R.layout.fragment_teacher;
    }

    /** Closes the pull-down header of a refresh started by onRefresh. */
    private void endRefresh() {
        // A refresh not started by the user is left alone, and the flag is cleared so a second
        // call does nothing.
        if (isRefresh) {
            mPullDownView.onRefreshComplete();
            isRefresh = false;
        }
    }
}
