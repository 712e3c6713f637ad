/*
 * Handles the choice made in the chat delete dialog. "cloud" and "native" each open a confirmation
 * dialog stored in the activity's dialogLogin; any other value does nothing. On OK, "cloud" first
 * sends a removeChat request for the current user and the chat's user ids, then runs the same
 * local deletion as "native". The local deletion builds a DeleteChatTogether from the adapter's
 * first item and clears the adapter when it finishes.
 */
package com.braratia.shesis.ui;

import android.view.View;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.DeleteChatTogether;
import com.braratia.shesis.widget.DeleteSureDialogAll;
import com.braratia.shesis.widget.DialogAgreeOrRefused;

class ChatDeleteSureListener implements DeleteSureDialogAll.OnClickListener {
	/**
	 * Reads and writes ChatActivity's fields directly: dialogLogin, adapter, from_userid and
	 * to_userid.
	 */
	final ChatActivity activity;

	ChatDeleteSureListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(String whichWay) {
		if ("cloud".equals(whichWay)) {
			activity.dialogLogin = new DialogAgreeOrRefused(activity, R.style.MessageDialog,
					"温馨提示", "删除本地的聊天记录和对应的云端聊天记录，无法恢复？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.btn_ok) {
						// The response is ignored and the local deletion does not wait for it, so
						// local history is removed even if the server request fails.
						NetApi.Shesis.removeChat("" + App.getInstance().getLoginVO().login_id, "", activity.from_userid, activity.from_userid, activity.to_userid, new ResponseListener<Response>() {
							@Override
							public void onResponse(Response response) {

							}
						});
						activity.dialogLogin.dismiss();
						// With an empty adapter, the cloud request has already been sent and the
						// dialog closed; only the local step is skipped.
						if (activity.adapter.getCount() <= 0) {
							return;
						}
						DeleteChatTogether deleteChatTogether = new DeleteChatTogether(activity, activity.adapter.getItem(0));
						deleteChatTogether.setOnFinishListener(new DeleteChatTogether.OnFinishListener() {
							@Override
							public void onFinish() {
								// The list is cleared only after the deletion task reports that it
								// finished, not when OK is tapped.
								activity.adapter.clearData();
							}
						});
						deleteChatTogether.execute();
					} else if (R.id.btn_cancle == id) {
						activity.dialogLogin.dismiss();
					}
				}
			});
			activity.dialogLogin.show();
		} else if ("native".equals(whichWay)) {
			activity.dialogLogin = new DialogAgreeOrRefused(activity, R.style.MessageDialog,
					"温馨提示", "确定删除本地聊天记录吗？", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.btn_ok) {
						// Checks the adapter's list size; the dialog is dismissed whether or not
						// there was anything to delete.
						if (activity.adapter.getList().size() > 0) {
							DeleteChatTogether deleteChatTogether = new DeleteChatTogether(activity, activity.adapter.getItem(0));
							deleteChatTogether.setOnFinishListener(new DeleteChatTogether.OnFinishListener() {
								@Override
								public void onFinish() {
									activity.adapter.clearData();
								}
							});
							deleteChatTogether.execute();
						}
						activity.dialogLogin.dismiss();
					} else if (R.id.btn_cancle == id) {
						activity.dialogLogin.dismiss();
					}
				}
			});
			activity.dialogLogin.show();
		}
	}
}
