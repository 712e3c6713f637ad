/*
 * Runs a search screen that swaps one container between a search-history fragment and one result
 * fragment, chosen once from the intent's flag. beforeInit reads the intent extras, initViews sets
 * the field hint, and initEvents wires the listeners and shows the first page. Every page change
 * goes through getCurrentFragment and then setCurrentPage. getCurrentFragment records in
 * isShowHistory which page is about to show and returns a cached, restored or new fragment.
 * setCurrentPage puts that fragment in the container, tagged with its simple class name.
 * searchData passes a non-empty keyword to the result fragment for the current flag, and an
 * emptied field switches back to history.
 */
package renrolin.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.widget.CopyNoStyleEditText;

public class TypeSearchActivity extends BaseActivity {

    /**
     * Intent extra keys and the values the FLAG extra may carry; flag picks both the hint and
     * which result fragment class is used.
     */
    public static final String FLAG = "TypeSearchActivity_flag";
    public static final String KEYWORD = "TypeSearchActivity_keyword";
    public static final int FLAG_CIRCLE = 0x11;
    public static final int FLAG_SUBJECT = 0x22;
    public static final int FLAG_FILE = 0x33;
    public static final int FLAG_MULTIPLE = 0x44;
    public static final int FLAG_CIRCLE_USER = 0x55;
    public static final int FLAG_CIRCLE_SUBJECT = 0x66;
    public static final int FLAG_CIRCLE_LABEL = 0x77;
    public static final int FLAG_CIRCLE_FILE = 0x88;
    public static final int FLAG_CIRCLE_MULTIPLE = 0x99;

    @BindView(R.id.search_et) CopyNoStyleEditText search_et;

    /**
     * True while the history page is (or is about to be) shown; written only by getCurrentFragment
     * and read by searchData to avoid replacing a page with itself.
     */
    boolean isShowHistory = true;
    /**
     * Set only in beforeInit, so for the life of this activity only the result fragment matching
     * it is ever created or looked up.
     */
    private int flag;
    private String keyword;
    /**
     * 圈子信息的搜索fragment
     */
    private CircleSearchResultFragment circleSearchResultFragment;
    /**
     * Each result field caches the fragment for one flag and stays null for every other flag,
     * which searchData relies on when forwarding keywords.
     */
    private FileSearchResultFragment fileSearchResultFragment;
    private SubjectSearchResultFragment subjectSearchResultFragment;
    private MultipleSearchResultFragment multipleSearchResultFragment;
    private SearchHistoryFragment searchHistoryFragment;

    private CircleLabelSearchResultFragment circleLabelSearchResultFragment;
    private CircleUserSearchResultFragment circleUserSearchResultFragment;
    private CircleSubjectSearchResultFragment circleSubjectSearchResultFragment;
    private CircleFileSearchResultFragment circleFileSearchResultFragment;
    private CircleMultipleSearchResultFragment circleMultipleSearchResultFragment;

    /**
     * Passed to the circle-scoped result fragments when they are created; null when the intent has
     * no "circle_id" extra.
     */
    private String circleId;
    private boolean isFromCircle = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_type_search;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // A missing FLAG extra falls back to FLAG_MULTIPLE; keyword may come back null, which the
        // TextUtils.isEmpty checks later accept.
        flag = getIntent().getIntExtra(FLAG, FLAG_MULTIPLE);
        keyword = getIntent().getStringExtra(KEYWORD);
        circleId = getIntent().getStringExtra("circle_id");
        isFromCircle = getIntent().getBooleanExtra("boolean_extra", false);
    }

    @Override
    public void initViews() {
        super.initViews();
        // FLAG_CIRCLE_MULTIPLE and any flag not listed below keep this default hint.
        String hint = "搜索所有内容";
        switch (flag) {
            case FLAG_CIRCLE:
                hint = "搜索所有圈子";
                break;
            case FLAG_FILE:
                hint = "搜索所有文件";
                break;
            case FLAG_MULTIPLE:
                hint = "搜索所有内容";
                break;
            case FLAG_SUBJECT:
                hint = "搜索所有主题";
                break;
            case FLAG_CIRCLE_USER:
                hint = "搜索所有用户";
                break;
            case FLAG_CIRCLE_SUBJECT:
                hint = "搜索所有主题";
                break;
            case FLAG_CIRCLE_LABEL:
                hint = "搜索所有标签";
                break;
            case FLAG_CIRCLE_FILE:
                hint = "搜索所有文件";
                break;

        }
        search_et.setHint(hint);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, by deleting or by setText(""), returns to the history page
                // at once, without waiting for Enter.
                if (TextUtils.isEmpty(s)) {
                    setCurrentPage(getCurrentFragment(true));
                }
            }
        });

        search_et.setOnKeyListener((v, keyCode, event) -> {
            // Only the key release starts a search, so one press runs it once; other keys and the
            // press itself return false and keep their default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //隐藏键盘
                hideSoftInputFromWindow();
                searchData(search_et.getText().toString());
                return true;
            }
            return false;
        });
        // With no start keyword the screen opens on history; otherwise it opens straight on the
        // result page, and the watcher above stays quiet because the text set here is non-empty.
        if (TextUtils.isEmpty(keyword)) {
            setCurrentPage(getCurrentFragment(true));
        } else {
            search_et.setText(keyword);
            setCurrentPage(getCurrentFragment(false));
            // The first search is put off until the field has been laid out, then the listener
            // removes itself so it runs once. For keyword "abc" the cursor goes to index 3, the
            // end of the text. Because isShowHistory is already false, searchData only forwards
            // the keyword.
            search_et.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    search_et.requestFocus();
                    search_et.setSelection(keyword.length());
                    searchData(keyword);
                    search_et.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Makes the field take focus on both the history and keyword paths.
        search_et.setFocusable(true);
        search_et.setFocusableInTouchMode(true);
        search_et.requestFocus();
    }

    /**
     * Sets the field and searches at once. For an empty key, setText fires the watcher, which
     * shows history and sets isShowHistory; searchData then returns with nothing to do.
     */
    public void setSearchKeyword(String key) {
        search_et.setText(key);
        searchData(key);
    }

    private void searchData(String key) {
        Log.i("woooo", "===============> searchData  key = " + key);
        // An empty or null key never reaches a result fragment; it only brings history back if a
        // result page is showing.
        if (TextUtils.isEmpty(key)) {
            if (!isShowHistory) {
                setCurrentPage(getCurrentFragment(true));
            }
            return;
        } else if (isShowHistory) {
            setCurrentPage(getCurrentFragment(false));
        }
        // Forwards the key and isFromCircle to the cached fragment for the current flag; if that
        // field is null (an unknown flag) the key is dropped.
        switch (flag) {
            case FLAG_CIRCLE:
                if (null != circleSearchResultFragment) {
                    circleSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_FILE:
                if (null != fileSearchResultFragment) {
                    fileSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_MULTIPLE:
                if (null != multipleSearchResultFragment) {
                    multipleSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_SUBJECT:
                if (null != subjectSearchResultFragment) {
                    subjectSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_CIRCLE_USER:
                if (null != circleUserSearchResultFragment) {
                    circleUserSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_CIRCLE_SUBJECT:
                if (null != circleSubjectSearchResultFragment) {
                    circleSubjectSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_CIRCLE_LABEL:
                if (null != circleLabelSearchResultFragment) {
                    circleLabelSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_CIRCLE_FILE:
                if (null != circleFileSearchResultFragment) {
                    circleFileSearchResultFragment.setKeyword(key, isFromCircle);
                }
                break;
            case FLAG_CIRCLE_MULTIPLE:
                if (null != circleMultipleSearchResultFragment) {
                    circleMultipleSearchResultFragment.setKeyword(key, isFromCircle);
                }
        }

    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.cancel_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                sceneFinish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置当前显示的fragment
     */
    private void setCurrentPage(BaseFragment fragment) {
        // getCurrentFragment returns null for a flag that matches no case, and the current page is
        // then left as it is.
        if (null == fragment) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The tag is the class's simple name, the same tag getFragment searches for, so a fragment
        // shown once can be found again by class.
        fragmentTransaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        // Commits synchronously, so the fragment is in the manager before the caller goes on, as
        // searchData does when it forwards a keyword just after switching.
        fragmentTransaction.commitNow();
    }


    /**
     * 根据class返回一个已经存在的fragment.
     *
     * @return fragment.
     */
    private BaseFragment getFragment(Class<?> clazz) {
        String tag = clazz.getSimpleName();
        FragmentManager manager = getSupportFragmentManager();
        return (BaseFragment) manager.findFragmentByTag(tag);
    }

    /**
     * 依赖flag和isShowHistory返回当前fragment.
     *
     * @param isShowHistory true显示搜索历史页面
     *                      false显示搜索结果页面
     */
    private BaseFragment getCurrentFragment(boolean isShowHistory) {
        // Stored before anything is picked, so the field reflects the requested page even when no
        // fragment is returned.
        this.isShowHistory = isShowHistory;
        BaseFragment fragment = null;
        if (isShowHistory) {
            if (null != searchHistoryFragment) {
                fragment = searchHistoryFragment;
            } else if (null != getFragment(SearchHistoryFragment.class)) {
                searchHistoryFragment = (SearchHistoryFragment) getFragment(SearchHistoryFragment.class);
                fragment = searchHistoryFragment;
            } else {
                searchHistoryFragment = SearchHistoryFragment.newInstance(isFromCircle);
                fragment = searchHistoryFragment;
            }
            return fragment;
        }
        // Each case checks the same three sources in order: the cached field, then a fragment
        // already in the manager under its tag, then a new instance stored in the field for the
        // next call.
        switch (flag) {
            case FLAG_CIRCLE:
                if (null != circleSearchResultFragment) {
                    return circleSearchResultFragment;
                }
                if (null != getFragment(CircleSearchResultFragment.class)) {
                    circleSearchResultFragment =
                            (CircleSearchResultFragment) getFragment(CircleSearchResultFragment.class);
                    return circleSearchResultFragment;
                }
                circleSearchResultFragment = CircleSearchResultFragment.newInstance();
                return circleSearchResultFragment;
            case FLAG_FILE:
                if (null != fileSearchResultFragment) {
                    return fileSearchResultFragment;
                }
                if (null != getFragment(FileSearchResultFragment.class)) {
                    fileSearchResultFragment =
                            (FileSearchResultFragment) getFragment(FileSearchResultFragment.class);
                    return fileSearchResultFragment;
                }
                fileSearchResultFragment = FileSearchResultFragment.newInstance();
                return fileSearchResultFragment;
            case FLAG_MULTIPLE:
                if (null != multipleSearchResultFragment) {
                    return multipleSearchResultFragment;
                }
                if (null != getFragment(MultipleSearchResultFragment.class)) {
                    multipleSearchResultFragment =
                            (MultipleSearchResultFragment) getFragment(MultipleSearchResultFragment.class);
                    return multipleSearchResultFragment;
                }
                multipleSearchResultFragment = MultipleSearchResultFragment.newInstance();
                return multipleSearchResultFragment;
            case FLAG_SUBJECT:
                if (null != subjectSearchResultFragment) {
                    return subjectSearchResultFragment;
                }
                if (null != getFragment(SubjectSearchResultFragment.class)) {
                    subjectSearchResultFragment =
                            (SubjectSearchResultFragment) getFragment(SubjectSearchResultFragment.class);
                    return subjectSearchResultFragment;
                }
                subjectSearchResultFragment = SubjectSearchResultFragment.newInstance();
                return subjectSearchResultFragment;
            case FLAG_CIRCLE_USER:
                if (null != circleUserSearchResultFragment) {
                    return circleUserSearchResultFragment;
                }
                if (null != getFragment(CircleUserSearchResultFragment.class)) {
                    circleUserSearchResultFragment =
                            (CircleUserSearchResultFragment) getFragment(CircleUserSearchResultFragment.class);
                    return circleUserSearchResultFragment;
                }
                // The circle-scoped result fragments are built with circleId, unlike the general
                // ones above.
                circleUserSearchResultFragment = CircleUserSearchResultFragment.newInstance(circleId);
                return circleUserSearchResultFragment;
            case FLAG_CIRCLE_SUBJECT:
                if (null != circleSubjectSearchResultFragment) {
                    return circleSubjectSearchResultFragment;
                }
                if (null != getFragment(CircleSubjectSearchResultFragment.class)) {
                    circleSubjectSearchResultFragment =
                            (CircleSubjectSearchResultFragment) getFragment(CircleSubjectSearchResultFragment.class);
                    return circleSubjectSearchResultFragment;
                }
                circleSubjectSearchResultFragment = CircleSubjectSearchResultFragment.newInstance(circleId);
                return circleSubjectSearchResultFragment;
            case FLAG_CIRCLE_LABEL:
                if (null != circleLabelSearchResultFragment) {
                    return circleLabelSearchResultFragment;
                }
                if (null != getFragment(CircleLabelSearchResultFragment.class)) {
                    circleLabelSearchResultFragment =
                            (CircleLabelSearchResultFragment) getFragment(CircleLabelSearchResultFragment.class);
                    return circleLabelSearchResultFragment;
                }
                circleLabelSearchResultFragment = CircleLabelSearchResultFragment.newInstance(circleId);
                return circleLabelSearchResultFragment;
            case FLAG_CIRCLE_FILE:
                if (null != circleFileSearchResultFragment) {
                    return circleFileSearchResultFragment;
                }
                if (null != getFragment(CircleFileSearchResultFragment.class)) {
                    circleFileSearchResultFragment =
                            (CircleFileSearchResultFragment) getFragment(CircleFileSearchResultFragment.class);
                    return circleFileSearchResultFragment;
                }
                circleFileSearchResultFragment = CircleFileSearchResultFragment.newInstance(circleId);
                return circleFileSearchResultFragment;
            case FLAG_CIRCLE_MULTIPLE:
                if (null != circleMultipleSearchResultFragment) {
                    return circleMultipleSearchResultFragment;
                }
                if (null != getFragment(CircleMultipleSearchResultFragment.class)) {
                    circleMultipleSearchResultFragment =
                            (CircleMultipleSearchResultFragment) getFragment(CircleMultipleSearchResultFragment.class);
                    return circleMultipleSearchResultFragment;
                }
                // Only this result fragment also gets isFromCircle when it is built; the others
                // get it with each keyword instead.
                circleMultipleSearchResultFragment = CircleMultipleSearchResultFragment.newInstance(circleId,isFromCircle);
                return circleMultipleSearchResultFragment;
        }
        return null;
    }
}
