package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TabFragmentPagerAdapter;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.fragment.AddSubjectFragment;
import com.braratia.shesis.ui.fragment.DraftFragment;
import com.braratia.shesis.ui.fragment.RefusedSubjectFragment;
import com.braratia.shesis.ui.fragment.SubjectFragment;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TitleCount;
import com.braratia.shesis.vo.TitleReferEvent;
import com.braratia.shesis.widget.DialogNotice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 题目管理
 */

public class AddSubjectActivity extends MySwipeBackActivity implements View.OnClickListener {

    /**
     * Page order is fixed: 0 new titles, 1 accepted, 2 refused, 3 drafts. Rb_01..Rb_04 and
     * View_Rb01..View_Rb04 must follow the same order, because the listeners below map between
     * them by index.
     */
    public List<Fragment> Pagerfragments = new ArrayList<Fragment>();
    public RadioGroup radioGroup;
    private RelativeLayout Relative_LeftBack, Relative_Bottom;
    private LinearLayout Linear_Top;
    private TextView Tv_Right;
    private ViewPager viewPager;
    private TabFragmentPagerAdapter adapter;// viewpager的适配器
    private View View_Rb01, View_Rb02, View_Rb03, View_Rb04;
    private int RequestCode = 6;
    private AddSubjectFragment addFragment;
    private SubjectFragment subjectFragment;
    private RefusedSubjectFragment refusedFragment;
    private DraftFragment draftFragment;
    private DialogNotice dialogLogin;
    private String turnStatus;
    /**
     * Static, so it is shared by all instances. onCreate sets it from the launching intent, and
     * referenceTitleCount replaces it after a successful reload.
     */
    public static TitleCount titleCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subject);
        StatusBackSetting.setBackColor(this);
        initView();
        // Needs a logged-in VO that has a teacher. Both ids are kept as strings for
        // CreateSubjectActivity.
        loginId = "" + App.getInstance().getLoginVO().login_id;
        teacherId = "" + App.getInstance().getLoginVO().getTeacher().id;
        Intent intent = getIntent();
        if (intent != null) {
            // When turnStatus is empty, this extra must be present: the tab choice below and the
            // bottom button both read titleCount.
            titleCount = (TitleCount) intent.getSerializableExtra("TitleCount");
            turnStatus = intent.getStringExtra("turnStatus");
        }
        addFragment = new AddSubjectFragment();
        subjectFragment = new SubjectFragment();
        refusedFragment = new RefusedSubjectFragment();
        draftFragment = new DraftFragment();


        Pagerfragments.add(addFragment);
        Pagerfragments.add(subjectFragment);
        Pagerfragments.add(refusedFragment);
        Pagerfragments.add(draftFragment);
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), Pagerfragments); //绑定适配器

        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // created.
        viewPager.setOffscreenPageLimit(0); //-----设置viewPager的预加载数量
        // With no turnStatus, the first tab with something in it is opened, checked in this order:
        // waiting, accepted, refused. Otherwise tab 0 opens. The draft tab is never opened first.
        if (StringUtil.isEmpty(turnStatus)) {
            if (titleCount.getWaiting_count() > 0) {
                // The checked-change listener is only attached further down, so the indicator
                // views are set by hand here.
                radioGroup.check(R.id.Rb_01);
                viewPager.setCurrentItem(0);
                View_Rb01.setVisibility(View.VISIBLE);
                View_Rb02.setVisibility(View.GONE);
                View_Rb03.setVisibility(View.GONE);
                View_Rb04.setVisibility(View.GONE);
            } else if (titleCount.getAccepted_count() > 0) {
                radioGroup.check(R.id.Rb_02);
                viewPager.setCurrentItem(1);
                View_Rb01.setVisibility(View.GONE);
                View_Rb02.setVisibility(View.VISIBLE);
                View_Rb03.setVisibility(View.GONE);
                View_Rb04.setVisibility(View.GONE);
            } else if (titleCount.getRefused_count() > 0) {
                radioGroup.check(R.id.Rb_03);
                viewPager.setCurrentItem(2);
                View_Rb01.setVisibility(View.GONE);
                View_Rb02.setVisibility(View.GONE);
                View_Rb03.setVisibility(View.VISIBLE);
                View_Rb04.setVisibility(View.GONE);
            } else {
                radioGroup.check(R.id.Rb_01);
                viewPager.setCurrentItem(0);
                View_Rb01.setVisibility(View.VISIBLE);
                View_Rb02.setVisibility(View.GONE);
                View_Rb03.setVisibility(View.GONE);
                View_Rb04.setVisibility(View.GONE);
            }
        } else {
            // Any other non-empty turnStatus leaves the pager on page 0 with no radio button
            // checked.
            if ("accept".equals(turnStatus)) {
                radioGroup.check(R.id.Rb_02);
                viewPager.setCurrentItem(1);
                View_Rb01.setVisibility(View.GONE);
                View_Rb02.setVisibility(View.VISIBLE);
                View_Rb03.setVisibility(View.GONE);
                View_Rb04.setVisibility(View.GONE);
            } else if ("refuse".equals(turnStatus)||"turn_down".equals(turnStatus)) {
                radioGroup.check(R.id.Rb_03);
                viewPager.setCurrentItem(2);
                View_Rb01.setVisibility(View.GONE);
                View_Rb02.setVisibility(View.GONE);
                View_Rb03.setVisibility(View.VISIBLE);
                View_Rb04.setVisibility(View.GONE);
            }
        }

        // Attached after the first setCurrentItem, so the opening selection does not pass through
        // here.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The radio children must all be RadioButtons, in page order. The count check
                // skips pages that have no matching button.
                if (radioGroup != null && radioGroup.getChildCount() > i) {
                    ((RadioButton) radioGroup.getChildAt(i)).performClick();
                    if (i == 0) {
                        View_Rb01.setVisibility(View.VISIBLE);
                        View_Rb02.setVisibility(View.GONE);
                        View_Rb03.setVisibility(View.GONE);
                        View_Rb04.setVisibility(View.GONE);
                    } else if (i == 1) {
                        View_Rb01.setVisibility(View.GONE);
                        View_Rb02.setVisibility(View.VISIBLE);
                        View_Rb03.setVisibility(View.GONE);
                        View_Rb04.setVisibility(View.GONE);
                    } else if (i == 2) {
                        View_Rb01.setVisibility(View.GONE);
                        View_Rb02.setVisibility(View.GONE);
                        View_Rb03.setVisibility(View.VISIBLE);
                        View_Rb04.setVisibility(View.GONE);
                    } else if (i == 3) {
                        View_Rb01.setVisibility(View.GONE);
                        View_Rb02.setVisibility(View.GONE);
                        View_Rb03.setVisibility(View.GONE);
                        View_Rb04.setVisibility(View.VISIBLE);
                    }


                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Setting the item that is already current does not fire onPageSelected again, so the two
        // listeners do not loop.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.Rb_01) {
                    View_Rb01.setVisibility(View.VISIBLE);
                    View_Rb02.setVisibility(View.GONE);
                    View_Rb03.setVisibility(View.GONE);
                    View_Rb04.setVisibility(View.GONE);
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.Rb_02) {
                    View_Rb01.setVisibility(View.GONE);
                    View_Rb02.setVisibility(View.VISIBLE);
                    View_Rb03.setVisibility(View.GONE);
                    View_Rb04.setVisibility(View.GONE);
                    viewPager.setCurrentItem(1);
                } else if (checkedId == R.id.Rb_03) {
                    View_Rb01.setVisibility(View.GONE);
                    View_Rb02.setVisibility(View.GONE);
                    View_Rb03.setVisibility(View.VISIBLE);
                    View_Rb04.setVisibility(View.GONE);
                    viewPager.setCurrentItem(2);
                } else if (checkedId == R.id.Rb_04) {
                    View_Rb01.setVisibility(View.GONE);
                    View_Rb02.setVisibility(View.GONE);
                    View_Rb03.setVisibility(View.GONE);
                    View_Rb04.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(3);
                }
            }
        });
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // The +0.5f rounds to the nearest pixel for positive values. For example, 15dp at density
        // 1.5 is 22.5, plus 0.5 gives 23.0, so 23px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化基础控件
     */
    public void initView() {
        // Must run after setContentView, or every lookup returns null.
        radioGroup = findViewById(R.id.radioGroup);
        viewPager = findViewById(R.id.viewPager);
        View_Rb01 = findViewById(R.id.View_Rb01);
        View_Rb02 = findViewById(R.id.View_Rb02);
        View_Rb03 = findViewById(R.id.View_Rb03);
        View_Rb04 = findViewById(R.id.View_Rb04);
        Relative_Bottom = findViewById(R.id.Relative_Bottom);
        Relative_LeftBack = findViewById(R.id.Relative_LeftBack);
        Linear_Top = findViewById(R.id.Linear_Top);
        Tv_Right = findViewById(R.id.Tv_Right);
        Relative_LeftBack.setOnClickListener(this);
        Relative_Bottom.setOnClickListener(this);
    }

    private String loginId, teacherId;

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are dropped, so CreateSubjectActivity is not
        // started twice.
        if (NoFastClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.Relative_LeftBack:
                finish();
                break;
            case R.id.Relative_Bottom:
                // Only the exact string "true" allows creating a title. Otherwise the server's
                // message is shown instead.
                if ("true".equals(titleCount.can_edit.value)) {
                    Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
                    intent.putExtra("canEdit", true);
                    intent.putExtra("loginId", loginId);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra("TitleCount", titleCount);
                    intent.putExtra("Title", "发布题目");
                    // The result comes back to onActivityResult under this same request code.
                    startActivityForResult(intent, RequestCode);
                } else {
                    Toast.makeText(this, "" + titleCount.can_edit.msg, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create screen changes nothing.
        if (RequestCode == requestCode && resultCode == RESULT_OK) {
            // This jumps to page 0 through the listener. Moving to page 3 afterwards fires
            // onPageSelected, which clicks Rb_04 so the checked button follows the page.
            radioGroup.check(R.id.Rb_01);

            if (data != null) {
                String isDraft = data.getStringExtra("isDraft");
                if ("1".equals(isDraft)) {
                    viewPager.setCurrentItem(3);
                } else {
                    viewPager.setCurrentItem(0);
                }

            } else {
                viewPager.setCurrentItem(0);

            }
            // All four lists get onReady, not just the visible one, since the saved title may
            // belong to any of them.
            if (addFragment != null) {
                addFragment.onReady();
            }
            if (subjectFragment != null) {
                subjectFragment.onReady();
            }
            if (refusedFragment != null) {
                refusedFragment.onReady();
            }
            if (draftFragment != null) {
                draftFragment.onReady();
            }

        }
    }

    /**
     * 刷新题目数量
     * @param loginId
     * @param teacherId
     */
    public static void referenceTitleCount(String loginId, String teacherId) {
        // Static, so it can be called without this screen. On failure titleCount keeps its old
        // value and no TitleReferEvent is posted.
        NetApi.Shesis.GetPaperTitleCount(loginId, teacherId, new ResponseListener<ResponseVo<TitleCount>>() {
            @Override
            public void onResponse(ResponseVo<TitleCount> vo) {
                if (vo.isSuccess()) {
                    titleCount = vo.getVo();
                    TitleReferEvent refreshEvent =new TitleReferEvent();
                    // Subscribers are expected to re-read the static titleCount when this event
                    // arrives.
                    EventBus.getDefault().post(refreshEvent);
                }
            }
        });
    }
}
