/*
 * Shows one company's profile: it reads the enterprise id from intent extras or from a deep-link
 * URI, then starts two requests, one for the company details and one for its job categories. The
 * details response fills the header, the description and the picture carousel, and only then
 * reveals the main layout. The categories response checks the first enabled category and requests
 * that category's jobs; tapping another enabled category repeats this. categoryList and jobList
 * are owned here and handed to the grid and list adapters, so each response clears and refills
 * them in place. A radio group switches between the intro panel and the jobs panel.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.CompanyDetialsListAdapter;
import com.braratia.shesis.adapter.WorkTypeGridviewAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.CompanyJobList;
import com.braratia.shesis.vo.CompanyVo;
import com.braratia.shesis.vo.ImageSlideVO;
import com.braratia.shesis.vo.JobCategoryVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.SlidingSwitcherView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司介绍
 */
@InjectLayer(value = R.layout.activity_compang_detials, parent = R.id.content)
public class CompanyDetialsActivity extends ExtraActivity {

    /**
     * Filled by showMessage with the non-empty parts of scale, team and industry, joined by "|  ".
     */
    @InjectView
    private TextView company_message;  //公司描述 地区等
    /**
     * Shows the city, followed by two spaces and the region when a region is present.
     */
    @InjectView
    private TextView company_address;   //公司地址
    /**
     * Street address from the server, or the companyAddress extra when the server sends none.
     */
    @InjectView
    private TextView tv_address;

    @InjectView(R.id.listView)
    private ListView listView;

    /**
     * The focus and normal drawables are handed to slidingPlayView in that order, to mark the
     * current page dot and the other dots.
     */
    private Drawable ic_dot_part_time_focus;
    private Drawable ic_dot_part_time_normal;

    @InjectView(R.id.iv_header)  //logo头像
    private SimpleDraweeView iv_header;

    @InjectView(R.id.tv_company_short_name)
    private TextView tv_company_short_name;

    @InjectView(R.id.tv_companyMes)
    private TextView tv_companyMes;     //公司简介

    @InjectView(R.id.slidingPlayView)
    private SlidingSwitcherView slidingPlayView;
    private List<ImageSlideVO> mImageSlides;
    /**
     * Created on the first loadCompanyData call and reused after that; each detail response
     * dismisses it.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Made visible only at the end of showMessage, after every view has been filled.
     */
    @InjectView(R.id.Linear_Main)
    private LinearLayout Linear_Main;


    @InjectView(R.id.Gridview_workType)
    private GridView Gridview_workType;

    @InjectView(R.id.RadioGroup_select)
    private RadioGroup RadioGroup_select;
    /**
     * The two tab check boxes only mirror which radio button is selected, so the tab text shows a
     * selected or normal look.
     */
    @InjectView(R.id.checkbox_01)
    private CheckBox checkbox_01;
    @InjectView(R.id.checkbox_02)
    private CheckBox checkbox_02;
    /**
     * Expands or collapses the description; it is hidden when the company has no description.
     */
    @InjectView(R.id.Checkbox_01)
    private CheckBox Checkbox_01;
    @InjectView(R.id.Linear_Message)
    private ScrollView Linear_Message;
    @InjectView(R.id.Linear_companyWork)
    private LinearLayout Linear_companyWork;

    private String[] ttypeString = {"技术", "产品", "设计", "职能", "运营", "市场销售", "金融"};
    /**
     * Stays -1 when a deep link carries no usable id; init then shows an error and closes the
     * screen.
     */
    private Long enterpriseId;   //id
    /**
     * Two dp in pixels, used as the left and right padding of the carousel dots.
     */
    private int dip_2;
    private String companyAddress;
    private List<String> urlList = new ArrayList<>();  //公司介绍图

    /**
     * Sent with the category and job requests but not with the detail request.
     */
    private String channel;
    /**
     * Used only by the detail request.
     */
    private String token;   // 登录token
    private WorkTypeGridviewAdapter adapter;
    private CompanyDetialsListAdapter adapter1;
    private CompanyVo companyVo;    //公司Vo
    /**
     * The same list instance is given to adapter1, so loadJobList replaces its contents rather
     * than assigning a new list.
     */
    private ArrayList<CompanyJobList> jobList = new ArrayList<>();
    /**
     * Shared with the grid adapter; each entry's check flag marks the selected category, and the
     * click handler keeps at most one checked.
     */
    private ArrayList<JobCategoryVo> categoryList = new ArrayList<>();       //公司招聘职位的类型列表

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        // For example, at density 3.0 this is 2 * 3.0 + 0.5 = 6.5, truncated to 6 pixels.
        dip_2 = dip2px(this, 2);

        token = App.getInstance().getLoginVO().token;

        channel = "sc_chengdu";

        ic_dot_part_time_normal = getResources().getDrawable(R.mipmap.ic_dot_part_time_normal);
        ic_dot_part_time_focus = getResources().getDrawable(R.mipmap.home_dot_2);

        setTitle("公司介绍");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Bundle.getLong returns 0 when the key is absent.
            enterpriseId = intent.getExtras().getLong("enterpriseId");
            companyAddress = intent.getExtras().getString("companyAddress"); //公司地址
        }

        //接收h5传递的公司ID
        Intent intentH5 = getIntent();
        // A deep link is read after the extras, so its id replaces any id from the extras.
        if (intentH5 != null) {
            Uri data = intentH5.getData();
            if (data != null) {
                String s = data.toString();
                if (s != null && !"".equals(s)) {
                    // What remains after the prefix is either a query form starting with "?" or a
                    // path form starting with the id.
                    String id = s.replace("qzb://ent/detail/", "");  //超链接取ID
                    String type = id.charAt(0) + "";
                    if ("?".equals(type)) {
                        // Worked example: "?enterprise_id=42&x=1" gives start 1; start + 14 skips
                        // the 14 characters of "enterprise_id=" to index 15, and end is 17, so the
                        // substring is "42".
                        int start = id.indexOf("enterprise_id=");
                        if (start >= 0) {
                            int end = id.indexOf("&", start);
                            try {
                                // With no "&" after the key, the value runs to the end of the
                                // string.
                                enterpriseId = Long.parseLong(id.substring(start + 14, end < 0 ? id.length() : end));
                            } catch (NumberFormatException e) {
                                enterpriseId = -1L;
                            }
                        } else {
                            enterpriseId = -1L;
                        }
                    } else {
                        //分享标识方法
                        int index = id.indexOf("/");  //去掉最后面的杂字符
                        enterpriseId = Long.parseLong(index < 0 ? id : id.substring(0, index));
                    }
                    // Cleared so that showMessage's address fallback shows an empty address for
                    // deep links.
                    companyAddress = "";  //初始化为空
                }

            }
        }


        if (enterpriseId == -1) {
            Toast.makeText(this, "公司错误", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The first tab is checked before the listener below is attached, so the listener does not
        // run for this initial selection.
        RadioGroup_select.check(R.id.RadioButton_01);

        RadioGroup_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Tab 1 shows the intro scroll view and hides the jobs panel; tab 2 does the
                // reverse.
                if (checkedId == R.id.RadioButton_01) {
                    checkbox_01.setChecked(true);  //文字颜色选中状态
                    checkbox_02.setChecked(false);
                    Linear_Message.setVisibility(View.VISIBLE);
                    Linear_companyWork.setVisibility(View.GONE);

                } else if (checkedId == R.id.RadioButton_02) {
                    checkbox_01.setChecked(false);
                    checkbox_02.setChecked(true);
                    Linear_Message.setVisibility(View.GONE);
                    Linear_companyWork.setVisibility(View.VISIBLE);
                }
            }
        });

        //显示全部文字 CheckBox
        Checkbox_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked removes the line limit; unchecked collapses the description back to
                    // 4 lines.
                    tv_companyMes.setMaxLines(Integer.MAX_VALUE);
                    tv_companyMes.requestLayout();
                } else {
                    tv_companyMes.setMaxLines(4);
                    tv_companyMes.requestLayout();
                }
            }
        });

        slidingPlayView.setDotPadding(dip_2, 0, dip_2, 0);

        // The dot navigation is created before any pictures are known; showMessage supplies the
        // image count later.
        slidingPlayView.createDotNav(0, 0);
        slidingPlayView.setPageChangeImage(ic_dot_part_time_focus, ic_dot_part_time_normal);
        slidingPlayView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        adapter = new WorkTypeGridviewAdapter(this);
        adapter.setDataArray(categoryList);  //设置公司招聘职位的类型列表
        Gridview_workType.setAdapter(adapter);
        Gridview_workType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JobCategoryVo item = (JobCategoryVo) adapter.getItem(position);
                // Ignores disabled categories and the category that is already selected. Otherwise
                // it clears every check, checks the tapped entry and reloads jobs for its id.
                if (item.enable && !item.isCheck()) {
                    for (int i = 0; i < categoryList.size(); i++) {
                        categoryList.get(i).setCheck(false);
                    }
                    item.setCheck(true);
                    adapter.notifyDataSetChanged();
                    loadJobList("" + item.id);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // adapter1 is assigned further down in init, before any row can be tapped.
                final CompanyJobList item = (CompanyJobList) adapter1.getItem(position);

                if (item != null) {
                    Intent intent = new Intent(getActivity(), JobDetailedActivity.class);
                    // The job id goes to the job screen under the "JOB_ID" key.
                    intent.putExtra("JOB_ID", item.jobId);
                    Log.i("====JOB_ID====", "=============" + item.jobId);
                    startActivity(intent);
                }
            }
        });

        // Bound to jobList, which loadJobList refills.
        adapter1 = new CompanyDetialsListAdapter(this);
        adapter1.setDataArray(jobList);  //公司 招聘列表
        listView.setAdapter(adapter1);

        //获取公司详情信息 , 介绍
        loadCompanyData();

        //获取公司招聘职位的类型列表
        loadCategory();

    }

    //获取公司详情信息 , 介绍
    public void loadCompanyData() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        // The response runs on the listener; on success it stores the company and calls
        // showMessage, otherwise it shows the server message as a toast.
        NetApi.Company.getCompanyDetials(token, enterpriseId, new ResponseListener<ResponseVo<CompanyVo>>() {
            @Override
            public void onResponse(ResponseVo<CompanyVo> vo) {
                myProgressDialog.dismiss();
                if (vo.isSuccess()) {
                    companyVo = vo.getVo();
                    showMessage();
                } else {
                    Toast.makeText(CompanyDetialsActivity.this, "" + vo.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    //公司岗位列表集合
    public void loadJobList(String id) {

        // id is the category id as a string. A successful response replaces jobList's contents and
        // passes the list to adapter1 again so the rows refresh.
        NetApi.Company.getJobList(channel, enterpriseId, id, new ResponseListener<ResponseList<CompanyJobList>>() {
            @Override
            public void onResponse(ResponseList<CompanyJobList> list) {
                if (list.isSuccess()) {
                    List<CompanyJobList> list1 = list.getList();
                    jobList.clear();
                    jobList.addAll(list1);
                    adapter1.setDataArray(jobList);
                }
            }
        });

    }


    //获取公司招聘职位的类型列表
    public void loadCategory() {

        NetApi.Company.getJobCategories(channel, enterpriseId, new ResponseListener<ResponseList<JobCategoryVo>>() {
            @Override
            public void onResponse(ResponseList<JobCategoryVo> list) {
                if (list.isSuccess()) {

                    List<JobCategoryVo> list1 = list.getList();
                    // The list is cleared and refilled in place because the grid adapter holds
                    // this same instance.
                    categoryList.clear();
                    // When no jobs have been loaded yet, the first entry is pre-checked if enabled; the loop
                    // below also checks the first enabled entry and loads only its jobs.
                    if (jobList != null && jobList.size() == 0) {
                        categoryList.addAll(list1);
                        if (!categoryList.isEmpty() && categoryList.get(0).enable) {
                            categoryList.get(0).setCheck(true);
                        }
                    } else {
                        categoryList.addAll(list1);
                    }
                    // The loop below picks the first enabled entry. For example, with entries
                    // [disabled, enabled, enabled] it loads and checks index 1 only, then stops.
                    adapter.setDataArray(categoryList);
                    for (int i = 0; i < categoryList.size(); i++) {
                        Log.i("=======i=========", "======i========" + i);
                        if (categoryList.get(i).enable) {
                            loadJobList(categoryList.get(i).id + "");
                            categoryList.get(i).setCheck(true);
                            break;
                        }
                    }

                }
            }
        });

    }


    //获取数据成功后显示状态
    public void showMessage() {

        // The placeholder picture is decoded only to read its aspect ratio for the carousel
        // height.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.company_environmental);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        //按屏幕宽度和图片比例计算轮播图高度
        WindowManager wm = getActivity().getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        double divisor = width;
        // The height keeps the placeholder's ratio at full screen width. For example, width 1080
        // and a 750x400 image give 1080 * 400 / 750 = 576 pixels.
        int i = (int) (divisor * bitmapHeight / bitmapWidth);
        slidingPlayView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i));

        // Loads the company logo, with a local fallback resource.
        FaceBookImageUtil.displayHasBack(companyVo.enterpriseHead, iv_header, R.mipmap.icon_tolerate_home_work);

        //公司名
        tv_company_short_name.setText(companyVo.enterpriseName);

        String cityStr = companyVo.enterpriseCity != null ? companyVo.enterpriseCity : "";
        String addressStr = companyVo.enterpriseRegion != null ? cityStr + "  " + companyVo.enterpriseRegion : cityStr;
        //地址
        company_address.setText(addressStr);

        // Joins only the non-empty parts. For example, scale "A", an empty team and industry "C"
        // give "A|  C".
        String str = "";
        if (!StringUtil.isEmpty(companyVo.enterpriseScale)) {
            str = companyVo.enterpriseScale;
        }
        if (!StringUtil.isEmpty(companyVo.enterpriseTeam)) {
            str = str.isEmpty() ? companyVo.enterpriseTeam : str + "|  " + companyVo.enterpriseTeam;
        }
        if (!StringUtil.isEmpty(companyVo.enterpriseIndustry)) {
            str = str.isEmpty() ? companyVo.enterpriseIndustry : str + "|  " + companyVo.enterpriseIndustry;
        }


        // Verified 1 puts the name in its selected state and 0 clears it; any other value leaves
        // the state unchanged.
        if (companyVo.enterpriseVerified == 0) {
            tv_company_short_name.setSelected(false);
        } else if (companyVo.enterpriseVerified == 1) {
            tv_company_short_name.setSelected(true);
        }

        //公司描述 地区等
        company_message.setText(str);

        //公司介绍
        if (StringUtil.isEmpty(companyVo.enterpriseDescription)) {
            tv_companyMes.setText("暂无信息");
            Checkbox_01.setVisibility(View.GONE);
        } else {
            // The description is rendered as HTML.
            tv_companyMes.setText(Html.fromHtml(companyVo.enterpriseDescription));
            Checkbox_01.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(companyVo.enterpriseAddress)) {
            tv_address.setText(companyAddress);
        } else {
            tv_address.setText(companyVo.enterpriseAddress);
        }

        //公司介绍图片集合
        urlList.clear();
        // Copies the server's picture URLs into urlList, which is cleared first so a repeated call
        // does not append duplicates.
        for (int j = 0; j < companyVo.pictureUrls.size(); j++) {
            urlList.add(companyVo.pictureUrls.get(j));
        }

        if (urlList != null) {
            // Two or more pictures use the cycling adapter and auto-scroll every 3000 ms; zero or
            // one use the plain adapter.
            if (urlList.size() > 1) {
                slidingPlayView.setCycleViewAdapter();
                slidingPlayView.startAutoScroll(3000);
            } else {
                slidingPlayView.setCommonAdapter();
            }
            String[] backImgColumns = new String[urlList.size()];   //图片url
            for (int j = 0; j < urlList.size(); j++) {
                backImgColumns[j] = urlList.get(j);
            }
            slidingPlayView.setmBaseImageSize(urlList.size());
            // The image count is set first, then the URLs are shown with company_environmental as
            // the placeholder.
            slidingPlayView.setmageViews(backImgColumns, R.mipmap.company_environmental);
        }


        Linear_Main.setVisibility(View.VISIBLE);
    }

    @InjectMethod(@InjectListener(value = OnClick.class, ids = {

    }))
    private void click(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 2 dp at density 1.5 gives
     * 3.0 + 0.5 = 3.5, truncated to 3.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
