/*
 * Searches administrators by keyword and lists them. onCreate reads the login id and builds the
 * list, then waits for the keyboard's action key. That key sends the trimmed text to
 * NetApi.Shesis.adminList. On success a non-null list goes into the adapter; on failure the
 * server's message is shown as a toast. onResume focuses the field and opens the keyboard after a
 * 600 ms delay.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.braratia.shesis.adapter.ManagerListAdapter;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.CharacterParser;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.ManagerVo;
import com.braratia.shesis.vo.SearchTeacherVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索管理员
 */

public class SearchManagerActivity extends MySwipeBackActivity implements View.OnClickListener {

    /**
     * Only results with this request code and RESULT_OK are passed back to the caller.
     */
    private int SelectRequest = 7;
    private MyProgressDialog myProgressDialog;
    private EditText Edittext_Search;
    private RelativeLayout Relative_RightAdd;
    private ListView listView, listView_Top;
    private LinearLayout Linear_Top;
    private ImageView imageView_NoData;
    private ManagerListAdapter adapter;
    /**
     * The search results go straight to the adapter and are not kept in this field.
     */
    private List<SearchTeacherVo> totalTeacherList;
    private String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_manager);
        StatusBackSetting.setBackColor(this);
        characterParser = CharacterParser.getInstance();
        // Read without a guard, so the login object must exist when this screen is created.
        loginId = App.getInstance().getLoginVO().login_id + "";
        // initView must run before the listeners below, since it assigns Edittext_Search and the
        // adapter they use.
        initView();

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
                // Empty input shows a toast and returns false. Otherwise the query goes out with
                // an empty second argument, and true is returned at once, before the response
                // arrives.
                if (!StringUtil.isEmpty(text)) {
                    //管理员列表数据
                    NetApi.Shesis.adminList(loginId, "", text, new ResponseListener<ResponseList<ManagerVo>>() {
                        @Override
                        public void onResponse(ResponseList<ManagerVo> result) {//返回一个集合
                            // Guarded because myProgressDialog may be null when the response
                            // arrives.
                            if (myProgressDialog != null) {
                                myProgressDialog.dismiss();
                            }
                            if (result.isSuccess()) {
                                List<ManagerVo> Mylist = result.getList();
                                // A null list leaves the previous rows in place; any other list is
                                // handed to setData, and no no-data image is toggled.
                                if (Mylist != null) {
                                    adapter.setData(Mylist);
                                }
                            } else {
                                // On failure the toast shows the text from getMsg.
                                Toast.makeText(SearchManagerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } else {
                    Toast.makeText(SearchManagerActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });

    }


    private String inputText;
    private CharacterParser characterParser;

    /**
     * Rounds dp times density to the nearest pixel. For example, 16 dp at density 1.5 gives 24 +
     * 0.5, which truncates to 24.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets up one list with an adapter built from just the context, and no header list is
     * attached.
     */
    public void initView() {
        Linear_Top = (LinearLayout) findViewById(R.id.Linear_Top);
        listView = (ListView) findViewById(R.id.listView);
        Edittext_Search = (EditText) findViewById(R.id.Edittext_Search);//输入框
        imageView_NoData = (ImageView) findViewById(R.id.imageView_NoData);
        Relative_RightAdd = (RelativeLayout) findViewById(R.id.Relative_RightAdd);
        Relative_RightAdd.setOnClickListener(this);
        adapter = new ManagerListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // A tap on Relative_RightAdd closes the screen without setting a result; quick repeat taps
        // have already been dropped above.
        int viewId = v.getId();
        if (viewId == R.id.Relative_RightAdd) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data goes to the caller and this screen closes.
        if (requestCode == SelectRequest && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus comes first so that the delayed showSoftInput targets a focused field.
        Edittext_Search.requestFocus();//获取焦点 光标出现
        OpenKey();
    }

    public void OpenKey() {
        // The timer is used inside its own task, so this local must stay effectively final. The
        // task shows the keyboard once, 600 ms after the call, then cancels the timer, which ends
        // its thread.
        Timer timer = new Timer();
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
        // The decor view's window token hides the keyboard for the whole window; nothing happens
        // if the service is unavailable.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
