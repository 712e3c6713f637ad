/*
 * Searches teachers, project titles or students by keyword and lists the results, with the kind of
 * search chosen by the Type extra. onCreate reads the Type, List and canCommit extras and the
 * signed-in user's ids, builds the views, then waits for the keyboard's action key. That key sends
 * the trimmed text to one of three loaders. Each loader shows a shared progress dialog, calls the
 * matching NetApi.Shesis endpoint and, on success, stores the results in totalTeacherList and
 * hands them to the main adapter. onResume focuses the field and opens the keyboard after a delay,
 * and a successful load hides it again.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SearchListAdapter;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.CharacterParser;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.SearchTeacherVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索老师、题目或学生
 */

public class SearchActivity extends MySwipeBackActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; an OK result under it is relayed to this screen's
     * caller.
     */
    private int SelectRequest = 7;
    private MyProgressDialog myProgressDialog;
    private EditText Edittext_Search;
    private RelativeLayout Relative_RightAdd;
    private ListView listView, listView_Top;
    private LinearLayout Linear_Top;
    /**
     * Chooses the loader the action key calls: "Teacher", "Subject" or "Match". Any other value,
     * null included, makes a non-empty search do nothing but return true.
     */
    private String Type;
    /**
     * Passed unchanged to both adapters; it is null when the "List" extra is absent.
     */
    private List<Object> mList;
    private boolean canCommit;
    private ImageView imageView_NoData;
    private SearchListAdapter adapter, adapterTop;
    /**
     * Holds the latest successful result of whichever loader ran last, whatever the Type, and
     * filterData reads it as its source list.
     */
    private List<SearchTeacherVo> totalTeacherList;
    /**
     * These three ids stay null when the matching login lookup throws, because the catch blocks in
     * onCreate swallow every exception.
     */
    private String loginId;
    private String teacherId;
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBackSetting.setBackColor(this);
        characterParser = CharacterParser.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            Type = intent.getStringExtra("Type");
            // Unchecked cast of the serializable extra; canCommit below falls back to false when
            // its extra is missing.
            mList = (List<Object>) intent.getSerializableExtra("List");
            canCommit = intent.getBooleanExtra("canCommit", false);
        }
        // The lookups are split so that a failing getStudent does not stop teacherId from being
        // read, and the other way round. loginId is assigned in both blocks, so it is set whenever
        // the login object can be reached.
        try {
            loginId = App.getInstance().getLoginVO().login_id + "";
            studentId = App.getInstance().getLoginVO().getStudent().id + "";
        } catch (Exception e) {
        }
        try {
            loginId = App.getInstance().getLoginVO().login_id + "";
            //加载老师信息
            teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        }catch (Exception e){}
        // initView needs Type, mList and canCommit already read, since it builds both adapters
        // from them. It must also run before the listeners below, because it assigns
        // Edittext_Search.
        initView();

        // Keeps inputText equal to the trimmed field text after each edit.
        Edittext_Search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                inputText = Edittext_Search.getText().toString().trim();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        //搜索框的键盘搜索键点击回调
        Edittext_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = Edittext_Search.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and returns false, so the action is
                // not reported as handled.
                if (!StringUtil.isEmpty(text)) {
                    // "Teacher" and "Subject" searches send studentId and "Match" sends teacherId;
                    // all three also send loginId.
                    if ("Teacher".equals(Type)) {
                        loadDataTeacher(text);
                    } else if ("Subject".equals(Type)) {
                        loadDataTitle(text);
                    } else if ("Match".equals(Type)) {
                        loadDataStudent(text);
                    }
                } else {
                    Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });

    }

    /**
     * 按名称或拼音过滤已加载的列表，名称完全相同的放到顶部列表
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SearchTeacherVo> filterDateList = new ArrayList<>();
        List<SearchTeacherVo> topFilterDateList = new ArrayList<>();
        // An empty filter shows the whole loaded list and leaves the top list empty.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = totalTeacherList;
        } else {
            filterDateList.clear();
            // Needs a successful load first, since totalTeacherList is null until then, and each
            // row needs a non-null name for the equals call.
            for (SearchTeacherVo vo : totalTeacherList) {
                String name = vo.name;
                String key = characterParser.getSelling(vo.name);
                // An exact name match goes only to the top list. Any other row is kept when its
                // name, or the string getSelling returns for it, contains the filter. For filter
                // "Li", the name "Li" lands in the top list and "Li Wei" in the main one.
                if (name.equals(filterStr)) {
                    topFilterDateList.add(vo);
                } else if (name.indexOf(filterStr.toString()) != -1 || name.contains(filterStr.toString()) || key.contains(filterStr)) {
                    filterDateList.add(vo);
                }
            }
        }
        // Both adapters get the filter string along with their rows.
        adapter.setData(filterDateList, filterStr);
        adapterTop.setData(topFilterDateList, filterStr);

    }

    /**
     * Multiplies dp by the screen density and rounds to the nearest pixel by adding 0.5 before
     * truncating. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private String inputText;
    private CharacterParser characterParser;

    /**
     * The top list comes from its own layout and is added as a header of the main list, so exact
     * matches scroll together with the other results.
     */
    public void initView() {
        Linear_Top = (LinearLayout) findViewById(R.id.Linear_Top);
        listView = (ListView) findViewById(R.id.listView);
        Edittext_Search = (EditText) findViewById(R.id.Edittext_Search);//输入框
        imageView_NoData = (ImageView) findViewById(R.id.imageView_NoData);
        Relative_RightAdd = (RelativeLayout) findViewById(R.id.Relative_RightAdd);
        Relative_RightAdd.setOnClickListener(this);

        //listView的头部
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.search_list_top, null);
        listView_Top = (ListView) layout.findViewById(R.id.listView_Top);
        // The header is added before setAdapter, which older platform versions require for
        // ListView headers.
        listView.addHeaderView(layout);
        adapterTop = new SearchListAdapter(this, Type, mList, canCommit);
        listView_Top.setAdapter(adapterTop);

        adapter = new SearchListAdapter(this, Type, mList, canCommit);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // A tap on Relative_RightAdd closes the screen without setting a result.
        int viewId = v.getId();
        if (viewId == R.id.Relative_RightAdd) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not OK, leaves this screen open.
        super.onActivityResult(requestCode, resultCode, data);
        // The picked item's data is passed on to whoever started this search, and this screen
        // closes too.
        if (requestCode == SelectRequest && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 加载老师列表
     *
     * @param keyWord 关键字
     */
    public void loadDataTeacher(final String keyWord) {
        // The dialog is created on first use and then reused by all three loaders.
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.getTeacherNames(loginId, studentId, keyWord, new ResponseListener<ResponseList<SearchTeacherVo>>() {
            @Override
            public void onResponse(ResponseList<SearchTeacherVo> result) {
                // The dialog is dismissed before the success check, so it closes on failure too.
                myProgressDialog.dismiss();
                if (result.isSuccess()) {
                    // A successful response replaces the previous results rather than adding to
                    // them.
                    totalTeacherList = result.getList();
                    adapter.setData(totalTeacherList, keyWord);
                    // The list is taken to be non-null on success. A size of 0 shows the no-data
                    // image and any other size hides it.
                    if (totalTeacherList.size() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    } else {
                        imageView_NoData.setVisibility(View.GONE);
                    }
                    // The keyboard is hidden only after a successful load, so after a failure it
                    // stays open for retyping.
                    CloseWin();
                } else {
                    // The empty-string prefix turns a null message into the text "null".
                    Toast.makeText(SearchActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载毕设题目
     *
     * @param keyWord
     */
    public void loadDataTitle(final String keyWord) {
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }

        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        // Follows the same steps as loadDataTeacher but calls GetTitleNames, and its results go
        // into the same totalTeacherList and adapter.
        NetApi.Shesis.GetTitleNames(loginId, studentId, keyWord, new ResponseListener<ResponseList<SearchTeacherVo>>() {
            @Override
            public void onResponse(ResponseList<SearchTeacherVo> result) {
                myProgressDialog.dismiss();
                if (result.isSuccess()) {
                    totalTeacherList = result.getList();
                    adapter.setData(totalTeacherList, keyWord);
                    if (totalTeacherList.size() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    } else {
                        imageView_NoData.setVisibility(View.GONE);
                    }
                    CloseWin();
                } else {
                    Toast.makeText(SearchActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载学生列表
     *
     * @param keyword
     */
    public void loadDataStudent(final String keyword) {
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }

        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        // Sends teacherId rather than studentId, so it depends on the teacher lookup in onCreate
        // having succeeded.
        NetApi.Shesis.GetStudentNames(loginId, teacherId, keyword, new ResponseListener<ResponseList<SearchTeacherVo>>() {
            @Override
            public void onResponse(ResponseList<SearchTeacherVo> result) {
                myProgressDialog.dismiss();
                if (result.isSuccess()) {
                    totalTeacherList = result.getList();
                    adapter.setData(totalTeacherList, keyword);
                    if (totalTeacherList.size() == 0) {
                        imageView_NoData.setVisibility(View.VISIBLE);
                    } else {
                        imageView_NoData.setVisibility(View.GONE);
                    }
                    CloseWin();
                } else {
                    Toast.makeText(SearchActivity.this, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested first so that the delayed showSoftInput targets a focused field.
        Edittext_Search.requestFocus();//获取焦点 光标出现
        OpenKey();
    }

    public void OpenKey() {
        // The keyboard is requested 600 ms later on the timer's own thread. Cancelling the timer
        // inside the task ends that thread after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) Edittext_Search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(Edittext_Search, 0);
                timer.cancel();
            }
        }, 600);
    }

    @Override
    public void CloseWin() {
        //关闭键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's window token hides the keyboard whichever view holds focus;
        // nothing happens if the service is unavailable.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
