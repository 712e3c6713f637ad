/*
 * Builds a summary screen of five message categories for one pair of user ids, each showing a
 * count and the latest message text and time. initViews reads the ids, registers the activity with
 * BWActivityManager and starts FindContantMesListTask, which queries all_message_table off the
 * main thread and fills a ContantWithMe. Its onPostExecute passes that object to showData, which
 * writes it into the bound views. Tapping a row opens MesListWithDelActivity for that category's
 * Second_Level code. A RESULT_OK reply reloads the data and makes finish report RESULT_OK to this
 * screen's caller.
 */
package renrolin.ui.main.message;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.ObjectChangeUtils;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import renrolin.net.bean.ChatContent;
import renrolin.net.bean.ContantWithMe;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.BWActivityManager;
import renrolin.utils.DataChange;
import renrolin.utils.TimeUtils;

/**
 * Each category has three bound views: an emoji-capable text view for the latest message, a count
 * view and a time view. showData fills each group only when its views are non-null.
 */
public class ContantWithMeActivity extends BaseActivity {

    @BindView(R.id.Tv_AnswerMe)
    EmojiconTextView Tv_AnswerMe;

    @BindView(R.id.Tv_AnswerMe_Num)
    TextView Tv_AnswerMe_Num;

    @BindView(R.id.Tv_AnswerMe_Time)
    TextView Tv_AnswerMe_Time;

    @BindView(R.id.Tv_CircleMe)
    EmojiconTextView Tv_CircleMe;

    @BindView(R.id.Tv_CircleMe_Num)
    TextView Tv_CircleMe_Num;

    @BindView(R.id.Tv_CircleMe_Time)
    TextView Tv_CircleMe_Time;

    @BindView(R.id.Tv_QuestionMe)
    EmojiconTextView Tv_QuestionMe;

    @BindView(R.id.Tv_QuestionMe_Num)
    TextView Tv_QuestionMe_Num;

    @BindView(R.id.Tv_QuestionMe_Time)
    TextView Tv_QuestionMe_Time;

    @BindView(R.id.Tv_RewardMe)
    EmojiconTextView Tv_RewardMe;

    @BindView(R.id.Tv_RewardMe_Num)
    TextView Tv_RewardMe_Num;

    @BindView(R.id.Tv_RewardMe_Time)
    TextView Tv_RewardMe_Time;

    @BindView(R.id.Tv_ZanMe)
    EmojiconTextView Tv_ZanMe;

    @BindView(R.id.Tv_ZanMe_Num)
    TextView Tv_ZanMe_Num;

    @BindView(R.id.Tv_ZanMe_Time)
    TextView Tv_ZanMe_Time;


    @BindView(R.id.myLinearLayout)
    LinearLayout myLinearLayout;


    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Created in initViews before the first load, because showData uses it to parse each latest
     * message's content JSON into ChatContent.
     */
    private Gson gson;

    /**
     * Both ids come from the launching intent and are passed unchanged to the query task and to
     * every child screen.
     */
    private String to_userid;
    private String from_userid;

    /**
     * Shared by all five child launches, so onActivityResult cannot tell which category replied;
     * any RESULT_OK with this code reloads every category.
     */
    private int RequestCode = 50;
    /**
     * Holds the most recent load so reLoadData and onDestroy can cancel it; only one task is meant
     * to run at a time.
     */
    private FindContantMesListTask findContantMesListTask;

    /**
     * Set by showData to the last result it displayed.
     */
    private ContantWithMe contantWithMe;

    /**
     * Becomes true after any child screen returns RESULT_OK; finish then forwards that result to
     * this screen's caller.
     */
    private boolean hasDataChange=false;

    @Override
    public void beforeInit() {
        super.beforeInit();
    }


    @Override
    public void finish() {
        // With no child change, no result is set, so the caller gets the default canceled result.
        if(hasDataChange){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * The return icon closes the screen; each of the other five rows starts the same list screen
     * with a different title, Second_Level code and IsShowRight flag.
     */
    @OnClick({R.id.return_iv,R.id.Linear_AnserMe,R.id.Linear_QuestionMe,R.id.Linear_ZanMe,R.id.Linear_RewarMe,R.id.Linear_CircleMe})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.return_iv:
                sceneFinish();
                break;


            case R.id.Linear_AnserMe:
                Intent intent2 = new Intent(this, MesListWithDelActivity.class);
                intent2.putExtra("Title","回复我的");
                intent2.putExtra("to_userid",to_userid);
                intent2.putExtra("from_userid",from_userid);
                // Second_Level must match the bucket that doInBackground fills for this row: "0"
                // feeds ListAnserMe, "1" questions, "2" circle, "3" zan, "4" reward.
                intent2.putExtra("Second_Level","0");
                // IsShowRight is true for codes "0", "3" and "4" and false for "1" and "2";
                // IsContantWithMe is true for every row.
                intent2.putExtra("IsShowRight",true);
                intent2.putExtra("IsContantWithMe",true);
                // Started for a result so that changes made in the list screen come back through
                // onActivityResult and trigger a reload.
                sceneTransitionForResult(intent2,RequestCode);
                break;


            case R.id.Linear_QuestionMe:

                Intent intent3 = new Intent(this, MesListWithDelActivity.class);
                intent3.putExtra("Title","向我提问的");
                intent3.putExtra("to_userid",to_userid);
                intent3.putExtra("from_userid",from_userid);
                intent3.putExtra("Second_Level","1");
                intent3.putExtra("IsShowRight",false);
                intent3.putExtra("IsContantWithMe",true);
                sceneTransitionForResult(intent3,RequestCode);
                break;

            case R.id.Linear_ZanMe:
                Intent intent4 = new Intent(this, MesListWithDelActivity.class);
                intent4.putExtra("Title","赞我的");
                intent4.putExtra("to_userid",to_userid);
                intent4.putExtra("from_userid",from_userid);
                intent4.putExtra("Second_Level","3");
                intent4.putExtra("IsShowRight",true);
                intent4.putExtra("IsContantWithMe",true);
                sceneTransitionForResult(intent4,RequestCode);
                break;

            case R.id.Linear_RewarMe:
                Intent intent5 = new Intent(this, MesListWithDelActivity.class);
                intent5.putExtra("Title","赞赏我的");
                intent5.putExtra("to_userid",to_userid);
                intent5.putExtra("from_userid",from_userid);
                intent5.putExtra("Second_Level","4");
                intent5.putExtra("IsShowRight",true);
                intent5.putExtra("IsContantWithMe",true);
                sceneTransitionForResult(intent5,RequestCode);
                break;

            case R.id.Linear_CircleMe:
                Intent intent6 = new Intent(this, MesListWithDelActivity.class);
                intent6.putExtra("Title","@我的");
                intent6.putExtra("to_userid",to_userid);
                intent6.putExtra("from_userid",from_userid);
                intent6.putExtra("Second_Level","2");
                intent6.putExtra("IsShowRight",false);
                intent6.putExtra("IsContantWithMe",true);
                sceneTransitionForResult(intent6,RequestCode);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending load stops AsyncTask from calling onPostExecute, so showData is
        // not reached after the activity is gone.
        if (findContantMesListTask != null) {
            findContantMesListTask.cancel(true);
        }

        // Removes this instance from the manager; showData checks the same manager before touching
        // views.
        BWActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registration must come before the load, because showData returns early when the manager
        // finds no ContantWithMeActivity.
        BWActivityManager.getInstance().addActivity(this);
        gson = new Gson();

        Intent intent=getIntent();
        if(intent!=null){
            // Without an intent both ids stay null; String.valueOf then turns them into the text
            // "null" in the query arguments, so no rows match and every category shows its empty
            // text.
            to_userid=intent.getStringExtra("to_userid");
            from_userid=intent.getStringExtra("from_userid");
        }

        // The dialog is dismissed in the task's onPostExecute, not here.
        showProgressDialog();
        reLoadData();
    }

    public void reLoadData() {
        // Cancelling first means a reload after a child returns replaces any load still running
        // instead of racing it.
        if (findContantMesListTask != null) {
            findContantMesListTask.cancel(true);
        }
        findContantMesListTask = new FindContantMesListTask(this, to_userid,from_userid);
        findContantMesListTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a canceled child or another request code leaves the data and
        // hasDataChange untouched.
        if(RequestCode==requestCode&&resultCode==RESULT_OK){
            hasDataChange=true;
            reLoadData();
        }
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected RelativeLayout getContainerView() {
        // No container or data view is supplied, so the base class gets null for both.
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_contant_with_me;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Runs the database work on a background thread and delivers one filled ContantWithMe to the
     * UI thread. The params passed to execute are ignored; all inputs come through the
     * constructor.
     */
    public class FindContantMesListTask extends AsyncTask<String, Integer, ContantWithMe> {

        private AllMessageImpl allMessageImpl;
        private NowMessageImpl nowMessageImpl;
        private String to_userid;
        private String from_userid;

        /**
         * Both DAO objects are built here on the calling thread, and only allMessageImpl is used
         * in doInBackground.
         */
        public FindContantMesListTask(Context context, String to_userid, String from_userid) {
            this.from_userid = from_userid;
            this.to_userid = to_userid;
            allMessageImpl = new AllMessageImpl(context);
            nowMessageImpl=new NowMessageImpl(context);
        }

        @Override
        protected ContantWithMe doInBackground(String... params) {

            // A fresh result each run, so counts never pile up across reloads.
            ContantWithMe contantWithMe=new ContantWithMe();

            // Collects up to 1000 rows with first_level 0, the fixed messageFrom value and
            // message_is_visiable 0 for this user pair. The limit is bound as the string "1000".
            String sql = "select * from all_message_table where user_id=?" + " AND belong_user_id=?" + " AND first_level=0 AND messageFrom='renrolin' AND message_is_visiable=0" + " limit ? ";
            List<AllMessageList> messageBeans = allMessageImpl.rawQuery(sql, new String[]{String.valueOf(to_userid), String.valueOf(from_userid), "1000"});

            List<ChatMessage> list = new ArrayList<>();
            if (messageBeans != null) {
                for (AllMessageList messageBean : messageBeans) {
                    // Each row is turned into a ChatMessage before its second_level string picks a
                    // bucket. Rows whose level is not "0" to "4" are skipped, so the five list
                    // sizes add up to the number of rows that had a known level.
                    ChatMessage chatMessage = ObjectChangeUtils.getChatMessage(messageBean, from_userid);
                    // Example: rows with second_level "0", "0" and "3" give ListAnserMe size 2 and
                    // ListZanMe size 1, so two row counts show 2 and 1 and the other three count
                    // views are hidden.
                    if("0".equals(chatMessage.getSecond_level())){

                        contantWithMe.getListAnserMe().add(chatMessage);
                    }else if("1".equals(chatMessage.getSecond_level())){

                        contantWithMe.getListQuestionMe().add(chatMessage);
                    }else if("2".equals(chatMessage.getSecond_level())){

                        contantWithMe.getListCircleMe().add(chatMessage);
                    }else if("3".equals(chatMessage.getSecond_level())){
                        contantWithMe.getListZanMe().add(chatMessage);
                    }else if("4".equals(chatMessage.getSecond_level())){

                        contantWithMe.getListRewardMe().add(chatMessage);
                    }
                }
            }

            // Latest message for level 0: newest create_time first, limited to one row, with
            // message_is_visiable 0 required.
            String sql2 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=0 AND message_is_visiable=0 ORDER BY create_time" + " desc" + " limit ? ";
            List<AllMessageList> messageBeans2 = allMessageImpl.rawQuery(sql2, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
            // With no match, the query is repeated without the visibility filter, so the row still
            // shows the newest level-0 message of any visibility rather than its empty text.
            if(messageBeans2.size()!=0){
                contantWithMe.setAnserMe(messageBeans2.get(0));
            }else{
                // Same query as above minus the visibility condition; if this also returns
                // nothing, AnserMe stays unset and showData shows the empty text.
                String sql3 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=0"  + " ORDER BY create_time" + " desc" + " limit ? ";
                List<AllMessageList> messageBeans3 = allMessageImpl.rawQuery(sql3, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
                if(messageBeans3.size()!=0){
                    contantWithMe.setAnserMe(messageBeans3.get(0));
                }
            }

            // Same two-step lookup for level 1: the newest row with message_is_visiable 0 first,
            // otherwise the newest row of any visibility.
            String sql4 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=1 AND message_is_visiable=0 ORDER BY create_time" + " desc" + " limit ? ";
            List<AllMessageList> messageBeans4 = allMessageImpl.rawQuery(sql4, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
            if(messageBeans4.size()!=0){
                contantWithMe.setQuestionMe(messageBeans4.get(0));
            }else{
                String sql5 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=1" + " ORDER BY create_time" + " desc" + " limit ? ";
                List<AllMessageList> messageBeans5 = allMessageImpl.rawQuery(sql5, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
                if(messageBeans5.size()!=0){
                    contantWithMe.setQuestionMe(messageBeans5.get(0));
                }
            }

            // Same two-step lookup for level 2, feeding CircleMe.
            String sql6 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=2 AND message_is_visiable=0 ORDER BY create_time" + " desc" + " limit ? ";
            List<AllMessageList> messageBeans6 = allMessageImpl.rawQuery(sql6, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
            if(messageBeans6.size()!=0){
                contantWithMe.setCircleMe(messageBeans6.get(0));
            }else{
                String sql7 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=2"  + " ORDER BY create_time" + " desc" + " limit ? ";
                List<AllMessageList> messageBeans7 = allMessageImpl.rawQuery(sql7, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
                if(messageBeans7.size()!=0){
                    contantWithMe.setCircleMe(messageBeans7.get(0));
                }
            }

            // Same two-step lookup for level 3, feeding ZanMe.
            String sql8 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=3 AND message_is_visiable=0 ORDER BY create_time" + " desc" + " limit ? ";
            List<AllMessageList> messageBeans8 = allMessageImpl.rawQuery(sql8, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
            if(messageBeans8.size()!=0){
                contantWithMe.setZanMe(messageBeans8.get(0));
            }else{
                String sql9 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=3"  + " ORDER BY create_time" + " desc" + " limit ? ";
                List<AllMessageList> messageBeans9 = allMessageImpl.rawQuery(sql9, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
                if(messageBeans9.size()!=0){
                    contantWithMe.setZanMe(messageBeans9.get(0));
                }
            }

            // Same two-step lookup for level 4, feeding RewardMe.
            String sql10 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=4 AND message_is_visiable=0 ORDER BY create_time" + " desc" + " limit ? ";
            List<AllMessageList> messageBeans10 = allMessageImpl.rawQuery(sql10, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
            if(messageBeans10.size()!=0){
                contantWithMe.setRewardMe(messageBeans10.get(0));
            }else{
                String sql11 = "select * from all_message_table where belong_user_id=?" + " AND user_id=?" + " AND messageFrom='renrolin' AND first_level=0 AND second_level=4"  + " ORDER BY create_time" + " desc" + " limit ? ";
                List<AllMessageList> messageBeans11 = allMessageImpl.rawQuery(sql11, new String[]{String.valueOf(from_userid), String.valueOf(to_userid), "1"});
                if(messageBeans11.size()!=0){
                    contantWithMe.setRewardMe(messageBeans11.get(0));
                }
            }

            // At most eleven queries run per load: one list query plus one or two per category.
            return contantWithMe;
        }

        @Override
        protected void onPostExecute(ContantWithMe contantWithMe) {
            // The dialog is dismissed before the null check, so it closes even when no result
            // arrives.
            ContantWithMeActivity.this.dismissProgressDialog();
            if (contantWithMe != null) {
                showData(contantWithMe);
            }
        }
    }

    /**
     * Fills the five categories in the same pattern: the count comes from the list size and the
     * text and time from the latest message. The layout is revealed only at the end, so the screen
     * stays hidden until its first fill.
     */
    public void showData(ContantWithMe contantWithMe){
        if(contantWithMe==null){
            return;
        }
        // Drops results that arrive when the manager finds no instance of this activity class.
        if(BWActivityManager.getInstance().findActivity(ContantWithMeActivity.class)==null){
            return;
        }

        this.contantWithMe=contantWithMe;

        // The count is the list size as text; a size of 0 hides the view, so the count appears
        // only for categories with matching rows.
        if(Tv_AnswerMe_Num!=null){
            Tv_AnswerMe_Num.setText(""+contantWithMe.getListAnserMe().size());
            if(contantWithMe.getListAnserMe().size()==0)
                Tv_AnswerMe_Num.setVisibility(View.GONE);
            else
                Tv_AnswerMe_Num.setVisibility(View.VISIBLE);
        }
        // The latest message comes from the single-row query, not from the list, so a category can
        // show a latest message while its count is hidden.
        if(Tv_AnswerMe!=null&&Tv_AnswerMe_Time!=null){
            if(contantWithMe.getAnserMe()!=null){
                ChatMessage chatMessage=contantWithMe.getAnserMe();
                // The stored content is expected to be JSON that Gson can map onto ChatContent;
                // only its text field is shown.
                ChatContent chatContent=gson.fromJson(chatMessage.getContent(),ChatContent.class);
                Tv_AnswerMe.setText(chatContent.getText());
                // create_time is formatted by DataChange.formatDisplayTime4 with an empty second
                // argument.
                Tv_AnswerMe_Time.setText(DataChange.formatDisplayTime4(chatMessage.getCreate_time(),""));
            }else{
                // With no message, a fixed empty-category text is shown and the time view is
                // hidden.
                Tv_AnswerMe.setText("还没有人回复过我");
                Tv_AnswerMe_Time.setVisibility(View.GONE);
            }
        }

        if(Tv_QuestionMe_Num!=null){
            Tv_QuestionMe_Num.setText(""+contantWithMe.getListQuestionMe().size());
            if(contantWithMe.getListQuestionMe().size()==0)
                Tv_QuestionMe_Num.setVisibility(View.GONE);
            else
                Tv_QuestionMe_Num.setVisibility(View.VISIBLE);
        }
        if(Tv_QuestionMe!=null&&Tv_QuestionMe_Time!=null){
            if(contantWithMe.getQuestionMe()!=null){
                ChatMessage chatMessage=contantWithMe.getQuestionMe();
                ChatContent chatContent=gson.fromJson(chatMessage.getContent(),ChatContent.class);
                Tv_QuestionMe.setText(chatContent.getText());
                Tv_QuestionMe_Time.setText(DataChange.formatDisplayTime4(chatMessage.getCreate_time(),""));
            }else{
                Tv_QuestionMe.setText("还没有人提问过我");
                Tv_QuestionMe_Time.setVisibility(View.GONE);
            }
        }


        if(Tv_CircleMe_Num!=null){
            Tv_CircleMe_Num.setText(""+contantWithMe.getListCircleMe().size());
            if(contantWithMe.getListCircleMe().size()==0)
                Tv_CircleMe_Num.setVisibility(View.GONE);
            else
                Tv_CircleMe_Num.setVisibility(View.VISIBLE);
        }
        if(Tv_CircleMe!=null&&Tv_CircleMe_Time!=null){
            if(contantWithMe.getCircleMe()!=null){
                ChatMessage chatMessage=contantWithMe.getCircleMe();
                ChatContent chatContent=gson.fromJson(chatMessage.getContent(),ChatContent.class);
                Tv_CircleMe.setText(chatContent.getText());
                Tv_CircleMe_Time.setText(DataChange.formatDisplayTime4(chatMessage.getCreate_time(),""));
            }else{
                Tv_CircleMe.setText("还没有人@过我");
                Tv_CircleMe_Time.setVisibility(View.GONE);
            }
        }

        if(Tv_ZanMe_Num!=null){
            Tv_ZanMe_Num.setText(""+contantWithMe.getListZanMe().size());
            if(contantWithMe.getListZanMe().size()==0)
                Tv_ZanMe_Num.setVisibility(View.GONE);
            else
                Tv_ZanMe_Num.setVisibility(View.VISIBLE);
        }
        if(Tv_ZanMe!=null&&Tv_ZanMe_Time!=null){
            if(contantWithMe.getZanMe()!=null){
                ChatMessage chatMessage=contantWithMe.getZanMe();
                ChatContent chatContent=gson.fromJson(chatMessage.getContent(),ChatContent.class);
                Tv_ZanMe.setText(chatContent.getText());
                Tv_ZanMe_Time.setText(DataChange.formatDisplayTime4(chatMessage.getCreate_time(),""));
            }else{
                Tv_ZanMe.setText("还没有人赞过我");
                Tv_ZanMe_Time.setVisibility(View.GONE);
            }
        }


        if(Tv_RewardMe_Num!=null){
            Tv_RewardMe_Num.setText(""+contantWithMe.getListRewardMe().size());
            if(contantWithMe.getListRewardMe().size()==0)
                Tv_RewardMe_Num.setVisibility(View.GONE);
            else
                Tv_RewardMe_Num.setVisibility(View.VISIBLE);
        }
        if(Tv_RewardMe!=null&&Tv_RewardMe_Time!=null){
            if(contantWithMe.getRewardMe()!=null){
                ChatMessage chatMessage=contantWithMe.getRewardMe();
                ChatContent chatContent=gson.fromJson(chatMessage.getContent(),ChatContent.class);
                Tv_RewardMe.setText(chatContent.getText());
                Tv_RewardMe_Time.setText(DataChange.formatDisplayTime4(chatMessage.getCreate_time(),""));
            }else{
                Tv_RewardMe.setText("还没有人赞赏我");
                Tv_RewardMe_Time.setVisibility(View.GONE);
            }
        }


        // Revealed only after all five groups are filled, so partly filled rows are never visible.
        if(myLinearLayout!=null)
            myLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts ChatMessage objects by create_time, oldest first, after each time string is parsed to
     * a Date by TimeUtils.stringToDate.
     */
    public class MyComparator implements Comparator<ChatMessage> {
        public int compare(ChatMessage result1, ChatMessage result2) {
            // compareTo on the two Dates gives a negative result when result1 is older, zero when
            // equal and positive when newer.
            return TimeUtils.stringToDate(result1.getCreate_time()).compareTo(TimeUtils.stringToDate(result2.getCreate_time()));
        }
    }

}
