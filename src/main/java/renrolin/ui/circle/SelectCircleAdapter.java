package renrolin.ui.circle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.CircleBean;

/**
 * Holds the same list object the activity fills, so the activity must notify the adapter after
 * every change to it.
 */
public class SelectCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CircleBean> data;
    private OnItemClickListener onItemClickListener;

    public SelectCircleAdapter(List<CircleBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_circle, parent, false);
        return ContentViewHolder.newInstance(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        CircleBean circle = data.get(holder.getLayoutPosition());

        //加载圈子头像
        Configure.getCircleAvatarLoader().displayImage(viewHolder.itemView.getContext(), circle.getLogoUrl(), viewHolder.avatar_iv);

        //圈子名称
        viewHolder.name_tv.setText(circle.getTitle());

        //未读信息显示
        if (TextUtils.isEmpty(circle.getNewCount()) || Integer.valueOf(circle.getNewCount()) == 0) {
            viewHolder.number_tv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.number_tv.setVisibility(View.VISIBLE);
            viewHolder.number_tv.setText(circle.getNewCount());
        }

        //付费标签
        viewHolder.price_iv.setVisibility(Integer.valueOf(circle.getIsFree()) == 1 ?
                View.GONE : View.VISIBLE);

        viewHolder.user_tv.setText(circle.getUserName());

        //点击事件处理
        if (onItemClickListener != null) {
            // The position is read at click time, so the reported circle matches the current list
            // even after rows shift.
            viewHolder.itemView.setOnClickListener(e ->
                    onItemClickListener.onItemClick(data.get(holder.getLayoutPosition())));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return data == null ? 0 : data.size();
    }

    public SelectCircleAdapter setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        /** 头像 */
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        /** 名称 */
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;

        /** 未读信息 */
        @BindView(R.id.number_tv)
        TextView number_tv;

        /** 付费 */
        @BindView(R.id.price_iv)
        ImageView price_iv;

        @BindView(R.id.user_tv)
        EmojiconTextView user_tv;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static ContentViewHolder newInstance(View oneView) {
            return new ContentViewHolder(oneView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CircleBean oneItem);
    }
}
