/*
 * Lets the user view and pick a date, or a date plus a time, for one Modules entry passed in by
 * Intent, and then submit it. init reads the extras and hands off to setView. setView shows the
 * time row only for type "datetime" and fills the text views from modules.value. When editing is
 * allowed, it also wires the pickers and the header's right button. Each picker dialog writes its
 * choice back into a text view and calls setCanCommit, which keeps the canCommit flag and the
 * right button's color in step with whether every visible field is filled. On a right-button tap
 * the fields are joined into one string and, depending on the Status code, either posted through
 * NetApi or handed back to the caller.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Time;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.widget.CustomDatePicker;
import com.braratia.shesis.widget.MyProgressDialog;

import java.lang.reflect.Field;

@InjectLayer(value = R.layout.activity_chouce_data_time, parent = R.id.content)
public class ChouceDataTimeActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private TextView date_tv;
    @InjectView
    private TextView time_title_tv;
    @InjectView
    private TextView time_tv;
    /**
     * Entry being edited: its type picks date or datetime mode and its value seeds the fields.
     * While it is null, setView does nothing, so canCommit stays false.
     */
    private Modules modules;
    /**
     * Only setCanCommit changes it, and onHeaderRightClick ignores taps while it is false.
     */
    private boolean canCommit = false;
    private boolean canEdit = true;
    /**
     * Copied from the Status extra, or -1 when that extra is absent. It is compared with Report,
     * Task, ShesisEdit and MiddleReport to pick the submit path; any other value makes the right
     * button do nothing.
     */
    private int intentCode;
    private boolean isShowRight;
    private int Report = 5;
    private int Task = 4;
    private String student_id;
    private String loginId;
    private String taskId;
    /**
     * Created on the first submit and reused by every later one.
     */
    private MyProgressDialog myProgressDialog;
    private int MiddleReport = 24;
    /**
     * When non-empty in Report or MiddleReport mode, the joined value is returned to the caller
     * instead of being posted.
     */
    private String Flag;
    private int ShesisEdit = 23;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both flags default to true when their extra is missing. The fields are clickable and
            // the right button active only while both are true.
            canEdit = intent.getBooleanExtra("canEdit", true);
            isShowRight = intent.getBooleanExtra("isShowRight", true);
            setTitle(intent.getStringExtra("Title"));
            modules = (Modules) intent.getSerializableExtra("Modules");
            student_id = intent.getStringExtra("student_id");
            taskId = intent.getStringExtra("taskId");
            loginId = intent.getStringExtra("loginId");
            intentCode = intent.getIntExtra("Status", -1);
            Flag = intent.getStringExtra("Flag");
            // setView relies on the fields read above; without an Intent it is never called and
            // the screen stays unwired.
            setView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_tv:
                String data = date_tv.getText().toString();
                if (TextUtils.isEmpty(data)) {
                    Handler_Time hTime = Handler_Time.getInstance(System.currentTimeMillis());
                    // With an empty field the picker starts at the current day, built as
                    // year-MM-DD with month and day zero-padded by format2Digits.
                    data = hTime.getYear() + "-" + format2Digits(hTime.getMonth()) + "-" + format2Digits(hTime.getDay());
                } else {
                    // A value holding a space keeps only the part before the first space, so a
                    // stored date-time text seeds the date picker with its date part alone.
                    if (data.contains(" ")) {
                        if (data.split(" ").length > 0)
                            data = data.split(" ")[0];
                    }
                }
                chouceDataDialog(data);
                break;
            case R.id.time_tv:
                String time = time_tv.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    Handler_Time hTime = Handler_Time.getInstance(System.currentTimeMillis());
                    // With an empty field the default is the current time, so at 8:05:09 it
                    // becomes 08:05:09.
                    time = format2Digits(hTime.getHour()) + ":" + format2Digits(hTime.getMinute()) + ":" + format2Digits(hTime.getSecond());
                } else {
                    if (time.contains(" ")) {
                        // Text is trimmed to its second part only if it has a space and a second
                        // part; text without a space is passed on whole.
                        if (time.split(" ").length > 1) {
                            time = time.split(" ")[1];
                        }
                    }
                }
                chouceTimeDialog(time);
                break;
        }
    }

    private void setView() {
        if (modules != null) {
            if ("datetime".equals(modules.type)) {
                time_title_tv.setVisibility(View.VISIBLE);
                time_tv.setVisibility(View.VISIBLE);
                if (canEdit && isShowRight) {
                    date_tv.setOnClickListener(this);
                    time_tv.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(modules.value)) {
                    // A value "A B" puts A in the date view and B in the time view. With no space,
                    // or with more than two parts, only the first part is shown and the time view
                    // is not set.
                    String[] value = modules.value.split(" ");
                    date_tv.setText(value[0]);
                    if (value.length == 2)
                        time_tv.setText(value[1]);
                } else {
                    date_tv.setText("");
                    time_tv.setText("");
                }
            } else if ("date".equals(modules.type)) {
                // A date-only entry hides the time row, so setCanCommit checks only the date view;
                // the whole value goes to the date view unsplit.
                time_title_tv.setVisibility(View.GONE);
                time_tv.setVisibility(View.GONE);
                if (canEdit && isShowRight) {
                    date_tv.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(modules.value)) {
                    date_tv.setText(modules.value);
                } else {
                    date_tv.setText("");
                }
            }
            // The right button gets a label only when editing is allowed; otherwise its text is
            // emptied.
            if (canEdit && isShowRight) {
                setRight("确定");
            } else {
                setRight("");
            }
            // Run once here so the button's starting color matches the prefilled fields.
            setCanCommit();
        }
    }

    private void setCanCommit() {
        if (canEdit && isShowRight) {
            // Checks the date view first, then the time view; a hidden view never blocks, so in
            // date mode an empty time view is ignored.
            if (date_tv.getVisibility() == View.VISIBLE && TextUtils.isEmpty(date_tv.getText().toString())) {
                canCommit = false;
                // #50000000 is black at alpha 0x50, a faint grey marking the button as unusable.
                setRightColor("#50000000");
            } else if (time_tv.getVisibility() == View.VISIBLE && TextUtils.isEmpty(time_tv.getText().toString())) {
                canCommit = false;
                setRightColor("#50000000");
            } else {
                canCommit = true;
                // Solid black shows the button is ready to submit.
                setRightColor("#000000");
            }
        } else {
            canCommit = false;
            setRightColor("#50000000");
        }
    }

    @Override
    protected void onHeaderRightClick(View v) {
        super.onHeaderRightClick(v);
        if (canCommit) {
            // Builds the submitted value: date and time joined by one space, or whichever one is
            // non-empty alone. For example, date D and time 08:05:09 give "D 08:05:09".
            String time = "";
            if (!TextUtils.isEmpty(date_tv.getText().toString())) {
                time = date_tv.getText().toString();
            }
            if (!TextUtils.isEmpty(time_tv.getText().toString())) {
                if (TextUtils.isEmpty(time))
                    time = time_tv.getText().toString();
                else
                    time += " " + time_tv.getText().toString();
            }
            // Task and ShesisEdit share the task-book save, while MiddleReport and Report post
            // only when Flag is empty.
            if (intentCode == Task) {
                SaveTaskBook(time);
            } else if (intentCode == ShesisEdit) {
                SaveTaskBook(time);
            } else if (intentCode == MiddleReport) {
                if (StringUtil.isEmpty(Flag))
                    saveMiddleReport(time);
                else {
                    // With a Flag set nothing is posted; the caller receives Value and Flag in the
                    // result and handles them itself.
                    Intent intent = new Intent();
                    intent.putExtra("Value", time);
                    intent.putExtra("Flag", Flag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (intentCode == Report) {
                if (StringUtil.isEmpty(Flag))
                    saveReportMes(time);
                else {
                    Intent intent = new Intent();
                    intent.putExtra("Value", time);
                    intent.putExtra("Flag", Flag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    public void SaveTaskBook(String time) {
        // The progress dialog is made once and kept in the field, so repeated submits reuse it.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // The callback dismisses the dialog first. Success closes the screen with RESULT_OK, while
        // failure leaves it open for another try.
        NetApi.Shesis.SaveTaskBook(loginId, student_id, taskId, modules, time, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response data) {
                myProgressDialog.dismiss();
                if (data.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Prefixing an empty string turns a null message into the text "null" rather
                    // than failing.
                    Toast.makeText(ChouceDataTimeActivity.this, "" + data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void saveMiddleReport(String time) {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // Same flow as SaveTaskBook, posted through saveMiddleReport instead.
        NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules, time, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response data) {
                myProgressDialog.dismiss();
                if (data.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ChouceDataTimeActivity.this, "" + data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void saveReportMes(String time) {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // Report mode posts through saveBeginReport and handles the response the same way as the
        // other two save methods.
        NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, time, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response data) {
                myProgressDialog.dismiss();
                if (data.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ChouceDataTimeActivity.this, "" + data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void chouceTimeDialog(String time) {
        // Builds a bottom sheet whose three NumberPickers are seeded from the given HH:mm:ss text.
        Dialog dialog = new Dialog(this, R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.chouce_time_dialog, null);
        NumberPicker hour_np = (NumberPicker) view.findViewById(R.id.time_hour_np);
        NumberPicker minute_np = (NumberPicker) view.findViewById(R.id.time_minute_np);
        NumberPicker second_np = (NumberPicker) view.findViewById(R.id.time_second_np);
        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        setDividerColor(R.color.black, hour_np);
        setDividerColor(R.color.black, minute_np);
        setDividerColor(R.color.black, second_np);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values change only by scrolling.
        hour_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minute_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        second_np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Ranges match a 24-hour clock: hours 0 to 23, minutes and seconds 0 to 59.
        hour_np.setMaxValue(23);
        hour_np.setMinValue(0);
        minute_np.setMaxValue(59);
        minute_np.setMinValue(0);
        second_np.setMaxValue(59);
        second_np.setMinValue(0);
        // The pickers are seeded only when the text splits into exactly three parts, each parsed
        // as an int; for example, 08:05:09 sets 8, 5 and 9.
        if (time != null) {
            String[] times = time.split(":");
            if (times != null && times.length == 3) {
                hour_np.setValue(Integer.parseInt(times[0]));
                minute_np.setValue(Integer.parseInt(times[1]));
                second_np.setValue(Integer.parseInt(times[2]));
            }
        }
        cancel_btn.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // Zero-padding writes back text in the same HH:mm:ss shape that onClick splits and
            // this dialog parses next time.
            time_tv.setText(format2Digits(hour_np.getValue()) + ":" + format2Digits(minute_np.getValue()) + ":" + format2Digits(second_np.getValue()));
            // Rechecks the filled state so the right button can turn active once the last empty
            // field gets a value.
            setCanCommit();
        });
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom and stretches it to full width; zeroing the decor view's
        // padding lets the content reach the screen edges.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same bottom sheet as chouceTimeDialog, but with a CustomDatePicker seeded from the date
     * text.
     */
    private void chouceDataDialog(String data) {
        Dialog dialog = new Dialog(this, R.style.BottomSheetStyle);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.chouce_data_dialog, null);
        CustomDatePicker datePicker = (CustomDatePicker) view.findViewById(R.id.datePicker);
        TextView cancel_btn = (TextView) view.findViewById(R.id.cancel_btn);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        datePicker.setDividerColor(R.color.black);
        datePicker.setDate(data);
        cancel_btn.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // OK copies the picker's getDate result into the date view, then rechecks whether
            // submitting is possible.
            date_tv.setText(datePicker.getDate());
            setCanCommit();
        });
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Pads to at least two digits: 7 gives "07", 12 stays "12", and 123 stays "123".
     */
    private String format2Digits(int num) {
        return String.format("%02d", num);
    }

    // Recolors the picker's selection divider through its private "mSelectionDivider" field
    public void setDividerColor(int color, NumberPicker picker) {
        // Scans only the fields NumberPicker itself declares; if none is named mSelectionDivider,
        // the picker is left unchanged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                // setAccessible lifts the private access check so the field can be written.
                pf.setAccessible(true);
                try {
                    // color is a resource id, resolved here to a color value and wrapped in a
                    // ColorDrawable. Any failure is only logged, leaving the old divider in place.
                    pf.set(picker, new ColorDrawable(getResources().getColor(color)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the one matching field.
                break;
            }
        }
    }
}
