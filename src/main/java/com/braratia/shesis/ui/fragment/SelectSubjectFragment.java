/*
 * Shows the student a list of thesis titles to choose from, keeps the chosen titles in a list
 * header, and submits the choice. init wires the list, dialogs and callbacks, then loadData
 * fetches page 1; onRefresh and onLoadMore fetch again, and every response goes through showData,
 * which sets the submit state and fills both adapters. Taps on a title's select control, and
 * results returned by the detail and search screens, add or remove a title in adapterSelect and
 * adapter together, after the paired, can_edit, already-submitted and maximum-count checks. The
 * sort and filter dialogs change query fields and reload page 1, and commitTitles sends the chosen
 * ids, sending them again after confirmation when the server answers 9999.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SelectSubjectAdapter;
import com.braratia.shesis.adapter.SelectSubjectTopAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.SearchActivity;
import com.braratia.shesis.ui.ShesisSubjectDetialActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.vo.FiltrateBean;
import com.braratia.shesis.vo.MesData;
import com.braratia.shesis.vo.SelectSubjectVo;
import com.braratia.shesis.vo.SubjectVo;
import com.braratia.shesis.vo.TeacherFiltrateBean;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SelectTeacherFiltrateDialog;
import com.braratia.shesis.widget.SelectTitleDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Handles clicks for its own views and the pull-down list's refresh and load-more callbacks. Views
 * with no suffix or a _Child suffix sit in the list header and scroll away; their _Main or _main
 * twins in the fragment layout are pinned copies, and the code writes the same text to both views
 * of each pair.
 */
public class SelectSubjectFragment extends ExtraFragment implements View.OnClickListener, PullDownListView.OnRefreshListioner {
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private LinearLayout Linear_Select_Main;
    @InjectView
    private ListView listView;
    /**
     * Chosen-titles list inside the header, backed by adapterSelect; the scroll listener hides it
     * while the pinned sort bar is shown.
     */
    private ListView hasSelectList;
    /**
     * Header inflated in beforeInit and added to listView in init, so it scrolls as the list's
     * first row.
     */
    private LinearLayout linearSubjectTop;
    @InjectView
    private LinearLayout Linear_Search_Top, Linear_Search, Linear_Select_Ma, Linear_HasSelect_Main;
    private LinearLayout Linear_Select, Linear_Select_Child, Linear_HasSelect_Child;
    @InjectView
    private TextView Tv_Num, Tv_StatusText_Main;
    @InjectView
    private ImageView imageView_NoData_Main;

    private ImageView imageView_NoData;

    private TextView Tv_StatusText, Tv_Num_Child, Tv_StatusTextNum_Child;
    @InjectView
    private TextView Tv_StatusTextNum_Main, Tv_Sure;
    @InjectView
    private RelativeLayout Relative_Sure;

    /**
     * Holds the fetched titles and their selected marks; each select or cancel updates it together
     * with adapterSelect.
     */
    private SelectSubjectAdapter adapter;
    /**
     * Holds the chosen titles; its list is what commitTitles submits and what is passed to the
     * detail and search screens.
     */
    private SelectSubjectTopAdapter adapterSelect;

    /**
     * Sent as the keyword in every GetTitles request made here.
     */
    private String keyword = "";
    /**
     * Page of the latest request: loadData and onRefresh reset it to 1, onLoadMore increments it,
     * and showData reads it to choose between replacing and appending titles.
     */
    private int pageIndex = 1;
    private String orderField = "";// 排序字段，为空时按发布时间
    private String loginId;
    private String studentId;
    /**
     * Latest response object; its selected_titles and max_select_count drive the select checks,
     * and onLoadMore swaps in only its titles.
     */
    private SelectSubjectVo selectSubjectVo;
    /**
     * Set by showData; gates the submit button and is passed to the detail and search screens.
     */
    public boolean canCommit = false;
    private SelectTitleDialog cameraDialog;
    private DialogAgreeOrRefused dialogLogin;
    /**
     * Screen y of Linear_Search_Top, taken at the end of each showData and zero before that; base
     * of the scroll listener's thresholds.
     */
    private int Main_Y01;
    private int stausBasHeight;
    /**
     * Created on first use by whichever path needs it and reused for every later load or submit.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Copied from each response; only the exact string "true" blocks selection.
     */
    private String is_paired;
    /**
     * Copied from each response; when it is non-null and its value is "false", selection and
     * submit are blocked and its msg is shown.
     */
    private MesData can_edit;

    @InjectBefore
    private void beforeInit() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearSubjectTop = (LinearLayout) inflater.inflate(R.layout.select_subject_list_top, null);
        hasSelectList = (ListView) linearSubjectTop.findViewById(R.id.hasSelectList);
        imageView_NoData = (ImageView) linearSubjectTop.findViewById(R.id.imageView_NoData);

        Tv_StatusText = (TextView) linearSubjectTop.findViewById(R.id.Tv_StatusText);
        Linear_Select = (LinearLayout) linearSubjectTop.findViewById(R.id.Linear_Select);
        Linear_Select_Child = (LinearLayout) linearSubjectTop.findViewById(R.id.Linear_Select_Child);
        Linear_HasSelect_Child = (LinearLayout) linearSubjectTop.findViewById(R.id.Linear_HasSelect_Child);
        Tv_StatusTextNum_Child = (TextView) linearSubjectTop.findViewById(R.id.Tv_StatusTextNum_Child);
        Tv_Num_Child = (TextView) linearSubjectTop.findViewById(R.id.Tv_Num_Child);


        filtrate_ll_title = (LinearLayout) linearSubjectTop.findViewById(R.id.filtrate_ll_title);
        filtrate_ll_sex = (LinearLayout) linearSubjectTop.findViewById(R.id.filtrate_ll_sex);
        filtrate_ll_type = (LinearLayout) linearSubjectTop.findViewById(R.id.filtrate_ll_type);

        filtrate_title_tv = (TextView) linearSubjectTop.findViewById(R.id.filtrate_title_tv);
        filtrate_sex_tv = (TextView) linearSubjectTop.findViewById(R.id.filtrate_sex_tv);
        filtrate_type_tv = (TextView) linearSubjectTop.findViewById(R.id.filtrate_type_tv);

        sort_tv = (TextView) linearSubjectTop.findViewById(R.id.sort_tv);

        // imageView_NoData is the header's empty-state image; it is handed to adapterSelect as
        // well as being toggled by the code below.
        adapterSelect = new SelectSubjectTopAdapter(getActivity(), imageView_NoData);
        hasSelectList.setAdapter(adapterSelect);

        // Header sort bar; its pinned twin Linear_Select_Ma gets the same handler in init, and
        // both open the sort dialog.
        Linear_Select.setOnClickListener(this);
    }

    @InjectInit
    private void init() {

        // The "" + prefix turns the login and student ids into the strings the network calls take.
        loginId = "" + App.getInstance().getLoginVO().login_id;
        studentId = "" + App.getInstance().getLoginVO().getStudent().id;

        adapter = new SelectSubjectAdapter(getActivity());
        listView.setAdapter(adapter);
        // Adding the header makes linearSubjectTop row 0, so the chosen list and filter bar scroll
        // with the titles.
        listView.addHeaderView(linearSubjectTop);

        stausBasHeight = SharedPreferencesHelper.getIntProcess(getActivity(), "StatusBarHeight", 0);

        Linear_Select_Ma.setOnClickListener(this);

        // Sort callback shared by both sort bars: "number", "name" and "" set the two sort labels;
        // any other value leaves the labels as they are but is still stored in orderField and sent
        // by the reload.
        mCallback_Camera = new SelectTitleDialog.HeightWheelDialogcallback() {

            @Override
            public void dialogdo(String str, Dialog dialog) {
                orderField = str;
                switch (orderField) {
                    case "number":// 可选名额
                        sort_tv.setText("可选名额");
                        sort_tv_main.setText("可选名额");
                        break;
                    case "name":// 发布导师
                        sort_tv.setText("发布导师");
                        sort_tv_main.setText("发布导师");
                        break;
                    case "":// 发布时间
                        sort_tv.setText("发布时间");
                        sort_tv_main.setText("发布时间");
                        break;
                }
                // The progress dialog is dismissed in loadData's response handler, so it stays up
                // for exactly one page-1 request.
                if (myProgressDialog == null) {
                    myProgressDialog = MyProgressDialog.createDialog(getActivity());
                }
                myProgressDialog.setMessage("正在获取数据...");
                myProgressDialog.show();
                loadData();
            }
        };
        // Opening the detail screen passes canCommit and the current chosen list; the screen's
        // result comes back to onActivityResult under request code Request.
        adapter.setOnItemClickListener(new SelectSubjectAdapter.OnItemClickListener<SubjectVo>() {

            @Override
            public void clickListener(SubjectVo object) {
                Intent intent = new Intent(getActivity(), ShesisSubjectDetialActivity.class);
                intent.putExtra("canCommit", canCommit);
                intent.putExtra("Flag", "Select");
                // The cast always compiles, but it throws ClassCastException at runtime if the
                // list's class is not Serializable.
                intent.putExtra("List", (Serializable) adapterSelect.getList());
                intent.putExtra("titleId", "" + object.title_id);
                intent.putExtra("studentId", "" + App.getInstance().getLoginVO().getStudent().id);

                startActivityForResult(intent, Request);
            }
        });

        adapter.setOnSelectChange(new SelectSubjectAdapter.OnSelectChange<SubjectVo>() {

            // Guards run in a fixed order, and each shows its own toast and returns: already
            // paired, then can_edit "false", then titles already submitted this round.
            @Override
            public void onselect(SubjectVo object) {
                //如果已匹配，则不能再选择
                if ("true".equals(is_paired)) {
                    Toast.makeText(getActivity(), "已配对成功，不能再选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                //如果不可编辑，则不继续操作
                if (can_edit != null && "false".equals(can_edit.value)) {
                    Toast.makeText(getActivity(), "" + can_edit.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any submitted title freezes the selection; this relies on selectSubjectVo being
                // set by an earlier successful load.
                if (selectSubjectVo.selected_titles.size() > 0) {
                    Toast.makeText(getActivity(), "等待导师匹配中,暂时无法选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A tap toggles: a selected title is removed from both adapters, an unselected one
                // is added to both, so the two adapters stay in step.
                if (object.isSelect) {
                    object.isSelect = false;
                    adapterSelect.removeObject(object);
                    adapter.CancleSelect(object);

                } else {
                    // The limit check uses ==: with max_select_count 3 and three titles chosen, a
                    // fourth tap only shows the toast.
                    if (adapterSelect.getCount() == selectSubjectVo.max_select_count) {
                        Toast.makeText(getActivity(), "最多选择" + selectSubjectVo.max_select_count + "个题目", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    object.isSelect = true;
                    adapterSelect.addObject(object);
                    adapter.addSelectObject(object);
                }
                // Both counters, header and pinned, show the chosen count.
                Tv_StatusTextNum_Main.setText("" + adapterSelect.getCount());
                Tv_StatusTextNum_Child.setText("" + adapterSelect.getCount());
                // Only the empty case is handled here; this handler never hides the no-data image
                // when a title is added.
                if (adapterSelect.getCount() == 0) {
                    imageView_NoData.setVisibility(View.VISIBLE);
                }

            }
        });

        // Called by adapterSelect when a title is cancelled from the header list; this clears the
        // mark in adapter and refreshes both counters.
        adapterSelect.setOnCancleListener(new SelectSubjectTopAdapter.OnCancleListener<SubjectVo>() {

            @Override
            public void onCancle(SubjectVo object) {
                adapter.CancleSelect(object);
                if (adapterSelect.getCount() == 0) {
                    imageView_NoData.setVisibility(View.VISIBLE);
                }
                Tv_StatusTextNum_Main.setText("" + adapterSelect.getCount());
                Tv_StatusTextNum_Child.setText("" + adapterSelect.getCount());
            }
        });

        // Tapping a chosen title opens the same detail screen with the same extras as a tap on the
        // main list.
        adapterSelect.setOnItemClickListener(new SelectSubjectTopAdapter.OnItemClickListener<SubjectVo>() {

            @Override
            public void clickListener(SubjectVo object) {
                Intent intent = new Intent(getActivity(), ShesisSubjectDetialActivity.class);
                intent.putExtra("canCommit", canCommit);
                intent.putExtra("Flag", "Select");
                intent.putExtra("List", (Serializable) adapterSelect.getList());
                intent.putExtra("titleId", "" + object.title_id);
                intent.putExtra("studentId", "" + App.getInstance().getLoginVO().getStudent().id);

                startActivityForResult(intent, Request);
            }
        });

        Linear_Search.setOnClickListener(this);
        Relative_Sure.setOnClickListener(this);
        mPullDownView.setRefreshListioner(this);

        filtrate_ll_title_main.setOnClickListener(this);
        filtrate_ll_title.setOnClickListener(this);
        filtrate_ll_sex_main.setOnClickListener(this);
        filtrate_ll_sex.setOnClickListener(this);
        filtrate_ll_type_main.setOnClickListener(this);
        filtrate_ll_type.setOnClickListener(this);


        mPullDownView.setAutoLoadMore(true);
        // 列表滚动时，根据头部位置切换悬浮栏的显示
        mPullDownView.setOnChildListViewScroll(new PullDownListView.ChildListViewScroll() {

            @Override
            public void childScroll(Object count) {
                int[] q = new int[2];
                Linear_HasSelect_Child.getLocationOnScreen(q);
                final int y = q[1];
                if (y <= (Main_Y01 + Linear_Search_Top.getHeight())) {
                    Linear_HasSelect_Main.setVisibility(View.VISIBLE);

                } else {
                    Linear_HasSelect_Main.setVisibility(View.GONE);
                }

                int i = 0;
                int[] p = new int[2];
                Linear_Select_Child.getLocationOnScreen(p);
                i = p[1];
                final int y1 = i;
                Log.i("================", "======y1=====" + y1 + "/" + (Main_Y01 + Linear_Search_Top.getHeight() + Linear_HasSelect_Main.getHeight()));
                // The sort bar's threshold also adds the pinned chosen bar's height, so it pins
                // below that bar; while it is pinned the header's chosen list is hidden.
                if (y1 <= (Main_Y01 + Linear_Search_Top.getHeight() + Linear_HasSelect_Main.getHeight())) {
                    Linear_Select_Main.setVisibility(View.VISIBLE);
                    hasSelectList.setVisibility(View.GONE);
                } else {
                    Linear_Select_Main.setVisibility(View.GONE);
                    hasSelectList.setVisibility(View.VISIBLE);
                }
            }
        });
        // First page-1 load with the progress dialog; the filter dictionaries are requested at the
        // same time, independently.
        if (myProgressDialog == null) {
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        loadData();
        GetTeacherInfoDicList();
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, cast to 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_select_subject;
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever isFastClick reports true, so every branch below ignores repeated
        // taps in quick succession.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.Linear_Search:
                // The search screen gets the same chosen list and canCommit, and its result also
                // returns under Request.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("Type", "Subject");
                intent.putExtra("canCommit", canCommit);
                intent.putExtra("List", (Serializable) adapterSelect.getList());
                startActivityForResult(intent, Request);
                break;
            case R.id.Relative_Sure:


                // When canCommit is false the tap does nothing, with no message; with an empty
                // chosen list a toast asks the user to choose a title.
                if (canCommit) {
                    if (adapterSelect.getCount() > 0) {
                        dialogLogin = new DialogAgreeOrRefused(getActivity(),
                                R.style.MessageDialog, "确定提交所有已选择的题目", "注：提交后不可修改",
                                new android.view.View.OnClickListener() {
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        switch (id) {
                                            case R.id.btn_ok:
                                                // commitTitles is started before the dialog is
                                                // dismissed; its own progress dialog covers the
                                                // request.
                                                commitTitles();
                                                dialogLogin.dismiss();
                                                break;
                                            case R.id.btn_cancle:
                                                dialogLogin.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                        dialogLogin.show();
                    } else {
                        Toast.makeText(getActivity(), "请选择论文题目", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.Linear_Select:

                // A new sort dialog is built on each tap, wired to the shared mCallback_Camera.
                cameraDialog = new SelectTitleDialog(getActivity(),
                        getActivity().getWindowManager(), false);
                cameraDialog.setCanceledOnTouchOutside();
                cameraDialog.setDialogCallback(mCallback_Camera);
                cameraDialog.show();
                break;
            case R.id.Linear_Select_Ma:

                cameraDialog = new SelectTitleDialog(getActivity(),
                        getActivity().getWindowManager(), false);
                cameraDialog.setCanceledOnTouchOutside();
                cameraDialog.setDialogCallback(mCallback_Camera);
                cameraDialog.show();
                break;
            // Each filter, in header or pinned form, opens a wheel dialog over one dictionary list
            // from teacherFiltrateBean.
            case R.id.filtrate_ll_sex:
            case R.id.filtrate_ll_sex_main:
                // teacherFiltrateBean stays null until GetTeacherInfoDicList succeeds, so until
                // then the filters only show a wait toast.
                if (teacherFiltrateBean == null) {
                    showToast("正在加载数据，请稍后再试！");
                    return;
                }
                filtrateDialog = new SelectTeacherFiltrateDialog(getActivity(),
                        getActivity().getWindowManager(), teacherFiltrateBean.getTeacher_sex());
                filtrateDialog.setCanceledOnTouchOutside();
                filtrateDialog.setDialogCallback(new SelectTeacherFiltrateDialog.HeightWheelDialogcallback() {

                    @Override
                    public void dialogdo(FiltrateBean bean, Dialog dialog) {
                        // The chosen entry's Dict_Name becomes the query value and its Dict_Value
                        // the label on both filter views; the reload that follows starts again
                        // from page 1.
                        teacherSex = bean.getDict_Name();
                        filtrate_sex_tv.setText(bean.getDict_Value());
                        filtrate_sex_tv_main.setText(bean.getDict_Value());
                        if (myProgressDialog == null) {
                            myProgressDialog = MyProgressDialog.createDialog(getActivity());
                        }
                        myProgressDialog.setMessage("正在获取数据...");
                        myProgressDialog.show();
                        loadData();
                    }
                });
                filtrateDialog.show();
                break;
            case R.id.filtrate_ll_title:
            case R.id.filtrate_ll_title_main:
                if (teacherFiltrateBean == null) {
                    showToast("正在加载数据，请稍后再试！");
                    return;
                }
                filtrateDialog = new SelectTeacherFiltrateDialog(getActivity(),
                        getActivity().getWindowManager(), teacherFiltrateBean.getTeacher_title());
                filtrateDialog.setCanceledOnTouchOutside();
                filtrateDialog.setDialogCallback(new SelectTeacherFiltrateDialog.HeightWheelDialogcallback() {

                    @Override
                    public void dialogdo(FiltrateBean bean, Dialog dialog) {
                        teacherTitle = bean.getDict_Name();
                        filtrate_title_tv.setText(bean.getDict_Value());
                        filtrate_title_tv_main.setText(bean.getDict_Value());
                        if (myProgressDialog == null) {
                            myProgressDialog = MyProgressDialog.createDialog(getActivity());
                        }
                        myProgressDialog.setMessage("正在获取数据...");
                        myProgressDialog.show();
                        loadData();
                    }
                });
                filtrateDialog.show();
                break;
            case R.id.filtrate_ll_type:
            case R.id.filtrate_ll_type_main:
                if (teacherFiltrateBean == null) {
                    showToast("正在加载数据，请稍后再试！");
                    return;
                }
                filtrateDialog = new SelectTeacherFiltrateDialog(getActivity(),
                        getActivity().getWindowManager(), teacherFiltrateBean.getTeacher_type());
                filtrateDialog.setCanceledOnTouchOutside();
                filtrateDialog.setDialogCallback(new SelectTeacherFiltrateDialog.HeightWheelDialogcallback() {

                    @Override
                    public void dialogdo(FiltrateBean bean, Dialog dialog) {
                        teacherType = bean.getDict_Name();
                        filtrate_type_tv.setText(bean.getDict_Value());
                        filtrate_type_tv_main.setText(bean.getDict_Value());
                        if (myProgressDialog == null) {
                            myProgressDialog = MyProgressDialog.createDialog(getActivity());
                        }
                        myProgressDialog.setMessage("正在获取数据...");
                        myProgressDialog.show();
                        loadData();
                    }
                });
                filtrateDialog.show();
                break;
        }

    }

    /**
     * Sort callback built in init and attached to every sort dialog created in onClick.
     */
    private SelectTitleDialog.HeightWheelDialogcallback mCallback_Camera;
    private TextView sort_tv;
    @InjectView
    private TextView sort_tv_main;
    private SelectTeacherFiltrateDialog filtrateDialog;
    private LinearLayout filtrate_ll_title, filtrate_ll_sex, filtrate_ll_type;
    @InjectView
    private LinearLayout filtrate_ll_title_main, filtrate_ll_sex_main, filtrate_ll_type_main;
    private TextView filtrate_title_tv, filtrate_sex_tv, filtrate_type_tv;
    @InjectView
    private TextView filtrate_title_tv_main, filtrate_sex_tv_main, filtrate_type_tv_main;

    /**
     * Filter dictionaries for title, sex and type; a null value blocks the filter dialogs.
     */
    private TeacherFiltrateBean teacherFiltrateBean;

    /**
     * Only a successful response stores the dictionaries; a failure leaves the field unchanged
     * with no message.
     */
    public void GetTeacherInfoDicList() {
        NetApi.Shesis.GetTeacherInfoDicList(loginId, new ResponseListener<ResponseVo<TeacherFiltrateBean>>() {
            @Override
            public void onResponse(ResponseVo<TeacherFiltrateBean> response) {
                if (response.isSuccess()) {
                    teacherFiltrateBean = response.getVo();
                }
            }
        });
    }

    /**
     * Request code shared by the detail and search screens and checked in onActivityResult.
     */
    private int Request = 4;
    /**
     * The three filter values start empty and are sent unchanged in every title request until a
     * filter dialog sets them.
     */
    private String teacherTitle = "";//职称
    private String teacherSex = "";//性别
    private String teacherType = "";//导师类型

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request) {
            if (resultCode == Activity.RESULT_OK) {
                // Only results whose Flag extra is "Subject" are handled; other results, or a null
                // Intent, change nothing.
                if (data != null && "Subject".equals(data.getStringExtra("Flag"))) {
                    //如果已匹配，则不能再选择
                    if ("true".equals(is_paired)) {
                        Toast.makeText(getActivity(), "已配对成功，不能再选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //如果不可编辑，则不继续操作
                    if (can_edit != null && "false".equals(can_edit.value)) {
                        Toast.makeText(getActivity(), "" + can_edit.msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (selectSubjectVo.selected_titles.size() > 0) {
                        Toast.makeText(getActivity(), "等待导师匹配中,暂时无法选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This local shadows the field, so the limit below reads the field through
                    // this.selectSubjectVo.
                    SubjectVo selectSubjectVo = (SubjectVo) data.getSerializableExtra("SubjectVo");
                    // isSelect on the returned object is the state the other screen asks for: true
                    // adds the title, false removes it.
                    if (selectSubjectVo.isSelect) {
                        if (adapterSelect.getCount() == this.selectSubjectVo.max_select_count) {
                            Toast.makeText(getActivity(), "最多选择" + this.selectSubjectVo.max_select_count + "个题目", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectSubjectVo.isSelect = true;
                        adapterSelect.addObject(selectSubjectVo);
                        adapter.addSelectObject(selectSubjectVo);
                    } else {
                        selectSubjectVo.isSelect = false;
                        adapterSelect.removeObject(selectSubjectVo);
                        adapter.CancleSelect(selectSubjectVo);
                    }
                    // The no-data image is not changed on this path; only the counters are
                    // refreshed.
                    Tv_StatusTextNum_Main.setText("" + adapterSelect.getCount());
                    Tv_StatusTextNum_Child.setText("" + adapterSelect.getCount());

                }
            }
        }
    }

    public int getSelectCount() {
        // adapterSelect is null until beforeInit has run, so the count is 0 then.
        if (adapterSelect == null) return 0;
        return adapterSelect.getCount();
    }

    /**
     * Reloads from page 1 with the current sort, keyword and filters; setting pageIndex to 1 also
     * makes any pending load-more response be dropped.
     */
    public void loadData() {
        pageIndex = 1;
        NetApi.Shesis.GetTitles(loginId, studentId, keyword, 1, orderField, teacherTitle, teacherSex, teacherType, new ResponseListener<ResponseVo<SelectSubjectVo>>() {

            @Override
            public void onResponse(ResponseVo<SelectSubjectVo> response) {
                // The progress dialog is dismissed whether or not the request succeeded.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    selectSubjectVo = response.getVo();
                    showData(selectSubjectVo);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Applies a response: page 1 rebuilds the submit state, both lists and the empty views, while
     * later pages append titles; the paired and can_edit checks run last for every page.
     */
    public void showData(SelectSubjectVo selectSubjectVo) {
        if (selectSubjectVo == null) {
            Toast.makeText(activity, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        is_paired = selectSubjectVo.is_paired;
        can_edit = selectSubjectVo.can_edit;
        if (pageIndex == 1) {
            // Titles already submitted this round switch the screen to its read-only state and
            // load those titles into adapterSelect.
            if (selectSubjectVo.selected_titles.size() > 0) {
                canCommit = false;
                // The eight-digit form adds an alpha byte to the same blue, so the submit text
                // looks dimmed.
                Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
                Tv_StatusText.setText("本轮已提交");
                Tv_StatusText_Main.setText("本轮已提交");
                imageView_NoData.setVisibility(View.GONE);
                adapterSelect.setData(selectSubjectVo.selected_titles);
                // Marks each submitted title as selected in adapter as well.
                for (int i = 0; i < selectSubjectVo.selected_titles.size(); i++) {
                    adapter.addSelectObject(selectSubjectVo.selected_titles.get(i));
                }
                Tv_StatusTextNum_Main.setText("" + adapterSelect.getCount());
                Tv_StatusTextNum_Child.setText("" + adapterSelect.getCount());

                Tv_StatusTextNum_Child.setVisibility(View.GONE);
                Tv_StatusTextNum_Main.setVisibility(View.GONE);
            } else {
                // With nothing submitted the screen allows submission; any titles the user had
                // already chosen stay in adapterSelect.
                Tv_Sure.setTextColor(Color.parseColor("#3568ff"));
                Tv_StatusText.setText("待提交");
                Tv_StatusText_Main.setText("待提交");
                Tv_StatusTextNum_Child.setVisibility(View.VISIBLE);
                Tv_StatusTextNum_Main.setVisibility(View.VISIBLE);
                canCommit = true;
                if (adapterSelect.getCount() > 0) {
                    imageView_NoData.setVisibility(View.GONE);
                } else {
                    imageView_NoData.setVisibility(View.VISIBLE);
                }
            }
            // Before the titles are replaced, each chosen entry whose id adapter holds is swapped
            // for adapter's object with that id, taking its selected_count and with can_choose set
            // to "false".
            if (!"true".equals(is_paired) && adapterSelect != null && adapterSelect.getCount() != 0) {
                if (selectSubjectVo.selected_titles.size() <= 0) {
                    for (int i = 0; i < adapterSelect.getList().size(); i++) {
                        SubjectVo subjectVo = adapterSelect.getList().get(i);
                        if (adapter.getSelectId().contains(subjectVo.title_id + "")) {
                            if (subjectVo != null && adapter.getObjectById(subjectVo.title_id + "") != null) {
                                subjectVo.selected_count = adapter.getObjectById(subjectVo.title_id + "").selected_count;
                                SubjectVo subjectVo1 = adapter.getObjectById(subjectVo.title_id + "");
                                subjectVo1.can_choose = "false";
                                adapterSelect.getList().set(i, subjectVo1);
                            }
                        }
                    }
                }
                adapterSelect.notifyDataSetChanged();
            }
            // Replaces the main list with this page's titles.
            adapter.setData(selectSubjectVo.titles);
            // Ten rows are treated as a full page: 10 rows allows load-more, 7 rows ends it; the
            // second argument adds the chosen count to the shown count.
            if (adapter.getCount() == 10) {
                mPullDownView.setMore(true, adapter.getCount() + adapterSelect.getCount());
            } else {
                mPullDownView.setMore(false, adapter.getCount() + adapterSelect.getCount());
            }
            // The main empty image shows only when there are no titles, no submitted titles and no
            // chosen titles.
            if (selectSubjectVo.titles.size() == 0 && selectSubjectVo.selected_titles.size() == 0 && adapterSelect.getCount() == 0) {
                imageView_NoData_Main.setVisibility(View.VISIBLE);
            } else {
                imageView_NoData_Main.setVisibility(View.GONE);
            }

        } else {
            // Pages after the first only append titles and decide load-more from this page's size.
            adapter.addMore(selectSubjectVo.titles);
            if (selectSubjectVo.titles.size() == 10) {
                mPullDownView.setMore(true, adapter.getCount() + adapterSelect.getCount());
            } else {
                mPullDownView.setMore(false, adapter.getCount() + adapterSelect.getCount());
            }

        }

        //如果已匹配，则不能再选择
        if ("true".equals(is_paired)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "已配对成功，不能再选择", Toast.LENGTH_SHORT).show();
            }
            // Runs after the page-1 branch, so it overrides the canCommit = true set there for the
            // pending state.
            canCommit = false;
            Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
        }
        //如果不可编辑，则不能提交
        if (can_edit != null && "false".equals(can_edit.value)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "" + can_edit.msg, Toast.LENGTH_SHORT).show();
            }
            canCommit = false;
            Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
        }
        // Taken here because the layout positions are set only once data is shown; the scroll
        // listener compares against this value.
        int[] q = new int[2];
        Linear_Search_Top.getLocationOnScreen(q);
        Main_Y01 = q[1];
        // Both the header and the pinned bar show the server's maximum number of titles.
        Tv_Num.setText("" + selectSubjectVo.max_select_count);
        Tv_Num_Child.setText("" + selectSubjectVo.max_select_count);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.GetTitles(loginId, studentId, keyword, 1, orderField, teacherTitle, teacherSex, teacherType, new ResponseListener<ResponseVo<SelectSubjectVo>>() {

            @Override
            public void onResponse(ResponseVo<SelectSubjectVo> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    selectSubjectVo = response.getVo();
                    showData(selectSubjectVo);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number is fixed before the request, so the response can tell whether it is
        // still the latest.
        final int page = ++pageIndex;
        NetApi.Shesis.GetTitles(loginId, studentId, keyword, page, orderField, teacherTitle, teacherSex, teacherType, new ResponseListener<ResponseVo<SelectSubjectVo>>() {

            @Override
            public void onResponse(ResponseVo<SelectSubjectVo> response) {
                mPullDownView.onLoadMoreComplete();
                // A newer loadData, onRefresh or onLoadMore has changed pageIndex, so this stale
                // page is ignored; the spinner is still ended first.
                if (page != pageIndex) {
                    return;
                }
                if (response.isSuccess()) {
                    SelectSubjectVo selectSubjectVo = response.getVo();
                    if (selectSubjectVo != null) {
                        // Only the titles are taken from this page, so the page-1 selected_titles,
                        // limits and flags stay in selectSubjectVo.
                        SelectSubjectFragment.this.selectSubjectVo.titles = selectSubjectVo.titles;
                        showData(SelectSubjectFragment.this.selectSubjectVo);
                    }
                } else {
                    // Steps back so the next load-more asks for the same page again.
                    pageIndex--;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Submits every chosen title as one comma-joined id string and reloads page 1 on success.
     */
    public void commitTitles() {
        List list = adapterSelect.getList();
        String str = "";

        // Joins the ids in list order: ids 12, 7 and 30 give "12,7,30".
        for (int i = 0; i < list.size(); i++) {
            if (i == 0)
                str = ((SubjectVo) list.get(i)).title_id + "";
            else
                str += "," + ((SubjectVo) list.get(i)).title_id;
        }

        if (myProgressDialog == null) {
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // str is reassigned in the loop, so the inner callback captures this final copy, which
        // holds the same joined title ids.
        String finalTeacherIDs = str;
        // The first send uses "0"; the confirmed resend below uses "1" with the same ids.
        NetApi.Shesis.SaveChooseTitles(loginId, studentId, str, "0", new ResponseListener<Response>() {

            @Override
            public void onResponse(Response response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    loadData();
                } else {
                    // Code 9999 shows the server's message in a confirm dialog; any other failure
                    // only shows a toast.
                    if (response.getCode() == 9999) {
                        // 服务端要求确认后以 "1" 重新提交
                        dialogLogin = new DialogAgreeOrRefused(getActivity(), R.style.MessageDialog, "温馨提示", response.getMsg(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                switch (id) {
                                    case R.id.btn_ok:
                                        if (myProgressDialog == null) {
                                            myProgressDialog = MyProgressDialog.createDialog(getActivity());
                                        }
                                        myProgressDialog.setMessage("正在提交数据...");
                                        myProgressDialog.show();
                                        // The resend reuses finalTeacherIDs, so titles changed
                                        // after the first send are not included.
                                        NetApi.Shesis.SaveChooseTitles(loginId, studentId, finalTeacherIDs, "1", new ResponseListener<Response>() {

                                            @Override
                                            public void onResponse(Response response) {
                                                if (myProgressDialog != null) {
                                                    myProgressDialog.dismiss();
                                                }
                                                if (response.isSuccess()) {
                                                    loadData();
                                                } else if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });
                                        // The dialog is dismissed right after the resend is
                                        // started; its result is handled only in the callback
                                        // above.
                                        dialogLogin.dismiss();
                                        break;
                                    case R.id.btn_cancle:
                                        dialogLogin.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialogLogin.show();
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

}
