/*
 * Lets a student fill in a weekly thesis record. Tapping the start or end row opens a
 * YearBirthDialog wheel preset to the stored date, and the three text rows open WriteTextActivity.
 * creatYearData builds the year and month wheel lists once in init, and findPosition recomputes
 * the preselected indices from the chosen date before each dialog opens. The shared isStart flag
 * is set in onClick before the dialog is shown, and it tells the single callback whether the
 * picked date goes to the start field or the end field. Text entered in WriteTextActivity only
 * comes back as a toast.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Time;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.YearBirthDialog;

import java.util.ArrayList;

/**
 * 论文周记（学生端）
 */
@InjectLayer(value = R.layout.activity_shesis_week_record_student, parent = R.id.content)
public class ShesisWeekRecordStudentActivity extends ExtraActivity implements View.OnClickListener {

	@InjectView
	private LinearLayout Linear_StartTime;// 开始时间
	@InjectView
	private LinearLayout Linear_EndTime; // 结束时间
	@InjectView
	private LinearLayout Linear_WeekProgress; // 本周进度情况
	@InjectView
	private LinearLayout Linear_Question; // 遇到的疑难问题
	@InjectView
	private LinearLayout Linear_changeWay; // 解决问题途径
	@InjectView
	private LinearLayout Linear_WeekRecord;
	@InjectView
	private TextView Tv_StartTime;
	@InjectView
	private TextView Tv_EndTime;
	@InjectView
	private TextView Tv_Time;

	private YearBirthDialog mYear_Dialog;
	private YearBirthDialog.HeightWheelDialogcallback mCallback_BirthYear;
	/**
	 * Wheel labels: yearLeft holds seven years around the current year, and yearRight holds the
	 * twelve months as two-digit strings.
	 */
	private ArrayList<String> yearLeft = new ArrayList<String>();
	private ArrayList<String> yearRight = new ArrayList<String>();
	/**
	 * These are the indices into yearLeft and yearRight that the next dialog opens on;
	 * creatYearData sets them and findPosition updates them.
	 */
	private int yearPosition = 0;
	private int mouthPosition = 0;
	/**
	 * True while the open dialog edits the start date; the callback reads it to pick which field
	 * and Handler_Time to replace.
	 */
	private boolean isStart = false;
	/**
	 * Both dates start as now and are replaced when the dialog returns; each one also seeds the
	 * next dialog for its row.
	 */
	private Handler_Time timeStart;
	private Handler_Time timeEnd;
	/**
	 * All three WriteTextActivity launches share this code, so onActivityResult cannot tell which
	 * row a result belongs to.
	 */
	private int RequestCode = 4;
	private boolean isTeacher = false;

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		setTitle("论文周记");
		timeStart = Handler_Time.getInstance(System.currentTimeMillis());
		timeEnd = Handler_Time.getInstance(System.currentTimeMillis());
		isTeacher = App.getInstance().getLoginVO().getIsTeacher();
		creatYearData();
		Linear_WeekProgress.setOnClickListener(this);
		Linear_Question.setOnClickListener(this);
		Linear_changeWay.setOnClickListener(this);
		Linear_StartTime.setOnClickListener(this);
		Linear_EndTime.setOnClickListener(this);

		mCallback_BirthYear = new YearBirthDialog.HeightWheelDialogcallback() {

			@Override
			public void dialogdo(String Birth, Dialog mDialog) {
				String YearBirth = Birth;
				String[] s = YearBirth.split(",");

				String mouth = s[1];
				String dd = s[2];
				Handler_Time tmp = Handler_Time.getInstance(Integer
						.parseInt(s[0]), Integer.parseInt(s[1]), Integer
						.parseInt(s[2]));

				if (Integer.parseInt(s[1]) < 10) {
					mouth = "0" + mouth;
				}
				if (Integer.parseInt(s[2]) < 10) {
					dd = "0" + dd;
				}
				// Start dates display with hyphens and end dates with dots; setSelected marks the
				// TextView as filled in.
				if (isStart) {
					timeStart = tmp;
					Tv_StartTime.setText(s[0] + "-" + mouth + "-" + dd);
					Tv_StartTime.setSelected(true);
				} else {
					timeEnd = tmp;
					Tv_EndTime.setText(s[0] + "." + mouth + "." + dd);
					Tv_EndTime.setSelected(true);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are dropped, so a double tap does not
		// stack dialogs or activities.
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.Linear_StartTime:
				// Presets the wheels to the stored start date; if its year is not in yearLeft,
				// yearPosition keeps its previous value.
				findPosition(timeStart.getYear() + "", timeStart.getMonth()
						+ "");
				// Must be set before show, because the callback reads it when a date is picked.
				isStart = true;
				mYear_Dialog = new YearBirthDialog(this, getWindowManager(),
						yearLeft, yearRight, timeStart, yearPosition,
						mouthPosition);
				mYear_Dialog.setCanceledOnTouchOutside();
				mYear_Dialog.setDialogCallback(mCallback_BirthYear);
				mYear_Dialog.show();
				break;
			case R.id.Linear_EndTime:
				findPosition(timeEnd.getYear() + "", timeEnd.getMonth() + "");
				isStart = false;
				mYear_Dialog = new YearBirthDialog(this, getWindowManager(),
						yearLeft, yearRight, timeEnd, yearPosition,
						mouthPosition);
				mYear_Dialog.setCanceledOnTouchOutside();
				mYear_Dialog.setDialogCallback(mCallback_BirthYear);
				mYear_Dialog.show();

				break;
			case R.id.Linear_WeekProgress:
				Intent intent = new Intent(this, WriteTextActivity.class);
				intent.putExtra("Hint", "请输入本周进度情况，5~500字");
				intent.putExtra("Title", "本周进度情况");
				intent.putExtra("isEdit", true);
				intent.putExtra("Content", "");
				// The confirm action in the text screen is shown only when the user is not a
				// teacher.
				intent.putExtra("isShowRight", !isTeacher);
				startActivityForResult(intent, RequestCode);
				break;
			case R.id.Linear_Question:
				Intent intent1 = new Intent(this, WriteTextActivity.class);
				intent1.putExtra("Hint", "请输入遇到的疑难问题，5~500字");
				intent1.putExtra("Title", "遇到的疑难问题");
				intent1.putExtra("isEdit", true);
				intent1.putExtra("Content", "");
				intent1.putExtra("isShowRight", !isTeacher);
				startActivityForResult(intent1, RequestCode);
				break;
			case R.id.Linear_changeWay:
				Intent intent2 = new Intent(this, WriteTextActivity.class);
				intent2.putExtra("Hint", "请输入疑难问题的解决途径，5~500字");
				intent2.putExtra("Title", "疑难问题的解决途径");
				intent2.putExtra("isEdit", true);
				intent2.putExtra("Content", "");
				intent2.putExtra("isShowRight", !isTeacher);
				startActivityForResult(intent2, RequestCode);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns are handled; if the Content extra is missing, the toast shows
		// the text null.
		if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
			Toast.makeText(this, data.getStringExtra("Content") + "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 填充年月数据
	 */
	public void creatYearData() {

		Handler_Time handler_Time = Handler_Time
				.getInstance(System.currentTimeMillis());
		// Clearing first lets a repeated call rebuild the lists instead of appending to them.
		yearLeft.clear();
		yearRight.clear();
		Time mTime = new Time("GMT+8");// 获取系统日期
		mTime.setToNow();
		int nowYear = mTime.year;

		// i runs from 6 down to 0, which adds nowYear-3 up to nowYear+3 in ascending order;
		// yearPosition becomes the index matching handler_Time's year, normally 3.
		for (int i = 6; i >= 0; i--) {
			yearLeft.add((nowYear + 3 - i) + "");
			if (nowYear + 3 - i == handler_Time.getYear()) {
				yearPosition = yearLeft.size() - 1;
			}
		}
		for (int mouth = 11; mouth >= 0; mouth--) {
			// As mouth goes from 11 down to 0, i runs from 1 to 12; values below 10 are padded,
			// giving 01 through 12.
			int i = 11 - mouth + 1;
			if (i >= 10) {
				yearRight.add((i) + "");
			} else {
				yearRight.add("0" + (i) + "");
			}

			// mouthPosition ends on the entry equal to handler_Time's month, which is that month
			// minus one.
			if (i == handler_Time.getMonth()) {
				mouthPosition = yearRight.size() - 1;
			}

		}
	}

	/**
	 * 查找年份和月份在列表中的位置
	 */
	public void findPosition(String str, String mouth) {
		for (int i = 0; i < yearLeft.size(); i++) {
			if (str.equals(yearLeft.get(i))) {
				yearPosition = i;
				break;
			}
		}
		// Maps month m in 1..12 to index m-1; any other number leaves mouthPosition unchanged, and
		// a non-numeric string makes parseInt throw.
		for (int i = 1; i <= 12; i++) {
			if (Integer.parseInt(mouth) == i) {
				mouthPosition = i - 1;
				break;
			}
		}
	}
}
