/*
 * Drives a student's thesis-teacher selection screen: it fetches the student's thesis idea, then
 * the teacher list, plus filter dictionaries, and shows the teachers page by page with sorting,
 * filtering, pull-to-refresh and load-more. The chosen teachers live in two adapters that are kept
 * in step: adapterHasSelect holds the chosen list shown in the list header, and adapter marks the
 * same teachers inside the main list. Server flags stored by showData (is_paired, can_edit,
 * selected_teachers, max_select_count) gate every selection path and decide canCommit, which in
 * turn gates submission. beforeInit must run before init, because init attaches the header and
 * adapterHasSelect that beforeInit creates. A scroll listener pins duplicate "_Main" bars under
 * the search bar once the header's own bars scroll past it.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.braratia.shesis.adapter.SelectTeacherListAdapter;
import com.braratia.shesis.adapter.SelectTeacherListTopAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.SearchActivity;
import com.braratia.shesis.ui.ShesisTentativeIdeaActivity;
import com.braratia.shesis.ui.TeacherSelectActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.ConceptionVo;
import com.braratia.shesis.vo.FiltrateBean;
import com.braratia.shesis.vo.MesData;
import com.braratia.shesis.vo.SelectTeacherVo;
import com.braratia.shesis.vo.TeacherFiltrateBean;
import com.braratia.shesis.vo.TeacherVo;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SelectTeacherDialog;
import com.braratia.shesis.widget.SelectTeacherFiltrateDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 导师选择
 */
public class SelectTeacherFragment extends ExtraFragment implements View.OnClickListener,
        PullDownListView.OnRefreshListioner {
    /**
     * Main teacher list; init adds the inflated select_teacher_top view to it as a header, so the
     * header scrolls with the teachers.
     */
    @InjectView
    private ListView listView;
    /**
     * Chosen-teacher list inside the header; onScroll hides it while the pinned select bar is
     * shown.
     */
    private ListView hasSelectList;
    private MyProgressDialog myProgressDialog;
    /**
     * Screen width in pixels, read in beforeInit and used to size the header banner.
     */
    private int windowWrith;
    private int windowHeight;
    /**
     * Request code for every activity this fragment starts; onActivityResult acts only on results
     * carrying this code.
     */
    private int Request = 2;
    /**
     * Never reassigned in this class, so every GetTeachers call sends it empty.
     */
    private String keyword = "";
    /**
     * Sort callback built once in init and attached to each newly created sort dialog.
     */
    private SelectTeacherDialog.HeightWheelDialogcallback mCallback_Camera;
    private SelectTeacherDialog cameraDialog;
    private SelectTeacherListAdapter adapter;
    private SelectTeacherListTopAdapter adapterHasSelect;
    /**
     * Login and student ids, turned into strings in init and sent with every request.
     */
    private String loginId;
    private String studentId;
    /**
     * 1-based page of the teacher list; loadData and onRefresh reset it to 1, onLoadMore raises
     * it, and showData replaces the list on page 1 but appends on any other page.
     */
    private int pageIndex = 1;
    @InjectView
    private PullDownListView mPullDownView;
    /**
     * Header views looked up in beforeInit; most have a "_Main" twin from the fragment layout, and
     * the code updates both copies together.
     */
    private TextView Tv_Num, Tv_StatusTextNum_Child, Tv_StatusText;
    private LinearLayout selectTeacherTop, Linear_Select, Linear_HasSelect_Child, Linear_Select_Child;
    private RelativeLayout Relative_YourShesis;
    /**
     * Latest thesis idea from GetThesisConception; null until the first successful reply, and
     * conception_id > 0 means an idea has been saved.
     */
    private ConceptionVo conception;
    @InjectView
    private ImageView imageView_NoData_Main;
    private ImageView imageView_NoData1;
    /**
     * Sort key chosen in the sort dialog; the empty string is the default and is labelled as
     * ordering by teacher number.
     */
    private String orderField = "";
    /**
     * True only after a page-1 reply with an empty selected_teachers list and neither the paired
     * nor the edit-locked flag; the detail and search screens receive it too.
     */
    public boolean canCommit = false;
    /**
     * Server pairing flag as a string; only the exact value "true" blocks selection and
     * submission.
     */
    private String is_paired;
    /**
     * Edit-lock flag from the server; when its value is "false", selection and submission stop and
     * its msg is shown as a toast.
     */
    public MesData can_edit;
    private DialogAgreeOrRefused dialogLogin;
    private LinearLayout filtrate_ll_title, filtrate_ll_sex, filtrate_ll_type;
    private TextView filtrate_title_tv, filtrate_sex_tv, filtrate_type_tv, sort_tv;
    @InjectView
    private LinearLayout Linear_Search_Top, Linear_Search, Linear_Select_Main, Linear_MainHasSelect, Linear_MainSelect, filtrate_ll_title_main, filtrate_ll_sex_main, filtrate_ll_type_main;
    @InjectView
    private TextView Tv_StatusText_Main, Tv_Num_Main, Tv_StatusTextNum_Main, Tv_Sure, sort_tv_main, filtrate_title_tv_main, filtrate_sex_tv_main, filtrate_type_tv_main;
    @InjectView
    private RelativeLayout Relative_Sure;
    private SelectTeacherFiltrateDialog filtrateDialog;
    /**
     * Filter dictionaries; null until GetTeacherInfoDicList succeeds, and until then every filter
     * click only shows a toast.
     */
    private TeacherFiltrateBean teacherFiltrateBean;
    /**
     * Last teacher page from the server; its selected_teachers and max_select_count drive the
     * selection checks.
     */
    private SelectTeacherVo selectTeacherVo;
    /**
     * Filter values sent with each teacher request, taken from a dictionary entry's name; an empty
     * string means no filter.
     */
    private String teacherTitle = "";
    private String teacherSex = "";
    private String teacherType = "";

    private int LastY1 = 0;
    /**
     * Offset of the first visible child and the first visible position, recorded on each
     * scroll-state change and only written to the log.
     */
    private int scrollTop = 0;
    /**
     * Screen Y of the search bar, captured at the end of showData; onScroll measures the header
     * bars against it.
     */
    private int Main_Y01;
    private int itemIndex = 0;

    /**
     * Inflates the list header, looks up its views, sizes the banner and creates adapterHasSelect;
     * init attaches listeners to these objects, so this has to run first.
     */
    @InjectBefore
    private void beforeInit() {
        WindowManager wm = getActivity().getWindowManager();
        windowWrith = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because init later adds it to listView as a header view.
        selectTeacherTop = (LinearLayout) inflater.inflate(R.layout.select_teacher_top, null);

        Relative_YourShesis = (RelativeLayout) selectTeacherTop.findViewById(R.id.Relative_YourShesis);
        Tv_Num = (TextView) selectTeacherTop.findViewById(R.id.Tv_Num);

        Linear_HasSelect_Child = (LinearLayout) selectTeacherTop.findViewById(R.id.Linear_HasSelect_Child);
        Tv_StatusTextNum_Child = (TextView) selectTeacherTop.findViewById(R.id.Tv_StatusTextNum_Child);
        Linear_Select_Child = (LinearLayout) selectTeacherTop.findViewById(R.id.Linear_Select_Child);
        Tv_StatusText = (TextView) selectTeacherTop.findViewById(R.id.Tv_StatusText);
        Linear_Select = (LinearLayout) selectTeacherTop.findViewById(R.id.Linear_Select);
        hasSelectList = (ListView) selectTeacherTop.findViewById(R.id.hasSelectList);
        imageView_NoData1 = (ImageView) selectTeacherTop.findViewById(R.id.imageView_NoData);

        filtrate_ll_title = (LinearLayout) selectTeacherTop.findViewById(R.id.filtrate_ll_title);
        filtrate_ll_sex = (LinearLayout) selectTeacherTop.findViewById(R.id.filtrate_ll_sex);
        filtrate_ll_type = (LinearLayout) selectTeacherTop.findViewById(R.id.filtrate_ll_type);
        filtrate_title_tv = (TextView) selectTeacherTop.findViewById(R.id.filtrate_title_tv);
        filtrate_sex_tv = (TextView) selectTeacherTop.findViewById(R.id.filtrate_sex_tv);
        filtrate_type_tv = (TextView) selectTeacherTop.findViewById(R.id.filtrate_type_tv);
        sort_tv = (TextView) selectTeacherTop.findViewById(R.id.sort_tv);

        // Keeps the banner at a 1125:284 width-to-height ratio, e.g. a 1080 px wide screen gives
        // 1080 * 284 / 1125 = 272.64, cast down to 272 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (windowWrith * (284.0 / 1125.0)));
        Relative_YourShesis.setLayoutParams(params);
        // Starts with the "no idea yet" image; loadIdeaData swaps it once the idea reply arrives.
        Relative_YourShesis.setBackgroundResource(R.mipmap.icon_your_shesis_no);
        Relative_YourShesis.setOnClickListener(this);


        Linear_Select.setOnClickListener(this);

        // The adapter receives the header's empty image so it can act on that view itself.
        adapterHasSelect = new SelectTeacherListTopAdapter(getActivity(), imageView_NoData1, true);
        hasSelectList.setAdapter(adapterHasSelect);
    }

    @InjectInit
    private void init() {
        loginId = App.getInstance().getLoginVO().login_id + "";
        studentId = App.getInstance().getLoginVO().getStudent().id + "";

        adapter = new SelectTeacherListAdapter(getActivity(), true);
        listView.setAdapter(adapter);
        listView.addHeaderView(selectTeacherTop);

        // Applies the chosen sort key to both copies of the sort label, then reloads page 1; a key
        // outside the four cases leaves the labels as they were but still reloads.
        mCallback_Camera = new SelectTeacherDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String str, Dialog dialog) {
                orderField = str;
                switch (orderField) {
                    case "number":
                        sort_tv.setText("可配对人数");
                        sort_tv_main.setText("可配对人数");
                        break;
                    case "title":
                        sort_tv.setText("职称");
                        sort_tv_main.setText("职称");
                        break;
                    case "name":
                        sort_tv.setText("导师姓名");
                        sort_tv_main.setText("导师姓名");
                        break;
                    case "":
                        sort_tv.setText("导师工号");
                        sort_tv_main.setText("导师工号");
                        break;
                    default:
                        break;
                }

                // The progress dialog is created on first use and reused afterwards; loadData's
                // reply dismisses it.
                if (myProgressDialog == null) {
                    myProgressDialog = new MyProgressDialog(getActivity());
                    myProgressDialog = MyProgressDialog.createDialog(getActivity());
                }
                myProgressDialog.setMessage("正在获取数据...");
                myProgressDialog.show();
                loadData();
            }
        };

        // Each sort and filter control has a header copy and a pinned copy, and both share one
        // case in onClick.
        Relative_Sure.setOnClickListener(this);
        Linear_Search.setOnClickListener(this);
        Linear_Select_Main.setOnClickListener(this);
        filtrate_ll_title_main.setOnClickListener(this);
        filtrate_ll_title.setOnClickListener(this);
        filtrate_ll_sex_main.setOnClickListener(this);
        filtrate_ll_sex.setOnClickListener(this);
        filtrate_ll_type_main.setOnClickListener(this);
        filtrate_ll_type.setOnClickListener(this);

        //下拉刷新
        mPullDownView.setRefreshListioner(this);
        listView.setOnScrollListener(scrollListener);

        // Opening a teacher passes the current chosen list, canCommit and the teacher id; any
        // change made there comes back through onActivityResult under Flag "SelectTeacher".
        adapter.setOnItemClickListener(new SelectTeacherListAdapter.OnItemClickListener<TeacherVo>() {
            @Override
            public void clickListener(TeacherVo teacherVo) {
                Intent intent = new Intent(getActivity(), TeacherSelectActivity.class);
                intent.putExtra("List", (Serializable) adapterHasSelect.getList());
                intent.putExtra("canCommit", canCommit);
                intent.putExtra("teacherId", teacherVo.id + "");
                intent.putExtra("Flag", "SelectTeacher");
                startActivityForResult(intent, Request);
            }
        });
        // Toggles a teacher after three checks in order: already paired, edit-locked, then an
        // earlier submission waiting for a match; only when all three pass does the selection
        // change.
        adapter.setOnSelectChange(new SelectTeacherListAdapter.OnSelectChange<TeacherVo>() {

            @Override
            public void onselect(TeacherVo teacherVo) {
                if ("true".equals(is_paired)) {
                    Toast.makeText(getActivity(), "已配对成功，不能再选择", Toast.LENGTH_SHORT).show();
                } else if (can_edit != null && "false".equals(can_edit.value)) {
                    Toast.makeText(getActivity(), can_edit.msg + "", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectTeacherVo.selected_teachers != null && selectTeacherVo.selected_teachers.size() > 0) {
                        Toast.makeText(getActivity(), "等待导师匹配中,暂时无法选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Deselecting removes the teacher from the header list and clears its mark in
                    // the main list, so the two adapters stay in step.
                    if (teacherVo.isSelect) {
                        teacherVo.isSelect = false;
                        adapterHasSelect.removeObject(teacherVo);
                        adapter.CancleSelect(teacherVo);
                    } else {
                        // Adding stops at the cap, e.g. with max_select_count 3 and three teachers
                        // already chosen, a fourth tap only shows the toast.
                        if (adapterHasSelect.getCount() == selectTeacherVo.max_select_count) {
                            Toast.makeText(getActivity(), "最多选择" + selectTeacherVo.max_select_count + "位导师", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        teacherVo.isSelect = true;
                        adapterHasSelect.addObject(teacherVo);
                        adapter.addSelectObject(teacherVo);
                    }
                    // The chosen count is shown both in the header and in the pinned bar.
                    Tv_StatusTextNum_Child.setText(adapterHasSelect.getCount() + "");
                    Tv_StatusTextNum_Main.setText(adapterHasSelect.getCount() + "");
                    // Brings back the header's empty image once the last chosen teacher is
                    // removed.
                    if (adapterHasSelect.getCount() == 0) {
                        imageView_NoData1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Called when a teacher is cancelled from the header list; clears that teacher's mark in
        // the main list and refreshes both counters.
        adapterHasSelect.setOnCanCleSelectListener(new SelectTeacherListTopAdapter.OnCanCleSelectListener<TeacherVo>() {
            @Override
            public void cancleSelectListener(TeacherVo teacherVo) {
                adapter.CancleSelect(teacherVo);
                Tv_StatusTextNum_Child.setText(adapterHasSelect.getCount() + "");
                Tv_StatusTextNum_Main.setText(adapterHasSelect.getCount() + "");
                if (adapterHasSelect.getCount() == 0) {
                    imageView_NoData1.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opening a teacher from the header list sends the same extras as opening it from the main
        // list.
        adapterHasSelect.setOnItemClickListener(new SelectTeacherListTopAdapter.OnItemClickListener<TeacherVo>() {
            @Override
            public void clickListener(TeacherVo teacherVo) {
                Intent intent = new Intent(getActivity(), TeacherSelectActivity.class);
                intent.putExtra("List", (Serializable) adapterHasSelect.getList());
                intent.putExtra("canCommit", canCommit);
                intent.putExtra("Flag", "SelectTeacher");
                intent.putExtra("teacherId", teacherVo.id + "");
                startActivityForResult(intent, Request);
            }
        });

        // loadIdeaData also calls loadData when its reply arrives; the filter dictionaries load on
        // their own.
        loadIdeaData();
        GetTeacherInfoDicList();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_select_teacher;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    /**
     * Routes clicks from the banner, sort, submit, search and filter controls; NoFastClickUtils
     * drops a click that follows too soon after the last one.
     */
    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.Relative_YourShesis:
                intent = new Intent(getActivity(), ShesisTentativeIdeaActivity.class);
                intent.putExtra("studentId", studentId);
                // "Look" is sent only when a loaded idea has can_edit.value "false"; a missing
                // idea or flag opens the editor in "Edit" mode.
                intent.putExtra("Flag", conception == null || conception.can_edit == null ? "Edit" :
                        ("false".equals(conception.can_edit.value) ? "Look" : "Edit"));
                startActivityForResult(intent, Request);
                break;

            case R.id.Linear_Select:
            case R.id.Linear_Select_Main:
                // A fresh sort dialog is built for each click, but it reuses the callback from
                // init.
                cameraDialog = new SelectTeacherDialog(getActivity(), getActivity().getWindowManager(), false);
                cameraDialog.setCanceledOnTouchOutside();
                cameraDialog.setDialogCallback(mCallback_Camera);
                cameraDialog.show();
                break;

            case R.id.Relative_Sure:
                // Submitting does nothing at all while canCommit is false.
                if (canCommit) {
                    // A saved thesis idea is required first; with no idea loaded or conception_id
                    // <= 0, the editor opens instead of submitting.
                    if (conception == null || conception.conception_id <= 0) {
                        Toast.makeText(getActivity(), "请先填写论文初步设想", Toast.LENGTH_SHORT).show();
                        intent = new Intent(getActivity(), ShesisTentativeIdeaActivity.class);
                        intent.putExtra("studentId", studentId);
                        intent.putExtra("Flag", conception == null || conception.can_edit == null ? "Edit" :
                                ("false".equals(conception.can_edit.value) ? "Look" : "Edit"));
                        startActivityForResult(intent, Request);
                        return;
                    }
                    // Asks for confirmation, since the dialog says the choice can't be changed
                    // after submitting; OK calls commitTeachers.
                    if (adapterHasSelect.getCount() > 0) {
                        dialogLogin = new DialogAgreeOrRefused(getActivity(), R.style.MessageDialog, "确定提交所有已选择的导师", "注：提交后不可修改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btn_ok:
                                        commitTeachers();
                                        dialogLogin.dismiss();
                                        break;
                                    case R.id.btn_cancle:
                                        dialogLogin.dismiss();
                                        break;
                                }
                            }
                        });
                        dialogLogin.show();
                    } else {
                        Toast.makeText(getActivity(), "请选择导师", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.Linear_Search:
                // The search screen gets the same chosen list and canCommit, and its result is
                // handled by onActivityResult like the detail screen's.
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("Type", "Teacher");
                intent.putExtra("canCommit", canCommit);
                intent.putExtra("List", (Serializable) adapterHasSelect.getList());
                startActivityForResult(intent, Request);
                break;
            case R.id.filtrate_ll_title:
            case R.id.filtrate_ll_title_main:
                // Each filter dialog is built from its dictionary, so the dictionaries must have
                // loaded first.
                if (teacherFiltrateBean == null) {
                    showToast("正在加载数据，请稍后再试！");
                    return;
                }
                filtrateDialog = new SelectTeacherFiltrateDialog(getActivity(), getActivity().getWindowManager(), teacherFiltrateBean.getTeacher_title());
                filtrateDialog.setCanceledOnTouchOutside();
                filtrateDialog.setDialogCallback(new SelectTeacherFiltrateDialog.HeightWheelDialogcallback() {
                    @Override
                    public void dialogdo(FiltrateBean str, Dialog dialog) {
                        // The entry's name is what gets sent to the server, while its value is
                        // what the two labels show.
                        SelectTeacherFragment.this.teacherTitle = str.getDict_Name();
                        filtrate_title_tv.setText(str.getDict_Value());
                        filtrate_title_tv_main.setText(str.getDict_Value());
                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(getActivity());
                            myProgressDialog = MyProgressDialog.createDialog(getActivity());
                        }
                        myProgressDialog.setMessage("正在获取数据...");
                        myProgressDialog.show();
                        loadData();
                    }
                });
                filtrateDialog.show();
                break;
            case R.id.filtrate_ll_sex:
            case R.id.filtrate_ll_sex_main:
                if (teacherFiltrateBean == null) {
                    showToast("正在加载数据，请稍后再试！");
                    return;
                }
                filtrateDialog = new SelectTeacherFiltrateDialog(getActivity(), getActivity().getWindowManager(), teacherFiltrateBean.getTeacher_sex());
                filtrateDialog.setCanceledOnTouchOutside();
                filtrateDialog.setDialogCallback(new SelectTeacherFiltrateDialog.HeightWheelDialogcallback() {
                    @Override
                    public void dialogdo(FiltrateBean str, Dialog dialog) {
                        teacherSex = str.getDict_Name();
                        filtrate_sex_tv.setText(str.getDict_Value());
                        filtrate_sex_tv_main.setText(str.getDict_Value());

                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(getActivity());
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
                filtrateDialog = new SelectTeacherFiltrateDialog(getActivity(), getActivity().getWindowManager(), teacherFiltrateBean.getTeacher_type());
                filtrateDialog.setCanceledOnTouchOutside();
                filtrateDialog.setDialogCallback(new SelectTeacherFiltrateDialog.HeightWheelDialogcallback() {
                    @Override
                    public void dialogdo(FiltrateBean str, Dialog dialog) {
                        teacherType = str.getDict_Name();
                        filtrate_type_tv.setText(str.getDict_Value());
                        filtrate_type_tv_main.setText(str.getDict_Value());

                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(getActivity());
                            myProgressDialog = MyProgressDialog.createDialog(getActivity());
                        }
                        myProgressDialog.setMessage("正在获取数据...");
                        myProgressDialog.show();
                        loadData();
                    }
                });
                filtrateDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Handles results only for this fragment's request code with RESULT_OK and a data Intent:
     * "tentative_idea" reloads the idea banner, and "SelectTeacher" applies the returned teacher's
     * selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Request == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String Flag = data.getStringExtra("Flag");
                if ("tentative_idea".equals(Flag)) {
                    reload();
                } else if ("SelectTeacher".equals(Flag)) {

                    // Runs the same checks, in the same order, as a tap on the list's select
                    // control.
                    if ("true".equals(is_paired)) {
                        Toast.makeText(getActivity(), "已配对成功，不能再选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (can_edit != null && "false".equals(can_edit.value)) {
                        Toast.makeText(getActivity(), can_edit.msg + "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (selectTeacherVo.selected_teachers != null && selectTeacherVo.selected_teachers.size() > 0) {
                        Toast.makeText(getActivity(), "等待导师匹配中,暂时无法选择", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The returned teacher's isSelect holds the state the user wants: true adds
                    // it, subject to max_select_count, and false removes it from both adapters.
                    TeacherVo teacherVo = (TeacherVo) data.getSerializableExtra("TeacherVo");
                    if (teacherVo.isSelect) {
                        //选中
                        if (adapterHasSelect.getCount() == selectTeacherVo.max_select_count) {
                            Toast.makeText(getActivity(), "最多选择" + selectTeacherVo.max_select_count + "个导师", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapterHasSelect.addObject(teacherVo);
                        adapter.addSelectObject(teacherVo);
                    } else {
                        //未选中
                        adapterHasSelect.removeObject(teacherVo);
                        adapter.CancleSelect(teacherVo);
                    }
                    Tv_StatusTextNum_Child.setText(adapterHasSelect.getCount() + "");
                    Tv_StatusTextNum_Main.setText(adapterHasSelect.getCount() + "");

                }
            }
        }
    }

    /**
     * Returns 0 until beforeInit has created adapterHasSelect.
     */
    public int getSelectCount() {
        return adapterHasSelect == null ? 0 : adapterHasSelect.getCount();
    }

    /**
     * Shows progress, then fetches the thesis idea; the banner image follows conception_id, and
     * the teacher list request starts in the reply.
     */
    public void loadIdeaData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.GetThesisConception(loginId, studentId, new ResponseListener<ResponseVo<ConceptionVo>>() {
            @Override
            public void onResponse(ResponseVo<ConceptionVo> response) {
                // The teacher list is requested once the idea fetch answers, in either outcome;
                // its reply closes the progress dialog.
                loadData();
                if (response.isSuccess()) {
                    conception = response.getVo();
                    if (conception.conception_id > 0) {
                        Relative_YourShesis.setBackgroundResource(R.mipmap.icon_your_shesis_had);
                    } else {
                        Relative_YourShesis.setBackgroundResource(R.mipmap.icon_your_shesis_no);
                    }
                } else {
                    // The fragment can be detached by the time the reply arrives, so a toast needs
                    // an attached activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the filter dictionaries once; if this fails, teacherFiltrateBean stays null and
     * nothing here fetches it again.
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
     * Requests page 1 with the current sort and filters; the reply dismisses any progress dialog
     * and, on success, stores the page and hands it to showData.
     */
    private void loadData() {
        pageIndex = 1;
        NetApi.Shesis.GetTeachers(loginId, studentId, keyword, pageIndex, orderField, teacherTitle, teacherSex, teacherType, new ResponseListener<ResponseVo<SelectTeacherVo>>() {
            @Override
            public void onResponse(ResponseVo<SelectTeacherVo> response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    selectTeacherVo = response.getVo();
                    showData(selectTeacherVo);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Applies a server page to the views and gates, using pageIndex to choose between replacing
     * and appending.
     */
    public void showData(SelectTeacherVo vo) {
        if (vo == null) {
            Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both flags are overwritten by every page, including later pages.
        is_paired = vo.is_paired;
        can_edit = vo.can_edit;

        // On page 1, a non-empty selected_teachers list means this round was already submitted,
        // and an empty one means selection is pending; a null list changes neither the status nor
        // canCommit.
        if (pageIndex == 1) {
            if (vo.selected_teachers != null) {
                if (vo.selected_teachers.size() > 0) {
                    Tv_StatusText.setText("本轮已提交");
                    Tv_StatusText_Main.setText("本轮已提交");
                    canCommit = false;
                    Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
                    imageView_NoData1.setVisibility(View.GONE);
                    // The server's submitted choices replace the header list and are marked in the
                    // main list, and the counters are hidden.
                    adapterHasSelect.setData(vo.selected_teachers);
                    for (int i = 0; i < vo.selected_teachers.size(); i++) {
                        adapter.addSelectObject(vo.selected_teachers.get(i));
                    }

                    Tv_StatusTextNum_Child.setText("" + adapterHasSelect.getCount());
                    Tv_StatusTextNum_Main.setText("" + adapterHasSelect.getCount());

                    Tv_StatusTextNum_Child.setVisibility(View.GONE);
                    Tv_StatusTextNum_Main.setVisibility(View.GONE);

                } else {
                    Tv_StatusText.setText("待提交");
                    Tv_StatusText_Main.setText("待提交");
                    Tv_Sure.setTextColor(Color.parseColor("#3568ff"));
                    Tv_StatusTextNum_Child.setVisibility(View.VISIBLE);
                    Tv_StatusTextNum_Main.setVisibility(View.VISIBLE);
                    // In the pending state the local choices are kept, and only the header's empty
                    // image follows their count.
                    canCommit = true;
                    if (adapterHasSelect.getCount() == 0) {
                        imageView_NoData1.setVisibility(View.VISIBLE);
                    } else {
                        imageView_NoData1.setVisibility(View.GONE);
                    }
                }
            }
            adapter.setData(vo.teachers);
            // A page of 10 is treated as full, so more may follow, e.g. 10 rows with 2 chosen
            // calls setMore(true, 12) while 7 rows calls setMore(false, 9).
            if (adapter.getCount() == 10) {
                mPullDownView.setMore(true, adapter.getCount() + adapterHasSelect.getCount());
            } else {
                mPullDownView.setMore(false, adapter.getCount() + adapterHasSelect.getCount());
            }
            // The whole-screen empty image appears only when there are no teachers, no submitted
            // choices and no local choices.
            if (vo.teachers.size() == 0 && (vo.selected_teachers == null || vo.selected_teachers.size() == 0) && adapterHasSelect.getCount() == 0) {
                imageView_NoData_Main.setVisibility(View.VISIBLE);
            } else {
                imageView_NoData_Main.setVisibility(View.GONE);
            }
        } else {
            // Later pages only append teachers; they don't touch the chosen list or the status
            // texts.
            adapter.addMore(vo.teachers);
            if (vo.teachers.size() == 10) {
                mPullDownView.setMore(true, adapter.getCount() + adapterHasSelect.getCount());
            } else {
                mPullDownView.setMore(false, adapter.getCount() + adapterHasSelect.getCount());
            }
        }
        // The paired and edit-lock checks run after the page-1 logic, so they override a canCommit
        // that was just set to true.
        if ("true".equals(is_paired)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "已配对成功，不能再选择", Toast.LENGTH_SHORT).show();
            }
            canCommit = false;
            Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
        }

        if (can_edit != null && "false".equals(can_edit.value)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), can_edit.msg + "", Toast.LENGTH_SHORT).show();
            }
            canCommit = false;
            Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
        }

        Tv_Num.setText(vo.max_select_count + "");
        Tv_Num_Main.setText(vo.max_select_count + "");

        // Records where the search bar sits once data is shown; onScroll uses this as its pinning
        // reference.
        int location[] = new int[2];
        Linear_Search_Top.getLocationOnScreen(location);
        Main_Y01 = location[1];
    }

    /**
     * Pull-to-refresh sends the same page-1 request as loadData, but its reply ends the pull
     * indicator instead of dismissing the progress dialog.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        NetApi.Shesis.GetTeachers(loginId, studentId, keyword, pageIndex, orderField, teacherTitle, teacherSex, teacherType, new ResponseListener<ResponseVo<SelectTeacherVo>>() {
            @Override
            public void onResponse(ResponseVo<SelectTeacherVo> response) {
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    selectTeacherVo = response.getVo();
                    showData(selectTeacherVo);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Requests the next page and remembers which page it asked for.
     */
    @Override
    public void onLoadMore() {
        final int page = ++pageIndex;
        NetApi.Shesis.GetTeachers(loginId, studentId, keyword, page, orderField, teacherTitle, teacherSex, teacherType, new ResponseListener<ResponseVo<SelectTeacherVo>>() {
            @Override
            public void onResponse(ResponseVo<SelectTeacherVo> response) {
                mPullDownView.onLoadMoreComplete();
                // Drops a reply once pageIndex has moved on, e.g. when page 2 is in flight and a
                // refresh resets pageIndex to 1, the page-2 reply is ignored.
                if (page != pageIndex) {
                    return;
                }
                if (response.isSuccess()) {
                    selectTeacherVo = response.getVo();
                    showData(selectTeacherVo);
                } else {
                    // On failure the page number steps back, so the next load-more asks for the
                    // same page again.
                    pageIndex--;
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Pins or releases the duplicate bars under the search bar as the header scrolls.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The first child's top and the first visible position are only logged.
            if (adapter != null && adapter.getCount() != 0) {
                View c = listView.getChildAt(0);
                scrollTop = c == null ? 0 : c.getTop();
            }
            itemIndex = listView.getFirstVisiblePosition();
            Log.i("====scrollTop========", "==============" + scrollTop + "/" + itemIndex);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int location_hasselect[] = new int[2];
            Linear_HasSelect_Child.getLocationOnScreen(location_hasselect);
            // Pins the chosen-teacher bar once the header's copy reaches the bottom edge of the
            // search bar, e.g. with the search bar at Y 200 and 120 px tall, it pins when the
            // header bar's Y is 320 or less.
            if (location_hasselect[1] <= Main_Y01 + Linear_Search_Top.getHeight()) {
                Linear_MainHasSelect.setVisibility(View.VISIBLE);
            } else {
                Linear_MainHasSelect.setVisibility(View.GONE);
            }

            int location_select[] = new int[2];
            Linear_Select_Child.getLocationOnScreen(location_select);
            // The select bar's threshold also adds the pinned chosen-teacher bar's height; while
            // the select bar is pinned, the header's chosen list is hidden.
            if (location_select[1] <= Main_Y01 + Linear_Search_Top.getHeight() + Linear_MainHasSelect.getHeight()) {
                Linear_MainSelect.setVisibility(View.VISIBLE);
                hasSelectList.setVisibility(View.GONE);
            } else {
                Linear_MainSelect.setVisibility(View.GONE);
                hasSelectList.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Joins the chosen teacher ids with commas, e.g. ids 5, 8 and 13 give "5,8,13", and an empty
     * list gives "".
     */
    public void commitTeachers() {
        List<TeacherVo> list = adapterHasSelect.getList();
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                ids = list.get(i).id + "";
            } else {
                ids = ids + "," + list.get(i).id;
            }
        }
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.SaveChooseTeachers(loginId, studentId, ids, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // After a successful save, the page-1 reload returns the saved teachers in
                    // selected_teachers, which moves the screen into the submitted state; on
                    // failure the local choices stay as they are.
                    loadData();
                } else {
                    Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Re-fetches only the thesis idea to update the banner image and conception; the teacher list
     * is not reloaded here.
     */
    public void reload() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在刷新数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetThesisConception(loginId, studentId, new ResponseListener<ResponseVo<ConceptionVo>>() {
            @Override
            public void onResponse(ResponseVo<ConceptionVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    conception = response.getVo();
                    if (conception.conception_id > 0) {
                        Relative_YourShesis.setBackgroundResource(R.mipmap.icon_your_shesis_had);
                    } else {
                        Relative_YourShesis.setBackgroundResource(R.mipmap.icon_your_shesis_no);
                    }
                } else {
                    Toast.makeText(getActivity(), response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
