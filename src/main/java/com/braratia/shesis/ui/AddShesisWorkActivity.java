/*
 * Lets a user add, edit or view a graduation work with a name, a description and a delivery date,
 * and submit it through NetApi. init reads the WorkVo and the student and paper ids from the
 * Intent, then picks a mode: teacher view (read-only, no save text), locked student edit (fields
 * not focusable), or an editable form. The two text watchers and the date-picker callback all call
 * checkCanCommit, which turns the header save on only when a name and a deadline are set. Saving
 * copies the fields into the shared workVo and finishes with RESULT_OK on success. While saving is
 * possible, the back button asks for confirmation first.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Time;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.WorkVo;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.YearSelectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_work_add)
public class AddShesisWorkActivity extends ExtraPictureActivity implements View.OnClickListener{

    @InjectView
    private EditText Et_WorkConent, Edit_Name;

    //毕业作品名称和标题必填
    @InjectView
    private TextView Tv_Title_Must_01, Tv_Title_Must_02;

    @InjectView
    private ImageView ImageView_Right01;

    private String loginId;

    /**
     * Holds the record being edited. init replaces null with a new instance, so the picker
     * callback, checkCanCommit and SaveWork can use it without a null check.
     */
    private WorkVo workVo;

    private String student_id;

    private String paper_id;

    //交付时间
    @InjectView
    private TextView Tv_Time;
    //交付时间
    @InjectView
    private LinearLayout Linear_Time,Linear_Name;
    //年月dialog
    private YearSelectDialog mYear_Dialog;

    //年份列表
    private ArrayList<String> yearLeft = new ArrayList<String>();
    //月份列表
    private ArrayList<String> yearRight = new ArrayList<String>();
    //选中的年份索引
    private int yearPosition = 0;
    //选中的月份索引
    private int mouthPosition = 0;

    /**
     * Parses deadlines after each "-" is turned into ".", so a stored value like yyyy-MM-dd fits
     * this pattern.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    private MyProgressDialog myProgressDialog;

    /**
     * The date the picker opens on: today for a new work, or the parsed deadline of an existing
     * one.
     */
    private Handler_Time timeStart;
    //交付时间选择回调
    private YearSelectDialog.HeightWheelDialogcallback mCallback_BirthYear;

    private boolean isTeacher= false;

    //是否能保存
    private boolean canCommit = false;

    private DialogNotice dialogLogin;

    /**
     * False makes a student's view read-only, and the back button then leaves with no prompt.
     */
    private  boolean canEdit = true;

    private int Report = 5;

    private int RequestCode = 4;


    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        Linear_Time.setOnClickListener(this);
        Linear_Name.setOnClickListener(this);

        mCallback_BirthYear = new YearSelectDialog.HeightWheelDialogcallback() {

            @Override
            public void dialogdo(String data, Dialog dialog) {
                // Callback data is comma-separated year, month and day. A month of 3 and a day of
                // 7 show as "03" and "07", so the label reads year.03.07 and the deadline
                // year-03-07.
                String[] only = data.split(",");
                Handler_Time handler_Time = Handler_Time.getInstance(Integer.parseInt(only[0]), Integer.parseInt(only[1]), Integer.parseInt(only[2]));

                String mouth = only[1];
                String day = only[2];

                if (Integer.parseInt(only[1]) < 10)
                {
                    mouth = "0" + only[1];
                }
                if (Integer.parseInt(only[2]) < 10)
                {
                    day = "0" + only[2];
                }
                timeStart = handler_Time;

                Tv_Time.setText(only[0] + "." + mouth + "." + day);
                workVo.deadline = only[0] + "-" + mouth + "-" + day;
                // A picked date can complete the required fields, so the save state is checked
                // again here.
                checkCanCommit();
            }
        };


        //监听内容变化
        Et_WorkConent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkCanCommit();
            }
        });
        //监听内容变化
        Edit_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkCanCommit();
            }
        });

        // Fills the year and month wheels before the picker can be opened from onClick.
        createYear();

        Intent intent = getIntent();
        if (intent != null) {
            workVo = (WorkVo) intent.getSerializableExtra("Work");
            student_id = intent.getStringExtra("student_id");
            canEdit = intent.getBooleanExtra("canEdit",true);

            // Concatenating with "" turns login_id into the string NetApi.Shesis.SaveWork takes.
            loginId = ""+App.getInstance().getLoginVO().login_id;

            paper_id = intent.getStringExtra("paper_id");
        }
        // The teacher branch hides the required-field markers and sets the right text to "", so
        // onHeaderRightClick never saves for teachers.
        if (!isTeacher)
        {
            if(!canEdit)
            {
                setTitle("编辑毕业作品");

                setRight("保存");

                Et_WorkConent.setFocusable(false);
                Et_WorkConent.setClickable(false);

                Edit_Name.setFocusable(false);
                Edit_Name.setClickable(false);
            }else {
                setRight("保存");
                if (null == workVo) {
                    setTitle("新增毕业作品");
                }else {
                    setTitle("编辑毕业作品");
                }
            }


        }else
        {
            Tv_Title_Must_01.setVisibility(View.GONE);
            Tv_Title_Must_02.setVisibility(View.GONE);
            setTitle("查看毕业作品");
            setRight("");
            Et_WorkConent.setFocusable(false);
            Et_WorkConent.setClickable(false);

            Edit_Name.setFocusable(false);
            Edit_Name.setClickable(false);

            ImageView_Right01.setVisibility(View.GONE);
        }



        if (null == workVo) {
            setTitle("新增毕业作品");
            workVo = new WorkVo();
            timeStart = Handler_Time.getInstance(System.currentTimeMillis());
        }else {
            // This block runs after the mode block, so its title replaces the one set there
            // whenever workVo is present or absent.
            setTitle("查看毕业作品");

            Tv_Time.setText(workVo.deadline);
            Edit_Name.setText(workVo.name);
            Et_WorkConent.setText(workVo.remark);
            Calendar calendar = Calendar.getInstance();
            try {
                // If parsing fails, only the stack trace is printed and timeStart keeps its
                // earlier value.
                calendar.setTime(format.parse(workVo.deadline.replace("-", ".")));

                int year = calendar.get(Calendar.YEAR);
                int mouth = calendar.get(Calendar.MONTH) + 1;
                int date = calendar.get(Calendar.DAY_OF_MONTH);

                // Calendar.MONTH starts at zero, so one is added above. The month is zero-padded,
                // giving "05" for May, while the day is passed unpadded.
                String dateMonth = mouth > 9 ? mouth + "" : 0 + "" + mouth;

                timeStart = Handler_Time.getInstance(year + "", dateMonth, date + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The setText calls above fire the text watchers, which may have turned saving on. These
        // two lines turn it back off until the user changes something.
        setRightColor("#50000000");
        canCommit = false;

    }

    @Override
    public void onClick(View v) {

        // Repeated taps close together are dropped, so only one picker dialog opens.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.Linear_Time:
                // Only Linear_Time is handled; a tap on Linear_Name matches no case and does
                // nothing.
                if (isTeacher || !canEdit)
                {
                    return;
                }

                Log.i("=============", "=====timeStart.getMonth()======" + timeStart.getMonth());
                // Moves the wheel indexes to the entries equal to timeStart's year and month. When
                // nothing matches, the indexes stay as createYear set them.
                findPosition(timeStart.getYear() + "", timeStart.getMonth() + "");
                mYear_Dialog = new YearSelectDialog(AddShesisWorkActivity.this, getWindowManager(),
                        yearLeft, yearRight, timeStart, yearPosition, mouthPosition, timeStart.getYear());
                mYear_Dialog.setCanceledOnTouchOutside();
                mYear_Dialog.setDialogCallback(mCallback_BirthYear);
                mYear_Dialog.show();
                break;
        }
    }

    public void creatYearData() {
        Handler_Time timeThen = Handler_Time.getInstance(System.currentTimeMillis());

        yearLeft.clear();
        yearRight.clear();

        // Uses the GMT+8 clock to choose the seven years shown, from six years back up to the
        // current year.
        Time time = new Time("GMT+8");
        time.setToNow();

        //展示的年份,从前七年到当前年份
        int year = time.year;
        for (int i = 6; i >= 0; i--) {
            //年
            yearLeft.add((year - i) + "");
            if ((year - i) == timeThen.getYear()) {
                yearPosition = yearLeft.size() - 1;
            }
        }
        //月份
        for (int i = 11; i >= 0; i--) {
            // Counts months upward from 1 to 12 and pads them below 10, so the list runs "01" to
            // "12".
            int num = 11 - i + 1;
            //月
            if (num >= 10) {
                yearRight.add(num + "");
            } else {
                yearRight.add("0" + num);
            }
            if (num == timeThen.getMonth()) {
                mouthPosition = yearRight.size() - 1;
            }
        }
    }
    /**
     * Builds a short wheel around the current GMT+8 month, which Time stores from zero and so gets
     * one added. In January the years are last and this one with months "1","2"; in December this
     * year and next with "11","12". Otherwise one year and the previous, current and next months,
     * e.g. month 5 gives "4","5","6". Empty strings pad the year list to four entries.
     */
    public void createYear() {
        Time time = new Time("GMT+8");
        time.setToNow();

        yearLeft.clear();
        yearRight.clear();

        int year = time.year;
        int month = time.month + 1;
        //跨年
        if (month == 1 ){
            //一月
            yearLeft.add("" + (year - 1));
            yearLeft.add("" + year);
            yearLeft.add("");
            yearLeft.add("");
            yearRight.add("" + (month ));
            yearRight.add("" + (month + 1));

            // In January, index 1 picks the current year and index 0 the current month, "1".
            yearPosition = 1;
            mouthPosition = 0;
        } else if (month == 12){
            //十二月
            yearLeft.add("" + year);
            yearLeft.add("" + (year+1));
            yearLeft.add("");
            yearLeft.add("");

            yearRight.add("" + (month - 1));
            yearRight.add("" + month);

            yearPosition = 0;
            mouthPosition = 1;
        }
        else {
            yearLeft.add("" + (year));
            yearLeft.add("");
            yearLeft.add("");
            yearLeft.add("");

            //月
            yearRight.add("" + (month - 1));
            yearRight.add("" + (month));
            yearRight.add("" + (month + 1));

            // Index 1 is the current month, the middle of the three.
            yearPosition = 0;
            mouthPosition = 1;
        }
    }

    /**
     * Linear scans where the first equal entry wins. The comparison is exact, so "5" does not
     * match "05".
     */
    public void findPosition(String year,String month)
    {
        for (int i = 0;i < yearLeft.size();i++)
        {
            if (year.equals(yearLeft.get(i)))
            {
                yearPosition = i;
                break;
            }
        }
        for (int i = 0;i < yearRight.size();i++)
        {
            if (yearRight.get(i).equals(month))
            {
                mouthPosition = i;
                break;
            }
        }

    }

    //是否能保存
    public void checkCanCommit()
    {

        // Only the name (trimmed) and the deadline are required; the description may be empty.
        // "#50000000" greys the save text with partial alpha.
        if (StringUtil.isEmpty(Edit_Name.getText().toString().trim())||StringUtil.isEmpty(workVo.deadline)) {
            setRightColor("#50000000");
            canCommit = false;
        }else {
            setRightColor("#000000");
            canCommit = true;
        }
    }

    @Override
    protected void onHeaderLeftClick(View v) {

        // A prompt appears only in editable mode when the required fields are filled. Any other
        // state closes at once.
        if (canEdit) {
            if (canCommit) {
                //信息未保存
                dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {

                            dialogLogin.dismiss();
                            finish();
                        } else {
                            dialogLogin.dismiss();
                        }
                    }

                });

                dialogLogin.show();
            } else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    protected void onHeaderRightClick(View v) {
        // The right text also acts as the mode flag: "保存" means the form may save.
        if ("保存".equals(getRightString()))
        {
            // Name and deadline are checked again and shown as toasts, even though canCommit
            // already required both.
            if (!canCommit)
                return;
            String name = Edit_Name.getText().toString().trim();

            if (StringUtil.isEmpty(name))
            {
                Toast.makeText(this,"请填写毕业作品名称",Toast.LENGTH_SHORT).show();
                return;
            }else {
                workVo.name = name;
            }

            String remark = Et_WorkConent.getText().toString().trim();
            workVo.remark = remark;

            if (StringUtil.isEmpty(workVo.deadline)) {
                Toast.makeText(this, "请选择交付时间", Toast.LENGTH_SHORT).show();
                return;
            }

            SaveWork();

        }
    }



    public void SaveWork(){

        // The progress dialog is created once and reused on later saves.
        if (null == myProgressDialog) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // workVo.id is sent as a string; together with the login, student and paper ids it
        // identifies the record on the server side.
        NetApi.Shesis.SaveWork(loginId, student_id,paper_id,workVo.id+"",workVo.name,workVo.remark,workVo.deadline,new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                // Success returns RESULT_OK to the caller and closes the screen. On failure the
                // server message is shown and the form stays open for another try.
                if (response.isSuccess()) {//保存成功
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(AddShesisWorkActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




}
