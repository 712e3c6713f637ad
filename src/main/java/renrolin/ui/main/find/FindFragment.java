/*
 * Hosts the find screen: a ViewPager of child fragments under a custom tab strip, a search button,
 * an add button that opens a popup menu, and a floating player bar for audio that VoiceService
 * plays. onCreate binds to VoiceService. Once connected, the fragment registers a status listener
 * and replays the service's current state into onPublishVoiceStatusChange, which slides the bar in
 * or out and updates its icon and title on the UI thread. onResume registers the listener again
 * and refreshes the bar, onPause removes all of the service's listeners, and onDestroy unbinds.
 * Clicks from the bound views and from the popup items all go through onClick, which dispatches by
 * view id.
 */
package renrolin.ui.main.find;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.UserBean;
import renrolin.service.VoiceService;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.base.MyFragmentAdapter;
import renrolin.ui.bind.RebindPhonePasswordActivity;
import renrolin.ui.circle.build.BuildCircleTypeActivity;
import renrolin.ui.main.find.newest.NewestFragment;
import renrolin.ui.main.find.recommend.RecommendFragment;
import renrolin.ui.search.MultipleSearchActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.ui.widget.tab.SmartTabLayout;
import renrolin.utils.PopupWindowUtils;
import renrolin.zxing.QrCodeActivity;

public class FindFragment extends BaseFragment {

    @BindView(R.id.appbar_layout)
    AppBarLayout appbar_layout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.add_iv)
    ImageView add_iv;
    /**
     * Pages handed to the ViewPager adapter in initData; their order in this list is the tab
     * order.
     */
    List<BaseFragment> mFragments = new ArrayList<>();

    private RecommendFragment recommendFragment;
    private NewestFragment newestFragment;

    @BindView(R.id.voice_controller_ll)
    LinearLayout voice_controller_ll;
    @BindView(R.id.viewpagertab)
    SmartTabLayout tabLayout;

    /**
     * Built in initViews, and built again lazily in showPopupWindow if it is still null.
     */
    PopupWindowUtils popupWindowUtils;

    /**
     * Null until onServiceConnected runs, so click handlers and lifecycle methods check it before
     * use.
     */
    VoiceService voiceService;
    /**
     * Created in onCreate; the same instance must be passed to both bindService and unbindService.
     */
    ServiceConnection connection;

    @BindView(R.id.voice_controller_iv)
    ImageView voice_controller_iv;
    @BindView(R.id.voice_title_tv)
    TextView voice_title_tv;
    @BindView(R.id.voice_status_tv)
    TextView voice_status_tv;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_find1;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android delivers these callbacks on the main thread after bindService succeeds.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only when the service returns a VoiceService.VoiceBinder from
                // onBind; any other binder type throws ClassCastException here.
                VoiceService.VoiceBinder voiceBinder = (VoiceService.VoiceBinder) service;
                voiceService = voiceBinder.getService();
                voiceService.setOnPublishVoiceStatusChangeListener((bean, oldPosition, status, currentPosition, totalTime) -> FindFragment.this.onPublishVoiceStatusChange(bean, oldPosition, status, currentPosition, totalTime));
                if ( voiceService != null){
                    // Pushes the service's current state at once, so playback that started before
                    // the bind shows in the bar without waiting for the next status change.
                    onPublishVoiceStatusChange( voiceService.getPublishVoice(),  voiceService.getOldPublishVoicePosition(),  voiceService.getPublishVoiceStatus(),  voiceService.getPublishCurrentPosition(),  voiceService.getPublishVoiceTotalTime());
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running. The binding belongs to the
        // host activity and is released in onDestroy.
        getActivity().bindService(new Intent(getActivity(), VoiceService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the status argument is read; it picks hide or show. The title and play/pause state come
     * from the service itself. The work is posted to a view so that it runs on the UI thread,
     * whichever thread calls the listener.
     */
    private void onPublishVoiceStatusChange(FileBean bean, int oldPosition, int status, int currentPosition, int totalTime) {
        // COMPLETE, STOP, DEFAULT and PREPARING slide the player bar out of view
        voice_controller_iv.post(() -> {
            if (status == VoiceService.COMPLETE
                    || status == VoiceService.STOP
                    || status == VoiceService.DEFAULT
                    || status == VoiceService.PREPARING) {
                // Shifting by the bar's own width moves it just past its right edge. For example,
                // a 400 px wide bar moves 400 px to the right. Its visibility is left unchanged.
                voice_controller_ll.animate().translationX(voice_controller_ll.getWidth()).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
            } else {
                // The bar may start out invisible in the layout, so it is made visible before it
                // slides back to translation 0.
                if (voice_controller_ll.getVisibility() != View.VISIBLE) {
                    voice_controller_ll.setVisibility(View.VISIBLE);
                }
                voice_controller_ll.animate().translationX(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();

                // This reads the status from the service, not from the status argument. PLAYING
                // and RESTART show the label and the pause icon; every other status clears the
                // label and shows the play icon.
                voice_status_tv.setText((voiceService.getPublishVoiceStatus() == VoiceService.PLAYING || voiceService.getPublishVoiceStatus() == VoiceService.RESTART) ? "正在播放：" : null);
                voice_controller_iv.setImageResource((voiceService.getPublishVoiceStatus() == VoiceService.PLAYING
                        || voiceService.getPublishVoiceStatus() == VoiceService.RESTART) ?
                        R.mipmap.icon_home_pause : R.mipmap.icon_home_play);
                voice_controller_iv.setImageResource((voiceService.getPublishVoiceStatus() == VoiceService.PLAYING
                        || voiceService.getPublishVoiceStatus() == VoiceService.RESTART) ?
                        R.mipmap.icon_home_pause : R.mipmap.icon_home_play);

                // A TextView marquee scrolls only when it is single-line and selected, so these
                // settings go together.
                voice_title_tv.setText(voiceService.getPublishPostTitle());
                voice_title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                voice_title_tv.setSingleLine(true);
                voice_title_tv.setSelected(true);
                voice_title_tv.setFocusable(true);
                voice_title_tv.setFocusableInTouchMode(true);
            }
        });

    }

    @Override
    public void initViews() {
        super.initViews();

        // The popup is anchored to add_iv, and its content view routes its two items to onClick.
        popupWindowUtils = new PopupWindowUtils(getPopupWindowContentView(), add_iv, getContext());
    }

    @Override
    public void initData() {
        super.initData();
        recommendFragment = RecommendFragment.newInstance();
        mFragments.add(recommendFragment);
        // A child fragment manager is used because the pages are nested inside this fragment.
        viewpager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), mFragments, "最新", "发现"));

        // Each tab's view is built by MyTabProvider instead of the widget's default tab.
        tabLayout.setCustomTabView(new MyTabProvider());
        tabLayout.setViewPager(viewpager);
        viewpager.setOffscreenPageLimit(0);

    }

    /**
     * Inflates item_tab_normal for each page and sets its text to the adapter's page title. The
     * inflater is cached from the container's context on the first call.
     */
    static class MyTabProvider implements SmartTabLayout.TabProvider {
        private LayoutInflater layoutInflater;

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(container.getContext());
            }

            // attachToRoot is false because the tab strip adds the returned view to itself.
            TextView itemView = (TextView) layoutInflater.inflate(R.layout.item_tab_normal, container, false);
            itemView.setText(adapter.getPageTitle(position));
            return itemView;
        }
    }

    /**
     * onPause removed every listener from the service, so the listener is registered again here
     * and the bar is brought up to date.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ( voiceService != null){
            voiceService.setOnPublishVoiceStatusChangeListener((bean, oldPosition, status, currentPosition, totalTime) -> FindFragment.this.onPublishVoiceStatusChange(bean, oldPosition, status, currentPosition, totalTime));
            onPublishVoiceStatusChange( voiceService.getPublishVoice(),  voiceService.getOldPublishVoicePosition(),  voiceService.getPublishVoiceStatus(),  voiceService.getPublishCurrentPosition(),  voiceService.getPublishVoiceTotalTime());
        }
    }

    @Override
    public void networkRetry() {

    }

    /**
     * Inflated with a null parent because the view goes into a popup window, not into this
     * fragment's hierarchy.
     */
    private View getPopupWindowContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_popup_window, null);
        view.findViewById(R.id.build_circle_tv).setOnClickListener(this::onClick);
        view.findViewById(R.id.scan_tv).setOnClickListener(this::onClick);
        return view;
    }

    /**
     * The five ids are bound through the generated binding; build_circle_tv and scan_tv reach this
     * method from the popup listeners.
     */
    @OnClick({R.id.search_iv, R.id.add_fl, R.id.voice_controller_iv, R.id.stop_voice_fl, R.id.voice_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Creating a circle requires a cached user with a non-empty phone number. Otherwise
            // the user is sent to the phone and password rebind screen, and the popup stays open.
            case R.id.build_circle_tv:
                UserBean userBean = Cache.getUserInfo(getContext());
                if (userBean != null && !TextUtils.isEmpty(userBean.getPhone())) {
                    dismissPopupWindow();
                    startActivity(new Intent(getContext(), BuildCircleTypeActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.hold);
                } else {
                    Intent intent = new Intent(getContext(), RebindPhonePasswordActivity.class);
                    sceneTransition(intent);
                }
                break;
            case R.id.scan_tv:
                dismissPopupWindow();
                // 二维码
                startActivity(new Intent(getContext(), QrCodeActivity.class));
                break;
            case R.id.search_iv:
                Intent searchIntent = new Intent(getContext(), MultipleSearchActivity.class);
                sceneTransition(searchIntent);
                break;
            case R.id.add_fl:
                showPopupWindow();
                break;
            case R.id.stop_voice_fl:
                if (voiceService != null)
                    voiceService.stopPublishVoice();
                break;
            case R.id.voice_controller_iv:
                // PLAYING or RESTART pauses and PAUSE restarts; any other status leaves the click
                // without effect.
                if (voiceService != null)
                switch (voiceService.getPublishVoiceStatus()) {
                    case VoiceService.PLAYING:
                    case VoiceService.RESTART:
                        voiceService.pausePublishVoice();
                        break;
                    case VoiceService.PAUSE:
                        voiceService.restartPublishVoice();
                        break;
                }
                break;
            case R.id.voice_title_tv:
                // The post screen opens only when the service has both a circle id and a post id.
                if ( voiceService != null && voiceService.getPublishCircleId() != null && voiceService.getPublishPostId() != null ){
                    Intent intent = new Intent(getContext(), SubjectDetailsActivity.class);
                    intent.putExtra("post_id",voiceService.getPublishPostId());
                    intent.putExtra("user_type",voiceService.getUserTypeInPublishVoiceCircle());
                    intent.putExtra("circle_id",voiceService.getPublishCircleId());
                    sceneTransition(intent);
                }
                break;

        }
    }

    private void showPopupWindow() {
        if (popupWindowUtils == null) {
            popupWindowUtils = new PopupWindowUtils(getPopupWindowContentView(), add_iv, getContext());
        }
        popupWindowUtils.showPopupWindow();
    }

    private void dismissPopupWindow() {
        if (popupWindowUtils != null)
            popupWindowUtils.dismissPopupWindow();
    }

    /**
     * removeAllListener clears every listener on the service, not only the one this fragment set.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ( voiceService != null){
            voiceService.removeAllListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate through the same activity and connection.
        getActivity().unbindService(connection);
    }

    /**
     * 重新加载数据
     */
    public void reloadData(){
        if (recommendFragment != null){
            recommendFragment.setShouldReLoadData();
        }
        if (newestFragment != null){
            newestFragment.setShouldReLoadData();
        }
    }

    public void handleQuitCircleMsg(String msg){
        if (recommendFragment != null){
            recommendFragment.handleQuitCircleMsg(msg);
        }
    }
}
