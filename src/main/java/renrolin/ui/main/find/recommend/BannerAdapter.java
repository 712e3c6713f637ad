/*
 * Supplies a vlayout section of exactly one row: an auto-playing carousel of BannerBean images
 * above a refresh control. Tapping the refresh row sets isRefreshing, rebinds so the icon starts
 * spinning, and then asks the change-recommend listener for new content. The caller ends the spin
 * by calling setRefreshing(false) and then notifying the adapter, since the flag alone redraws
 * nothing. Both listeners are read when the row is bound, so set them before the section is shown
 * or notify afterwards.
 */
package renrolin.ui.main.find.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

import renrolin.config.AdapterViewType;
import renrolin.config.Configure;
import renrolin.net.bean.BannerBean;

public class BannerAdapter extends DelegateAdapter.Adapter<BannerAdapter.ViewHolder> {

    /**
     * Passed straight to Banner.setBannerStyle; the only constructor always overwrites the default
     * of 1.
     */
    int                         bannerStyle           = 1;
    /**
     * Handed to the carousel as its image list, so carousel indexes are indexes into this list.
     */
    List<BannerBean>            bannerData;
    BannerAdapter.OnItemClickListener onItemClickListener;
    OnChangeRecommendListener         onChangeRecommendListener;
    /**
     * Built on the first refreshing bind and then reused by every later bind.
     */
    private RotateAnimation animation;
    /**
     * While true, each bind starts the icon spinning and taps on the refresh row are ignored.
     */
    boolean isRefreshing = false;

    public BannerAdapter(List<BannerBean> bannerData, int bannerStyle) {
        this.bannerStyle = bannerStyle;
        this.bannerData = bannerData;
    }

    public BannerAdapter setOnItemClickListener(BannerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public BannerAdapter setOnChangeRecommendListener(OnChangeRecommendListener listener) {
        this.onChangeRecommendListener = listener;
        return this;
    }

    /**
     * Changes only the flag; call notifyDataSetChanged afterwards so the icon starts or stops.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // A recycled holder leaves the screen, so its auto-play and its spin are stopped rather
        // than left running.
        holder.banner.stopAutoPlay();
        holder.refresh_iv.clearAnimation();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        return layoutHelper;
    }
    @Override
    public BannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_banner, parent, false));

    }

    @Override
    public void onBindViewHolder(BannerAdapter.ViewHolder holder, int position) {
        if (onItemClickListener != null) {
            // The carousel index points into bannerData, so the listener gets that index together
            // with its bean.
            holder.banner.setOnBannerListener(index -> {
                onItemClickListener.onItemClick(index, bannerData.get(index));
            });
        }

        holder.banner.setBannerStyle(bannerStyle)
                .setIndicatorGravity(7)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each path is one element of bannerData given to setImages, so the cast
                        // holds while that list contains only BannerBean items.
                        BannerBean item = (BannerBean) path;
                        Configure.getImageLoader().displayImage(context, item.getImgUrl(), imageView);
                    }
                })
                .setImages(bannerData)
                .start();


        // Cleared on every bind so that a rebind after setRefreshing(false) stops a spin left over
        // from an earlier bind.
        holder.refresh_iv.clearAnimation();

        if (isRefreshing) {
            if (animation == null) {
                // 设置动画
                animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // With Integer.MAX_VALUE repeats and 600 ms per turn, the spin in effect runs
                // until clearAnimation is called.
                animation.setRepeatCount(Integer.MAX_VALUE);
                animation.setRepeatMode(Animation.RESTART);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(600);
            }

            holder.refresh_iv.startAnimation(animation);
        }

        // Skipped while refreshing; a listener set by an earlier bind stays on the view, which is
        // why the click re-checks the flag.
        if (onChangeRecommendListener != null && !isRefreshing) {
            holder.refresh_ll.setOnClickListener(view -> {
                if (onChangeRecommendListener != null && !isRefreshing){
                    // The flag is set and the adapter notified before the callback, so a second
                    // tap that arrives before new data is ignored.
                    isRefreshing = true;
                    notifyDataSetChanged();
                    onChangeRecommendListener.onChangeRecommend();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // This section always holds the single banner row, whatever the size of bannerData.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the other adapters here (TYPE_CONTENT, TYPE_STICKY, MORE) so a recycled
        // holder of this layout is never handed to another adapter.
        return AdapterViewType.TYPE_BANNER;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BannerBean bean);
    }

    public interface OnChangeRecommendListener{
        void onChangeRecommend();
    }


    /**
     * Its three view fields are filled by ButterKnife.bind in the constructor, so they are set
     * before onBindViewHolder uses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.banner)
        Banner      banner;
        @BindView(R.id.refresh_iv)
        ImageView   refresh_iv;
        @BindView(R.id.refresh_ll)
        LinearLayout      refresh_ll;

        public static BannerAdapter.ViewHolder newInstance(View itemView) {
            return new BannerAdapter.ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void finalize() throws Throwable {
            super.finalize();
        }

    }
}
