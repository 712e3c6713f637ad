/*
 * Shows the detail page for one job. init takes the job id and channel from intent extras or from
 * a deep-link URI. loadData then fetches a JobDetailVO through NetApi.Job.jobDetail, and showInfo
 * fills the views from it, including a WebView description where phone numbers become dial links.
 * The login token is read by loadApply in init and again on each onResume, and is sent with the
 * detail and resume requests. Most action buttons go through showDialog, which offers to open a
 * separate app by package name or its app-market page.
 */
package com.braratia.shesis.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.JobDetialBaseActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.DataChange;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.MarketUtils;
import com.braratia.shesis.utils.MatchUtils;
import com.braratia.shesis.utils.MoneyUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.JobDetailVO;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;

//兼职详情页面
@InjectLayer(parent = R.id.content, value = R.layout.activity_part_time_detailed)
public class JobDetailedActivity extends JobDetialBaseActivity implements View.OnClickListener {

	@InjectView
	private View ll_partTimeDetail;
	@InjectView
	private View position_detail;
	@InjectView(R.id.Linear_CompanyMes)
	private LinearLayout Linear_CompanyMes;
	@InjectView(R.id.Job_Moeny)
	private TextView Job_Moeny;
	@InjectView(R.id.Tv_JobDistrict)
	private TextView Tv_JobDistrict;
	@InjectView(R.id.Tv_Education)
	private TextView Tv_Education;
	@InjectView(R.id.Tv_Exprences)
	private TextView Tv_Exprences;
	@InjectView(R.id.SendResume)
	private Button SendResume;
	@InjectView(R.id.company_need)
	private TextView company_need;
	@InjectView(R.id.company_logo)
	private SimpleDraweeView company_logo;
	@InjectView(R.id.senderImage)
	private SimpleDraweeView senderImage;
	@InjectView(R.id.company_message)
	private TextView company_message;
	@InjectView(R.id.iv_header)
	private SimpleDraweeView mIvHeader;
	@InjectView(R.id.tv_company_short_name)
	private TextView mTvCompanyShortName;
	@InjectView(R.id.tv_address)
	private TextView mTvAddress;
	@InjectView(R.id.wb_job_description)
	private WebView wb_job_description;
	@InjectView(R.id.tv_LastActivityTime)
	private TextView tv_LastActivityTime;
	@InjectView
	private TextView tv_comments_title;
	@InjectView
	private View comments;
	@InjectView(R.id.Button_Chat)
	private Button Button_Chat;
	@InjectView
	private View bottom;
	@InjectView(R.id.name)
	private TextView name;
	@InjectView(R.id.ScrollView_main)
	private ScrollView ScrollView_main;
	/**
	 * Set once at the end of init from isAppInstalled; showDialog reads it both for its message
	 * and for what the OK button does.
	 */
	private boolean isInstalled;

	@InjectView(R.id.Checkbox_01)
	private TextView Checkbox_01;
	@InjectView(R.id.Tv_senderTime)
	private TextView Tv_senderTime;
	@InjectView(R.id.Tv_SenderName)
	private TextView Tv_SenderName;
	@InjectView(R.id.Linear_Check)
	private LinearLayout Linear_Check;
	@InjectView(R.id.btn_apply)
	private ImageView mBtnApply;
	@InjectView(R.id.Btn_NoImage)
	private Button Btn_NoImage;

	/**
	 * Created lazily by whichever of loadData or sendResume runs first, then reused, so only one
	 * progress dialog exists per activity.
	 */
	private MyProgressDialog myProgressDialog;
	/** 收藏标识 **/
	private CheckBox checkBoxISCollection;

	/**
	 * 收藏
	 **/
	private String mFavoriteKey;

	private long mJobId;
	private JobDetailVO mJobDetailVO;
	private boolean isApplay = false;
	/** 非其他状态 */
	private boolean isNotOtherStatus = false;

	/** 当日满员 **/
	private boolean isFully = false;

	/** 总人数满员 **/
	private boolean isAllFully = false;

	/** 是否已经过期 */
	private boolean isEnd = false;
	private int posts = 0;
	private boolean isNeedAuthed = false;
	private boolean isNeedCredit = false;
	private boolean isQualification = false;
	private long userId;

	private int mPage = 1;
	private int mPageSize = 10;
	private boolean mHasMore;
	private LoginVO mLoginVO;
	private DialogLogin dialogLogin;
	private boolean isHaveResumeData = false;
	public long jobUserId;
	/**
	 * 是否已收藏的标志
	 */
	private boolean isPraise;
	/**
	 * 渠道
	 */
	private String channel;
	private String token;
	private String recommend = "no";
	/**
	 * 当前状态
	 */
	private String currentStatue;
	/**
	 * CSS block prepended to the job description HTML before it is loaded into wb_job_description,
	 * so it styles text, images, pre blocks and tag links.
	 */
	public static final String WEB_STYLE = "<style>* {font-size:14px;color:#afaeae;"
			+ "line-height:20px;} img {max-width:310px;} img.alignleft {float:left;max-width:120px;"
			+ "margin:0 10px 5px 0;border:1px solid #ccc;background:#fff;padding:2px;} "
			+ "pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:"
			+ "1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;} "
			+ "a.tag {font-size:15px;text-decoration:none;background-color:#bbd6f3;border-bottom:"
			+ "2px solid #3E6D8E;border-right:2px solid #7F9FB6;color:#284a7b;margin:2px 2px 2px 0;"
			+ "padding:2px 4px;white-space:nowrap;}</style>";
	private String content;
	private String title;
	private String imageUrl;
	private String targetUrl;

	/**
	 * Runs once after injection. The order matters: the job id and channel must be resolved, and a
	 * bad id rejected, before loadData sends the request.
	 */
	@InjectInit
	private void init() {
		/**
		 * 让状态栏的颜色下来
		 */
		StatusBackSetting.setBackColor(this);

		/**
		 * 获取当前屏幕的尺寸
		 */
		WindowManager window = getWindowManager();
		window.getDefaultDisplay().getWidth();
		// Only the height is kept. mOffset below becomes height / 64, truncated; for example, 1920
		// px gives 30.
		int height = window.getDefaultDisplay().getHeight();

		/**
		 * 按屏幕高度计算偏移量
		 */
		mOffset = (int) (height * 0.015625);

		setTitle("职位详情");

		//收藏按钮
		checkBoxISCollection = getCollectionBtn();

		/**
		 * 获取跳转过来的数据
		 */
		mJobId = getIntent().getLongExtra("JOB_ID", -1);
		// Extras default to -1 when absent. A missing JOB_ID stays -1 unless a deep link supplies
		// one, and the check below then closes the page.
		jobUserId = getIntent().getLongExtra("userId", -1);
		channel = getIntent().getStringExtra("channel");
		hasLook = getIntent().getBooleanExtra("hasLook", false);
		recommend = getIntent().getStringExtra("recommend");
		if (App.getInstance().isLogin()) {
			token = App.getInstance().getLoginVO().token;
		}
		// The channel is set to a fixed value here, replacing the extra read above; only a
		// deep-link URI can change it after this.
		channel = "sc_chengdu";

		/**
		 * 通过链接进入时从链接中解析职位id和渠道
		 */
		Intent intent = getIntent();
		// A deep link overrides the id and channel from extras. Once its fixed prefix is stripped,
		// the text is read either as a query string or as an id/channel path.
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				String url = uri.toString();
				if (url != null && !"".equals(url)) {
					url = url.replace("qzb://job/detail/", "");
					// Query form example: "?job_id=42&channel=x". jobIdStart is 1 + 7 = 8, the
					// next "&" is at 10, so the id is "42", and the channel is everything after
					// "channel=", here "x".
					if ("?".equals("" + url.charAt(0))) {
						//有问号
						int jobIdStart = url.indexOf("job_id=") + 7;
						// When no "&" follows job_id, the id runs to the end of the string.
						int jobIdEnd = url.indexOf("&", jobIdStart) < 0 ? url.length() : url.indexOf("&", jobIdStart);
						String jobID = url.substring(jobIdStart, jobIdEnd);
						String channelUrl = url.indexOf("channel=") < 0 ? channel
								: url.substring(url.indexOf("channel=") + 8, url.length());
						mJobId = Long.parseLong(jobID);
						channel = channelUrl;

					} else {
						//无问号
						//截取渠道
						int slashIndex = url.indexOf("/");
						// Path form examples: "123" gives id 123 and keeps the current channel;
						// "123/abc" gives channel "abc"; "123/?channel=x" gives channel "x".
						String jobIdString = slashIndex < 0 ? url : url.substring(0, slashIndex);
						String channele = slashIndex < 0 || slashIndex + 1 >= url.length() ? channel
								: "?".equals("" + url.charAt(slashIndex + 1))
								? url.substring(url.indexOf("channel=") + 8, url.length())
								: url.substring(url.indexOf("/") + 1, url.length());
						mJobId = Long.parseLong(jobIdString);
						channel = channele;
					}
				}
			}
		}

		// Collapsed height of the description WebView: 100 dp in pixels, for example 300 px at
		// density 3.0.
		webHeiht = dip2px(this, 100);

		// Any id of zero or less, including the -1 default, shows a toast and closes the page
		// before any request is made.
		if (mJobId <= 0) {
			Toast.makeText(this, "未获取到数据信息", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Favorite key built from the id, for example "job.42".
		mFavoriteKey = "job." + mJobId;

		/**
		 * 展开布局
		 */
		Linear_Check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The selected state of Checkbox_01 records whether the description is expanded. A
				// click flips it between the fixed webHeiht height and MATCH_PARENT.
				if (Checkbox_01.isSelected()) {
					//伸缩起来
					Checkbox_01.setSelected(false);
					android.widget.RelativeLayout.LayoutParams layoutParams =
							new android.widget.RelativeLayout.LayoutParams(
									android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, webHeiht);
					wb_job_description.setLayoutParams(layoutParams);

				} else {
					//伸缩开
					Checkbox_01.setSelected(true);
					android.widget.RelativeLayout.LayoutParams layoutParams =
							new android.widget.RelativeLayout.LayoutParams(
									android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
									android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
					wb_job_description.setLayoutParams(layoutParams);
				}
			}
		});

		// loadApply runs first so that loadData sends the current login token.
		loadApply();
		loadData();
		//标记是否含有当前apk
		isInstalled = isAppInstalled(this, "com.cdbwsoft.school");
	}

	//检测是否有当前apk
	private boolean isAppInstalled(Context context, String packagename) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed. That
		// exception is caught, packageinfo stays null and the result is false.
		PackageInfo packageinfo = null;
		try {
			packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageinfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 读取当前登录信息
	 */
	private void loadApply() {
		if (App.getInstance().getLoginVO() != null) {
			mLoginVO = App.getInstance().getLoginVO();
			token = App.getInstance().getLoginVO().token;
		}
	}

	public void collect(View v, String token) {

	}

	/**
	 * 发送简历
	 */
	public void sendResume(String resumeData) {
		// Shares the lazily created dialog with loadData. The message is reset on every call
		// because both methods use the same instance.
		if (myProgressDialog == null) {
			new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("正在发送简历...");
		myProgressDialog.show();

		// Sends with the current channel and token. The dialog is dismissed in the callback
		// whether or not the request succeeds, and the server message is shown on failure.
		NetApi.Favorite.sendResume(channel, token, resumeData, new ResponseListener<Response>() {

			@Override
			public void onResponse(Response response) {
				myProgressDialog.dismiss();
				if (response.isSuccess()) {
					Toast.makeText(JobDetailedActivity.this, "投递成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(JobDetailedActivity.this, "" + response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 加载详情数据
	 */
	private void loadData() {
		// Shares the lazily created dialog with sendResume and resets its message before showing
		// it.
		if (myProgressDialog == null) {
			new MyProgressDialog(this);
			myProgressDialog = MyProgressDialog.createDialog(this);
		}
		myProgressDialog.setMessage("加载中...");
		myProgressDialog.show();

		// The id and channel come from init, and the token comes from the login state, or is null
		// when not logged in.
		NetApi.Job.jobDetail(channel, mJobId, token, new ResponseListener<ResponseVo<JobDetailVO>>() {
			@Override
			public void onResponse(ResponseVo<JobDetailVO> response) {
				myProgressDialog.dismiss();

				// On success the VO is stored for onClick and showInfo. On failure the page
				// closes, because there is nothing to show.
				if ((response.isSuccess())) {
					mJobDetailVO = response.getVo();
					showInfo();
				} else {
					Toast.makeText(JobDetailedActivity.this, "" + response.getMsg(),
							Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});
	}

	@Override
	@InjectMethod(@InjectListener(ids = { R.id.header_left, R.id.header_right_01,
			R.id.SendResume, R.id.header_right, R.id.Linear_CompanyMes, R.id.Button_Chat, R.id.senderImage }, listeners = OnClick.class))
	public void onClick(View view) {
		// A click that NoFastClickUtils.isFastClick reports as too fast after the last one is
		// dropped before the id switch.
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.header_left:
			finish();
			break;
		case R.id.Linear_CompanyMes:
			Intent i = new Intent(JobDetailedActivity.this, CompanyDetialsActivity.class);
			Bundle b = new Bundle();
			// Reads mJobDetailVO, which is only set once loadData has succeeded.
			b.putLong("enterpriseId", mJobDetailVO.enterpriseId);
			b.putString("companyAddress", mJobDetailVO.jobAddress);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.SendResume:
			showDialog();
			break;
		case R.id.header_right_01:
			showDialog();
			break;
		case R.id.header_right:
			showDialog();
			break;
		case R.id.Button_Chat:
			//弹窗提示前往另外一个app
			showDialog();
			break;
		case R.id.senderImage:
			//弹窗提示前往另外一个app
			showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * A new DialogLogin is built on each call, and the field keeps the latest one so the button
	 * handler can dismiss it. Its message depends on isInstalled.
	 */
	public void showDialog() {
		String s;
		if (isInstalled) {
			//已经安装了对应的app就直接进入
			s = "前往求职帮？";
		} else {
			//没有安装就跳转到应用市场
			s = "请先前往应用市场下载求职帮？";
		}
		//创建一个弹窗
		dialogLogin = new DialogLogin(JobDetailedActivity.this,
				R.style.MessageDialog, s, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//获得当前点击按钮的id
						int id = v.getId();
						if (id == R.id.btn_ok) {
							//根据当前这个apk是否安装进行判断，如果安装了就直接进入
							if (isInstalled) {
								// Launches the package checked in init through its launcher
								// intent, relying on isInstalled having been true when init ran.
								Intent intent = getPackageManager().getLaunchIntentForPackage("com.cdbwsoft.school");
								startActivity(intent);
								//没有安装就跳转到应用市场下载
							} else {
								ArrayList<String> iMarketPkgs = MarketUtils.queryInstalledMarketPkgs(
										JobDetailedActivity.this);
								// Opens the market detail page only when MarketUtils reports at
								// least one installed market app; with none, the dialog just
								// closes.
								if (iMarketPkgs != null && iMarketPkgs.size() != 0) {
									MarketUtils.launchAppDetail(
											JobDetailedActivity.this, "com.cdbwsoft.school", "");
								}
							}
							dialogLogin.dismiss();

						} else if (R.id.btn_cancle == id) {
							dialogLogin.dismiss();

						}

					}
				});
		dialogLogin.show();
	}

	public static void goToMarket(Context context, String pkgName) {
		Uri uri = Uri.parse("market://details?id=" + pkgName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			goToMarket.setClassName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity");
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Called only from a successful loadData. It fills the header, salary, tags, company block,
	 * sender block by source type, and finally the description WebView, and it returns early when
	 * the VO is null.
	 */
	private void showInfo() {
		if (mJobDetailVO == null) {
			return;
		}

		FaceBookImageUtil.display(mJobDetailVO.enterpriseHead, mIvHeader, R.mipmap.ic_default);

		if (mJobDetailVO.jobTitle != null) {
			name.setText(mJobDetailVO.jobTitle);
		}
		name.setText(mJobDetailVO.jobTitle);
		/**
		 * 设置最小薪资
		 */
		int salary = mJobDetailVO.jobSalary;
		/**
		 * 设置最大薪资
		 */
		int salaryMax = mJobDetailVO.jobSalaryMax;
		//支付单位
		String payTypeS = "";
		// Maps jobPayType to a one-character unit. Any other value, or null, leaves the unit
		// empty, so the text ends in a bare "/".
		if ("hour".equals(mJobDetailVO.jobPayType)) {
			payTypeS = "时";
		} else if ("day".equals(mJobDetailVO.jobPayType)) {
			payTypeS = "日";
		} else if ("week".equals(mJobDetailVO.jobPayType)) {
			payTypeS = "周";
		} else if ("month".equals(mJobDetailVO.jobPayType)) {
			payTypeS = "月";

		} else if ("times".equals(mJobDetailVO.jobPayType)) {
			payTypeS = "次";

		} else if ("year".equals(mJobDetailVO.jobPayType)) {
			payTypeS = "年";
		}
		// A salary of -1 shows "面议". A salaryMax of 0 shows a single amount such as "<amount>/时".
		// Otherwise MoneyUtils formats the min and max range and the unit is appended.
		if (salary == -1) {
			Job_Moeny.setText("面议");
		} else if ("0".equals(salaryMax + "")) {
			Job_Moeny.setText(MoneyUtils.change(salary) + "/" + payTypeS);
		} else {

			String s = MoneyUtils.change(salary, salaryMax);

			s += "/" + payTypeS;
			Job_Moeny.setText(s + "");
		}

		/**
		 * 设置是否已收藏
		 */
		if (mJobDetailVO.jobFavorite == 1) {
			// jobFavorite 1 checks the favorite box and 0 clears it. Any other value leaves both
			// the box and isPraise unchanged.
			isPraise = true;
			checkBoxISCollection.setChecked(true);
		} else if (mJobDetailVO.jobFavorite == 0) {
			isPraise = false;
			checkBoxISCollection.setChecked(false);
		}

		/**
		 * 岗位所在城市和区域（为空时不设置）
		 */
		String district = "";
		// Joins city and district with two spaces, for example "CityA  DistB". With only a
		// district, the text starts with the spaces; with neither, the view is left as it was.
		if (mJobDetailVO.jobCity != null) {
			district = mJobDetailVO.jobCity;
		}
		if (mJobDetailVO.jobDistrict != null) {
			district += "  " + mJobDetailVO.jobDistrict;
		}
		if (district != null && !"".equals(district)) {
			Tv_JobDistrict.setText(district);
		}

		/**
		 * 学历，经验
		 */
		Tv_Education.setText(mJobDetailVO.jobRequiredEducation);
		Tv_Exprences.setText(mJobDetailVO.jobRequiredExperience);

		/**
		 * 职位诱惑:mJobDetailVO.jobBenefits
		 */
		if (mJobDetailVO.jobBenefits != null) {
			company_need.setText("职位诱惑:" + mJobDetailVO.jobBenefits);
		}

		/**
		 * 公司名字，行业，规模，团队信息
		 */

		mTvCompanyShortName.setText(mJobDetailVO.enterpriseName);
		// The verified flag is shown through the view's selected state: 1 selects and 0 clears,
		// while other values leave it unchanged.
		if (mJobDetailVO.enterpriseVerified == 0) {
			mTvCompanyShortName.setSelected(false);
		} else if (mJobDetailVO.enterpriseVerified == 1) {
			mTvCompanyShortName.setSelected(true);
		}

		// Joins scale, team and industry with " | ", skipping empty parts. For example, scale
		// "50-99" and industry "IT" with no team give "50-99 | IT".
		String mes = "";
		if (!StringUtil.isEmpty(mJobDetailVO.enterpriseScale)) {
			mes = mJobDetailVO.enterpriseScale;
		}
		if (!StringUtil.isEmpty(mJobDetailVO.enterpriseTeam)) {
			if (!"".equals(mes)) {
				mes += " | ";
			}
			mes += mJobDetailVO.enterpriseTeam;
		}

		if (!StringUtil.isEmpty(mJobDetailVO.enterpriseIndustry)) {
			if (!"".equals(mes)) {
				mes += " | ";
			}
			mes += mJobDetailVO.enterpriseIndustry;
		}
		company_message.setText(mes);
		//设置当前企业的头像
		FaceBookImageUtil.display(mJobDetailVO.enterpriseHead, mIvHeader, R.mipmap.icon_tolerate_home_gwork);

		// For "other" sources the chat button and last-active line are hidden, and platform and
		// source logos are shown. A source type that is neither "other" nor "platform" leaves this
		// whole block untouched.
		if ("other".equals(mJobDetailVO.jobSourceType)) {

			Button_Chat.setVisibility(View.GONE);
			SendResume.setBackgroundResource(R.drawable.shape_blue_blue_5);
			SendResume.setTextColor(Color.parseColor("#ffffff"));
			/**
			 * 设置投递简历的信息
			 */
			//隐藏最近活跃时间
			tv_LastActivityTime.setVisibility(View.GONE);
			//设置平台图像
			boolean show = FaceBookImageUtil.displayHasBack(mJobDetailVO.platformLogo, senderImage,
					R.mipmap.icon_center_image);

			//设置来源logo
			FaceBookImageUtil.displayHasBack(mJobDetailVO.sourceLogo, company_logo,
					R.mipmap.icon_tolerate_platfrom);

			company_logo.setVisibility(View.VISIBLE);

			//设置显示的样式   渠道名  时间 发布
			String time = "";
			// Builds "<sourceName> <time>发布". A single space is added only when a source name came
			// first, so a missing name gives just "<time>发布".
			if (mJobDetailVO.sourceName != null && !"".equals(mJobDetailVO.sourceName)) {
				time += mJobDetailVO.sourceName;
			}

			if (mJobDetailVO.jobCreateTime != null && !"".equals(mJobDetailVO.jobCreateTime)) {
				//添加显示的时间
				if (!"".equals(time)) {
					time += " "
							+ DataChange.formatDisplayTime(mJobDetailVO.jobCreateTime, "yyyy-MM-dd HH:mm:ss")
							+ "发布";
				} else {
					time += DataChange.formatDisplayTime(mJobDetailVO.jobCreateTime, "yyyy-MM-dd HH:mm:ss")
							+ "发布";
				}
			}
			Tv_senderTime.setText(time);
			Tv_senderTime.setTextColor(Color.parseColor("#999999"));

			String sourceName = mJobDetailVO.platformName;
			//设置sender名字
			Tv_SenderName.setText(sourceName);

			// displayHasBack returned false, so the image is replaced by a text button showing one
			// character.
			if (!show) {
				senderImage.setVisibility(View.GONE);
				Btn_NoImage.setVisibility(View.VISIBLE);
				// One fixed platform name maps to "职". Any other non-empty name shows its first
				// character, for example "Wang" gives "W", and an empty name shows "空".
				if ("求职帮平台".equals(sourceName)) {
					Btn_NoImage.setText("职");
				} else if (sourceName != null && !"".equals(sourceName)) {
					Btn_NoImage.setText(sourceName.charAt(0) + "");
				} else {
					Btn_NoImage.setText("空");
				}
			} else {
				senderImage.setVisibility(View.VISIBLE);
				Btn_NoImage.setVisibility(View.GONE);
			}

		} else if ("platform".equals(mJobDetailVO.jobSourceType)) {
			// For "platform" sources the poster is an HR user: the source logo is hidden, and the
			// last-active and publish times use formatDisplayTime2.
			tv_LastActivityTime.setVisibility(View.VISIBLE);

			company_logo.setVisibility(View.GONE);
			//设置当前最活跃时间
			if (!StringUtil.isEmpty(mJobDetailVO.userActiveTime)) {
				tv_LastActivityTime.setText(
						"最近活跃:" + DataChange
								.formatDisplayTime2(mJobDetailVO.userActiveTime, "yyyy-MM-dd HH:mm:ss"));
			}
			Tv_senderTime.setTextColor(Color.parseColor("#414141"));
			//设置当前显示的时间
			if (!StringUtil.isEmpty(mJobDetailVO.jobCreateTime)) {
				Tv_senderTime.setText(
						DataChange.formatDisplayTime2(mJobDetailVO.jobCreateTime, "yyyy-MM-dd HH:mm:ss")
								+ "发布");
			}
			//设置SenderImage
			boolean show = FaceBookImageUtil.displayHasBack(mJobDetailVO.userHeader, senderImage,
					R.mipmap.icon_center_image);
			//设置sender的名字
			String userName = mJobDetailVO.userName != null ? mJobDetailVO.userName : "";

			// A null userName becomes "", so the label still shows the HR suffix.
			Tv_SenderName.setText(userName + "   HR");

			if (!show) {
				senderImage.setVisibility(View.GONE);
				Btn_NoImage.setVisibility(View.VISIBLE);
				if (userName != null && !"".equals(userName)) {
					Btn_NoImage.setText(userName.charAt(0) + "");
				} else {
					Btn_NoImage.setText("空");
				}
			} else {
				senderImage.setVisibility(View.VISIBLE);
				Btn_NoImage.setVisibility(View.GONE);
			}

		}
		ScrollView_main.setVisibility(View.VISIBLE);

		/**
		 * 地址
		 */
		mTvAddress.setText(mJobDetailVO.jobAddress);

		/**
		 * 职位简介:mJobDetailVO.jobDescription
		 */
		String s;
		// An empty description shows "暂无信息" and hides the expand toggle.
		if (StringUtil.isEmpty(mJobDetailVO.jobDescription)) {
			Checkbox_01.setVisibility(View.GONE);
			s = "暂无信息";
		} else {
			s = mJobDetailVO.jobDescription.toString();

			Checkbox_01.setVisibility(View.VISIBLE);
			//----------给s里面的号码添加点击事件----------------------------
			// 首先从中获取到号码
			String phone1 = MatchUtils.getNumber(s);
			// Finds up to three numbers with MatchUtils.getNumber, searching each time only in the
			// text after the previous match. The search stops at the first one not found.
			String phone2;
			String phone3;
			// 获取第一个电话号码的索引
			if (phone1 != null && !"".equals(phone1)) {
				// The end index of the first match. Text remains only when this is below
				// s.length(), which is what allows a second search.
				int index1 = s.indexOf(phone1) + phone1.length();
				// 获取第二个电话号码
				if (index1 < s.length()) {
					// 求得截取后的第二个电话
					phone2 = s.substring(index1);
					//求得第二个电话
					phone2 = MatchUtils.getNumber(phone2);
					//截取完毕
					if (phone2 != null && !"".equals(phone2)) {
						int index2 = s.indexOf(phone2) + phone2.length();
						if (index2 < s.length()) {
							// 求得截取之后的第三个电话
							phone3 = s.substring(index2);
							//求得第三个电话
							phone3 = MatchUtils.getNumber(phone3);
						} else {
							phone3 = "";
						}

					} else {
						phone2 = "";
						phone3 = "";
					}

				} else {
					phone2 = "";
					phone3 = "";

				}
			} else {
				phone1 = "";
				phone2 = "";
				phone3 = "";
			}
			//替换为可以点击的
			if (phone1 != null && !"".equals(phone1)) {
				// String.replace wraps every occurrence of the number in a tel: anchor, not only
				// the first.
				s = s.replace(phone1, "<a href=tel:" + phone1 + ">" + phone1 + "</a>");
			}
			// A number equal to an earlier one is skipped, so the same text is not wrapped twice
			// inside an anchor that already exists.
			if (phone2 != null && !"".equals(phone2) && !phone2.equals(phone1)) {
				s = s.replace(phone2, "<a href=tel:" + phone2 + ">" + phone2 + "</a>");
			}
			if (phone3 != null && !"".equals(phone3) && !phone3.equals(phone1) && !phone3.equals(phone2)) {
				s = s.replace(phone3, "<a href=tel:" + phone3 + ">" + phone3 + "</a>");
			}
		}
		// The CSS is prepended before the regex passes, so those passes apply to the style block
		// as well as to the description.
		s = WEB_STYLE + s;
		// These two passes strip width and height attributes from img tags so the max-width set in
		// WEB_STYLE controls the image size.
		s = s.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
		s = s.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
		// Adds to each img whose src is double-quoted an onClick that passes the src to
		// webViewImageListener.onImageClick.
		s = s.replaceAll("(<img[^>]+src=\")(\\S+)\"",
				"$1$2\" onClick=\"javascript:webViewImageListener.onImageClick('$2')\"");
		// Every load starts collapsed at webHeiht, whatever expanded state was shown before.
		android.widget.RelativeLayout.LayoutParams layoutParams =
				new android.widget.RelativeLayout.LayoutParams(
						android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
						webHeiht);
		wb_job_description.setLayoutParams(layoutParams);

		WebSettings wSet = wb_job_description.getSettings();
		wSet.setJavaScriptEnabled(true);
		// JavaScript is turned on just before the load so the injected image onClick handlers can
		// run.
		wb_job_description.setWebViewClient(JobDetailedActivity.getWebViewClient());
		wb_job_description.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
		// setWebViewClient keeps one client at a time, so this client replaces the one set above
		// before any link is clicked. Its handler opens tel: links in the dialer and lets other
		// URLs load in the WebView.
		wb_job_description.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Returns a client that claims every URL, so the WebView does not navigate to any link by
	 * itself.
	 */
	public static WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		};
	}

	/**
	 * Collapsed description height in pixels, set in init from 100 dp.
	 */
	private int webHeiht;

	/**
	 * 搜索的偏移量
	 */
	private int mOffset = 0;

	private boolean hasLook = false;

	@Override
	protected void onResume() {
		// Re-reads the login state on each resume so that later requests use a token obtained
		// while the page was hidden.
		loadApply();
		super.onResume();
	}

	/**
	 * Converts dp to px, rounding to nearest by adding 0.5 before truncating; for example, 100 dp
	 * at density 1.5 gives 150.5, which becomes 150.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
