/*
 * Shows a teacher the students applying for guidance in a pull-to-refresh list, under a header
 * that gives accepted versus maximum guidance for each department and the number of matched
 * students. Page 1 replaces the adapter rows and later pages append to them; pageIndex, shared by
 * the request methods and showData, decides which. A full page of 10 rows tells the list that more
 * may exist. The sort dialog, the adapter callbacks and returns from the detail screens all lead
 * back into loadData or loadSuccessNum, and hasDataChange makes leaving the screen report
 * RESULT_OK to the caller.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MatchGuideListAdapter;
import com.braratia.shesis.adapter.SelectTeacherListAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.MatchGuideVo;
import com.braratia.shesis.vo.MatchVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;
import com.braratia.shesis.widget.SelectMatchGuideDialog;

/**
 * 配对指导
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_match_guide)
public class MatchGuideActivity extends ExtraPictureActivity implements
		View.OnClickListener, PullDownListView.OnRefreshListioner {
	@InjectView
	private PullDownListView mPullDownView;
	@InjectView
	private LinearLayout Linear_Main;
	/**
	 * Linear_MatchSuccess is a pinned copy of the header's matched-count bar. It is shown only
	 * once the in-list copy scrolls up under the search bar (see the scroll callback in init).
	 */
	@InjectView
	private LinearLayout Linear_HasSelect, Linear_MatchSuccess;
	@InjectView
	private ImageView imageView_NoData;
	@InjectView
	private LinearLayout Linear_Search, Linear_Search_Top, Linear_Select;
	@InjectView
	private ListView listView;
	/**
	 * These are taken from the inflated list header rather than injected. They duplicate the
	 * select and matched-count controls, so the same actions work whether the header is in view or
	 * scrolled away.
	 */
	private LinearLayout listTop, Linear_Select_Child, Linear_HasSelect_Child;
	@InjectView
	private TextView Tv_SuccessNum;
	private TextView Tv_SuccessNum_Child;
	private TextView Tv_Message;
	private String loginId, teacherId;
	/**
	 * Never reassigned in this class, so every request sends an empty keyword.
	 */
	private String keyword = "";
	/**
	 * While this is 1, showData replaces the rows; a larger value makes it append.
	 */
	private int pageIndex = 1;
	/**
	 * Screen Y of Linear_Search_Top, recorded in showData; it stays 0 until the first showData
	 * call.
	 */
	private int Main_Y01;
	/**
	 * Starts as "time" and is replaced by the sortWay chosen in the sort dialog.
	 */
	private String orderField = "time";
	private MatchGuideListAdapter adapter;
	private MyProgressDialog myProgressDialog;
	/**
	 * hasDataChange, once true, is never cleared. canCommit is recomputed from the counts on each
	 * page-1 response and passed to the search screen.
	 */
	private boolean hasDataChange = false, canCommit;
	/**
	 * Copy of the remaining guide count from the last response handled by showData or
	 * loadSuccessNum.
	 */
	public static int remind_guide_count;
	private String first1 = "<b><tt>";
	private String last1 = "</tt></b>";
	/**
	 * Holds the last successful response from any of the four requests, and can be null when the
	 * server returns success with no body.
	 */
	public static MatchGuideVo matchGuideVo;
	/**
	 * One code is shared by all three startActivityForResult calls, so onActivityResult treats
	 * their results alike.
	 */
	private int RequestCode = 6;
	private String firstColor = "<font color='#cccccc'>";
	private String lastColor = "</font>";

	/**
	 * Uses the injected views directly, so they must be bound before this runs. It wires every
	 * listener, then shows the progress dialog and starts both the first page load and the
	 * matched-count request.
	 */
	@InjectInit
	private void init() {
		// 设置状态栏颜色
		StatusBackSetting.setBackColor(this);
		setTitle("配对指导");
		loginId = App.getInstance().getLoginVO().login_id + "";
		teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listTop = (LinearLayout) inflater.inflate(
				R.layout.match_guide_list_top, null);
		Linear_Select_Child = (LinearLayout) listTop
				.findViewById(R.id.Linear_Select_Child);
		Linear_HasSelect_Child = (LinearLayout) listTop
				.findViewById(R.id.Linear_HasSelect_Child);
		Tv_SuccessNum_Child = (TextView) listTop
				.findViewById(R.id.Tv_SuccessNum_Child);
		Tv_Message = (TextView) listTop.findViewById(R.id.Tv_Message);
		// The header is added before setAdapter below; older Android releases reject a ListView
		// header added after an adapter is set.
		listView.addHeaderView(listTop);
		// The sort callback stores the chosen field and reloads from page 1 behind the progress
		// dialog. Its dialog argument is not used here.
		mCallback_Camera = new SelectMatchGuideDialog.HeightWheelDialogcallback() {

			@Override
			public void dialogdo(String sortWay, Dialog dialog) {
				orderField = sortWay;
				if (myProgressDialog == null) {
					myProgressDialog = new MyProgressDialog(getActivity());
					myProgressDialog = MyProgressDialog
							.createDialog(getActivity());
				}
				myProgressDialog.setMessage("正在获取数据...");
				myProgressDialog.show();
				loadData();
			}
		};
		Linear_HasSelect.setOnClickListener(this);
		Linear_Select.setOnClickListener(this);
		Linear_Select_Child.setOnClickListener(this);
		Linear_HasSelect_Child.setOnClickListener(this);
		Linear_Search.setOnClickListener(this);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setAutoLoadMore(true);
		// Compares the header copy's screen Y with the bottom of the search bar. For example, with
		// Main_Y01 = 200 and a bar height of 100, the pinned bar appears once the header copy's
		// top is at or above 300.
		mPullDownView.setOnChildListViewScroll(new PullDownListView.ChildListViewScroll() {

			@Override
			public void childScroll(Object o) {
				int[] location = new int[2];
				Linear_HasSelect_Child.getLocationOnScreen(location);
				if (location[1] <= Main_Y01 + Linear_Search_Top.getHeight()) {
					Linear_MatchSuccess.setVisibility(View.VISIBLE);
				} else {
					Linear_MatchSuccess.setVisibility(View.GONE);
				}
			}
		});
		adapter = new MatchGuideListAdapter(this, true);
		listView.setAdapter(adapter);
		// This callback only sets the flag that makes leaving the screen report a change; it
		// triggers no reload.
		adapter.setOnDataChange(new MatchGuideListAdapter.OnDataChange() {

			@Override
			public void onChange(Object o) {
				hasDataChange = true;
			}
		});
		// A "title" row opens the subject detail read-only (canCommit false, Flag "Look"), and a
		// "teacher" row opens the tentative-idea screen. Any other title_type does nothing. Both
		// screens return through RequestCode.
		adapter.setOnItemClickListener(new SelectTeacherListAdapter.OnItemClickListener<MatchVo>() {

			@Override
			public void clickListener(MatchVo vo) {
				if ("title".equals(vo.title_type)) {
					Intent intent = new Intent(MatchGuideActivity.this,
							ShesisSubjectDetialActivity.class);
					intent.putExtra("canCommit", false);
					intent.putExtra("Flag", "Look");
					intent.putExtra("join_id", vo.join_id + "");
					intent.putExtra("titleId", vo.title_id + "");
					intent.putExtra("studentId", vo.student_id + "");
					intent.putExtra("dep_id", vo.dep_id + "");
					intent.putExtra("dep_name", vo.dep_name);
					startActivityForResult(intent, RequestCode);
				} else if ("teacher".equals(vo.title_type)) {
					Intent intent = new Intent(MatchGuideActivity.this,
							ShesisTentativeIdeaActivity.class);
					intent.putExtra("studentId", vo.student_id + "");
					intent.putExtra("join_id", vo.join_id + "");
					intent.putExtra("dep_id", vo.dep_id + "");
					intent.putExtra("Flag", "Look");
					intent.putExtra("dep_name", vo.dep_name);
					startActivityForResult(intent, RequestCode);
				}
			}
		});
		// A count change refreshes only the header figures, while a reference request reloads the
		// rows from page 1.
		adapter.setOnDataChangeListener(new MatchGuideListAdapter.OnDataChangeListener() {

			@Override
			public void onDataChangeListener(Object o) {
				loadSuccessNum();
			}
		});
		adapter.setReferenceListener(new MatchGuideListAdapter.ReferenceListener() {

			@Override
			public void reference() {
				loadData();
			}
		});
		// The progress dialog is created once and reused by later loads.
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(getActivity());
			myProgressDialog = MyProgressDialog.createDialog(getActivity());
		}
		myProgressDialog.setMessage("正在获取数据...");
		myProgressDialog.show();
		loadData();
		GetMyStudentNumber();
	}

	/**
	 * Back from the header and the hardware back key share this rule: a result is set only if
	 * something changed, otherwise the caller gets the default RESULT_CANCELED.
	 */
	@Override
	protected void onHeaderLeftClick(View v) {
		if (hasDataChange) {
			Intent intent = new Intent();
			intent.putExtra("Flag", "MatchStudent");
			setResult(RESULT_OK, intent);
		}
		MatchGuideActivity.this.finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 keeps the auto-repeats of a held key from finishing the
		// activity again.
		if (keyCode == KeyEvent.KEYCODE_BACK && 0 == event.getRepeatCount()) {
			if (hasDataChange) {
				Intent intent = new Intent();
				intent.putExtra("Flag", "MatchStudent");
				setResult(RESULT_OK, intent);
			}
			MatchGuideActivity.this.finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Taps that NoFastClickUtils judges too quick are dropped, so a double tap does not open
		// two screens or dialogs.
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		// The layout bar and its header copy both open the list of successful matches, without
		// waiting for a result.
		case R.id.Linear_HasSelect:
		case R.id.Linear_HasSelect_Child:
			Intent intent = new Intent(this, MatchListActivity.class);
			intent.putExtra("Type", "Success");
			startActivity(intent);
			break;
		case R.id.Linear_Search:
			Intent intent1 = new Intent(getActivity(), SearchActivity.class);
			intent1.putExtra("Type", "Match");
			intent1.putExtra("canCommit", canCommit);
			startActivityForResult(intent1, RequestCode);
			break;
		// A new sort dialog is built on every tap and given the callback created in init.
		case R.id.Linear_Select:
		case R.id.Linear_Select_Child:
			cameraDialog = new SelectMatchGuideDialog(getActivity(),
					getActivity().getWindowManager(), false);
			cameraDialog.setCanceledOnTouchOutside();
			cameraDialog.setDialogCallback(mCallback_Camera);
			cameraDialog.show();
			break;
		default:
			break;
		}
	}

	private SelectMatchGuideDialog.HeightWheelDialogcallback mCallback_Camera;
	private SelectMatchGuideDialog cameraDialog;

	public void loadData() {
		// pageIndex is reset before the request, so showData treats the response as a fresh first
		// page and replaces the rows.
		pageIndex = 1;
		NetApi.Shesis.GetApplyingStudents(loginId, teacherId, keyword, 1,
				orderField, new ResponseListener<ResponseVo<MatchGuideVo>>() {

					@Override
					public void onResponse(ResponseVo<MatchGuideVo> vo) {
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						if (vo.isSuccess()) {
							matchGuideVo = vo.getVo();
							showData(matchGuideVo);
						} else {
							Toast.makeText(MatchGuideActivity.this,
									vo.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Puts the same returned text into the pinned bar and the header copy so they always agree. On
	 * failure both keep their old text.
	 */
	public void GetMyStudentNumber() {

		NetApi.Shesis.GetMyStudentNumber(loginId, teacherId,
				new ResponseListener<Response>() {

					@Override
					public void onResponse(Response response) {
						if (response.isSuccess()) {
							Tv_SuccessNum.setText(response.getData());
							Tv_SuccessNum_Child.setText(response.getData());
						}
					}
				});
	}

	/**
	 * Called after every successful list request. pageIndex, already set by the caller, decides
	 * whether to rebuild the header and replace rows or only append rows.
	 */
	public void showData(MatchGuideVo vo) {
		if (vo == null) {
			Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pageIndex == 1) {
			if (vo.student != null) {
				String Message = "";
				// Builds "name：accepted/max" for each department, joined with "；" and closed with
				// "。". For example, A at 2/5 and B at 1/3 give "A：2/5；B：1/3。".
				for (int i = 0; i < vo.getGuide_list().size(); i++) {
					Message += vo.getGuide_list().get(i).getDep().getName()
							+ "：";
					if (i == vo.getGuide_list().size() - 1) {
						Message += vo.getGuide_list().get(i)
								.getAccepted_guide_count()
								+ "/"
								+ vo.getGuide_list().get(i).getMax_guide_count()
								+ "。";
					} else {
						Message += vo.getGuide_list().get(i)
								.getAccepted_guide_count()
								+ "/"
								+ vo.getGuide_list().get(i).getMax_guide_count()
								+ "；";
					}
				}
				Tv_Message.setText(Message);
				Tv_Message.setTextColor(ContextCompat.getColor(this, R.color.fontBlack));
				remind_guide_count = vo.getRemind_guide_count();
				// The test reduces to accepted_count being greater than zero, as long as the sum
				// does not overflow.
				if (vo.getRemind_guide_count() < vo.student.accepted_count
						+ vo.getRemind_guide_count()) {
					canCommit = true;
				} else {
					canCommit = false;
				}
			}
			if (vo.student != null && vo.student.list != null) {
				adapter.setData(vo.student.list);
				if (vo.student.list.size() == 0) {
					imageView_NoData.setVisibility(View.VISIBLE);
				} else {
					imageView_NoData.setVisibility(View.GONE);
				}
				// Exactly 10 rows counts as a full page, so more may follow: 10 rows enables
				// load-more, 7 disables it.
				if (vo.student.list.size() == 10) {
					mPullDownView.setMore(true, adapter.getCount());
				} else {
					mPullDownView.setMore(false, adapter.getCount());
				}
			}
		} else {
			if (vo.student != null && vo.student.list != null) {
				adapter.addMore(vo.student.list);
				if (vo.student.list.size() == 10) {
					mPullDownView.setMore(true, adapter.getCount());
				} else {
					mPullDownView.setMore(false, adapter.getCount());
				}
			}
		}
		// The search bar's position is measured again on each call, because the scroll callback
		// depends on it.
		int[] location = new int[2];
		Linear_Search_Top.getLocationOnScreen(location);
		Main_Y01 = location[1];
		Linear_Main.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		NetApi.Shesis.GetApplyingStudents(loginId, teacherId, keyword, 1,
				orderField, new ResponseListener<ResponseVo<MatchGuideVo>>() {

					@Override
					public void onResponse(ResponseVo<MatchGuideVo> vo) {
						mPullDownView.onRefreshComplete();
						if (vo.isSuccess()) {
							matchGuideVo = vo.getVo();
							showData(matchGuideVo);
						} else {
							Toast.makeText(MatchGuideActivity.this,
									vo.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				});
		GetMyStudentNumber();
	}

	@Override
	public void onLoadMore() {
		// pageIndex is incremented before the request, so showData sees a value above 1 and
		// appends.
		pageIndex++;
		NetApi.Shesis.GetApplyingStudents(loginId, teacherId, keyword,
				pageIndex, orderField,
				new ResponseListener<ResponseVo<MatchGuideVo>>() {

					@Override
					public void onResponse(ResponseVo<MatchGuideVo> vo) {
						mPullDownView.onLoadMoreComplete();
						if (vo.isSuccess()) {
							matchGuideVo = vo.getVo();
							showData(matchGuideVo);
						} else {
							// On failure the increment is undone, so the next load asks for the
							// same page again. For example, if page 2 fails, pageIndex returns to
							// 1 and the retry asks for 2.
							pageIndex--;
							Toast.makeText(MatchGuideActivity.this,
									vo.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only returns from the three screens started with RequestCode and ending in RESULT_OK are
		// handled. With no data, the list is still reloaded.
		if (RequestCode == requestCode && resultCode == RESULT_OK) {
			if (data != null) {
				String studentId = data.getStringExtra("studentId");
				// The row is removed right away, and then loadData replaces the whole list with a
				// fresh page 1.
				loadSuccessNum();
				adapter.removeByStudentId(studentId);
			}
			hasDataChange = true;
			loadData();
		}
	}

	/**
	 * This refreshes only the header text, the remaining count and canCommit. It never touches the
	 * list rows, and it leaves pageIndex as it is.
	 */
	public void loadSuccessNum() {
		// 获取申请配导
		NetApi.Shesis.GetApplyingStudents(loginId, teacherId, keyword, 1,
				orderField, new ResponseListener<ResponseVo<MatchGuideVo>>() {

					@Override
					public void onResponse(ResponseVo<MatchGuideVo> vo) {
						// This path also dismisses the progress dialog, since it can run while a
						// load started elsewhere is still showing it.
						if (myProgressDialog != null) {
							myProgressDialog.dismiss();
						}
						if (vo.isSuccess()) {
							matchGuideVo = vo.getVo();
							if (matchGuideVo == null) {
								Toast.makeText(MatchGuideActivity.this, "数据错误",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (matchGuideVo.student != null) {
								// These three calls run only when there is more than one
								// department entry. They are made as bare statements, so any value
								// they return is discarded.
								if (matchGuideVo.getGuide_list() != null
										&& matchGuideVo.getGuide_list().size() > 1) {
									matchGuideVo.getMaxGuide();
									matchGuideVo.getAccpteGuide();
									matchGuideVo.getRemindGuide();
								}
								// This builds the same message format as showData, but unlike
								// showData it does not reset the text color.
								String Message = "";
								for (int i = 0; i < matchGuideVo
										.getGuide_list().size(); i++) {
									Message += matchGuideVo.getGuide_list()
											.get(i).getDep().getName()
											+ "：";

									if (i == matchGuideVo.getGuide_list()
											.size() - 1) {
										Message += matchGuideVo
												.getGuide_list().get(i)
												.getAccepted_guide_count()
												+ "/"
												+ matchGuideVo.getGuide_list()
														.get(i)
														.getMax_guide_count()
												+ "。";
									} else {
										Message += matchGuideVo
												.getGuide_list().get(i)
												.getAccepted_guide_count()
												+ "/"
												+ matchGuideVo.getGuide_list()
														.get(i)
														.getMax_guide_count()
												+ "；";
									}
								}
								Tv_Message.setText(Message);
								remind_guide_count = matchGuideVo
										.getRemind_guide_count();
								// This is the same rule as in showData: canCommit is true when
								// accepted_count is above zero.
								if (matchGuideVo.getRemind_guide_count() < matchGuideVo.student.accepted_count
										+ matchGuideVo
												.getRemind_guide_count()) {
									canCommit = true;
								} else {
									canCommit = false;
								}
							}
						} else {
							Toast.makeText(MatchGuideActivity.this,
									vo.getMsg() + "", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
