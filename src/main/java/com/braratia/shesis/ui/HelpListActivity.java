/*
 * Lists the logged-in user's system help requests page by page in a pull-down list. loadData runs
 * once from init with a progress dialog; it and onRefresh both reset to page 1 and replace the
 * adapter's data. onLoadMore fetches the next page and appends it. The first-page paths show or
 * hide the no-data image. After each successful load, the list is told whether more pages may
 * exist, judged by how many items came back.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.HelpListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.HelpBean;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

/**
 * 用户的系统求助列表
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_help_list)
public class HelpListActivity extends ExtraActivity implements
		View.OnClickListener, PullDownListView.OnRefreshListioner {

	@InjectView
	private ListView listView;

	@InjectView
	private PullDownListView mPullDownView;

	@InjectView
	private ImageView imageView_NoData;

	private HelpListAdapter adapter;

	/**
	 * 1-based page number sent to getSysHelpList; onLoadMore advances it and both first-page loads
	 * reset it.
	 */
	private int pageIndex = 1;

	private String loginId;
	private MyProgressDialog myProgressDialog;

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);

		// Read once at init from the current login; the empty-string prefix turns the id into
		// text.
		loginId = "" + App.getInstance().getLoginVO().login_id;

		mPullDownView.setRefreshListioner(this);
		mPullDownView.setAutoLoadMore(false);

		// 实例化adapter
		adapter = new HelpListAdapter(HelpListActivity.this);

		listView.setAdapter(adapter);

		loadData();
	}

	@Override
	public void onClick(View v) {
		// 防止快速重复点击
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {

		default:
			break;
		}

	}

	public void loadData() {

		if (myProgressDialog == null) {
			MyProgressDialog myDialog = new MyProgressDialog(getActivity());
			myProgressDialog = myDialog.createDialog(getActivity());
		}
		myProgressDialog.setMessage("正在获取数据...");
		myProgressDialog.show();

		// Reset before the request so a later load-more continues from page 2.
		pageIndex = 1;

		NetApi.Shesis.getSysHelpList("" + loginId,
				pageIndex,
				new ResponseListener<ResponseList<HelpBean>>() {

					@Override
					public void onResponse(ResponseList<HelpBean> response) {

						myProgressDialog.dismiss();

						if (response.isSuccess()) {

							if (response.isSuccess()) {

								if (response.getList() != null) {

									List<HelpBean> tmpObj = response.getList();

									if (tmpObj != null) {
										adapter.setData(tmpObj);

										if (tmpObj.size() == 0) {

											imageView_NoData
													.setVisibility(View.VISIBLE);
										} else {

											imageView_NoData
													.setVisibility(View.GONE);
										}

										// A reply of 10 or more items counts as a full page, so
										// the list offers more; fewer means the end was reached.
										if (tmpObj.size() >= 10) {
											mPullDownView
													.setMore(
															true,
															adapter.getCount());
										} else {
											mPullDownView
													.setMore(
															false,
															adapter.getCount());

										}
									}

								}
							} else {

								Toast.makeText(HelpListActivity.this,
										"" + response.getMsg(),
										Toast.LENGTH_SHORT).show();

							}

						}
					}
				});
	}

	@Override
	public void onRefresh() {

		// Same request as loadData but without the dialog; onRefreshComplete closes the pull
		// indicator whatever the result.
		pageIndex = 1;
		NetApi.Shesis.getSysHelpList("" + loginId,
				pageIndex,
				new ResponseListener<ResponseList<HelpBean>>() {

					@Override
					public void onResponse(ResponseList<HelpBean> response) {

						mPullDownView.onRefreshComplete();
						if (response.isSuccess()) {

							if (response.getList() != null) {

								List<HelpBean> tmpObj = response.getList();

								if (tmpObj != null) {
									adapter.setData(tmpObj);

									if (tmpObj.size() == 0) {

										imageView_NoData
												.setVisibility(View.VISIBLE);
									} else {

										imageView_NoData
												.setVisibility(View.GONE);
									}

									// Here only exactly 10 items counts as a full page.
									if (tmpObj.size() == 10) {
										mPullDownView
												.setMore(
														true,
														adapter.getCount());
									} else {
										mPullDownView
												.setMore(
														false,
														adapter.getCount());

									}
								}

							}
						} else {

							Toast.makeText(HelpListActivity.this,
									"" + response.getMsg(),
									Toast.LENGTH_SHORT).show();

						}
					}
				});

	}

	@Override
	public void onLoadMore() {

		// Advanced before the request; the failure branch undoes it.
		pageIndex++;

		NetApi.Shesis.getSysHelpList("" + loginId,
				pageIndex,
				new ResponseListener<ResponseList<HelpBean>>() {

					@Override
					public void onResponse(ResponseList<HelpBean> response) {

						mPullDownView.onLoadMoreComplete();

						if (response.isSuccess()) {

							if (response.getList() != null) {

								List<HelpBean> tmpObj = response.getList();

								if (tmpObj != null) {
									// Appends rather than replaces. For example, 10 items shown
									// plus a 7-item reply gives 17; since 7 is under 10,
									// setMore(false, 17) ends paging.
									adapter.addMore(tmpObj);

									// 本页满一页时还可能有更多
									if (tmpObj.size() == 10) {
										mPullDownView
												.setMore(
														true,
														adapter.getCount());
									} else {
										mPullDownView
												.setMore(
														false,
														adapter.getCount());

									}
								}

							}
						} else {

							Toast.makeText(HelpListActivity.this,
									"" + response.getMsg(),
									Toast.LENGTH_SHORT).show();
							// Rolls the page back so the next load-more asks for the same page
							// again.
							pageIndex--;

						}
					}
				});
	}
}
