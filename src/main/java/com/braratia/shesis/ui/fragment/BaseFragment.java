/*
 * Base fragment that inflates its layout once and keeps it, so when Android asks for the view
 * again after it has been destroyed, the same view tree is returned. A subclass supplies a body
 * layout and may supply a header layout, in which case both are placed into a shared frame through
 * ViewStubs. It also provides toast and confirm-dialog helpers, a guard against launching two
 * activities at once, and a coloured status-bar strip.
 */
package com.braratia.shesis.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.pc.util.Handler_Inject;
import com.braratia.shesis.R;
import com.braratia.shesis.base.BaseActivity;
import com.braratia.shesis.config.ToastConfig;
import com.braratia.shesis.utils.ToastUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * Placeholders inside fragment_base, used only when a header layout is supplied.
     */
    private ViewStub mHeader, mContainer;
    private View mHeaderView, statusBarView;
    protected Activity activity;

    /**
     * Built on the first onCreateView call and reused afterwards; null until then.
     */
    protected View mContentView;

    public View getHeader() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 返回 Fragment 布局资源文件
     */
    protected abstract int getViewLayout();

    /**
     * 返回 Header 布局资源文件
     */
    protected int getHeaderLayout() {
        // Zero or a negative value means no header, so the body is inflated on its own.
        return 0;
    }

    /**
     * Searches only this fragment's own view tree, and returns null before it has been inflated.
     */
    public View findViewById(int id) {
        if (mContentView == null) {
            return null;
        }
        return mContentView.findViewById(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates either the body alone, or fragment_base with the header and body stubs filled.
     * Injection runs last so it sees the complete tree, including the stub content.
     */
    protected void onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (getHeaderLayout() <= 0) {
            mContentView = inflater.inflate(getViewLayout(), container, false);
        } else {
            mContentView = inflater.inflate(R.layout.fragment_base, container, false);
            mHeader = (ViewStub) findViewById(R.id.fragment_header);
            mHeader.setLayoutResource(getHeaderLayout());
            mHeaderView = mHeader.inflate();

            mContainer = (ViewStub) findViewById(R.id.fragment_container);
            mContainer.setLayoutResource(getViewLayout());
            mContainer.inflate();
        }

        Handler_Inject.injectFragment(this, mContentView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            onCreateView(inflater, container);
        }
        // A view can have only one parent, so a cached view still attached to an old container is
        // detached before it is handed back.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    public BaseActivity getBaseActivity() {
        FragmentActivity a = getActivity();
        if (a instanceof BaseActivity) {
            return (BaseActivity) a;
        }
        return null;
    }

    /**
     * Empty hook for subclasses; it does nothing here.
     */
    public void onReady() {
    }

    /**
     * True from a successful startActivityForResult until the next onPause, onResume or onStop, so
     * a second launch in the same window is dropped.
     */
    private boolean mIsStarting;

    @Override
    public void onPause() {
        super.onPause();
        mIsStarting = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStarting = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStarting = false;
    }


    public void showToast(CharSequence text) {
        ToastUtil.show(text, ToastConfig.TOAST_DURATION);
    }

    public void showToast(CharSequence text, int duration) {
        ToastUtil.show(text, duration);
    }

    /**
     * Passes the resource id straight to ToastUtil, whereas the two-argument version resolves the
     * string with getString first.
     */
    public void showToast(int res) {
        ToastUtil.show(res, ToastConfig.TOAST_DURATION);
    }

    public void showToast(int res, int duration) {
        ToastUtil.show(getString(res), duration);
    }

    public void showToast(View view) {
        showToast(view, ToastConfig.TOAST_DURATION);
    }

    public void showToast(View view, int duration) {
        ToastUtil.show(view, duration);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }
        if (mIsStarting) {
            return;
        }
        mIsStarting = true;
        super.startActivityForResult(intent, requestCode);
    }

    public AlertDialog showConfirm(String title, String text, String okText, String canCelText, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart through the which argument
        // (BUTTON_POSITIVE or BUTTON_NEGATIVE).
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(text).setPositiveButton(okText, listener).setNegativeButton(canCelText, listener).create();
        alertDialog.show();
        return alertDialog;
    }

    public void setStatusBarBackground_V19(int color) {
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The local variable is the window's decor view, not the fragment's content view field.
        ViewGroup mContentView = (ViewGroup) window.getDecorView();
        // The strip is added only on the first call, at status-bar height and pinned to the top;
        // later calls just recolour it.
        if (statusBarView == null) {
            statusBarView = new View(window.getContext());
            int statusBarHeight = getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(color);
            mContentView.addView(statusBarView);
        } else {
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no status_bar_height dimen.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }
}
