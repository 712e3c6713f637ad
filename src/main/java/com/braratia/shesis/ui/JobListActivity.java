/*
 * Shows a paged list of jobs whose query comes from the launching intent's title, extras and
 * optional data URI, with four filter tabs that narrow the query. init parses the intent into the
 * query fields, builds the list and filter state, then calls loadTypes, which fetches the filter
 * option lists and then calls doLoading for page one. Tapping a filter tab opens a panel through
 * LayoutController; picking options rewrites query fields and reloads page one. onRefresh and
 * onLoadMore reuse the same query fields, and currentPage and pageTotal track paging at ten jobs
 * per page.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ChooseAdapter;
import com.braratia.shesis.adapter.PartTimeAdapterNew;
import com.braratia.shesis.base.ExtraDetailsActivity;
import com.braratia.shesis.controler.LayoutController;
import com.braratia.shesis.controler.LayoutFactory;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.HomeJobData;
import com.braratia.shesis.vo.JobDetialsScreen;
import com.braratia.shesis.vo.JobDetialsType;
import com.braratia.shesis.vo.JobScreenType;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_job_list)
public class JobListActivity extends ExtraDetailsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullDownListView.OnRefreshListioner {

	/**
	 * Holds the job rows; item positions are offset by one from adapter indexes, as onItemClick
	 * shows.
	 */
	@InjectView
	private ListView listView;
	/**
	 * Pull-down wrapper that calls back into onRefresh and onLoadMore; setMore tells it whether
	 * another page may exist.
	 */
	@InjectView(R.id.mPullDownView)
	private PullDownListView mPullDownView;

	@InjectView(R.id.View_Line)
	private View View_Line;
	@InjectView(R.id.Linear_Screen)
	private LinearLayout Linear_Screen;

	/**
	 * Clickable containers of the four filter tabs; each routes to onClick by its id.
	 */
	@InjectView(R.id.ll_filter_type)
	private ViewGroup mLlFilterType;
	@InjectView(R.id.ll_filter_distance)
	private ViewGroup mLlFilterDistance;
	@InjectView(R.id.ll_filter_sort)
	private ViewGroup mLlFilterSort;
	@InjectView(R.id.ll_filter_payway)
	private ViewGroup mLlFilterPayway;

	/**
	 * Tab labels whose checked state marks the one open filter panel; loadTypes overwrites their
	 * text with titles from the server.
	 */
	@InjectView(R.id.ctv_filter_type)
	private CheckedTextView mCtvFilterType;
	@InjectView(R.id.ctv_filter_distance)
	private CheckedTextView mCtvFilterDistance;
	@InjectView(R.id.ctv_filter_sort)
	private CheckedTextView mCtvFilterSort;
	@InjectView(R.id.ctv_filter_payway)
	private CheckedTextView mCtvFilterPayway;

	/**
	 * Shown only when a page-one load returns no jobs.
	 */
	@InjectView(R.id.Relative_Empty)
	private RelativeLayout Relative_Empty;

	/**
	 * The four tab labels in the same order as the mSelected slots.
	 */
	private CheckedTextView[] mFilterTextView;
	/**
	 * Text and value lists keyed 0 to 3, one pair per tab; init seeds each key with an empty list.
	 */
	private SparseArray<List<String>> mFilterText = new SparseArray<List<String>>();
	private SparseArray<List<String>> mFilterValue = new SparseArray<List<String>>();

	/**
	 * Selected index per tab, all starting at 0; slot 2 picks the entry of mFilterSortValue read
	 * in onLoadMore.
	 */
	private int[] mSelected = new int[] { 0, 0, 0, 0 };

	/**
	 * Page-one loads replace its rows, while onLoadMore appends to them.
	 */
	private PartTimeAdapterNew partTimeAdapter;
	/**
	 * 搜索key
	 */
	private String mSearchKey = "";
	/**
	 * 搜索条件的工作类型要求
	 */
	private String mJobWorkType = "";
	/**
	 * 职位类型
	 */
	private String mJobType = "";

	/**
	 * 搜索条件距离
	 */
	private String mDistance = "";

	/**
	 * 排序
	 */
	private String mSortField = "";

	/**
	 * 薪酬
	 */
	private String mPayWay = "";
	/**
	 * 排序顺序
	 */
	private String mSortOrder = "";
	/**
	 * 工作类型位置
	 */
	private int mJobTypePosition;
	private int mPartTimeType;
	/**
	 * 排序条件位置
	 */
	private int mSortWayPosition;
	private int mjobPayUpPosition;
	/**
	 * 排序
	 */
	private String[] mFilterSortValue;

	private double longitude = 0;
	private double latitude = 0;
	private String mIssueType = "";
	private String mEnterPriseStar = "";
	private String mJobPayType = "";

	/**
	 * Number of pages from the last response's total count, rounded up at ten per page; starting
	 * at 1 with currentPage 1 means onLoadMore fetches nothing before the first response arrives.
	 */
	private int pageTotal = 1;
	/**
	 * Last page requested; reset to 1 by doLoading and onRefresh, advanced by onLoadMore and
	 * rolled back when that load fails.
	 */
	private int currentPage = 1;

	/**
	 * Shows and hides the filter panels inside savinglayout and delivers the panel's selection
	 * callback.
	 */
	private LayoutController layoutController;
	@InjectView(R.id.savingLayoutView)
	private RelativeLayout savinglayout;

	private int page;
	private String witchTag;// 按标题选择的职位标签

	private String channel;// 使用的页面频道
	private String sortField;// 排序字段
	private String jobRegion;// 地区
	private String jobRequiredEducation;// 学历
	private String jobRequiredExperience;// 经验
	private String jobSalary;// 薪资待遇
	private String enterpriseScale;// 公司规模
	private String enterpriseTeam;// 团队规模
	private String enterpriseIndustry;// 行业
	private String keyword;
	private String jobWorkType;// 类型

	private ChooseAdapter chooseAdapter;
	private MyProgressDialog myProgressDialog;
	private List<JobDetialsScreen> mScreenList1;// 排序筛选条件
	private List<JobDetialsScreen> mScreenList2;// 地区筛选条件
	private List<JobScreenType> mScreenList3;// 学历、经验、工资筛选条件
	private List<JobScreenType> mScreenList4;// 公司规模、团队规模、行业筛选条件

	/**
	 * Order matters here: the title extra is read first, then searchCondition, then the data URI,
	 * so URI parameters overwrite values from the extras; the views and adapters are wired only
	 * afterwards and loadTypes is called last, because its response triggers the first list load.
	 */
	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		Intent intent = getIntent();
		String position = intent.getStringExtra("title");
		String innerChannel = intent.getStringExtra("channel"); // 频道
		channel = innerChannel;
		// Falls back to a fixed default channel when the extra is missing or empty, so every
		// request carries a channel.
		if (innerChannel == null || "".equals(innerChannel)) {
			channel = "sc_chengdu";
		}
		// The title picks either a tag filter with no work type, or a work type code with witchTag
		// left unset; any other title leaves both as they were.
		if ("知名企业".equals(position)) {
			witchTag = "jobTag1";// 知名企业
			jobWorkType = "";
		} else if ("高薪".equals(position)) {
			witchTag = "jobTag2";// 高薪
			jobWorkType = "";
		} else if ("高福利".equals(position)) {
			witchTag = "jobTag3";// 高福利
			jobWorkType = "";
		} else if ("实习".equals(position)) {
			witchTag = "jobTag4";// 实习
			jobWorkType = "";
		} else if ("全职".equals(position)) {
			jobWorkType = "03";// 全职
		} else if ("兼职".equals(position)) {
			jobWorkType = "02";// 兼职
		} else if ("全部职位".equals(position)) {
			witchTag = "";
			jobWorkType = "";
			keyword = intent.getStringExtra("key");// 关键词
			String searchCondition = intent.getStringExtra("searchCondition");
			if (searchCondition != null && !"".equals(searchCondition)) {
				String[] condition = searchCondition.split("&");
				// The contains test on the whole string only gates the lookup; checkArray does the
				// per-pair match, and fields whose name does not appear keep their prior value.
				if (searchCondition.contains("sortField")) {
					sortField = checkArray(condition, "sortField");
				}
				if (searchCondition.contains("jobRegion")) {
					jobRegion = checkArray(condition, "jobRegion");
				}
				if (searchCondition.contains("jobRequiredEducation")) {
					jobRequiredEducation = checkArray(condition, "jobRequiredEducation");
				}
				if (searchCondition.contains("jobRequiredExperience")) {
					jobRequiredExperience = checkArray(condition, "jobRequiredExperience");
				}
				if (searchCondition.contains("enterpriseScale")) {
					enterpriseScale = checkArray(condition, "enterpriseScale");
				}
				if (searchCondition.contains("enterpriseTeam")) {
					enterpriseTeam = checkArray(condition, "enterpriseTeam");
				}
				if (searchCondition.contains("enterpriseIndustry")) {
					enterpriseIndustry = checkArray(condition, "enterpriseIndustry");
				}
				if (searchCondition.contains("keyword")) {
					keyword = checkArray(condition, "keyword");
				}
			}

		}

		Intent intentUrl = getIntent();
		if (intentUrl != null) {
			// A data URI, when present, carries the channel and the same name=value pairs after a
			// fixed scheme prefix, which is stripped first.
			Uri data = intentUrl.getData();
			if (data != null) {
				String downUrl = data.toString();
				if (downUrl != null && !"".equals(downUrl)) {
					downUrl = downUrl.replace("qzb://job/jobList/", "");
					// Query form: for "?channel=abc&jobRegion=5" the channel is the text after
					// "channel=" up to the first '&', giving "abc", and the rest becomes
					// "jobRegion=5"; with no '&' the channel runs to the end and nothing remains.
					if ("?".equals(downUrl.charAt(0) + "")) {
						int ampIndex = downUrl.indexOf("&");
						channel = downUrl.substring(downUrl.indexOf("channel=") + 8, ampIndex < 0 ? downUrl.length() : ampIndex);
						downUrl = ampIndex < 0 ? "" : downUrl.substring(ampIndex + 1, downUrl.length());
					} else {
						// Path form: "abc" alone is only a channel, while "abc/?jobRegion=5" and
						// "abc/jobRegion=5" both give channel "abc" and parameters "jobRegion=5",
						// the '?' after the slash being skipped when present.
						if (downUrl.indexOf("/") < 0) {
							channel = downUrl;
							downUrl = "";
						} else {
						channel = downUrl.substring(0, downUrl.indexOf("/"));
						if ("?".equals((downUrl.charAt(downUrl.indexOf("/") + 1) + ""))) {
							downUrl = downUrl.substring(downUrl.indexOf("?") + 1, downUrl.length());
						} else {
							downUrl = downUrl.substring(downUrl.indexOf("/") + 1, downUrl.length());
						}
						}
					}
					if (downUrl != null && !"".equals(downUrl)) {
						String[] arrays = downUrl.split("&");// 截取字段的数组
						if (downUrl.contains("sortField")) {
							sortField = checkArray(arrays, "sortField");
						}
						if (downUrl.contains("jobRegion")) {
							jobRegion = checkArray(arrays, "jobRegion");
						}
						if (downUrl.contains("jobRequiredEducation")) {
							jobRequiredEducation = checkArray(arrays, "jobRequiredEducation");
						}
						if (downUrl.contains("jobRequiredExperience")) {
							jobRequiredExperience = checkArray(arrays, "jobRequiredExperience");
						}
						if (downUrl.contains("enterpriseScale")) {
							enterpriseScale = checkArray(arrays, "enterpriseScale");
						}
						if (downUrl.contains("enterpriseTeam")) {
							enterpriseTeam = checkArray(arrays, "enterpriseTeam");
						}
						if (downUrl.contains("enterpriseIndustry")) {
							enterpriseIndustry = checkArray(arrays, "enterpriseIndustry");
						}
						if (downUrl.contains("keyword")) {
							keyword = checkArray(arrays, "keyword");
						}
					}
				}

			}
		}

		// The controller is created only after the injected savinglayout exists.
		layoutController = new LayoutController(savinglayout, getActivity());
		setTitle(position);

		// Rows start empty; doLoading fills them once the filter options arrive.
		partTimeAdapter = new PartTimeAdapterNew(this);
		listView.setAdapter(partTimeAdapter);
		listView.setOnItemClickListener(this);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setAutoLoadMore(true);
		chooseAdapter = new ChooseAdapter(this);

		mLlFilterType.setOnClickListener(this);
		mLlFilterDistance.setOnClickListener(this);
		mLlFilterSort.setOnClickListener(this);
		mLlFilterPayway.setOnClickListener(this);

		List<String> ls_0_value = new ArrayList<String>();
		List<String> ls_0_text = new ArrayList<String>();
		mFilterText.put(0, ls_0_text);
		mFilterValue.put(0, ls_0_value);

		List<String> ls_1_value = new ArrayList<String>();
		List<String> ls_1_text = new ArrayList<String>();
		mFilterText.put(1, ls_1_text);
		mFilterValue.put(1, ls_1_value);

		List<String> ls_2_value = new ArrayList<String>();
		List<String> ls_2_text = new ArrayList<String>();
		mFilterText.put(2, ls_2_text);
		mFilterValue.put(2, ls_2_value);

		List<String> ls_3_value = new ArrayList<String>();
		List<String> ls_3_text = new ArrayList<String>();
		mFilterText.put(3, ls_3_text);
		mFilterValue.put(3, ls_3_value);

		// Sort values come from a string-array resource and are indexed by mSelected[2].
		mFilterSortValue = getResources().getStringArray(R.array.job_filter_sort_type);

		// The order here fixes which mSelected slot belongs to which tab.
		mFilterTextView = new CheckedTextView[] { mCtvFilterType, mCtvFilterDistance, mCtvFilterSort, mCtvFilterPayway };
		mSearchKey = getIntent().getStringExtra("key");
		loadTypes();
	}

	/**
	 * Scans every '&'-split pair and, for each one that contains the name, takes the text after
	 * the name plus one character, which is the '=' separator; for "jobRegion=5" and name
	 * "jobRegion" the start index is 10, giving "5". Later matches overwrite earlier ones, and the
	 * result is "" when no pair matches.
	 */
	public String checkArray(String[] condition, String searchCondition) {
		String checkValue = "";
		for (int i = 0; i < condition.length; i++) {
			if (condition[i].contains(searchCondition)) {
				int startIndex = searchCondition.length() + 1;
				checkValue = condition[i].substring(startIndex);
			}
		}
		return checkValue;
	}

	/**
	 * Always requests page 1 with the current query fields and resets currentPage before the call,
	 * so the response handler sees page 1 and replaces the adapter's rows.
	 */
	@Override
	public void doLoading(int mypage) {
		currentPage = 1;
		NetApi.Job.jobList(channel, sortField, witchTag, keyword, jobRegion, jobRequiredEducation, jobRequiredExperience, jobSalary,
				enterpriseScale, enterpriseTeam, enterpriseIndustry, jobWorkType, 1, new ResponseListener<ResponseList<HomeJobData>>() {

					@Override
					public void onResponse(ResponseList<HomeJobData> response) {
						loadSuccess();
						if (response.isSuccess()) {
							int count = response.getCount();
							// Rounds the total count up to whole pages of ten: 23 gives 3 pages,
							// 20 gives 2, 0 gives 0.
							if (count % 10 == 0) {
								pageTotal = count / 10;
							} else {
								pageTotal = count / 10 + 1;
							}
							if (currentPage == 1) {
								partTimeAdapter.removeAllData();
							}
							partTimeAdapter.setData(response.getList());
							if (response.getList() == null || response.getList().size() == 0) {
								Relative_Empty.setVisibility(View.VISIBLE);
								mPullDownView.setMore(false, partTimeAdapter.getCount());
							} else {
								Relative_Empty.setVisibility(View.GONE);
								// A full page of exactly ten rows is taken to mean more may
								// follow; a shorter page ends paging.
								if (response.getList().size() == 10) {
									mPullDownView.setMore(true, partTimeAdapter.getCount());
								} else {
									mPullDownView.setMore(false, partTimeAdapter.getCount());
								}
							}
						}

					}

				});

	}

	@Override
	protected void onHeaderRightClick(View arg0) {
		super.onHeaderRightClick(arg0);
	}

	/**
	 * The progress dialog is created once and reused on later calls; it is dismissed as soon as
	 * any response arrives.
	 */
	private void loadTypes() {
		if (myProgressDialog == null) {
			new MyProgressDialog(getActivity());
			myProgressDialog = MyProgressDialog.createDialog(getActivity());
		}
		myProgressDialog.setMessage("正在获取数据...");
		myProgressDialog.show();
		NetApi.Job.jobSceenList(channel, new ResponseListener<ResponseList<JobDetialsType>>() {

			@Override
			public void onResponse(ResponseList<JobDetialsType> response) {
				myProgressDialog.dismiss();
				if (response.isSuccess()) {
					List<JobDetialsType> mList = response.getList();
					// Each option group is matched by both its type and its index in the response,
					// so a group whose type does not match its slot, or any group past index 3, is
					// ignored.
					if (mList != null && mList.size() != 0) {
						for (int i = 0; i < mList.size(); i++) {
							JobDetialsType jType = mList.get(i);
							if (jType.type == 1 && i == 0) {
								mScreenList1 = JSON.parseArray(jType.data, JobDetialsScreen.class);
								// Pre-checks the first sort option so the panel opens with a
								// default choice marked.
								mScreenList1.get(0).setCheck(true);
								mCtvFilterDistance.setText(jType.title);
							}
							if (jType.type == 1 && i == 1) {
								mScreenList2 = JSON.parseArray(jType.data, JobDetialsScreen.class);
								mCtvFilterType.setText(jType.title);
							}

							if (jType.type == 2 && i == 2) {
								mScreenList3 = JSON.parseArray(jType.data, JobScreenType.class);
								mCtvFilterSort.setText(jType.title);
							}

							if (jType.type == 2 && i == 3) {
								mScreenList4 = JSON.parseArray(jType.data, JobScreenType.class);
								mCtvFilterPayway.setText(jType.title);
							}
						}
					}
					// The job list is loaded only after a successful options response, even when
					// that response has no groups; on failure only a toast is shown and the list
					// stays empty.
					doLoading(1);

				} else {
					Toast.makeText(JobListActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();

				}
			}

		});
	}

	/**
	 * Each tab toggles: tapping the open tab closes all tabs, tapping another opens it alone; the
	 * panel is then shown or hidden according to the tapped tab's new checked state.
	 */
	@Override
	public void onClick(View view) {

		// Repeated taps within the fast-click window are dropped, so a double tap cannot open and
		// close a panel at once.
		if (NoFastClickUtils.isFastClick()) {
			return;
		}

		switch (view.getId()) {
		case R.id.ll_filter_type:// 地区
			if (mCtvFilterType.isChecked())
				closeFilter();
			else
				openFilter(mCtvFilterType);
			if (mCtvFilterType.isChecked()) {

				Animation push_s_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
				layoutController.AddAnimation(push_s_in);

				// The panel shows the region options; the callback set just after it replaces any
				// callback from an earlier tab.
				layoutController.showLayoutc(LayoutFactory.RelativeLayoutEnum.LocationLayout, true, true, mScreenList2);// 地区筛选
				layoutController.SetCallBack(new LayoutController.LayoutCallback() {

					@Override
					public void eventCallback(Object... params) {
						// The panel's own check flags hold the choice, so the callback reads them
						// back instead of using the passed position.
						int typePosition = (Integer) params[0];
						boolean isNone = true;
						// The last checked option wins; with none checked the region filter is
						// cleared to "".
						for (int i = 0; i < mScreenList2.size(); i++) {
							JobDetialsScreen child = mScreenList2.get(i);
							if (child.isCheck()) {
								jobRegion = child.val;
								isNone = false;
							}
						}
						if (isNone) {
							jobRegion = "";
						}

						// Closing the tab labels before reloading keeps the tab state in step with
						// the panel being removed below.
						closeFilter();

						doLoading(1);
						Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
						layoutController.removeWithAnimationClear(push_s_out2);
					}
				});
			} else {
				Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
				layoutController.removeWithAnimationClear(push_s_out2);

			}
			break;

		case R.id.ll_filter_distance:// 排序
			if (mCtvFilterDistance.isChecked())
				closeFilter();
			else
				openFilter(mCtvFilterDistance);

			if (mCtvFilterDistance.isChecked()) {
				Animation push_s_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
				layoutController.AddAnimation(push_s_in);

				// Despite the view id, this tab shows the sort options parsed into mScreenList1,
				// and its callback writes sortField.
				layoutController.showLayoutc(LayoutFactory.RelativeLayoutEnum.LocationLayout, true, true, mScreenList1);// 排序筛选
				layoutController.SetCallBack(new LayoutController.LayoutCallback() {

					@Override
					public void eventCallback(Object... params) {
						int typePosition = (Integer) params[0];

						boolean isNone = true;
						for (int i = 0; i < mScreenList1.size(); i++) {
							JobDetialsScreen child = mScreenList1.get(i);
							if (child.isCheck()) {
								sortField = child.val;
								isNone = false;
							}
						}
						if (isNone) {
							sortField = "";
						}

						doLoading(1);
						closeFilter();
						Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
						layoutController.removeWithAnimationClear(push_s_out2);
					}
				});
			} else {
				Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
				layoutController.removeWithAnimationClear(push_s_out2);
			}
			break;
		case R.id.ll_filter_sort:
			if (mCtvFilterSort.isChecked())
				closeFilter();
			else
				openFilter(mCtvFilterSort);

			if (mCtvFilterSort.isChecked()) {
				Animation push_s_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
				layoutController.AddAnimation(push_s_in);

				// This panel holds grouped options; each group's title decides which query field
				// its checked option sets.
				layoutController.showLayoutc(LayoutFactory.RelativeLayoutEnum.SortLayout, true, true, mScreenList3);// 学历、经验、工资筛选
				layoutController.SetCallBack(new LayoutController.LayoutCallback() {
					@Override
					public void eventCallback(Object... params) {
						int typePosition = (Integer) params[0];

						// Groups are matched by their exact titles, so a group with any other
						// title changes nothing, and a field is cleared only when its group is
						// present with nothing checked.
						for (int j = 0; j < mScreenList3.size(); j++) {
							JobScreenType mJobScreenType = mScreenList3.get(j);
							if ("学历".equals(mJobScreenType.title)) {
								boolean isNone = true;
								List<JobDetialsScreen> jobDetialsScreen = mJobScreenType.data;
								for (int i = 0; i < jobDetialsScreen.size(); i++) {
									JobDetialsScreen child = jobDetialsScreen.get(i);
									if (child.isCheck()) {
										jobRequiredEducation = child.val;
										isNone = false;
									}
								}
								if (isNone) {
									jobRequiredEducation = "";
								}
							}
							if ("经验".equals(mJobScreenType.title)) {
								boolean isNone = true;
								List<JobDetialsScreen> jobDetialsScreen = mJobScreenType.data;
								for (int i = 0; i < jobDetialsScreen.size(); i++) {
									JobDetialsScreen child = jobDetialsScreen.get(i);
									if (child.isCheck()) {
										jobRequiredExperience = child.val;
										isNone = false;
									}
								}
								if (isNone) {
									jobRequiredExperience = "";
								}
							}

							if ("工资".equals(mJobScreenType.title)) {
								boolean isNone = true;
								List<JobDetialsScreen> jobDetialsScreen = mJobScreenType.data;
								for (int i = 0; i < jobDetialsScreen.size(); i++) {
									JobDetialsScreen child = jobDetialsScreen.get(i);
									if (child.isCheck()) {
										jobSalary = child.val;
										isNone = false;
									}
								}
								if (isNone) {
									jobSalary = "";
								}
							}
						}

						closeFilter();
						doLoading(1);

						Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
						layoutController.removeWithAnimationClear(push_s_out2);
					}
				});
			} else {
				Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
				layoutController.removeWithAnimationClear(push_s_out2);
			}
			break;
		case R.id.ll_filter_payway:
			if (mCtvFilterPayway.isChecked())
				closeFilter();
			else
				openFilter(mCtvFilterPayway);

			if (mCtvFilterPayway.isChecked()) {
				Animation push_s_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
				layoutController.AddAnimation(push_s_in);

				// Same grouped handling as the previous tab, here for the enterprise scale, team
				// and industry fields.
				layoutController.showLayoutc(LayoutFactory.RelativeLayoutEnum.SortLayout, true, true, mScreenList4);// 公司规模、团队规模、行业筛选
				layoutController.SetCallBack(new LayoutController.LayoutCallback() {
					@Override
					public void eventCallback(Object... params) {
						int typePosition = (Integer) params[0];

						for (int j = 0; j < mScreenList4.size(); j++) {

							JobScreenType mJobScreenType = mScreenList4.get(j);
							if ("公司规模".equals(mJobScreenType.title)) {
								boolean isNone = true;
								List<JobDetialsScreen> jobDetialsScreen = mJobScreenType.data;
								for (int i = 0; i < jobDetialsScreen.size(); i++) {
									JobDetialsScreen child = jobDetialsScreen.get(i);
									if (child.isCheck()) {
										enterpriseScale = child.val;
										isNone = false;
									}
								}
								if (isNone) {
									enterpriseScale = "";
								}
							}

							if ("团队规模".equals(mJobScreenType.title)) {
								boolean isNone = true;
								List<JobDetialsScreen> jobDetialsScreen = mJobScreenType.data;
								for (int i = 0; i < jobDetialsScreen.size(); i++) {
									JobDetialsScreen child = jobDetialsScreen.get(i);
									if (child.isCheck()) {
										enterpriseTeam = child.val;
										isNone = false;
									}
								}
								if (isNone) {
									enterpriseTeam = "";
								}
							}

							if ("行业".equals(mJobScreenType.title)) {
								boolean isNone = true;
								List<JobDetialsScreen> jobDetialsScreen = mJobScreenType.data;
								for (int i = 0; i < jobDetialsScreen.size(); i++) {
									JobDetialsScreen child = jobDetialsScreen.get(i);
									if (child.isCheck()) {
										enterpriseIndustry = child.val;
										isNone = false;
									}
								}
								if (isNone) {
									enterpriseIndustry = "";
								}
							}

						}

						doLoading(1);

						closeFilter();

						Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
						layoutController.removeWithAnimationClear(push_s_out2);
					}
				});
			} else {
				Animation push_s_out2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
				layoutController.removeWithAnimationClear(push_s_out2);
			}
			break;
		}

	}

	/**
	 * Checks the given tab and unchecks the other three, so at most one filter tab is checked.
	 */
	private void openFilter(CheckedTextView ctv) {
		ctv.setChecked(true);
		if (ctv != mCtvFilterType)
			mCtvFilterType.setChecked(false);
		if (ctv != mCtvFilterDistance)
			mCtvFilterDistance.setChecked(false);
		if (ctv != mCtvFilterSort)
			mCtvFilterSort.setChecked(false);
		if (ctv != mCtvFilterPayway)
			mCtvFilterPayway.setChecked(false);
	}

	private void closeFilter() {
		mCtvFilterType.setChecked(false);
		mCtvFilterDistance.setChecked(false);
		mCtvFilterSort.setChecked(false);
		mCtvFilterPayway.setChecked(false);
	}

	/**
	 * Opens the detail screen for the tapped job, passing its job id and user id as extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Intent intent = new Intent(JobListActivity.this, JobDetailedActivity.class);
		// The list's positions are one ahead of the adapter's indexes, so position 1 maps to the
		// first job.
		HomeJobData homeJobData = (HomeJobData) partTimeAdapter.getItem(position - 1);
		intent.putExtra("JOB_ID", homeJobData.jobId);
		intent.putExtra("userId", homeJobData.userId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resets the shared screening preferences to no-limit values, an empty keyword and sort type
	 * "0"; commit writes them synchronously.
	 */
	public void saveScreeningInfoToLocal() {
		SharedPreferences.Editor editor = getSharedPreferences("SAVE_INFO", 0).edit();
		editor.putString("keyWords", "");
		editor.putString("jobType", getString(R.string.screening_no_limit));
		editor.putString("issueType", getString(R.string.screening_no_limit));
		editor.putString("jobPayType", getString(R.string.screening_no_limit));
		editor.putString("jobPayUp", getString(R.string.screening_no_limit));
		editor.putString("enterPriseStar", getString(R.string.screening_no_limit));
		editor.putString("sortType", "0");
		editor.commit();
	}

	/**
	 * The preferences are reset after the base class handles back, so leaving this screen always
	 * clears saved screening choices.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveScreeningInfoToLocal();
	}

	/**
	 * Same page-one request as doLoading, but every outcome, including failure, ends the pull-down
	 * refresh animation.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		NetApi.Job.jobList(channel, sortField, witchTag, keyword, jobRegion, jobRequiredEducation, jobRequiredExperience, jobSalary,
				enterpriseScale, enterpriseTeam, enterpriseIndustry, jobWorkType, 1, new ResponseListener<ResponseList<HomeJobData>>() {

					@Override
					public void onResponse(ResponseList<HomeJobData> response) {
						loadSuccess();
						if (response.isSuccess()) {
							int count = response.getCount();
							if (count % 10 == 0) {
								pageTotal = count / 10;
							} else {
								pageTotal = count / 10 + 1;
							}
							if (currentPage == 1) {
								partTimeAdapter.removeAllData();
							}
							partTimeAdapter.setData(response.getList());
							if (response.getList() == null || response.getList().size() == 0) {
								mPullDownView.onRefreshComplete();
								Relative_Empty.setVisibility(View.VISIBLE);
								mPullDownView.setMore(false, partTimeAdapter.getCount());
							} else {
								mPullDownView.onRefreshComplete();
								Relative_Empty.setVisibility(View.GONE);
								if (response.getList().size() == 10) {
									mPullDownView.setMore(true, partTimeAdapter.getCount());
								} else {
									mPullDownView.setMore(false, partTimeAdapter.getCount());
								}
							}
						} else {
							mPullDownView.onRefreshComplete();
						}

					}

				});
	}

	/**
	 * Requests the next page only while currentPage is below pageTotal; otherwise it just ends the
	 * load-more state.
	 */
	@Override
	public void onLoadMore() {
		Log.i("=====onloadmore=======", "====111111======");
		int loadPage = currentPage;
		if (loadPage < pageTotal) {
			currentPage = loadPage + 1;
			// The page number is captured so the response handler knows which request it answers
			// even if currentPage changes meanwhile.
			final int page = currentPage;

			// Reads the sort value for the selected slot; mSelected[2] starts at 0, giving the
			// first resource entry.
			mSortOrder = mFilterSortValue[mSelected[2]];

			NetApi.Job.jobList(channel, sortField, witchTag, keyword, jobRegion, jobRequiredEducation, jobRequiredExperience, jobSalary,
					enterpriseScale, enterpriseTeam, enterpriseIndustry, jobWorkType, page, new ResponseListener<ResponseList<HomeJobData>>() {

						@Override
						public void onResponse(ResponseList<HomeJobData> response) {
							loadSuccess();
							if (response.isSuccess()) {
								int count = response.getCount();
								if (count % 10 == 0) {
									pageTotal = count / 10;
								} else {
									pageTotal = count / 10 + 1;
								}
								if (page == 1) {
									partTimeAdapter.removeAllData();
								}
								// Appends rather than replaces, so earlier pages stay visible
								// below the new rows.
								partTimeAdapter.addMore(response.getList());
								if (response.getList() == null || response.getList().size() == 0) {
									mPullDownView.onLoadMoreComplete();
									mPullDownView.setMore(false, partTimeAdapter.getCount());
								} else {
									mPullDownView.onLoadMoreComplete();
									if (response.getList().size() == 10) {
										mPullDownView.setMore(true, partTimeAdapter.getCount());
									} else {
										mPullDownView.setMore(false, partTimeAdapter.getCount());
									}
								}
							} else {
								// On failure, currentPage is rolled back only if no other request
								// moved it since: with currentPage 2 and pageTotal 3, a failed
								// request for page 3 returns currentPage to 2 so the next load
								// retries page 3.
								if (currentPage == page) {
									currentPage = page - 1;
								}
								mPullDownView.onLoadMoreComplete();
							}
						}
					});
		} else {
			mPullDownView.onLoadMoreComplete();
		}
	}
}
