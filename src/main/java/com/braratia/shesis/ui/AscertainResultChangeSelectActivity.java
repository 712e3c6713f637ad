/*
 * Offers the edit options for a student's evaluation result, loaded from getEditList, and also
 * fetches that student's paper-score comment. An option with id 1 edits the comment in
 * WriteTextActivity, and an option with id 2 opens AscertainResultChangeActivity. Both launch with
 * request code 33, so clickNum records which option was chosen and onActivityResult uses it to
 * decide what to do. An edited comment is sent back to the server through submitModifyComment, and
 * on success the screen finishes with RESULT_OK. A changed result sets hasSuccessData and reloads
 * the list and the comment, and leaving afterwards returns RESULT_OK.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AscertainChangeAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.CommentVo;
import com.braratia.shesis.vo.PaperScoreCommentCheckVo;
import com.braratia.shesis.vo.ResultChange;
import com.braratia.shesis.widget.DialogCancleLogin;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_ascertain_result_change)
public class AscertainResultChangeSelectActivity extends ExtraPictureActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {

    @InjectView
    private ListView listView;
    @InjectView
    private ImageView imageView_NoData;

    private AscertainChangeAdapter adapter;
    /**
     * loginId and teacherId come from the current login, with ids turned to text; student_id and
     * type come from intent extras and are sent with every request.
     */
    private String loginId, teacherId, student_id, type;
    /**
     * Read with a default of 0 and forwarded unchanged to AscertainResultChangeActivity.
     */
    private long editId;

    @InjectView
    private PullDownListView mPullDownView;

    /**
     * Set by getPaperScoreComment; it stays null until the first successful response, which is why
     * option 1 may have to fetch it before opening the editor.
     */
    private CommentVo comment;
    /**
     * Set only when the result-change screen returns RESULT_OK; it makes the header button and the
     * back key close this screen with RESULT_OK.
     */
    private boolean hasSuccessData = false;
    private boolean isAnonymous = false;
    /**
     * Request code shared by both launched screens; it is also passed to the editor as the
     * "Status" extra.
     */
    private int AscertainChange = 33;
    /**
     * -1 until an option is chosen, then 2 for the comment editor or 3 for the result change;
     * onActivityResult reads it because both screens return under the same request code.
     */
    private int clickNum = -1;
    private MyProgressDialog myProgressDialog;
    /**
     * Taken from the intent and may be null; when present it supplies the comment length bounds
     * for the hint and decides whether the agreement flag is passed.
     */
    private PaperScoreCommentCheckVo paperScoreCommentCheckVo;
    /**
     * Held in a field so that the dialog's own button listener can dismiss it.
     */
    private DialogCancleLogin dialogLogin;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("修改");

        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        student_id = getIntent().getStringExtra("student_id");
        isAnonymous = getIntent().getBooleanExtra("isAnonymous", false);
        editId = getIntent().getLongExtra("editId", 0);
        type = getIntent().getStringExtra("type");
        paperScoreCommentCheckVo = (PaperScoreCommentCheckVo) getIntent().getSerializableExtra("PaperScoreCommentCheckVo");
        mPullDownView.setRefreshListioner(this);

        adapter = new AscertainChangeAdapter(this);
        adapter.setOnItemClickListener(new AscertainChangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResultChange vo) {
                if (vo != null) {
                    if (vo.getId() == 1) {
                        // Entry is blocked only when can_enter's value is exactly the string
                        // "false"; the dialog then shows the server's message, and nothing is
                        // launched.
                        if(vo.getCan_enter()!=null && "false".equals(vo.getCan_enter().value)){
                            dialogLogin=new DialogCancleLogin(AscertainResultChangeSelectActivity.this,
                                    R.style.MessageDialog_Login,vo.getCan_enter().msg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            v.getId();
                                            dialogLogin.dismiss();
                                        }
                                    });
                            dialogLogin.show();
                        }else{
                            // clickNum is set before launching so the result is handled as a
                            // comment edit.
                            clickNum = 2;
                            if (comment != null) {
                                Intent intent = new Intent(AscertainResultChangeSelectActivity.this, WriteTextActivity.class);
                                if(paperScoreCommentCheckVo != null){
                                    // For example, min_length 10 and max_length 300 give
                                    // "请输入指导评语，10~300字"; with no check object the fixed 5~500
                                    // range is used.
                                    intent.putExtra("Hint", "请输入指导评语，"+paperScoreCommentCheckVo.min_length+"~"+paperScoreCommentCheckVo.max_length+"字");
                                    intent.putExtra("PaperScoreCommentCheckVo",paperScoreCommentCheckVo);
                                    // The agreement flag is passed only when is_check equals
                                    // "true".
                                    if("true".equals(paperScoreCommentCheckVo.is_check)){
                                        intent.putExtra("AppraiseResult",  comment.getIs_agree());
                                    }
                                }else{
                                    intent.putExtra("Hint", "请输入指导评语，5~500字");
                                }
                                intent.putExtra("Title", "修改综合评语");
                                intent.putExtra("isEdit", true);
                                intent.putExtra("Content", comment.getComment());
                                intent.putExtra("isShowRight", true);
                                intent.putExtra("Status", AscertainChange);
                                startActivityForResult(intent, AscertainChange);
                            } else {
                                // The comment has not arrived yet, so it is fetched with a
                                // progress dialog; the callback opens the same editor once the
                                // comment is loaded.
                                getPaperScoreComment(true);
                            }
                        }
                    } else if (vo.getId() == 2) {
                        // A blocked second option shows its message as a toast rather than as a
                        // dialog.
                        if(vo.getCan_enter()!=null&&"false".equals(vo.getCan_enter().value)){
                            Toast.makeText(AscertainResultChangeSelectActivity.this, vo.getCan_enter().msg, Toast.LENGTH_SHORT).show();
                        }else{
                            clickNum = 3;
                            Intent intent = new Intent(AscertainResultChangeSelectActivity.this, AscertainResultChangeActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("student_id", student_id);
                            intent.putExtra("isAnonymous", isAnonymous);
                            intent.putExtra("editId", editId);
                            startActivityForResult(intent, AscertainChange);
                        }
                    }
                }
            }
        });
        listView.setAdapter(adapter);

        loadData();
    }

    /**
     * The progress dialog covers only the edit-list request. The comment is fetched in the
     * background at the same time, so its callback neither dismisses the dialog nor opens the
     * editor.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在数据获取...");
        myProgressDialog.show();


        NetApi.Shesis.getEditList(loginId, teacherId, student_id, type, new ResponseListener<ResponseList<ResultChange>>() {
            @Override
            public void onResponse(ResponseList<ResultChange> result) {
                if (myProgressDialog != null)
                    myProgressDialog.dismiss();

                if (result.isSuccess()) {
                    List<ResultChange> list = result.getList();
                    // A null or empty list leaves the rows already shown unchanged, and no no-data
                    // image is shown here.
                    if (list != null && list.size() != 0)
                        adapter.setData(list);
                } else {
                    Toast.makeText(AscertainResultChangeSelectActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getPaperScoreComment(false);
    }

    /**
     * Same as loadData without a dialog; it runs after the result-change screen returns, so both
     * the list and the comment are refreshed.
     */
    public void reLoadData() {
        NetApi.Shesis.getEditList(loginId, teacherId, student_id, type, new ResponseListener<ResponseList<ResultChange>>() {
            @Override
            public void onResponse(ResponseList<ResultChange> result) {
                if (result.isSuccess()) {
                    List<ResultChange> list = result.getList();
                    if (list != null && list.size() != 0)
                        adapter.setData(list);
                } else {
                    Toast.makeText(AscertainResultChangeSelectActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getPaperScoreComment(false);
    }

    /**
     * isShowProgress also means "open the editor on success": true is passed only from the
     * option-1 click, when the comment is still missing.
     */
    public void getPaperScoreComment(final boolean isShowProgress) {
        if(isShowProgress){
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在数据获取...");
            myProgressDialog.show();
        }

        NetApi.Shesis.getPaperScoreComment(loginId, teacherId, student_id, new ResponseListener<ResponseVo<CommentVo>>() {
            @Override
            public void onResponse(ResponseVo<CommentVo> vo) {
                // The nested if has no braces, so the dialog is dismissed only when this call
                // showed it; a background fetch leaves another request's dialog alone.
                if(isShowProgress)
                if (myProgressDialog != null)
                    myProgressDialog.dismiss();


                if (vo.isSuccess()) {
                    // The comment is stored in both modes, so a later option-1 click can open the
                    // editor without another request.
                    comment = vo.getVo();
                    if (isShowProgress) {
                        Intent intent = new Intent(AscertainResultChangeSelectActivity.this, WriteTextActivity.class);
                        if(paperScoreCommentCheckVo != null){
                            intent.putExtra("Hint", "请输入指导评语，"+paperScoreCommentCheckVo.min_length+"~"+paperScoreCommentCheckVo.max_length+"字");
                            intent.putExtra("PaperScoreCommentCheckVo",paperScoreCommentCheckVo);
                            if("true".equals(paperScoreCommentCheckVo.is_check)){
                                intent.putExtra("AppraiseResult",  comment.getIs_agree());
                            }
                        }else{
                            intent.putExtra("Hint", "请输入指导评语，5~500字");
                        }
                        intent.putExtra("Title", "修改综合评语");
                        intent.putExtra("isEdit", true);
                        intent.putExtra("Content", comment.getComment());
                        intent.putExtra("isShowRight", true);
                        intent.putExtra("Status", AscertainChange);
                        startActivityForResult(intent, AscertainChange);
                    }
                } else {
                    Toast.makeText(AscertainResultChangeSelectActivity.this, vo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finishing without setResult returns Android's default RESULT_CANCELED, so the caller is told
     * to refresh only after a result change succeeded.
     */
    @Override
    protected void onHeaderLeftClick(View v) {
        if (hasSuccessData) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key-up event, with a repeat count of 0, is handled here, the same
        // way as the header button; returning true consumes it, and other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (hasSuccessData) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // A click that NoFastClickUtils reports as too fast is dropped; the switch has only a
        // default branch, so other clicks do nothing.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AscertainChange && resultCode == RESULT_OK) {
            // For a comment edit, the returned "Value" text replaces the comment's text and is
            // submitted; empty text leaves the comment unchanged and sends nothing.
            if (clickNum == 2) {
                String newText = data.getStringExtra("Value");
                if (!StringUtil.isEmpty(newText)) {
                    comment.setComment(newText);
                    submitModifyComment();
                }
            } else if (clickNum == 3) {
                // For a result change, the flag is kept so that leaving reports success, and the
                // screen reloads instead of finishing.
                hasSuccessData = true;
                reLoadData();
            }
        }
    }

    /**
     * Sends the comment's id and its current text. Success finishes the screen with RESULT_OK, and
     * failure only shows the server message, so the user stays on the screen and can try again.
     */
    public void submitModifyComment() {
        if (comment == null)
            return;

        NetApi.Shesis.submitModifyComment(loginId, comment.getId(), comment.getComment(), new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AscertainResultChangeSelectActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Closes the refresh header before checking the result, so it closes on failure too; the
     * comment is also refreshed in the background.
     */
    @Override
    public void onRefresh() {
        NetApi.Shesis.getEditList(loginId, teacherId, student_id, type, new ResponseListener<ResponseList<ResultChange>>() {
            @Override
            public void onResponse(ResponseList<ResultChange> result) {
                mPullDownView.onRefreshComplete();
                if (result.isSuccess()) {
                    List<ResultChange> list = result.getList();
                    if (list != null && list.size() != 0)
                        adapter.setData(list);
                } else {
                    Toast.makeText(AscertainResultChangeSelectActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getPaperScoreComment(false);
    }

    /**
     * Empty; the edit list is loaded in full by each request.
     */
    @Override
    public void onLoadMore() {

    }
}
