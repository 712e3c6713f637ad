/*
 * Shows one graduation thesis record and lets a teacher review it. The record is loaded from the
 * server by shesisId or by the student and teacher ids, then rendered by showData. The teacher
 * picks a review result, writes an opinion with optional files and submits it through saveOpinion.
 * Child screens started for a result report back through onActivityResult, which either updates
 * the pending result, opinion and file fields or triggers a reload. The click handlers read
 * shesisVo, which only a successful load sets, so they rely on a load having completed first.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AddShesisWorkAdapter;
import com.braratia.shesis.base.ExtraDoubleRightActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Attachment;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.ShesisVo;
import com.braratia.shesis.vo.TeacherVeivew;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_graduation_shesis, parent = R.id.content)
public class GraduationShesisActivity extends ExtraDoubleRightActivity implements View.OnClickListener
{
	@InjectView
	private TextView hint_message_tv;
	@InjectView
	private LinearLayout hint_message_ll;
	/**
	 * Request code shared by the review-result, opinion, reject and remark screens; the record
	 * list uses 1004 instead, and onActivityResult tells the two flows apart by this value.
	 */
	private int RequestCode = 4;

	@InjectView
	private TextView Tv_Name, Tv_changeTime, Tv_Status, Tv_StageTime, Tv_ShesisTitle, Tv_ShesisCount, Tv_FileName, Tv_FileSize;

	@InjectView
	private TextView Tv_translate_FileName, Tv_translate_FileSize;
	@InjectView
	private LinearLayout  translate_ll,other_File_ll;

	@InjectView
	private TextView Tv_AppraiseResult, Tv_Suggestion, Tv_ShesisRemark;

	@InjectView
	private LinearLayout Linear_AppraiseResult, Linear_Suggestion, Linear_AboutFile, Linear_Remake, Linear_ReportRecordMain,linear_isDiversification;
	
	@InjectView
	private RelativeLayout Relative_ReportRecord;
	@InjectView
	private Button Button_Sure,Button_Reject;
	
	@InjectView
	private ImageView image01;
	@InjectView
	private LinearLayout Linear_other_File,Linear_other_File_ll,Linear_Reject;

	@InjectView
	private ListView listView;
	
	@InjectView
	private ScrollView scrollView;
	
	private ShesisVo shesisVo;

	private String shesisId, student_id, login_id, teacher_id;
	/**
	 * isAnonymous comes from the launch intent; when true, showData hides the real name, the
	 * report record section, the reject button and the record header button.
	 */
	private boolean isTeacher, isAnonymous = false; //isTeacher 是否是老师
	/**
	 * Defaults to true when the extra is absent; together with rightCanClick it gates the
	 * draft-list header button.
	 */
	private boolean showRight = true;
	private AddShesisWorkAdapter adapter;
	/**
	 * Passed as the "Status" extra to the review-result, opinion and reject screens, while Report
	 * is passed to the remark screen.
	 */
	private int Shesis_2 = 9;
	private int Report = 5;
	private MyProgressDialog myProgressDialog;
	/**
	 * Holds "modify", "accept" or an empty string. showData sets it from the teacher review status
	 * and onActivityResult sets it from the review-result screen; saveOpinion refuses to submit
	 * while it is null or empty.
	 */
	private String AppraiseResult;
	/**
	 * Set to 10 when the reject screen is opened, so a payload-free OK result closes this screen
	 * instead of reloading; it is reset to -1 after use.
	 */
	private int clickNum = -1;
	/**
	 * suggestionStatus is only set from the opinion screen's result and is passed unchanged to the
	 * save call, so it stays null if the opinion screen never returned data.
	 */
	private String Suggestion = "",suggestionStatus;
	/**
	 * Taken from show_teacher_button in showData; it gates submitting and is passed as the edit
	 * flag to child screens.
	 */
	private boolean canCommit;
	private DialogLogin dialogLogin;
	
	/**
	 * Single opinion attachment. It is prefilled from the teacher review in showData and replaced
	 * by the opinion screen's result; saveOpinion sends its file_id.
	 */
	private FileUpVo fileUpVo;
	/**
	 * Extra attachments of the paper itself. The list is built in showData only while it is still
	 * null, so reloads keep the first list built.
	 */
	private   ArrayList<FileUpVo> otherFileUpVo;

	/**
	 * Extra opinion attachments, prefilled from the teacher review's raw_file and replaced by the
	 * opinion screen's result; saveOpinion joins their ids.
	 */
	private ArrayList<FileUpVo> otherOpinionFileUpVo;
	/**
	 * Review options in a fixed order, "modify" at index 0 and "accept" at index 1.
	 * onActivityResult toggles their check flags by these indexes, and showData clears and refills
	 * the list on every load.
	 */
	private List<TitleOptions> mList = new ArrayList<>();

	@Override
	protected void onHeaderRight02Click(View id)
	{
		// The help header button is only shown when help_url is non-empty, so this reads the
		// loaded paper's URL.
		Intent intent = new Intent(GraduationShesisActivity.this, AgreeOnDetailActivity.class);
		intent.putExtra("title", "帮助");
		intent.putExtra("webUrl", shesisVo.paper_info.help_url);
		startActivity(intent);
	}
	/**
	 * Becomes true in showData only when total_count is above 1 and current_count is at least 1,
	 * that is, once the paper has multiple drafts under way.
	 */
	private boolean rightCanClick = false;
	@Override
	protected void onHeaderRightClick(View id)
	{
		if (showRight && rightCanClick)
		{
			Intent intent = new Intent(GraduationShesisActivity.this, ShesisDrafListActivity.class);
			intent.putExtra("student_id", student_id);
			intent.putExtra("teacher_id", teacher_id);
			startActivity(intent);
		}
	}

	/**************************************************************************************/
	@InjectInit
	private void init()
	{
		StatusBackSetting.setBackColor(this);
		setTitle("毕业论文");
		Intent intent = getIntent();
		if (intent != null)
		{
			student_id = intent.getStringExtra("student_id");
			teacher_id = intent.getStringExtra("teacher_id");
			isAnonymous = intent.getBooleanExtra("isAnonymous", false);
			shesisId = intent.getStringExtra("shesisId");//有的传 student_id、teacher_id  有的传shesisId
			showRight = intent.getBooleanExtra("showRight", true);
		}
		// Concatenating with an empty string turns the login id into a String; for example, 123
		// becomes "123".
		login_id = App.getInstance()
				.getLoginVO().login_id
				+ "";
		isTeacher = App.getInstance()
				.getLoginVO()
				.getIsTeacher();
		Linear_AppraiseResult.setOnClickListener(this);
		Linear_Suggestion.setOnClickListener(this);
		Relative_ReportRecord.setOnClickListener(this);
		Button_Sure.setOnClickListener(this);
		Tv_FileName.setOnClickListener(this);
		Tv_translate_FileName.setOnClickListener(this);
		Linear_Remake.setOnClickListener(this);
		Button_Reject.setOnClickListener(this);

		// The adapter gets the teacher flag here; its rows are supplied later by showData from
		// word_list.
		adapter = new AddShesisWorkAdapter(GraduationShesisActivity.this, isTeacher);
		listView.setAdapter(adapter);
		// A non-empty shesisId selects the load-by-id request; the same test picks the matching
		// reload path in onActivityResult.
		if (shesisId != null && !StringUtil.isEmpty(shesisId))
		{
			loadDataByShesisId();
		}
		else
		{
			loadData();
		}
	}

	@Override
	public void onClick(View view)
	{
		// Rapid repeated taps are dropped before any screen is opened or anything is submitted.
		if(NoFastClickUtils.isFastClick())return;
		Intent intent;
		switch (view.getId())
		{
			case R.id.Button_Sure://数据提交
			{
				// Submitting only happens for a teacher while canCommit is true; otherwise the tap
				// does nothing.
				if (isTeacher && canCommit)
					saveOpinion();
				break;
			}
			
			case R.id.Button_Reject://打回
			{
				// Marks the reject flow so that onActivityResult finishes this screen when the
				// reject screen returns OK without data.
				clickNum=10;
				intent = new Intent(this, WriteTextActivity.class);
					intent.putExtra("Hint", "请输入打回意见，2~500字");
					intent.putExtra("Title", "打回意见");
					intent.putExtra("isShowRight", isTeacher);
					intent.putExtra("isEdit", true);
					intent.putExtra("Content", "");
					intent.putExtra("Status", Shesis_2);
					intent.putExtra("Flag", "Remark");
					intent.putExtra("taskId", shesisVo.paper_info.paper_id + "");
					intent.putExtra("loginId", login_id);
					intent.putExtra("student_id", student_id);
					intent.putExtra("teacher_id", teacher_id);
					startActivityForResult(intent, RequestCode);
				break;
			}
			case R.id.Linear_AppraiseResult://评阅结果
			{
				intent = new Intent(this, TitleFromActivity.class);
				// The whole option list is handed over; the choice comes back as a "Value" string
				// and is not read back from this list.
				intent.putExtra("List", (Serializable) mList);
				intent.putExtra("Status", Shesis_2);
				intent.putExtra("isShowRight", isTeacher);
				intent.putExtra("canEdit", canCommit);
				intent.putExtra("Flag", "AppraiseResult");
				intent.putExtra("Title", "评阅结果");
				intent.putExtra("isAnonymousTeacher", isAnonymous);
				// Only the exact string "true" in need_anonymous_teacher counts as true.
				intent.putExtra("hasAnonymousTeacher", "true".equals(shesisVo.need_anonymous_teacher));
				intent.putExtra("total_count", shesisVo.paper_info.total_count);
				intent.putExtra("current_count", shesisVo.paper_info.current_count);
				startActivityForResult(intent, RequestCode);
				break;
			}
			
			case R.id.Linear_Suggestion://意见
			{
				// review_word_limit is JSON text with min and max keys; for example,
				// {"min":2,"max":500} gives the hint range 2~500 and length limits 2 and 500.
				// fastjson's getIntValue yields 0 for a missing key.
				JSONObject jsonObject = JSONObject.parseObject(shesisVo.review_word_limit);
				intent = new Intent(this, SuggestionActivity.class);
					intent.putExtra("Hint", "请输入意见，" + jsonObject.getIntValue("min") + "~" + jsonObject.getIntValue("max") + "字");
					intent.putExtra("Title", "意见");
					intent.putExtra("isShowRight", isTeacher);
					intent.putExtra("minLength", jsonObject.getIntValue("min"));
					intent.putExtra("maxLength", jsonObject.getIntValue("max"));
					intent.putExtra("isEdit", canCommit);
					intent.putExtra("Content", shesisVo.teacherVeivew.content);
					intent.putExtra("taskId", "");
					intent.putExtra("Status", Shesis_2);
					intent.putExtra("Flag", "Suggestion");
					intent.putExtra("have_translation_file",shesisVo.paper_info.have_multiple_file);
				intent.putExtra("loginId", login_id);
					intent.putExtra("FileUpVo", fileUpVo);
				intent.putExtra("otherFileUpVo", otherOpinionFileUpVo);
					startActivityForResult(intent, RequestCode);
				break;
			}
			
			case R.id.Linear_Remake://论文备注说明
			{
				// The remark screen opens only when a remark exists; isShowRight is inverted here
				// compared with the other screens.
				if (!StringUtil.isEmpty(shesisVo.paper_info.remark))
				{
					intent = new Intent(this, WriteTextActivity.class);
					intent.putExtra("Hint", "无");
					intent.putExtra("Title", "论文备注说明");
					intent.putExtra("isShowRight", !isTeacher);
					intent.putExtra("isEdit", canCommit);
					intent.putExtra("Content", "" + (shesisVo.paper_info.remark == null ? "" : shesisVo.paper_info.remark));
					intent.putExtra("Status", Report);
					intent.putExtra("Flag", "Remark");
					intent.putExtra("taskId", shesisVo.paper_info.paper_id + "");
					intent.putExtra("loginId", login_id);
					intent.putExtra("student_id", student_id);
					startActivityForResult(intent, RequestCode);
				}
				break;
			}

			case R.id.Relative_ReportRecord://报告记录详情
			{
				// Uses request code 1004, so an OK result reloads the record rather than being
				// routed by Flag.
				intent = new Intent(this, ShesisDrafListRecordActivity.class);
				intent.putExtra("Title", "毕业论文记录");
				intent.putExtra("isEdit", canCommit);
				intent.putExtra("isAnonymous", isAnonymous);
				intent.putExtra("have_translation_file",shesisVo.paper_info.have_multiple_file);
				intent.putExtra("ReviewList", (Serializable) shesisVo.review_list);
				intent.putExtra("review_word_limit", shesisVo.review_word_limit);
				startActivityForResult(intent, 1004);
				break;
			}

			case R.id.Tv_FileName://文件
			{
				intent = new Intent(GraduationShesisActivity.this, FileShowActivity.class);
				// Opens the viewer with the main paper attachment's url, size and name.
				intent.putExtra("FilePath", shesisVo.paper_info.attachment.url);
				intent.putExtra("FileSize", shesisVo.paper_info.attachment.size);
				intent.putExtra("FileName", "" + shesisVo.paper_info.attachment.name);
				startActivity(intent);
				break;
			}

			case R.id.Tv_translate_FileName://文件
			{
				intent = new Intent(GraduationShesisActivity.this, FileShowActivity.class);
				intent.putExtra("FilePath", shesisVo.paper_info.translation_attachment.url);
				intent.putExtra("FileSize", shesisVo.paper_info.translation_attachment.size);
				intent.putExtra("FileName", "" + shesisVo.paper_info.translation_attachment.name);
				startActivity(intent);
				break;
			}

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// After the record list returns OK, the record reloads by the same id path as the first
		// load but without the progress dialog.
		if (requestCode == 1004 && resultCode == RESULT_OK)
		{
			if (shesisId != null && !StringUtil.isEmpty(shesisId))
			{
				reLoadDataByShesisId();
			} else
			{
				reLoadData();
			}
		}

		if (requestCode == RequestCode && resultCode == RESULT_OK)
		{
			// No data means the child finished without a payload: after a reject the screen closes
			// with OK so the caller can refresh; in every other case the record reloads.
			if (data == null)
			{
				if (10 == clickNum) {
					clickNum = -1;
					setResult(RESULT_OK);
					finish();
				}
				else {
					if (shesisId != null && !StringUtil.isEmpty(shesisId))
					{
						reLoadDataByShesisId();
					} else
					{
						reLoadData();
					}
				}
			}
			else
			{
				String Flag = data.getStringExtra("Flag");
				if ("AppraiseResult".equals(Flag))
				{
					AppraiseResult = data.getStringExtra("Value");
					// The returned value selects which option is checked, with modify at index 0
					// and accept at index 1, mirroring the order built in showData.
					if ("modify".equals(AppraiseResult))
					{
						Tv_AppraiseResult.setText("待修改");
						mList.get(0).check = true;
						mList.get(1).check = false;
					}
					else if ("accept".equals(AppraiseResult))
					{
						Tv_AppraiseResult.setText("已评阅");
						mList.get(0).check = false;
						mList.get(1).check = true;
					}
				}
				else if ("Suggestion".equals(Flag))
				{
					Suggestion = data.getStringExtra("Value");
					suggestionStatus = data.getStringExtra("suggestionStatus");
					fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
					otherOpinionFileUpVo = (ArrayList<FileUpVo>) data.getSerializableExtra("otherFileUpVo");
					// The label and teacherVeivew.content change only for non-empty text, so
					// reopening the opinion screen shows the new text; the file fields are
					// replaced even when the returned extras are null.
					if (Suggestion != null && !"".equals(Suggestion))
					{
						Tv_Suggestion.setText("已填");
						shesisVo.teacherVeivew.content = Suggestion;
					}
				}
			}
		}
	}

	/**
	 * Checks run in order: a review result is chosen, the opinion is non-empty, then the opinion
	 * is at least the minimum length. Only the minimum is checked here; the maximum is passed to
	 * the opinion screen as maxLength.
	 */
	public void saveOpinion()
	{
		if (AppraiseResult == null || "".equals(AppraiseResult))
		{
			Toast.makeText(GraduationShesisActivity.this, "请选择评阅结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (Suggestion == null || "".equals(Suggestion))
		{
			Toast.makeText(GraduationShesisActivity.this, "请输入意见", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		JSONObject jsonObject = JSONObject.parseObject(shesisVo.review_word_limit);
		// Example: with min 2, a one-character opinion shows the range hint and returns without
		// submitting.
		if (!StringUtil.isEmpty(Suggestion) && Suggestion.length() < jsonObject.getIntValue("min"))
		{
			Toast.makeText(GraduationShesisActivity.this, "请输入意见，" + jsonObject.getIntValue("min") + "~" + jsonObject.getIntValue("max") + "字", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// An empty string is sent when no main opinion file is attached.
		String file_id = "";
		if (fileUpVo != null) {
			file_id = fileUpVo.file_id + "";
		}

		// Builds a comma-separated id list; for example, ids 12, 34 and 56 give "12,34,56". The
		// first id is written without a leading comma because otherFileIds is still empty at that
		// point.
		String otherFileIds = "";
		if (otherOpinionFileUpVo != null && otherOpinionFileUpVo.size() > 0) {
			for (FileUpVo fileUpVo : otherOpinionFileUpVo) {
				if (TextUtils.isEmpty(otherFileIds)) {
					otherFileIds = fileUpVo.file_id + "";
				} else {
					otherFileIds = otherFileIds + ","+fileUpVo.file_id;
				}
			}
		}

		// An "accept" result ends the draft, so it asks for confirmation first; "modify" submits
		// straight away.
		if ("accept".equals(AppraiseResult))
		{
			String message;
			// Choosing the message: total_count of 1 or less, or current_count below 1, ends the
			// stage. current_count equal to total_count ends the final draft. Otherwise the draft
			// number is named; for example, current 2 of 3 gives a message about draft 2.
			if (shesisVo.paper_info.total_count <= 1l)
			{
				message = "该阶段将结束，学生不能再修改。\n确定提交?";
			}
			else if (shesisVo.paper_info.current_count < 1l)
			{
				message = "该阶段将结束，学生不能再修改。\n确定提交?";
			}
			else if (shesisVo.paper_info.current_count == shesisVo.paper_info.total_count)
			{
				message = "终稿将结束，学生不能再修改。\n确定提交?";
			} else
			{
				message = "第" + shesisVo.paper_info.current_count + "稿将结束，学生不能再修改。\n确定提交?";
			}

			// Effectively final copies are needed because the anonymous listener below captures
			// them.
			String finalFile_id = file_id;
			String finalOtherFileIds = otherFileIds;
			dialogLogin = new DialogLogin(GraduationShesisActivity.this, R.style.MessageDialog, message, new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The dialog closes for any button, and only btn_ok goes on to submit.
					dialogLogin.dismiss();
					switch (v.getId())
					{
						case R.id.btn_ok:
							if (myProgressDialog == null)
							{
								new MyProgressDialog(GraduationShesisActivity.this);
								myProgressDialog = MyProgressDialog.createDialog(GraduationShesisActivity.this);
							}
							myProgressDialog.setMessage("正在提交数据...");
							myProgressDialog.show();
							// On success it sets RESULT_OK and closes so the caller can refresh;
							// on failure it shows the server message and stays open.
							NetApi.Shesis.SaveShesisOpinion(login_id, teacher_id, student_id, shesisVo.paper_info.paper_id + "", Suggestion, AppraiseResult, suggestionStatus, finalFile_id, finalOtherFileIds, new ResponseListener<Response>()
							{

								@Override
								public void onResponse(Response mResponse)
								{
									myProgressDialog.dismiss();
									if (mResponse.isSuccess())
									{
										setResult(RESULT_OK);
										finish();
									}
									else
									{
										Toast.makeText(GraduationShesisActivity.this, mResponse.getMsg() + "", Toast.LENGTH_SHORT)
												.show();
									}
								}

							});
							break;

						default:
							break;
					}
				}
			});
			dialogLogin.show();
		}
		else
		{
			if (myProgressDialog == null)
			{
				new MyProgressDialog(GraduationShesisActivity.this);
				myProgressDialog = MyProgressDialog.createDialog(GraduationShesisActivity.this);
			}
			myProgressDialog.setMessage("正在提交数据...");
			myProgressDialog.show();
			NetApi.Shesis.SaveShesisOpinion(login_id, teacher_id, student_id, shesisVo.paper_info.paper_id + "", Suggestion, AppraiseResult, suggestionStatus, file_id, otherFileIds, new ResponseListener<Response>()
			{

				@Override
				public void onResponse(Response mResponse)
				{
					myProgressDialog.dismiss();
					if (mResponse.isSuccess())
					{
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						Toast.makeText(GraduationShesisActivity.this, mResponse.getMsg() + "", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData()
	{
		// The progress dialog is created on first use and reused by later loads and submits.
		if (myProgressDialog == null)
		{
			new MyProgressDialog(GraduationShesisActivity.this);
			myProgressDialog = MyProgressDialog.createDialog(GraduationShesisActivity.this);
		}
		myProgressDialog.setMessage("数据加载中...");
		myProgressDialog.show();
		NetApi.Shesis.GetShesisDetail(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<ShesisVo>>()
		{

			@Override
			public void onResponse(ResponseVo<ShesisVo> mResponseVo)
			{
				myProgressDialog.dismiss();
				if (mResponseVo.isSuccess())
				{
					shesisVo = mResponseVo.getVo();
					showData(shesisVo);
				}
				else
				{
					// Code 10001 closes the screen; the server message is still shown as a toast.
					if(mResponseVo.getCode()==10001){
						finish();
					}
					Toast.makeText(GraduationShesisActivity.this, mResponseVo.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Same request and handling as loadData but without the progress dialog; it is used after
	 * child screens return.
	 */
	public void reLoadData()
	{
		NetApi.Shesis.GetShesisDetail(login_id, student_id, teacher_id, new ResponseListener<ResponseVo<ShesisVo>>()
		{

			@Override
			public void onResponse(ResponseVo<ShesisVo> mResponseVo)
			{
				if (mResponseVo.isSuccess())
				{
					shesisVo = mResponseVo.getVo();
					showData(shesisVo);
				}
				else
				{
					if(mResponseVo.getCode()==10001){
						finish();
					}
					Toast.makeText(GraduationShesisActivity.this, mResponseVo.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	public void loadDataByShesisId()
	{
		if (myProgressDialog == null)
		{
			new MyProgressDialog(GraduationShesisActivity.this);
			myProgressDialog = MyProgressDialog.createDialog(GraduationShesisActivity.this);
		}
		myProgressDialog.setMessage("数据加载中...");
		myProgressDialog.show();

		// Fetches the record by shesisId, still passing the student and teacher ids that may be
		// null when only shesisId was supplied.
		NetApi.Shesis.GetShesisDetailByShesisId(login_id, student_id, teacher_id, shesisId, new ResponseListener<ResponseVo<ShesisVo>>()
		{

			@Override
			public void onResponse(ResponseVo<ShesisVo> mResponseVo)
			{
				myProgressDialog.dismiss();
				if (mResponseVo.isSuccess())
				{
					shesisVo = mResponseVo.getVo();
					showData(shesisVo);
				}
				else
				{
					if(mResponseVo.getCode()==10001){
						finish();
					}
					Toast.makeText(GraduationShesisActivity.this, mResponseVo.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Same as loadDataByShesisId but without the progress dialog, for refreshes after child
	 * screens return.
	 */
	public void reLoadDataByShesisId()
	{
		NetApi.Shesis.GetShesisDetailByShesisId(login_id, student_id, teacher_id, shesisId, new ResponseListener<ResponseVo<ShesisVo>>()
		{

			@Override
			public void onResponse(ResponseVo<ShesisVo> mResponseVo)
			{
				if (mResponseVo.isSuccess())
				{
					shesisVo = mResponseVo.getVo();
					showData(shesisVo);
				}
				else
				{
					if(mResponseVo.getCode()==10001){
						finish();
					}
					Toast.makeText(GraduationShesisActivity.this, mResponseVo.getMsg() + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Rebuilds every section from vo after each successful load. A null vo shows an error toast
	 * and leaves the previous display in place.
	 */
	public void showData(ShesisVo vo)
	{
		if (vo == null)
		{
			Toast.makeText(GraduationShesisActivity.this, "数据加载错误", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Cleared first so repeated reloads do not add duplicate options to the list.
		mList.clear();
		//若传过来的 是否匿名 为false(未匿名) 才显示真实姓名.否则显示是匿名
		if (this.isAnonymous)
		{
			Tv_Name.setText("匿名");
		} else
		{
			Tv_Name.setText(vo.paper_info.student_name);
		}
		
		if (!StringUtil.isEmpty(vo.paper_info.help_url)) {
			setRight02("帮助");
		}
		
		// Stage time uses the same draft rules as saveOpinion's message; for example, current 2 of
		// 3 shows draft 2 followed by the begin and end times.
		if (!StringUtil.isEmpty(vo.paper_info.begin_time))
		{
			if (vo.paper_info.total_count <= 1l)
			{
				Tv_StageTime.setText(vo.paper_info.begin_time + "至" + vo.paper_info.end_time);
			}
			else if (vo.paper_info.current_count < 1l)
			{
				Tv_StageTime.setText(vo.paper_info.begin_time + "至" + vo.paper_info.end_time);
			}
			else
			{
				// The record header label appears only after the first draft, when showRight is
				// set and the view is not anonymous.
				if (showRight && vo.paper_info.current_count > 1l && !isAnonymous)
				{
					setRight("记录");
					setRightColor("#000000");
				}
				rightCanClick = true;
				
				if (vo.paper_info.current_count == vo.paper_info.total_count)
				{
					Tv_StageTime.setText("终稿" + vo.paper_info.begin_time + "至" + vo.paper_info.end_time);
				}
				else
				{
					Tv_StageTime.setText("第" + vo.paper_info.current_count + "稿" + vo.paper_info.begin_time + "至" + vo.paper_info.end_time);
				}
			}
			
		}
		else
		{
			Tv_StageTime.setText("");
		}

		Tv_ShesisTitle.setText(vo.paper_info.paper_title);
		if (!StringUtil.isEmpty(vo.paper_info.word_count))
		{
			Tv_ShesisCount.setText(vo.paper_info.word_count + "字");
		}
		//是否是多样化论文
		if(vo.paper_info != null && "true".equals(vo.paper_info.is_diversity)){
			linear_isDiversification.setVisibility(View.VISIBLE);
		}else {
			linear_isDiversification.setVisibility(View.GONE);
		}
		if (vo.paper_info.attachment != null)
		{
			if (!StringUtil.isEmpty(vo.paper_info.attachment.name))
			{
				Tv_FileName.setText(vo.paper_info.attachment.name.trim());
				// Applied after setText because setCS reads the text that is currently shown.
				setCS(Tv_FileName);
			}

			if (!StringUtil.isEmpty(vo.paper_info.attachment.size))
			{
				Tv_FileSize.setText("(" + vo.paper_info.attachment.size.trim() + ")");
			}
		}
		translate_ll.setVisibility(vo.paper_info.have_translation_file ? View.VISIBLE : View.GONE);
		Linear_other_File_ll.setVisibility(vo.paper_info.have_multiple_file ? View.VISIBLE : View.GONE);
		//译文
		if (vo.paper_info.translation_attachment != null)
		{
			if (!StringUtil.isEmpty(vo.paper_info.translation_attachment.name))
			{
				Tv_translate_FileName.setText(vo.paper_info.translation_attachment.name.trim());
				setCS(Tv_translate_FileName);
			}

			if (!StringUtil.isEmpty(vo.paper_info.translation_attachment.size))
			{
				Tv_translate_FileSize.setText("(" + vo.paper_info.translation_attachment.size.trim() + ")");
			}
		}

		// Attachment entries are copied into FileUpVo objects only when no list exists yet.
		if (otherFileUpVo == null && vo.paper_info.multiple_attachment != null && vo.paper_info.multiple_attachment .size() > 0) {
			otherFileUpVo = new ArrayList<>();
			for (Attachment attachment : vo.paper_info.multiple_attachment) {
				FileUpVo fileUpVo = new FileUpVo();
				fileUpVo.file_url = attachment.url;
				fileUpVo.file_raw_name = attachment.name;
				fileUpVo.file_size = attachment.size;
				fileUpVo.file_id = attachment.id;
				otherFileUpVo.add(fileUpVo);
			}
		}

		//其他附件列表
		if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
			// Old rows are removed before re-inflating so reloads do not duplicate them.
			other_File_ll.removeAllViews();
			for (FileUpVo fileUpVo : otherFileUpVo) {
				View itemView = LayoutInflater.from(this).inflate(R.layout.item_other_file_layout, other_File_ll, false);

				// Top padding is three times the image_divider dimension.
				itemView.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.image_divider)*3,0,0);
				TextView fileNameTv = (TextView) itemView.findViewById(R.id.Tv_FileName);
				TextView fileSizeTv = (TextView) itemView.findViewById(R.id.Tv_translate_FileSize);
				itemView.findViewById(R.id.delete_tv).setVisibility(View.GONE);
				itemView.findViewById(R.id.link_iv).setVisibility(View.VISIBLE);
				fileNameTv.setText(fileUpVo.file_raw_name);
				setCS(fileNameTv);
				fileSizeTv.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(fileUpVo.file_size))
				{
					fileSizeTv.setText("(" + fileUpVo.file_size.trim() + ")");
				}
				// The handler uses this row's own FileUpVo, because the loop variable shadows the
				// field, and opens the viewer only when that row has a URL.
				fileNameTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fileUpVo !=null && !TextUtils.isEmpty(fileUpVo.file_url)) {
							Intent intent = new Intent(GraduationShesisActivity.this, FileShowActivity.class);
							intent.putExtra("FilePath", fileUpVo.file_url);
							intent.putExtra("FileSize", "" + (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size));
							intent.putExtra("FileName", "" + fileUpVo.file_raw_name);
							startActivity(intent);
						}
					}
				});
				other_File_ll.addView(itemView);
			}

		} else {
			other_File_ll.removeAllViews();
		}

		if (vo.review_info != null)
		{
			//报告记录
			Linear_ReportRecordMain.setVisibility(View.VISIBLE);
			Tv_changeTime.setText(vo.review_info.title);
			Tv_Status.setText(vo.review_info.status);
		}
		else
		{
			//报告记录
			Linear_ReportRecordMain.setVisibility(View.GONE);
		}
		
		// "true" enables submitting with the full colour; "false" disables it and uses the same
		// colour with an alpha of 0x50. Any other value leaves canCommit and the colour as they
		// were.
		if ("true".equals(vo.show_teacher_button))
		{
			Button_Sure.setTextColor(Color.parseColor("#6599fe"));
			canCommit = true;
		}
		else if ("false".equals(vo.show_teacher_button))
		{
			canCommit = false;
			Button_Sure.setTextColor(Color.parseColor("#506599fe"));
		}

			// The file-list section is shown only when word_list has entries.
			if ((vo.paper_info.word_list == null) || (vo.paper_info.word_list.size() == 0))
			{
				Linear_AboutFile.setVisibility(View.GONE);
			}
			else
			{
				Linear_AboutFile.setVisibility(View.VISIBLE);
				adapter.setData(vo.paper_info.word_list, false);
				// The adapter is given false for committing, so this list only displays files
				// here.
				adapter.setCanCommit(false);
				adapter.setIds(student_id, vo.paper_info.paper_id + "");
			}

			if (StringUtil.isEmpty(vo.paper_info.remark))
			{
				image01.setVisibility(View.GONE);
				Tv_ShesisRemark.setText("无");
			}
			else
			{
				Tv_ShesisRemark.setText(vo.paper_info.remark);
				image01.setVisibility(View.VISIBLE);
			}

			// teacher_reivew is JSON text parsed into teacherVeivew. When it is absent, an empty
			// TeacherVeivew is set so the opinion screen can still read its content.
			if (vo.teacher_reivew != null && !"".equals(vo.teacher_reivew))
			{
				vo.teacherVeivew = JSON.parseObject(vo.teacher_reivew, TeacherVeivew.class);
				// The opinion text saved on the server is prefilled so that submitting without
				// editing still passes the checks in saveOpinion.
				if (!StringUtil.isEmpty(vo.teacherVeivew.content))
				{
					Suggestion = vo.teacherVeivew.content;
					Tv_Suggestion.setText("已填");
				}
				if (vo.teacherVeivew != null) {
					if (vo.teacherVeivew.file != null) {
						fileUpVo = new FileUpVo();
						fileUpVo.file_id = vo.teacherVeivew.file.id;
						fileUpVo.file_name = vo.teacherVeivew.file.name;
						fileUpVo.file_raw_name = vo.teacherVeivew.file.name;
						fileUpVo.file_url = vo.teacherVeivew.file.url;
						fileUpVo.file_size = vo.teacherVeivew.file.size;

					}
					if(vo.teacherVeivew.raw_file != null) {
						otherOpinionFileUpVo = new ArrayList<>();
						for (Attachment attachment : vo.teacherVeivew.raw_file) {
							FileUpVo fileUpVo = new FileUpVo();
							fileUpVo.file_id = attachment.id;
							fileUpVo.file_name = attachment.name;
							fileUpVo.file_raw_name = attachment.name;
							fileUpVo.file_url = attachment.url;
							fileUpVo.file_size = attachment.size;
							otherOpinionFileUpVo.add(fileUpVo);
						}
					}
				}
				// Status mapping: awaiting review adds both options unchecked and clears
				// AppraiseResult so the teacher must choose; awaiting changes preselects modify;
				// reviewed preselects accept. Any other status adds no options and leaves
				// AppraiseResult unchanged.
				if ("待评阅".equals(vo.teacherVeivew.status))
				{
					mList.add(new TitleOptions("修改", "modify", false));
					mList.add(new TitleOptions("同意", "accept", false));
					AppraiseResult = "";
				}
				if ("待修改".equals(vo.teacherVeivew.status))
				{
					Tv_AppraiseResult.setText(vo.teacherVeivew.status);
					AppraiseResult = "modify";
					mList.add(new TitleOptions("修改", "modify", true));
					mList.add(new TitleOptions("同意", "accept", false));
				}
				if ("已评阅".equals(vo.teacherVeivew.status))
				{
					Tv_AppraiseResult.setText(vo.teacherVeivew.status);
					AppraiseResult = "accept";
					mList.add(new TitleOptions("修改", "modify", false));
					mList.add(new TitleOptions("同意", "accept", true));
				}
			}
			else
			{
				mList.add(new TitleOptions("修改", "modify", false));
				mList.add(new TitleOptions("同意", "accept", false));
				vo.teacherVeivew = new TeacherVeivew();
			}

			
			// When anonymous, the report record section is hidden even if review_info was present.
			if (isAnonymous)
			{
				Linear_ReportRecordMain.setVisibility(View.GONE);

			}
			if(TextUtils.isEmpty(vo.notice_msg)) {
				hint_message_ll.setVisibility(View.GONE);
			}else{
				hint_message_ll.setVisibility(View.VISIBLE);
				hint_message_tv.setText(vo.notice_msg);
			}

			// The reject button shows only when the server flag is "true", the user is a teacher
			// and the view is not anonymous.
			if("true".equals(vo.show_reject_button) && isTeacher && !isAnonymous){
				Linear_Reject.setVisibility(View.VISIBLE);
			}else{
				Linear_Reject.setVisibility(View.GONE);
			}
			// The content stays hidden until one load has been rendered.
			scrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the view's current trimmed text with a SpannableString covering it in a
	 * ClickableSpan whose onClick does nothing. ClickableSpan's default drawing uses the link
	 * colour and an underline, so the text looks like a link while the real taps go to the view's
	 * OnClickListener.
	 */
	public void setCS(TextView Tv)
	{
		String text = Tv.getText()
				.toString()
				.trim();
		SpannableString spanableInfo = new SpannableString(text);

		ClickableSpan clickSpan = new ClickableSpan()
		{

			@Override
			public void onClick(View arg0)
			{

			}
		};
		// The span covers the whole text; empty text gives a zero-length span.
		spanableInfo.setSpan(clickSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Tv.setText(spanableInfo);
	}
}
