/*
 * Invitation screen that underlines the QR code label, links to the invited list and app QR code
 * screens, and opens a share dialog from its invite button. The dialog passes the chosen type to
 * shareToFriend, which fetches invite content with the cached token. Types 0 and 1 are shared
 * through ShareUtils, and any other type through CommonUtils.share as the title and URL joined by
 * a newline. A sticky SendMessageToWX.Resp result, when delivered, becomes a toast and is then
 * removed.
 */
package renrolin.ui.circle.invitation;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.Share2FriendsDialog;
import renrolin.utils.CommonUtils;
import renrolin.utils.ShareUtils;

public class InviteBigManActivity extends BaseActivity {

  @BindView(R.id.qr_code_tv)
  TextView qr_code_tv;

  @Override
  protected RelativeLayout getContainerView() {
    return null;
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_invite_big_man;
  }

  @Override
  protected View getDataView() {
    return null;
  }

  @Override
  public void initViews() {
    super.initViews();
    // setFlags replaces the whole flag set with underline alone, clearing anti-aliasing among
    // others, so the next line turns anti-aliasing back on.
    qr_code_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    qr_code_tv.getPaint().setAntiAlias(true);
  }

  /**
   * Sticky, so a result posted before this subscriber registers is still received. It runs on the
   * main thread, and codes outside the four handled ones show the unknown message.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onWechatShareEvent(SendMessageToWX.Resp resp) {
    int result;
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        result = R.string.errcode_success;
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        result = R.string.errcode_cancel;
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        result = R.string.errcode_deny;
        break;
      case BaseResp.ErrCode.ERR_UNSUPPORT:
        result = R.string.errcode_unsupported;
        break;
      default:
        result = R.string.errcode_unknown;
        break;
    }
    showToast(result);
    // Removing the sticky event stops the same result from being shown again on a later
    // registration.
    EventBus.getDefault().removeStickyEvent(resp);
  }

  @OnClick({ R.id.return_iv, R.id.invite_ll, R.id.invited_list_tv, R.id.qr_code_ll })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.return_iv:
        sceneFinish();
        break;
      case R.id.invite_ll:
        new Share2FriendsDialog.Builder()
            .setSmsShareable(true)
            .setOnSubmitClickListener(this::shareToFriend)
            .create()
            .show(getSupportFragmentManager(), "postShare");
        break;
      case R.id.invited_list_tv:
        sceneTransition(new Intent(this, InvitedListActivity.class));
        break;
      case R.id.qr_code_ll:
        sceneTransition(new Intent(this, AppQrCodeActivity.class));
        break;
      default:
        break;
    }
  }

  /**
   * Fetches content anew on every share. A network error shows the unknown-error message rather
   * than an offline one.
   */
  private void shareToFriend(int type) {
    showProgressDialog();
    RetrofitRequest.User.inviteBigMan(
        this.<BaseData<ShareContentBean>>bindToLifecycle(),
        Cache.getToken(this),
        new BaseSubscriber<BaseData<ShareContentBean>>() {
          @Override
          public void onStopProgress() {
            dismissProgressDialog();
          }

          @Override
          public void onFinish(BaseData<ShareContentBean> shareData) {
            // A failed response or empty data shows nothing to the user.
            if (shareData.isSuccess()) {
              if (shareData.getData() != null) {
                // For example, type 2 with title T and URL U shares the text T, a line break, then
                // U.
                if (type == 0 || type == 1) {
                  new ShareUtils(InviteBigManActivity.this)
                      .setShareContentBean(shareData.getData())
                      .setShareType(type)
                      .share();
                } else {
                  CommonUtils.share(
                      InviteBigManActivity.this,
                      shareData.getData().getTitle() + "\n" + shareData.getData().getUrl());
                }
              }
            }
          }

          @Override
          public void onNetworkError(Throwable e) {
            showToast(R.string.errcode_unknown);
          }
        });
  }

  @Override
  public void networkRetry() {

  }
}
