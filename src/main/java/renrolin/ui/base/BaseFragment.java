/*
 * Base fragment that inflates its layout once and keeps it across view recreation. It binds views
 * with ButterKnife and then runs initViews, initData and initEvent in that order, while afterView
 * runs on every onCreateView. Subclasses supply the layout, a data view and a container. The base
 * class swaps the container's content between the data view and a shared network-prompt view whose
 * click calls networkRetry. The instance's fields also hold a counted progress dialog, reusable
 * toasts, visibility callbacks driven by setUserVisibleHint, and list-paging state updated by
 * handleNetData.
 */
package renrolin.ui.base;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.braratia.shesis.R;
import com.trello.rxlifecycle4.components.support.RxFragment;

import java.util.List;

import renrolin.ui.widget.ProgressDialog;
import renrolin.ui.widget.mention.LinkTouchMovementMethod2;

public abstract class BaseFragment extends RxFragment {

    public static final String TAG = BaseFragment.class.getName();
    /**
     * Inflated once in onCreateView and kept for the fragment's life, so a later onCreateView
     * returns the same view without rebinding or rerunning the init methods.
     */
    protected View mFragmentView;

    /**
     * How many dismissProgressDialog calls it takes to hide the dialog; 1 means the next call
     * hides it.
     */
    private int progressNumber = 1;

    /**
     * overridePendingTransition must follow the start call to apply to it; getActivity() is null
     * once the fragment is detached, so this works only while attached.
     */
    public void sceneTransition(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void sceneTransitionForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void showProgressDialog() {
        showProgressDialog(1);
    }


    /**
     * Sets the count rather than adding to it: showProgressDialog(3) followed by three dismiss
     * calls goes 3 to 2, 2 to 1, then hides. A dialog already showing is left as it is; a null one
     * (before initViews has run) is built here.
     */
    public synchronized void showProgressDialog(int progressNumber) {
        this.progressNumber = progressNumber;
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        else if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(getContext()).create();
            progressDialog.show();
        }
    }

    /**
     * Forces the count back to 1, so the dismiss that follows hides the dialog at once whatever
     * count was pending.
     */
    public void clearProgressDialog() {
        progressNumber = 1;
        dismissProgressDialog();
    }

    public synchronized void dismissProgressDialog() {
        // While the count is above 1 a call only decrements; at 1 it hides a showing dialog and
        // leaves the count at 1.
        if (progressNumber > 1) {
            --progressNumber;
            return;
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment already visible when its view is first created gets
        // onFragmentVisibleChange(true) here, since setUserVisibleHint returned early while there
        // was no view.
        if (!hasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
        // Runs only the first time; ButterKnife.bind comes before initViews so that getDataView
        // and getContainerView can return bound views.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(getContentView(), container, false);
            ButterKnife.bind(this, mFragmentView);
            initViews();
            initData();
            initEvent();
        }
        // Runs on every call, including when the cached view is reused.
        afterView();
        return mFragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Drops any pending count so the dialog does not outlive the started state.
        clearProgressDialog();
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);
        // Before the view exists the hint is only stored by super; onCreateView reports it later.
        if (mFragmentView == null) {
            return;
        }
        hasCreateView = true;
        // Visible is reported each time the hint is true, even if already visible; hidden is
        // reported only after a visible state, so a page never shown gets no false.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        } else {
            if (isFragmentVisible) {
                onFragmentVisibleChange(false);
                isFragmentVisible = false;
            }
        }
    }

    /**
     * Returns null until the view has been inflated.
     */
    public View findViewById(int resId) {
        return mFragmentView != null ? mFragmentView.findViewById(resId) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets both flags so each new instance starts as not created and not visible.
        initVariable();
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }

    //是否创建View
    private boolean hasCreateView;

    //Fragment是否可见
    private boolean isFragmentVisible;

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract int getContentView();

    /**
     * An override that skips super leaves dataView and containerView null, so the prompt and
     * data-view methods do nothing.
     */
    public void initViews() {
        progressDialog = new ProgressDialog.Builder(getContext()).create();
        dataView = getDataView();
        containerView = getContainerView();
    }

    protected abstract View getDataView();

    protected abstract RelativeLayout getContainerView();

    /**
     * Receives true when the fragment becomes visible and false when it stops being visible; the
     * base version only logs.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        Log.w(TAG, "onFragmentVisibleChange -----------------------------------------------> isVisible: " + isVisible);
    }

    public void initData() {

    }

    public void initEvent() {

    }

    public void afterView() {

    }



    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showToast(int gravity, @StringRes int resId) {
        showToast(gravity, getString(resId));
    }

    public void showToast(String msg) {
        showToast(Gravity.CENTER, msg);
    }

    /**
     * Null or empty text shows nothing. The toast layout is inflated once and reused while a new
     * Toast is made per call; Gravity.BOTTOM keeps the toast's default position, and any other
     * gravity is applied with zero offsets.
     */
    public void showToast(int gravity, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (null == toastLayout || null == toastText) {
                toastLayout = LayoutInflater.from(getContext()).inflate(R.layout.toast_layout, null);
                toastText = (TextView) toastLayout.findViewById(butterknife.R.id.text);
            }
            toastText.setText(msg);
            Toast toast = new Toast(getContext());
            if (Gravity.BOTTOM != gravity) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
        }
    }

    private View toastLayout;
    private TextView toastText;
    /**
     * 网络提示
     */
    private LinearLayout networkPromptView;
    private ImageView networkPromptImageView;
    private TextView networkPromptTextView, add_tv;
    private LinearLayout add_circle_layout_ll;

    private RelativeLayout containerView;
    private View dataView;

    private ProgressDialog progressDialog;

    /**
     * 进入加载页
     *
     * @param imageViewResId
     * @param spannableString
     */
    public void showNetworkPromptView(@DrawableRes int imageViewResId, SpannableString
            spannableString) {
        // Does nothing unless initViews found both a container and a data view.
        if (containerView != null && dataView != null) {
            // One prompt view is shared with showMyCircleNetworkPromptView, which inflates its own
            // layout when the shared one lacks it; later calls only update its image and text.
            if (networkPromptView == null) {
                networkPromptView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_network_prompt, null);
                networkPromptImageView = (ImageView) networkPromptView.findViewById(R.id.msg_iv);
                networkPromptTextView = (TextView) networkPromptView.findViewById(R.id.msg_tv);
                networkPromptTextView.setMovementMethod(new LinkTouchMovementMethod2());
                networkPromptView.setOnClickListener(v -> {
                    networkRetry();
                });
            }
            networkPromptImageView.setImageResource(imageViewResId);
            networkPromptTextView.setText(spannableString);
            // A view can have only one parent, so the prompt is detached from any earlier
            // container before it is added.
            ViewGroup parent = (ViewGroup) networkPromptView.getParent();
            if (parent != null) {
                parent.removeView(networkPromptView);
            }
            // Clearing the container also removes the data view, which showDataView puts back.
            containerView.removeAllViews();
            containerView.addView(networkPromptView);
            // addView without params gives the prompt the container's default layout params, so
            // they are non-null here and are widened to fill the container.
            ViewGroup.LayoutParams layoutParams = networkPromptView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            networkPromptView.setLayoutParams(layoutParams);
            // Lets the next showDataView swap the data view back in instead of returning early.
            isShowData = false;
        }
    }

    /**
     * 进入加载页
     *
     * @param imageViewResId
     * @param stringResId
     */
    public void showNetworkPromptView(@DrawableRes int imageViewResId, @StringRes int
            stringResId) {
        // getText keeps any styling from the string resource.
        showNetworkPromptView(imageViewResId, new SpannableString(getText(stringResId)));
    }


    public void showMyCircleNetworkPromptView(@DrawableRes int imageViewResId, @StringRes int
            stringResId, String string, View.OnClickListener onClickListener) {
        if (containerView != null && dataView != null) {
            // Inflates the circle layout when there is no prompt view yet or the existing one came
            // from the plain prompt layout, which leaves add_tv null.
            if (networkPromptView == null || add_tv == null) {
                networkPromptView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_my_circle_network_prompt, null);
                networkPromptImageView = (ImageView) networkPromptView.findViewById(R.id.msg_iv);
                networkPromptTextView = (TextView) networkPromptView.findViewById(R.id.msg_tv);
                add_circle_layout_ll = (LinearLayout) networkPromptView.findViewById(R.id.add_circle_layout_ll);
                add_tv = (TextView) networkPromptView.findViewById(R.id.add_tv);
                networkPromptView.setOnClickListener(v -> {
                    networkRetry();
                });
                // The listener is attached only when this layout is inflated; a listener passed to
                // a later call that reuses the layout is not used.
                if (onClickListener != null) {
                    add_circle_layout_ll.setOnClickListener(onClickListener);
                }
            }
            add_tv.setText(string);
            networkPromptImageView.setImageResource(imageViewResId);
            networkPromptTextView.setText(getText(stringResId));
            ViewGroup parent = (ViewGroup) networkPromptView.getParent();
            if (parent != null) {
                parent.removeView(networkPromptView);
            }
            containerView.removeAllViews();
            containerView.addView(networkPromptView);
            ViewGroup.LayoutParams layoutParams = networkPromptView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            networkPromptView.setLayoutParams(layoutParams);
            isShowData = false;
        }
    }

    /**
     * 退出加载页
     */
    public void showDataView() {
        if (containerView != null && dataView != null) {
            // isShowData starts true, so before any prompt has been shown this returns at once and
            // the inflated layout stays as it is.
            if (isShowData) {
                return;
            }
            isShowData = true;
            containerView.removeAllViews();
            // The data view is detached from wherever it sits before being added back as the
            // container's only child.
            ViewGroup parent = (ViewGroup) dataView.getParent();
            if (parent != null) {
                parent.removeView(dataView);
            }
            containerView.addView(dataView);

        }
    }

    private boolean isShowData = true;

    /**
     * 重启请求数据
     */
    public abstract void networkRetry();

    /**
     * 关闭软件盘
     */
    public void hideSoftInputFromWindow() {
        // peekDecorView is null before the window's decor exists, and the token is null while the
        // view is not attached; in either case nothing is hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            if (view.getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager)
                        getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * ********************* 分页变量 ************************
     */

    public int page = 1;
    /**
     * Paging state: page starts at 1; oldSize counts the items of a short last page that are
     * already shown; refresh marks the next result as a full reload; addPage is true when the last
     * page was full (10 or more items).
     */
    public int oldSize = 0;
    public boolean refresh = true;
    public boolean addPage = false;
    public boolean shouldRefresh = true;

    /**
     * Advances only after a full page; after a short one the same page is requested again so newly
     * arrived items can be picked up.
     */
    public void loadMoreData() {
        if (addPage) {
            page++;
        }
    }

    /**
     * Merges one page into data and returns how many items were added. Example: a refresh with 7
     * items replaces data and sets oldSize 7 and addPage false; the same page then returning 9
     * adds items 7 and 8 and returns 2; returning 12 instead adds items 7 to 11, returns 5, and
     * sets addPage true and oldSize 0.
     */
    public <T> int handleNetData(List<T> data, List<T> newsData) {
        int resultSize = 0;
        // Null or empty result: only a refresh clears data; paging stops either way and oldSize is
        // kept.
        if (newsData == null || newsData.isEmpty()) {
            if (refresh) {
                data.clear();
                shouldRefresh = true;
            }
            addPage = false;
            // Every call clears refresh, so a full reload needs it set true again before the
            // request.
            refresh = false;
        } else {
            if (refresh) {
                refresh = false;
                data.clear();
                data.addAll(newsData);
                shouldRefresh = true;
                // Ten or more items count as a full page; a shorter one stores its size in oldSize
                // for the next request of the same page.
                addPage = newsData.size() >= 10;
                oldSize = addPage ? 0 : newsData.size();
                resultSize = newsData.size();
            } else {
                shouldRefresh = false;
                if (newsData.size() < 10) {
                    // If the page did not grow, nothing is added and 0 is returned.
                    if (newsData.size() > oldSize) {
                        resultSize = newsData.size() - oldSize;
                        for (int i = oldSize; i < newsData.size(); i++) {
                            data.add(newsData.get(i));
                        }
                    }
                    addPage = false;
                    oldSize = newsData.size();
                } else {
                    addPage = true;
                    // a short page asked again: its first oldSize items are shown already
                    data.addAll(newsData.subList(oldSize, newsData.size()));
                    resultSize = newsData.size() - oldSize;
                    oldSize = 0;
                }
            }
        }
        return resultSize;
    }
}
