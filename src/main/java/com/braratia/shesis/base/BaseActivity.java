package com.braratia.shesis.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.ApkUpdata;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.ToastUtil;
import com.braratia.shesis.vo.ApkMessage;
import com.braratia.shesis.widget.MyProgressDialog;

/**
 * Root of the app's screens: keeps itself in BWActivityManager's stack and offers the toast,
 * progress, keyboard and sign-in prompts the screens share.
 */
public class BaseActivity extends AppCompatActivity {

	public boolean isForeground = false;
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BWActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		BWActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public BaseActivity getActivity() {
		return this;
	}

	public void showToast(CharSequence text) {
		ToastUtil.show(text);
	}

	public void showToast(int res) {
		ToastUtil.show(res);
	}

	public void showProgress() {
		showProgress(getString(R.string.progress_loading));
	}

	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = MyProgressDialog.createDialog(this);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Hides the soft keyboard. */
	public void CloseWin() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * The saved sign-in lacks what a request needs: sign out and start again at the login.
	 */
	public void showReloginDialog() {
		showSignOutDialog(getString(R.string.relogin_message));
	}

	/** The account was signed in on another device: sign out and start again at the login. */
	public void showExitDialog() {
		showSignOutDialog(getString(R.string.signed_in_elsewhere));
	}

	/**
	 * Asks to sign in again; OK forgets the user and restarts the app from its launcher screen,
	 * which sends a signed-out user to the login.
	 */
	private void showSignOutDialog(String message) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.relogin_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						App.getInstance().setLoginVO(null);
						Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
						if (intent != null) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
						BWActivityManager.getInstance().finishAllActivity();
					}
				})
				.show();
	}

	/** The server refuses this version (code 406): the update prompt, without "later". */
	public void forceUpdate(ApkMessage apkMessage) {
		if (apkMessage != null) {
			ApkUpdata.showUpdateDialog(this, apkMessage, false);
		}
	}
}
