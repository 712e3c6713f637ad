/*
 * Screen for creating, editing or viewing one ShesisProgress entry with a start date, an end date,
 * work content and a remark. init reads the entry and flags from the Intent and makes the form
 * editable or read-only depending on isTeacher and canEdit. Both date rows open a YearBirthDialog
 * that shares one callback; the isStart flag tells that callback which date to fill. The header
 * save button validates the fields and sends them through saveSchedule. canCommit tracks unsaved
 * changes for the leave prompts, and isSaveing blocks a second submission while one is in
 * progress.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.braratia.shesis.vo.ShesisProgress;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.YearBirthDialog;
import com.braratia.shesis.widget.YearBirthDialog.HeightWheelDialogcallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_progress_add)
public class AddShesisProgressActivity extends ExtraPictureActivity implements
		OnClickListener {

	@InjectView private LinearLayout Linear_StartTime, Linear_EndTime;
	@InjectView private TextView Tv_startTime,Tv_endTime;
	@InjectView private EditText Et_WorkConent,Et_Remark;
	@InjectView private ImageView ImageView_Right01,ImageView_Right02;
	@InjectView private TextView textview_01,textview_02;

	private MyProgressDialog myProgressDialog;
	
	/**
	 * One callback serves both date pickers; it writes the chosen date into the text view, the
	 * entry and timeStart or timeEnd, depending on isStart.
	 */
	private HeightWheelDialogcallback mCallback_BirthYear;
	private YearBirthDialog mYear_Dialog;
	/** 时间的组件集合 left 7年 right 12个月 */
	private ArrayList<String> yearLeft = new ArrayList<String>();
	/**
	 * Month labels "01" to "12"; yearLeft holds seven year labels, and both lists are filled by
	 * creatYearData.
	 */
	private ArrayList<String> yearRight = new ArrayList<String>();
	/**
	 * Wheel indexes passed to the dialog as its initial selection, first set by creatYearData and
	 * then updated by findPosition before each dialog opens.
	 */
	private int yearPosition = 0;
	private int mouthPosition=0;
	/**
	 * Set just before a dialog is shown so the shared callback knows which end of the range it is
	 * filling.
	 */
	private boolean isStart=false;
	/**
	 * Matches the "year.MM.dd" string the date callback builds, so dates saved by this screen
	 * parse back in init.
	 */
	private SimpleDateFormat format =new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Used to check on save that the end date is not before the start date, and to seed each
	 * picker.
	 */
	private Handler_Time timeStart,timeEnd;
	
	private ShesisProgress shesisProgress;//详情数据
	private String taskId;
	private String loginId;
	private String scheduleId;
	
	private DialogLogin dialogNotice;
	/**
	 * When true, saving first asks for confirmation in a DialogLogin.
	 */
	private boolean EditTask = false;
	private boolean isTeacher = false; //辅导老师
	/**是否可以提交*/
	private boolean canCommit = false;
	/**
	 * Defaults to true when the Intent carries no "canEdit" extra.
	 */
	private boolean canEdit = true;
	//防止重复提交
	private boolean isSaveing = false;
	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		setRight("保存");
		isTeacher = App.getInstance().getLoginVO().getIsTeacher();
		Linear_StartTime.setOnClickListener(this);
		Linear_EndTime.setOnClickListener(this);
		mCallback_BirthYear = new HeightWheelDialogcallback() {
			@Override
			public void dialogdo(String birthYear, Dialog dialog) {
				// The dialog result is "year,month,day" with unpadded numbers; month "3" and day
				// "7" become "03" and "07", so the stored text has the same form that format
				// parses.
				String[] time=birthYear.split(",");
				Handler_Time temp = Handler_Time.getInstance(Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2]));
				String mouth = time[1],day = time[2];
				if(Integer.parseInt(time[1])<10){
					mouth = "0"+time[1];
				}
				if(Integer.parseInt(time[2])<10){
					day = "0"+time[2];
				}
				if(isStart){
					timeStart = temp;
					Tv_startTime.setText(time[0]+"."+mouth+"."+day);
					shesisProgress.start_date = time[0]+"."+mouth+"."+day;
				}
				else{
					timeEnd = temp;
					Tv_endTime.setText(time[0]+"."+mouth+"."+day);
					shesisProgress.end_date = time[0]+"."+mouth+"."+day;
				}
			}
		};
		//设置对TextView内容改变的监听
		Et_WorkConent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only edits to the work content mark the form dirty; Et_Remark has no watcher, so
				// changing only the remark does not enable saving.
				setRightColor("#000000");
				canCommit = true;
			}
		});
		creatYearData();
		Intent mIntent=getIntent();
		if(null!=mIntent){
			shesisProgress = (ShesisProgress) mIntent.getSerializableExtra("ShesisProgress");
			taskId = mIntent.getStringExtra("taskId");
			canEdit = mIntent.getBooleanExtra("canEdit",true);
			loginId  = mIntent.getStringExtra("loginId");
			scheduleId  = mIntent.getStringExtra("scheduleId");
			EditTask = mIntent.getBooleanExtra("EditTask", false);
		}
		// Teachers with canEdit false keep the save label but get locked text fields; non-teachers
		// get no save label and hidden edit hints.
		if(isTeacher){
			if(!canEdit){
				setRight("保存");
				setTitle("编辑进度安排");
				Et_WorkConent.setFocusable(false);
				Et_WorkConent.setClickable(false);
				
				Et_Remark.setFocusable(false);
				Et_Remark.setClickable(false);
			}else{
				setRight("保存");
				if(shesisProgress==null){
					setTitle("新增进度安排");
				}else{
					setTitle("查看进度安排");
				}
			}
		}else{
			setRight("");
			setTitle("查看进度安排");
			Et_WorkConent.setFocusable(false);
			Et_WorkConent.setClickable(false);
			
			Et_Remark.setFocusable(false);
			Et_Remark.setClickable(false);
			
			textview_01.setVisibility(View.INVISIBLE);
			textview_02.setVisibility(View.INVISIBLE);
			ImageView_Right01.setVisibility(View.INVISIBLE);
			ImageView_Right02.setVisibility(View.INVISIBLE);
		}
		// This runs after the role branch, so the final title depends only on whether an entry was
		// passed in.
		if(shesisProgress==null){
			setTitle("新增进度安排");
			// A new entry starts with empty dates, so save is refused until both pickers have been
			// used; the two times default to now only to seed the dialogs.
			shesisProgress = new ShesisProgress();
			timeStart = Handler_Time.getInstance(System.currentTimeMillis());
			timeEnd = Handler_Time.getInstance(System.currentTimeMillis());
		}else{
			setTitle("查看进度安排");
			Tv_startTime.setText(shesisProgress.start_date);
			Tv_endTime.setText(shesisProgress.end_date);
			Et_WorkConent.setText(shesisProgress.content);
			Et_Remark.setText(shesisProgress.remark);
			
			// Rebuilds the Handler_Time values from the stored strings, padding the month to two
			// digits (3 becomes "03", 11 stays "11").
			Calendar _start = Calendar.getInstance();
			Calendar _end = Calendar.getInstance();
			try {
				Date startTime = format.parse(shesisProgress.start_date);
				Date endTime = format.parse(shesisProgress.end_date);
				_start.setTime(startTime);
				_end.setTime(endTime);
				int start_year = _start.get(Calendar.YEAR);
				int start_mouth = _start.get(Calendar.MONTH)+1;
				int start_day = _start.get(Calendar.DAY_OF_MONTH);
				
				int end_year = _end.get(Calendar.YEAR);
				int end_mouth = _end.get(Calendar.MONTH)+1;
				int end_day = _end.get(Calendar.DAY_OF_MONTH);
				timeStart =Handler_Time.getInstance(start_year+"", (start_mouth>9?"":"0")+ start_mouth, start_day+"");
				timeEnd =Handler_Time.getInstance(end_year+"", (end_mouth>9?"":"0")+ end_mouth, end_day+"");
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Reset at the end because the setText calls above fire afterTextChanged, which would
		// otherwise mark an untouched form as dirty.
		setRightColor("#50000000");
		canCommit = false;
	}
	
	@Override
	public void onClick(View v) {
		// Ignores taps that arrive too quickly after the previous one.
		if(NoFastClickUtils.isFastClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.Linear_StartTime: //开始时间
			// Opening a picker marks the form dirty even if the dialog is dismissed without a
			// choice.
			if(isTeacher && canEdit){
				setRightColor("#000000");
				canCommit = true;
				// Moves the wheel indexes to this date's year and month so the dialog opens on it.
				findPosition(timeStart.getYear()+"", timeStart.getMonth()+"");
				isStart = true;
				mYear_Dialog = new YearBirthDialog(this, getWindowManager(), yearLeft, yearRight, timeStart, yearPosition,mouthPosition);
				mYear_Dialog.setCanceledOnTouchOutside();
				mYear_Dialog.setDialogCallback(mCallback_BirthYear);
				mYear_Dialog.show();
			}
			break;
		case R.id.Linear_EndTime:	//结束时间
			if(isTeacher && canEdit){
				setRightColor("#000000");
				canCommit = true;
				findPosition(timeEnd.getYear()+"", timeEnd.getMonth()+"");
				isStart = false;
				mYear_Dialog = new YearBirthDialog(this, getWindowManager(), yearLeft, yearRight, timeEnd, yearPosition,mouthPosition);
				mYear_Dialog.setCanceledOnTouchOutside();
				mYear_Dialog.setDialogCallback(mCallback_BirthYear);
				mYear_Dialog.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加滑动数据
	 */
	public void creatYearData() {
		// Builds the year wheel from seven consecutive years ending three after now.year: with Y
		// as the current year, the list is Y-3 through Y+3, and yearPosition lands on the entry
		// equal to the current year.
		Handler_Time time = Handler_Time.getInstance(System.currentTimeMillis());
		yearLeft.clear();
		yearRight.clear();
		Time now;
		// The year comes from a Time set to the GMT+8 zone, while the preselection match uses
		// Handler_Time's year.
		now = new android.text.format.Time("GMT+8");
		now.setToNow();
		int year = now.year+3;
		for(int i=6;i>=0;i--){
			yearLeft.add((year-i)+"");
			if((year-i)==time.getYear()){
				yearPosition = yearLeft.size()-1;
			}
		}
		for(int i=11;i>=0;i--){
			// 11-i+1 runs from 1 to 12, so values below 10 get a leading zero.
			if((11-i+1)>=10){
				yearRight.add((11-i+1)+"");
			}else{
				yearRight.add("0"+(11-i+1));
			}
			if((11-i+1)==time.getMonth()){
				mouthPosition = yearRight.size()-1;
			}
		}
	}
	
	/**
	 * A year not found in yearLeft leaves yearPosition at its previous value; month n maps to
	 * index n-1, and a non-numeric month makes parseInt throw.
	 */
	public void findPosition(String year,String month){
		for(int i=0;i<yearLeft.size();i++){
			if(year.equals(yearLeft.get(i))){
				yearPosition=i;
				break;
			}
		}
		for(int n=1;n<=12;n++){
			if(Integer.parseInt(month)==n){
				mouthPosition = n-1;
				break;
			}
		}
	}

	@Override
	protected void onHeaderLeftClick(View v) {
		// Asks before leaving only when the form is editable and has unsaved changes; otherwise
		// the screen closes at once.
		if (canEdit) {
			if (canCommit) {
				dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?",
						"", "取消", "确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								int id = v.getId();
								if (id == R.id.btn_ok) {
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
		} else {
			finish();
		}

	}

	private DialogNotice dialogLogin;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Handles back on key release with no repeat and returns true, so the default back
		// handling does not also close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (canEdit) {
				if (canCommit) {
					dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?",
							"", "取消", "确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							int id = v.getId();
							if (id == R.id.btn_ok) {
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
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onHeaderRightClick(View v) {
		// The label check keeps non-teachers, whose label is empty, from saving; isSaveing is set
		// first, and each early return below clears it again.
		if ("保存".equals(getRightString()) && !isSaveing) {
			isSaveing = true;
			if (!canCommit) {
				isSaveing = false;
				return;
			}
			String WorkContent = Et_WorkConent.getText().toString().trim();
			String Remark = Et_Remark.getText().toString().trim();
			if (StringUtil.isEmpty(shesisProgress.start_date)) {
				isSaveing = false;
				Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtil.isEmpty(shesisProgress.end_date)) {
				isSaveing = false;
				Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
				return;
			}
			// Compares the full timestamps, so the same day for both dates is allowed.
			if (timeEnd.getTimeInMillis() < timeStart.getTimeInMillis()) {
				isSaveing = false;
				Toast.makeText(this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtil.isEmpty(WorkContent)) {
				isSaveing = false;
				Toast.makeText(this, "请填写工作内容", Toast.LENGTH_SHORT).show();
				return;
			}
			shesisProgress.content = WorkContent;
			shesisProgress.remark = Remark;
			// The confirmation text says "add" when scheduleId is empty and "modify" otherwise.
			if (EditTask) {
				String reminder;
				if (StringUtil.isEmpty(scheduleId)) {
					reminder = "确定增加？";
				} else {
					reminder = "确定修改？";
				}
				dialogNotice = new DialogLogin(this, R.style.MessageDialog,
						reminder, new OnClickListener() {
							@Override
							public void onClick(View v) {
								int id = v.getId();
								dialogNotice.dismiss();
								if (id == R.id.btn_ok) {
									saveSchedule(shesisProgress.content,
											shesisProgress.remark,
											shesisProgress.start_date,
											shesisProgress.end_date);
								} else {
									// Cancelling releases the guard; confirming leaves it set
									// until saveSchedule gets a response.
									isSaveing = false;
								}
							}
						});
				dialogNotice.show();
			} else {
				saveSchedule(shesisProgress.content, shesisProgress.remark,
						shesisProgress.start_date, shesisProgress.end_date);
			}
		}
	}
	
	
	
	/**
	 * Creates the progress dialog on first use and reuses it afterwards. On any response it
	 * dismisses the dialog and clears isSaveing; success returns RESULT_OK to the caller and
	 * closes, while failure stays open for another try.
	 */
	public void saveSchedule(String content,String remark,String start_date,String end_date){
		if(null==myProgressDialog){
			new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在提交数据...");
		myProgressDialog.show();
		NetApi.Shesis.saveSchedule(loginId, taskId, scheduleId,content,remark,start_date, end_date, new ResponseListener<Response>() {
			@Override
			public void onResponse(Response response) {
				myProgressDialog.dismiss();
				isSaveing = false;
				if(response.isSuccess()){
					setResult(RESULT_OK);
					finish();
				}else{
					// Appending "" means a null message is shown as the text "null" instead of
					// being passed as null.
					Toast.makeText(AddShesisProgressActivity.this, response.getMsg()+"", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
