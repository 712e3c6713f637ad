/*
 * Fills a RecyclerView list for one circle. The list has a header row describing the circle, one
 * row per post and, for users who have not joined, a footer about joining. The post list comes in
 * through the constructor and circle data through setters; the setters only store values and do
 * not refresh the list, so new values appear on the next bind. getItemCount and getItemViewType
 * set out the rows, and onCreateViewHolder inflates one layout per type. onBindViewHolder repeats
 * the same position tests to decide which holder to fill. ButterKnife fills the view fields of the
 * three holder classes.
 */
package renrolin.ui.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleJoinInfoBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.expandable.Expandable4RecommendTextView;

public class RecommendPostAdapter extends RecyclerView.Adapter {
    private List<CirclePostDetailsBean> postListData;
    /**
     * View type ids; getItemViewType picks header and footer purely by position.
     */
    private final int TYPE_CONTENT = 273;
    private final int TYPE_FOOTER = 546;
    private final int TYPE_HEADER = 819;
    private CircleJoinInfoBean circleJoinInfo;
    private String imgPath;
    /**
     * isJoin decides whether the footer row exists; isFree only toggles the footer's payment tips.
     */
    private boolean isJoin = true/*当前用户是否已加入当前圈子*/, isFree = true;
    private int flag = TYPE_FOOTER;
    private CircleBean circleBean;
    private View.OnClickListener onPriceClickListener;

    public RecommendPostAdapter(List<CirclePostDetailsBean> postListData) {
        this.postListData = postListData;
    }

    public RecommendPostAdapter setOnPriceClickListener(View.OnClickListener onPriceClickListener) {
        this.onPriceClickListener = onPriceClickListener;
        return this;
    }

    public void setCircleJoinInfo(CircleJoinInfoBean circleJoinInfo) {
        this.circleJoinInfo = circleJoinInfo;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public void setCircleBean(CircleBean circleBean) {
        this.circleBean = circleBean;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. With 3 posts and isJoin false, positions 1 to 3 are
        // content and 4 is the footer, matching getItemCount's 5.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (postListData != null && position == postListData.size() + 1 && !isJoin)
            return TYPE_FOOTER;
        else
            return TYPE_CONTENT;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than header or footer inflates the post layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_header, parent, false);
            return HeaderViewHolder.newInstance(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_bottom, parent, false);
            return FooterHolder.newInstance(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_content, parent, false);
            return ViewHolder.newInstance(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on getLayoutPosition with the same tests as getItemViewType; the two must
        // stay in step or the holder casts below fail.
        if (holder.getLayoutPosition() == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Fixed background image, blurred with radius 15 at sampling 1 (no downscaling) and
            // cached on disk.
            Glide.with(headerViewHolder.itemView.getContext())
                    .load(R.mipmap.recommend_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .transform(new BlurTransformation(15, 1))
                    .into(headerViewHolder.avatar_bg_img);
            // A null circleBean loads null, which Glide shows as the fallback default avatar.
            Glide.with(headerViewHolder.itemView.getContext())
                    .load(circleBean == null ? null : circleBean.getLogoUrl())
                    .placeholder(R.mipmap.recommend_user_default)
                    .error(R.mipmap.recommend_user_default)
                    .fallback(R.mipmap.recommend_user_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
                    .centerCrop()
                    .into(headerViewHolder.circle_logo_iv);

            // Header text is filled only once join info is set; circleBean is then read without a
            // null check, so it must be set before this bind.
            if (circleJoinInfo != null) {
                UserBean userBean = circleJoinInfo.getUser();
                // Hidden only for a free circle (getIsFree 1) whose category is not "1". A free
                // circle with category "1" still shows the icon, switched to the course icon on
                // the next line.
                headerViewHolder
                        .price_iv
                        .setVisibility(
                                Integer.valueOf(circleBean.getIsFree()) == 1 && !("1").equals(circleBean.getCategory())
                                        ? View.GONE
                                        : View.VISIBLE);
                headerViewHolder.price_iv.setImageResource("1".equals(circleBean.getCategory()) ? R.mipmap.icon_course : R.mipmap.icon_pay);
                headerViewHolder.title_tv.setText(circleBean.getTitle());
                headerViewHolder.master_name_tv.setText(getPostUserName(userBean));
                headerViewHolder.user_intro_tv.setText(userBean != null ? userBean.getUserHonor() : null);
                headerViewHolder.post_count_tv.setText(circleBean.getArticleCount());
                headerViewHolder.member_count_tv.setText(circleBean.getUserCount());
                headerViewHolder.intro_tv.updateText(circleBean.getIntrol());
                // Attached only when a listener was given; otherwise the view keeps whatever
                // listener it already had.
                if (onPriceClickListener != null) {
                    headerViewHolder.price_iv.setOnClickListener(onPriceClickListener);
                }
            }
        } else if (postListData != null && holder.getLayoutPosition() == postListData.size() + 1 && !isJoin) {
            FooterHolder footerHolder = (FooterHolder) holder;
            if (circleBean != null) {
                // A null article count counts as 0.
                int postCount = circleBean.getArticleCount() == null
                        ? 0
                        : Integer.valueOf(circleBean.getArticleCount());
                // Posts the circle has beyond those loaded here. For example, an article count of
                // "10" with 3 loaded posts gives 7, which shows the more-posts row with "10条".
                int count = postCount - postListData.size();
                footerHolder.text1.setText(isJoin ? "进入圈子后可查看全部" : "加入圈子后可查看全部");
                footerHolder.more_post_ll.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // At 0 the text is left as it is, so a reused footer keeps its earlier count.
                if (postCount > 0) footerHolder.post_count_tv.setText(postCount + "条");
                // A null pay type shows as free and "永久" maps to a one-time payment; any other
                // name X becomes "按X付费".
                footerHolder.pay_type_tv.setText(circleBean.getPayTypeName() == null
                        ? "免费"
                        : "永久".equals(circleBean.getPayTypeName())
                        ? "一次性付费"
                        : "按" + circleBean.getPayTypeName() + "付费");
            }
            // Set outside the circleBean check, so it follows isFree even before circle data
            // arrives.
            footerHolder
                    .pay_tips_ll
                    .setVisibility(!isFree ? View.VISIBLE : View.GONE);
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Subtracts 1 because the header takes position 0. The chain hides the editor,
            // operations, circle name and quick actions and passes null listeners, leaving a
            // read-only post.
            viewHolder
                    .content_root
                    .bindDataWithRecycler(holder.getLayoutPosition() - 1, postListData)
                    .setPublisherClickListener(null)
                    .setEditorVisible(false, null)
                    .setCircleNameAndOperationVisible(false, null, null)
                    .setOnOperatorVisible(false, null)
                    .setQuestionerClickListener(null)
                    .updatePublishContent(null, null, null, null, null)
                    .updatePublishVoiceListener(null, null, null)
                    .setFileClickListener(null)
                    .setImagesClickListener(null)
                    .setQuickOperationContainerVisible(false, null, null, null)
                    .analysisDividerMargin();
        }
    }

    /**
     * 获取圈主的名字，带“（圈主）”后缀
     */
    private String getPostUserName(UserBean postUser) {
        // A null user gives null text; a null nickname gives only the suffix.
        if (postUser == null) return null;
        String flag = "（圈主）";
        String temp = postUser.getUserNickname() == null
                ? ""
                : postUser.getUserNickname();
        return temp + flag;
    }

    @Override
    public int getItemCount() {
        // Header plus one row per post, plus a footer when isJoin is false: 3 posts unjoined gives
        // 5, joined gives 4. A null list counts only the header, plus the footer when unjoined.
        int count = 0;
        if (!isJoin) {
            count++;
        }
        if (postListData == null) {
            count++;
        } else {
            count = count + postListData.size() + 1;
        }
        return count;
    }

    /**
     * Holds one post view; ButterKnife.bind fills content_root through the matching _ViewBinding
     * class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_root)
        PostContentView content_root;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header views, filled on construction. onBindViewHolder sets the two images on every bind but
     * the text only after join info arrives.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_bg_img)
        ImageView avatar_bg_img;
        @BindView(R.id.circle_logo_iv)
        CircleImageView circle_logo_iv;
        @BindView(R.id.title_tv)
        EmojiconTextView title_tv;
        @BindView(R.id.price_iv)
        ImageView price_iv;
        @BindView(R.id.master_name_tv)
        EmojiconTextView master_name_tv;
        @BindView(R.id.user_intro_tv)
        EmojiconTextView user_intro_tv;
        @BindView(R.id.post_count_tv)
        TextView post_count_tv;
        @BindView(R.id.member_count_tv)
        TextView member_count_tv;
        @BindView(R.id.intro_tv)
        Expandable4RecommendTextView intro_tv;

        public static HeaderViewHolder newInstance(View view) {
            return new HeaderViewHolder(view);
        }

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Footer views; this row exists only while isJoin is false.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.post_count_tv)
        TextView post_count_tv;
        @BindView(R.id.pay_type_tv)
        TextView pay_type_tv;
        @BindView(R.id.more_post_ll)
        LinearLayout more_post_ll;
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.pay_tips_ll)
        LinearLayout pay_tips_ll;

        public static FooterHolder newInstance(View view) {
            return new FooterHolder(view);
        }

        public FooterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
