/*
 * Shows a paged list of system messages for the logged-in user and keeps it in step with the
 * server and with pushed events. Init registers with EventBus, wires the adapter's open and delete
 * callbacks, shows a progress dialog and fetches page 1; pull-to-refresh reloads page 1, and
 * load-more asks for the next page of 10. Opening a row starts a detail screen for a result, and
 * an OK result marks the remembered row as read. Deleting, marking all read, a pushed event or a
 * read result sets hasDataChange, which finish turns into RESULT_OK for the caller.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SystemMessageAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.ObjectChangeUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.MessageEvent;
import com.braratia.shesis.vo.SystemListVo;
import com.braratia.shesis.vo.SystemMesVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息列表
 *
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_system_message)
public class SystemMessageActivity extends ExtraPictureActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {
	/**
	 * Set by any change the calling screen should know about; it is read only in finish.
	 */
	private boolean hasDataChange = false;
	@InjectView
	private ImageView imageView_NoData_Main;
	@InjectView
	private ListView listView;
	private SystemMessageAdapter adapter ;
	@InjectView
	private PullDownListView mPullDownView;
	/**
	 * One-based page number of the last successful load; refresh and a full reload reset it to 1.
	 */
	private int pageIndex = 1;
	private MyProgressDialog myProgressDialog;
	private String loginId;
	private String userId;    //用户ID
	private int clickNum = -1;    //用于判断点击是第几条    默认-1，没点击
	private int RequestCode = 24;   //请求码
	private int Report =  5 ;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first key-up of a back press closes the screen, so a held key does not keep
		// repeating the close.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void finish() {
		// The caller receives RESULT_OK only when something changed; otherwise the default result
		// is left as it is.
		if (hasDataChange) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onHeaderLeftClick(View v) {
		finish();
	}

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		EventBus.getDefault().register(this);
		setTitle("论文相关");
		setRight("全部已读");
		// Both ids are made into strings once here and reused by every page request.
		loginId = App.getInstance().getLoginVO().login_id + "";
		userId = App.getInstance().getLoginVO().user_id + "";
		//设置顶部
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View topView = inflater.inflate(R.layout.message_system_list_top, null);
		mPullDownView.setRefreshListioner(this);
		adapter=new SystemMessageAdapter(this);
		listView.setAdapter(adapter);
		listView.addHeaderView(topView);
		adapter.setOnItemClickListener(new SystemMessageAdapter.OnItemClickListener() {
			@Override
			public void onItemClickListener(int position,SystemMesVo systemMesVo) {
				// Remember the adapter position so that onActivityResult can mark this row as read
				// when the detail screen returns OK.
				clickNum = position;
				Intent intent = new Intent(SystemMessageActivity.this, SystemDetailActivity.class);
				intent.putExtra("title", "系统消息");
				intent.putExtra("SystemMesVo", systemMesVo);
				startActivityForResult(intent, RequestCode);
				adapter.notifyDataSetChanged();
			}
		});
		adapter.setOnDeleteListener(new SystemMessageAdapter.OnDeleteListener() {
			@Override
			public void onItemClickListener(int position, SystemMesVo systemMesVo) {
				// The row leaves the list at once, before the server replies; if the server fails,
				// only a toast is shown.
				adapter.removeByPosition(position);
				adapter.notifyDataSetChanged();
				NetApi.Shesis.removeSystem(App.getInstance().getLoginVO().login_id+"",systemMesVo.id+"",new ResponseListener<Response>() {
					@Override
					public void onResponse(Response response) {
						if (response.isSuccess()) {
							// Only a delete the server confirms counts as a change for the caller.
							hasDataChange = true;
							Log.i("=====systemactivty====","=====delete====success=======");
						} else {
							Toast.makeText(SystemMessageActivity.this,""+response.getMsg(),Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
 		// The dialog kept is the one that createDialog returns, and it is built only on the first
 		// init.
 		if (myProgressDialog == null) {
 			myProgressDialog = new MyProgressDialog(getActivity());
 			myProgressDialog = MyProgressDialog.createDialog(getActivity());
 		}
 		myProgressDialog.setMessage("加载中...");
 		myProgressDialog.show();
 		// The first load goes through loadData, which dismisses this dialog when a reply arrives.
 		loadData();
	}
	@Override
	protected void onHeaderRightClick(View v) {
		// Once the server marks everything read, the list is reloaded from page 1 so every row
		// shows its new state.
		NetApi.Shesis.setSystemAllRead(App.getInstance().getLoginVO().login_id+"",new ResponseListener<Response>() {
			@Override
			public void onResponse(Response response) {
				if (response.isSuccess()) {
					hasDataChange = true;
					onRefresh();
				} else {
					Toast.makeText(SystemMessageActivity.this,""+response.getMsg(),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		view.getId();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent event) {
		hasDataChange = true;
		// A null chatMessage means a full reload from page 1. Only messages whose first
		// level is "1" are added, as unread rows.
		if(event.chatMessage==null){
			pageIndex = 1;
			loadData();
		}else if(event.chatMessage!=null&&"1".equals(event.chatMessage.getFirst_level())){
			 // The pushed chat message is turned into a list row and marked unread before it is
			 // added.
			 SystemMesVo vo= ObjectChangeUtils.getSystemMesVo(event.chatMessage);
			 vo.is_new="true";
			 adapter.addObject(vo);
			 clickNum++;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the detail screen changes a row; a clickNum of -1 means no row
		// has been opened yet.
		if(requestCode == RequestCode && resultCode == RESULT_OK){
			if(clickNum!=-1){
				hasDataChange = true;
				SystemMesVo vo= (SystemMesVo)adapter.getItem(clickNum);
				vo.is_new="false";
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void loadData(){
		// Requests page pageIndex with a fixed size of 10. A failed reply or a null vo leaves both
		// the list and the no-data image unchanged.
		NetApi.Shesis.getSystemMessages(loginId,userId,pageIndex+"","10", new ResponseListener<ResponseVo<SystemListVo>>() {
			@Override
			public void onResponse(ResponseVo<SystemListVo> response) {
				if(myProgressDialog!=null&&myProgressDialog.isShowing()){
					myProgressDialog.dismiss();
				}
				if (response.isSuccess()) {
					SystemListVo vo=response.getVo();
					if(vo!=null){
						List<SystemMesVo> list=vo.list;
						if(list==null||list.size()==0){
							imageView_NoData_Main.setVisibility(View.VISIBLE);
						}else {
							imageView_NoData_Main.setVisibility(View.GONE);
							adapter.setData(list);
							// A full page of 10 rows means more may follow, so load-more stays
							// enabled; a shorter page turns it off.
							mPullDownView.setMore(list.size()==10, adapter.getCount()/2);
						}
					}

				}
			}
		});
	}
	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Works like loadData but always fetches page 1, and it also ends the pull-down refresh
		// indicator.
		NetApi.Shesis.getSystemMessages(loginId,userId,pageIndex+"","10", new ResponseListener<ResponseVo<SystemListVo>>() {
			@Override
			public void onResponse(ResponseVo<SystemListVo> response) {
				myProgressDialog.dismiss();
				mPullDownView.onRefreshComplete();
				if (response.isSuccess() && response.getVo() != null) {
					List<SystemMesVo> list=response.getVo().list;
					if(list==null||list.size()==0){
						imageView_NoData_Main.setVisibility(View.VISIBLE);
					}else {
						imageView_NoData_Main.setVisibility(View.GONE);
						adapter.setData(list);
						mPullDownView.setMore(list.size()==10, adapter.getCount()/2);
					}
				}
			}
		});
	}
	@Override
	public void onLoadMore() {
		// The page number moves forward only after a successful reply. An empty reply adds no rows.
		NetApi.Shesis.getSystemMessages(loginId,userId,(pageIndex+1)+"","10", new ResponseListener<ResponseVo<SystemListVo>>() {
			@Override
			public void onResponse(ResponseVo<SystemListVo> response) {
				myProgressDialog.dismiss();
				mPullDownView.onLoadMoreComplete();
				if (response.isSuccess() && response.getVo() != null) {
					// The page counter moves forward even when the reply list is empty, so the
					// next load-more asks for the page after it.
					pageIndex++;
					List<SystemMesVo> list=response.getVo().list;
					if(list!=null&&list.size()!=0){
						adapter.addMore(list);
						// Here the whole adapter count is passed, whereas the first-page paths
						// pass half of it.
						mPullDownView.setMore(list.size()==10, adapter.getCount());
					}
				}
			}
		});
	}

	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        // Unregistering stops EventBus from delivering events to this screen after it is
	        // destroyed.
	        EventBus.getDefault().unregister(this);
	    }
}
