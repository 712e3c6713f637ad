/*
 * Shows one user's profile page within a circle: the profile header, a paged list of that user's
 * posts, a subject tab and a question tab, and bottom buttons for chatting with or asking the
 * user. Setup builds the post query from the intent, binds the adapter to postListData, then loads
 * the profile and, only after that request returns, the first page of posts. Each tab swap parks
 * the current list, page state and total in that tab's own fields and restores or fetches the
 * other tab's. The scroll position of the adapter's header view drives the title bar's fade and
 * where the floating tab bar sits. Rows opened from the list come back through onActivityResult,
 * which uses the remembered deletePosition to remove, replace or update the row in place.
 */
package renrolin.ui.user;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.utils.MarketUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.MessageEvent;
import com.braratia.shesis.widget.DialogLogin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.UserConfigBean;
import renrolin.net.bean.UserDetailsInfoBean;
import renrolin.net.dao.SetLikesDao;
import renrolin.net.dao.UserSubjectDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.input.InputAction;
import renrolin.ui.input.InputConfig;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.ui.subject.PublishAskSubjectActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.utils.RecyclerScrollListener;
import renrolin.utils.StringUtil;

public class UserMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	@BindView(R.id.recycler)
	RecyclerView recycler;

	@BindView(R.id.swipe)
	SwipeRefreshLayout swipe;

	@BindView(R.id.title_container_rl)
	RelativeLayout title_container_rl;

	@BindView(R.id.bottom_container_ll)
	LinearLayout bottom_container_ll;

	@BindView(R.id.tab_container_ll)
	LinearLayout tab_container_ll;

	@BindView(R.id.subject_rl)
	RelativeLayout subject_rl;

	@BindView(R.id.question_rl)
	RelativeLayout question_rl;

	@BindView(R.id.title_tv)
	TextView title_tv;

	@BindView(R.id.talk_tv)
	TextView talk_tv;

	@BindView(R.id.ask_tv)
	TextView ask_tv;

	/**
	 * Adapter positions run one ahead of postListData indices, so every notify below adds one to a
	 * list index.
	 */
	UserMainAdapter adapter;
	String targetUserId;
	String circleId;
	/**
	 * Null until getUserIndex returns a user, so the talk and ask handlers bail out while it is
	 * null.
	 */
	UserBean targetUser;
	ArgbEvaluator argbEvaluator;
	/**
	 * Window y of the title bar's bottom edge; zero means not yet measured, and computeOffset
	 * measures and caches it on first use.
	 */
	int titleContainerBottomInY = 0;
	CircleBean circleBean;
	/**
	 * Null for a logged-out viewer, which is why the post query, adapter and like handler all
	 * check it.
	 */
	UserBean self;
	private DialogLogin dialogLogin;
	/**
	 * Checked once in initViews; showDialog relies on this cached value and never re-queries the
	 * package manager.
	 */
	private boolean isInstalled;
	private final int INTENT_CHAT = 24;

	@Override
	public void beforeInit() {
		super.beforeInit();
		colorTrans = ContextCompat.getColor(this,android.R.color.transparent);
		colorBlue = ContextCompat.getColor(this,R.color.backgroundBlue);
		gson = new Gson();
		self = Cache.getUserInfo(this);

		// Circle id "0" stands for no circle; loadCircleBean skips the request for it, so
		// circleBean stays null and chat gets a null circle title.
		targetUserId = getIntent().getStringExtra("user_id");
		circleId = getIntent().getStringExtra("circle_id");
		if (TextUtils.isEmpty(circleId)){
			circleId = "0";
		}
		// Page size 10 and type "0" start the query on the subject tab, matching subject_rl being
		// selected in initViews; the tab handlers later switch type between "0" and "1".
		pageDao = new UserSubjectDao(page,10,circleId,targetUserId,self == null?null:self.getUserId(),"0");

	}

	/*获取圈子信息*/
	private void loadCircleBean() {
		if ("0".equals(circleId)){
			return;
		}
		RetrofitRequest.Circle.getCircleInfo(bindToLifecycle(), Cache.getToken(UserMainActivity.this), circleId, new BaseSubscriber<BaseData<CircleBean>>() {
			@Override
			public void onStopProgress() {
				dismissProgressDialog();
			}

			@Override
			public void onFinish(BaseData<CircleBean> data) {
				if (data.isSuccess()){
					circleBean = data.getData();
				} else {
					showToast(R.string.network_error_prompt);
				}
			}

			@Override
			public void onNetworkError(Throwable e) {
				showToast(R.string.network_offline_prompt);
			}
		});
	}

	@Override
	public void initViews() {
		super.initViews();
		/*设置状态栏透明*/
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Translucent status bar
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}

		((CoordinatorLayout.LayoutParams)title_container_rl.getLayoutParams()).setMargins(0,getStatusBarHeight(),0,0);
		((CoordinatorLayout.LayoutParams)swipe.getLayoutParams()).setMargins(0,getStatusBarHeight(),0,0);

		// The refresh spinner ends its pull 300 px from the top.
		swipe.setProgressViewEndTarget(false, 300);
		swipe.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW);
		swipe.setOnRefreshListener(this);

		adapter = new UserMainAdapter(postListData);
		adapter.setSelfId(self == null?null:self.getUserId())
				.setOnNameCLickListener(() -> editUserName())
				.setOnImageClickListener((v, pos, sources) -> onImageClick(v, pos, sources))
				.setOnPostDetailsClickListener((bean, deletePosition) -> onPostDetailsClick(bean, deletePosition))
				.setOnOperationLikeListener((bean, i) -> onOperationLike(bean,i))
				.setOnUserClickListener((u, c) -> jump2UserMain(u,c))
				.setOnAnswerPayListener((bean,deletePosition,isPay)-> onPostDetailsClick(bean,deletePosition));
		recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recycler.setItemAnimator(new DefaultItemAnimator());
		((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
		recycler.setAdapter(adapter);
		recycler.addOnScrollListener(recyclerScrollListener);

		subject_rl.setSelected(true);

		loadCircleBean();
		// The same package name is later used to launch that app or open its market page from
		// showDialog.
		isInstalled=isAppInstalled(this, "com.cdbwsoft.renrolin");
	}

	private void jump2UserMain(String u, String c) {
		// A user id of "-1" opens nothing; any other id stacks a new instance of this screen for
		// that user and circle.
		if("-1".equals(u)) return;
		Intent intent = new Intent(this, UserMainActivity.class);
		intent.putExtra("user_id", u);
		intent.putExtra("circle_id", c);
		sceneTransition(intent);
	}

	/**
	 * Does nothing for a logged-out viewer. The result is ignored and the row is
	 * not updated here.
	 */
	private void onOperationLike(CirclePostDetailsBean bean, int i) {
		if (self == null) return;
		SetLikesDao dao = new SetLikesDao(
				bean.getCommunityId(),
				self.getUserId(),
				"0",
				bean.getId());
		RetrofitRequest.Circle.setLikes(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao), new BaseSubscriber<BaseData<String>>() {
			@Override
			public void onStopProgress() {
			}

			@Override
			public void onFinish(BaseData<String> data) {
			}

			@Override
			public void onNetworkError(Throwable e) {
			}
		});
	}

	private void onPostDetailsClick(CirclePostDetailsBean bean, int deletePosition) {
		// Remembered as a postListData index so onActivityResult can remove, replace or update the
		// row, whichever screen returns.
		this.deletePosition = deletePosition;
		// A category "2" post with no reply yet can only be opened by its addressee, to answer it.
		// Everyone else, a logged-out viewer included, gets a toast.
		if (bean.getCategory()!=null
				&&bean.getCategory().equals("2")
				&&bean.getPostReply()==null){
			UserBean toUser = bean.getToUser();
			if(toUser!=null&&toUser.getId()!=null&&self!=null&& toUser.getId().equals(self.getId())){
				Intent intent = new Intent(UserMainActivity.this, AnswerActivity.class);
				intent.putExtra("post_details_bean",bean);
				sceneTransitionForResult(intent,REQUEST_ANSWER);
			} else{
				showToast("该帖还未回复，请稍后刷新重试！");
			}
		} else{
			Intent intent = new Intent(this, SubjectDetailsActivity.class);
			intent.putExtra("post_id",bean.getId());
			intent.putExtra("user_type",bean.getUser().getUserType());
			intent.putExtra("circle_id",bean.getCommunityId());
			sceneTransitionForResult(intent,REQUEST_DELETE_POST);
		}
	}

	/**
	 * Passes the tapped thumbnail's window rectangle and size, the whole image list as JSON and
	 * the tapped index, plus a three-column grid spacing, so the viewer can place its images
	 * relative to the thumbnail.
	 */
	private void onImageClick(View v, int pos, List<FileBean> sources) {
		int decorateDegree = getResources().getDimensionPixelSize(R.dimen.image_divider);
		Intent intent = new Intent(UserMainActivity.this, ShowPictureActivity.class);
		Bundle bundle = new Bundle();
		int[] pt = new int[2];
		v.getLocationInWindow(pt);
		int left = pt[0];
		int top = pt[1];
		bundle.putInt("x", left);
		bundle.putInt("y", top);
		bundle.putInt("width", v.getWidth());
		bundle.putInt("hight", v.getHeight());
		bundle.putString("imgdatas",new Gson().toJson(sources));
		bundle.putInt("position",pos);
		bundle.putInt("column_num",3);
		bundle.putInt("horizontal_space",decorateDegree);
		bundle.putInt("vertical_space",decorateDegree);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void editUserName() {
		// The circle id is set on targetUser before it is serialized, so the input screen receives
		// it inside the extra; the edited text comes back under REQUEST_CALLING_CARD.
		targetUser.setCommunityId(circleId);
		new InputConfig.Builder()
				.setMaxLength(getResources().getInteger(R.integer.user_name_max_length))
				.setSingle(true)
				.setAllowEmpty(true)
				.setAction(InputAction.USER_NICKNAME_IN_CIRCLE)
				.setRequestCode(REQUEST_CALLING_CARD)
				.setHint("请输入备注")
				.setTitle("设置备注")
				.setExtra(new Gson().toJson(targetUser))
				.setText(targetUser.getUserNickname())
				.build()
				.open(this);
	}

	@Override
	public void initEvents() {
		super.initEvents();

		RecyclerView.OnScrollListener placeTabs = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// No header view means nothing to measure yet, so the title and tabs keep their
				// last state.
				if(adapter == null || adapter.getHolderView() == null) return;
				computeOffset();
			}

			/**
			 * 计算偏移量并抛出给标题栏渐变用。
			 */
			private void computeOffset(){
				int[] holderPt = new int[2];
				adapter.getHolderView().getLocationInWindow(holderPt);
				int topInScreen = holderPt[1];
				int top = adapter.getHolderView().getTop();
				if(titleContainerBottomInY <= 0){
					int[] pt = new int[2];
					int uiBottom;
					title_container_rl.getLocationInWindow(pt);
					int top2 = pt[1];
					uiBottom = top2 + title_container_rl.getHeight();

					titleContainerBottomInY = uiBottom;
				}
				// Clamping keeps the tab bar from ever rising above the title bar's bottom, so
				// once the header scrolls past it the tabs stick under the title.
				if(topInScreen < titleContainerBottomInY){
					topInScreen = titleContainerBottomInY;
				}
				float totalDistance = (topInScreen - titleContainerBottomInY);
				float topMove = top - title_container_rl.getHeight();
				if(argbEvaluator == null){
					argbEvaluator = new ArgbEvaluator();
				}
				// Worked example: topMove 360 and totalDistance 180 give 0.5, a half-visible title
				// on a background halfway to blue; when topInScreen is clamped, totalDistance is 0
				// and the factor is 1, fully blue. Negative values are floored at 0.
				float factor = (topMove - totalDistance) / topMove;
				if(factor < 0){
					factor = 0;
				}
				title_tv.setAlpha(factor);
				int color = (int) argbEvaluator.evaluate(factor,colorTrans,colorBlue);
				title_container_rl.setBackgroundColor(color);
				tab_container_ll.setTranslationY(topInScreen);
			}
		};
		recycler.addOnScrollListener(placeTabs);
		// The tabs are placed on each layout too (the page's first showing, its header coming in).
		recycler.getViewTreeObserver().addOnGlobalLayoutListener(() -> placeTabs.onScrolled(recycler, 0, 0));

	}

	@Override
	public void initData() {
		super.initData();
		// The dialog is dismissed by the profile request's onStopProgress, while the post request
		// that follows dismisses it again when it stops.
		showProgressDialog();
		getUserIndex();
	}

	@Override
	protected RelativeLayout getContainerView() {
		return null;
	}

	@Override
	protected View getDataView() {
		return null;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_user_main;
	}

	@Override
	public void networkRetry() {

	}

	@OnClick({R.id.return_iv,R.id.subject_tv,R.id.question_tv,R.id.talk_tv,R.id.ask_tv})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.return_iv:
				sceneFinish();
				break;
			case R.id.subject_tv:
				// Re-tapping the active tab is ignored. Otherwise the question tab's paging state
				// and rows are saved before the shared list is overwritten.
				if(subject_rl.isSelected()) return;
				questionPage = page;
				questionOldSize = oldSize;
				questionAddPage = addPage;
				postQuestionListData.clear();
				postQuestionListData.addAll(postListData);
				// With no saved subject rows, the tab is fetched fresh from page 1 instead of
				// restored.
				if(postSubjectListData.isEmpty()) {
					getDataWithType(true);
					return;
				}
				subject_rl.setSelected(true);
				question_rl.setSelected(false);
				pageDao.setType("0");
				page = subjectPage;
				oldSize = subjectOldSize;
				addPage = subjectAddPage;
				// The scroll listener's count is the tab's server total plus one for the header
				// row.
				recyclerScrollListener.setDataCount(subjectTotal.getTotal() + 1);
				postListData.clear();
				postListData.addAll(postSubjectListData);
				adapter.notifyDataSetChanged();
				break;
			case R.id.question_tv:
				// Mirror of the subject branch: the subject tab's state is saved, then the
				// question tab is restored or fetched.
				if(question_rl.isSelected()) return;
				subjectPage = page;
				subjectOldSize = oldSize;
				subjectAddPage = addPage;
				postSubjectListData.clear();
				postSubjectListData.addAll(postListData);
				if(postQuestionListData.isEmpty()) {
					getDataWithType(false);
					return;
				}
				subject_rl.setSelected(false);
				question_rl.setSelected(true);
				pageDao.setType("1");
				page = questionPage;
				oldSize = questionOldSize;
				addPage = questionAddPage;
				recyclerScrollListener.setDataCount(questionTotal.getTotal() + 1);
				postListData.clear();
				postListData.addAll(postQuestionListData);
				adapter.notifyDataSetChanged();
				break;
			case R.id.talk_tv:
				if(targetUser == null) return;
				// Chat needs a loaded profile and a logged-in app user. A target with no BraraTia id
				// (empty or "0") is offered the other app instead.
				if(App.getInstance().getLoginVO() == null) return;
				if(StringUtil.isEmpty(targetUser.getBraraTiaUserId())||"0".equals(targetUser.getBraraTiaUserId())){
					showDialog();
				}else{
					self.getId();
					Intent intent2 = new Intent(UserMainActivity.this, ChatActivity.class);
					intent2.putExtra("to_userid", targetUser.getBraraTiaUserId());
					// The sender id comes from the app-wide login, not from the cached self user.
					intent2.putExtra("from_userid", App.getInstance().getLoginVO().user_id+"");
					intent2.putExtra("user_name", targetUser.getUserNickname());
					intent2.putExtra("avatar", targetUser.getLogo());
					intent2.putExtra("circleTitle", circleBean == null ? null : circleBean.getTitle());
					intent2.putExtra("user_bean", targetUser);
					sceneTransitionForResult(intent2, INTENT_CHAT);
				}
				break;
			case R.id.ask_tv:
				if(targetUser == null) return;
				Intent intent = new Intent(this, PublishAskSubjectActivity.class);
				intent.putExtra("user_bean",targetUser);
				// The circle is rebuilt from its id alone with a null second field.
				intent.putExtra("circle_bean",new CircleBean(circleId,null));
				sceneTransition(intent);
				break;
		}
	}

	public void showDialog(){
		String message;
		// Asks whether to start a private message in the other app when it is installed; otherwise
		// asks the user to download it from an app market.
		if (isInstalled){
			message="前往微密圈,发起私信？";
		}else {
			message="请先前往应用市场下载微密圈？";
		}
		dialogLogin=new DialogLogin(this, R.style.MessageDialog, message, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rapid repeat taps are dropped so the other app or market is not launched twice.
				if (NoFastClickUtils.isFastClick())return;
				switch (view.getId()){
					case R.id.btn_ok:
						if (isInstalled){
							Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.cdbwsoft.renrolin");
							startActivity(launchIntentForPackage);
						}else {
							//查询已安装的应用市场
							ArrayList<String> pkgs = MarketUtils.queryInstalledMarketPkgs(UserMainActivity.this);
							// With no market app installed the OK button only closes the dialog.
							if (pkgs != null && pkgs.size() != 0) {
								MarketUtils.launchAppDetail(UserMainActivity.this, "com.cdbwsoft.renrolin", "");
							}
						}
						dialogLogin.dismiss();
						break;
					case R.id.btn_cancle:
						dialogLogin.dismiss();
						break;
				}
			}
		});
		dialogLogin.show();
	}

	//检测是否安装了指定包名的应用
	private boolean isAppInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// leaving packageInfo null and the result false.
			packageInfo = pm.getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return packageInfo != null;
	}

	/**
	 * True selects the subject tab and type "0", false the question tab and type "1", then reloads
	 * that tab from page 1.
	 */
	private void getDataWithType(boolean b) {
		subject_rl.setSelected(b);
		question_rl.setSelected(!b);
		pageDao.setType(b?"0":"1");
		resetRefresh();
		showProgressDialog();
		getPostData(false);
	}

	private void resetRefresh() {
		// Clearing deletePosition stops a late activity result from touching a row of the list
		// being reloaded.
		deletePosition = -1;
		page = 1;
		refresh = true;
		pageDao.setPageIndex(page);
		// Marked as loading so the scroll listener does not ask for more pages while this request
		// runs; onStopProgress clears it.
		recyclerScrollListener.setLoading(true);
	}

	@Override
	public void onRefresh() {
		resetRefresh();
		getPostData(false);
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		recyclerScrollListener.setLoading(true);
		// page is not advanced here, so the request uses whatever page value the base class's
		// loadMoreData leaves in it.
		pageDao.setPageIndex(page);
		getPostData(true);
	}

	private void getPostData(boolean isAppend) {
		RetrofitRequest.Circle.getUserPost(
				bindToLifecycle(),
				Cache.getToken(this),
				gson.toJson(pageDao),
				new BaseSubscriber<BaseData<BaseTotalData<CirclePostDetailsBean>>>() {
					@Override
					public void onStopProgress() {
						// Runs however the request ends, so the dialog, spinner and load-more lock
						// are always released.
						dismissProgressDialog();
						if(swipe != null){
							swipe.setRefreshing(false);
						}
						recyclerScrollListener.setLoading(false);
					}

					@Override
					public void onFinish(BaseData<BaseTotalData<CirclePostDetailsBean>> data) {
						if(data.isSuccess()) {
							if (data.getData() == null || data.getData().getData() == null || data.getData().getData().isEmpty()){
								// An empty later page just means the end was reached, so the rows
								// already shown are kept.
								if(!isAppend) {
									setEmptyView(R.mipmap.default_news,getString(R.string.not_data_prompt));
								}
								return;
							}
							onGetPostListResult(data.getData());
						}else{
							// Code 21000 replaces the list with a lock icon and the server's
							// message even while appending.
							if(data.getCode() == 21000l){
								setEmptyView(R.mipmap.icon_lock,data.getMsg());
							}else{
								// A failed later page keeps the rows already shown; the error view
								// appears only on a first load or over an empty list.
								if(!isAppend || postListData.isEmpty()){
									setEmptyView(R.mipmap.default_network,getString(R.string.network_error_prompt));
								}
							}
						}
					}

					@Override
					public void onNetworkError(Throwable e) {
						if(!isAppend || postListData.isEmpty()){
							setEmptyView(R.mipmap.default_network,getString(R.string.network_offline_prompt));
						}
					}
				}
		);
	}


	/**
	 * Clears the backing list and has the adapter show the given icon and message in place of
	 * posts.
	 */
	private void setEmptyView(int errorRes, String msg) {
		postListData.clear();
		if(adapter != null){
			adapter.setNotice(errorRes,msg);
		}
	}

	UserSubjectDao pageDao;

	/**
	 * Calls loadMoreData when the user scrolls near the end of the count given by setDataCount.
	 */
	RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener() {
		@Override
		public void onLoadMore() {
			loadMoreData();
		}
	};
	int deletePosition = -1;

	/**
	 * The total is stored for whichever tab is selected, for the tab handlers to restore its count
	 * later.
	 */
	public void onGetPostListResult(BaseTotalData<CirclePostDetailsBean>data){
		recyclerScrollListener.setDataCount(data.getTotal() + 1);
		if(subject_rl.isSelected()){
			subjectTotal = data;
		}else{
			questionTotal = data;
		}
		// First adapter position for new rows: with 10 posts shown, start is 11, so 10 appended
		// posts are inserted at positions 11 through 20.
		int start = 1;
		if(!postListData.isEmpty()){
			start += postListData.size();
		}
		List<CirclePostDetailsBean> datas = data.getData();
		// handleNetData adds the fetched rows to postListData and returns how many were added; a
		// count of zero makes no insert call.
		int count = handleNetData(postListData,datas);
		if(shouldRefresh){
			adapter.notifyDataSetChanged();
		}else{
			if(count != 0) {
				adapter.notifyItemRangeInserted(start, count);
			}
		}
	}


	/***
	 * 获取用户主页数据
	 */
	private void getUserIndex() {
		RetrofitRequest.Circle.getUserDetailsInfo(bindToLifecycle(),Cache.getToken(this),circleId,targetUserId, new BaseSubscriber<BaseData<UserDetailsInfoBean>>() {
			@Override
			public void onStopProgress() {
				dismissProgressDialog();
			}

			@Override
			public void onFinish(BaseData<UserDetailsInfoBean> data) {
				if (data.isSuccess()&&data.getData()!=null) {
					userDetailsInfoBean=data.getData();
					if (userDetailsInfoBean.getUser()!=null) {
						targetUser = userDetailsInfoBean.getUser();
						adapter.setTargetUser(targetUser);
						title_tv.setText(targetUser.getUserNickname());
						UserConfigBean userConfig=userDetailsInfoBean.getUserConfig();
						userDetailsInfoBean.getCommunityConfig();
						boolean isFree = false;
						if (userConfig!=null){
							// Pay type "0" means free, shown as "免费提问" (free question); anything
							// else shows a price, e.g. fee "5" gives "¥5/提问", and a missing fee
							// shows "¥0/提问".
							if (userConfig.getAskPaytype() != null &&userConfig.getAskPaytype().equals("0")) {
								isFree = true;
							}

							String payFee = userConfig.getAskPayfee() != null ? userConfig.getAskPayfee() : "0";
							String askText = isFree ? "免费提问" : "¥" + payFee + "/提问";
							// The pay settings are copied onto targetUser because that object is
							// what the ask screen receives as user_bean.
							targetUser.setAskPaytype(userConfig.getAskPaytype());
							targetUser.setAskPayfee(userConfig.getAskPayfee());
							ask_tv.setText(askText);
						}
						if (userDetailsInfoBean.getCommunityConfig()!=null){
							String isAllowChat = userDetailsInfoBean.getCommunityConfig().getIsAllowChat();
							if (!TextUtils.isEmpty(isAllowChat)){
								Integer.valueOf(isAllowChat);
							}
						}
					}
					// With both bottom buttons hidden, the whole bottom bar is removed.
					if(talk_tv.getVisibility()!=View.VISIBLE&&ask_tv.getVisibility()!=View.VISIBLE){
						bottom_container_ll.setVisibility(View.GONE);
					}
				}
				// Posts load after the profile request returns, whether or not it succeeded. After
				// a network error they are loaded too.
				getPostData(false);
			}

			@Override
			public void onNetworkError(Throwable e) {
				getPostData(false);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CALLING_CARD && resultCode == Activity.RESULT_OK && data != null){
			String text = data.getStringExtra(InputConfig.TEXT);
			// The returned remark replaces the title and the adapter's copy of the user; an empty
			// remark is allowed by the input screen.
			title_tv.setText(text);
			if(targetUser!=null) {
				targetUser.setUserNickname(text);
			}
			if(adapter != null){
				adapter.setTargetUser(targetUser);
			}
		}else if(requestCode == REQUEST_DELETE_POST){
			// RESULT_OK means the post was deleted. Example: deleting index 2 from 6 rows removes
			// adapter position 3, then rebinds 3 rows from position 3 so the later rows show their
			// new positions.
			if(resultCode == Activity.RESULT_OK && deletePosition!=-1) {
				postListData.remove(deletePosition);
				adapter.notifyItemRemoved(deletePosition + 1);
				adapter.notifyItemRangeChanged(deletePosition + 1, postListData.size() - deletePosition);
			}else if(resultCode==CircleDetailsActivity.RESULT_EDIT&&deletePosition!=-1&&data!=null){
				boolean isEdit = data.getBooleanExtra("isEdit",false);
				CirclePostDetailsBean editDatas = null;
				if(data.getSerializableExtra("post_bean")!=null){
					editDatas = (CirclePostDetailsBean)data.getSerializableExtra("post_bean");
				}
				if(isEdit&&editDatas!=null){
					postListData.set(deletePosition,editDatas);
					adapter.notifyItemChanged(deletePosition+1);
				}
			}
		}else if(requestCode == REQUEST_ANSWER && resultCode == Activity.RESULT_OK){
			if(data != null){
				// The new reply is attached to the post opened from onPostDetailsClick, so that
				// row stops being an unanswered question.
				PostReplyBean replyBean = (PostReplyBean)data.getSerializableExtra("replay_bean");
				if(replyBean != null){
					postListData.get(deletePosition).setPostReply(replyBean);
					adapter.notifyItemChanged(deletePosition + 1);
				}
			}
		}else if (requestCode==INTENT_CHAT){
			if(resultCode==RESULT_OK&&data!=null){
				// A successful chat result is broadcast on the EventBus as a MessageEvent.
				EventBus.getDefault().post(new MessageEvent());
			}
		}
	}

	/**
	 * The request codes differ so onActivityResult can tell the remark, answer, post-details and
	 * chat results apart.
	 */
	final int REQUEST_CALLING_CARD = 17;
	final int REQUEST_ANSWER = 1092;
	final int REQUEST_DELETE_POST = 68;

	Gson gson;
	/**
	 * postListData is the adapter's live backing list, changed in place; after every change the
	 * matching notify call has to be made.
	 */
	List<CirclePostDetailsBean> postListData = new ArrayList<>();
	/**
	 * These two lists hold the rows of whichever tab is not showing, alongside the page, size and
	 * add-page fields below.
	 */
	List<CirclePostDetailsBean> postSubjectListData = new ArrayList<>();
	List<CirclePostDetailsBean> postQuestionListData = new ArrayList<>();
	int subjectPage = 1;
	int questionPage = 1;
	int subjectOldSize, questionOldSize;
	boolean subjectAddPage, questionAddPage;
	BaseTotalData<CirclePostDetailsBean> subjectTotal;
	BaseTotalData<CirclePostDetailsBean> questionTotal;
	/**
	 * Start and end colors of the title bar's fade, read in beforeInit.
	 */
	int colorTrans = 0;
	int colorBlue = 0;
	UserDetailsInfoBean userDetailsInfoBean;
}
