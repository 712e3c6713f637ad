/*
 * Shows user search results in a RecyclerView. Each row shows the nickname with the current
 * keyword passed to CommonUtils.getKeywordSpannableString, plus an avatar loaded through
 * Configure's avatar loader. Row clicks are reported with position and user to an optional
 * listener.
 */
package renrolin.ui.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.UserBean;
import renrolin.utils.CommonUtils;

public class UserSearchResultAdapter extends RecyclerView.Adapter<UserSearchResultAdapter.ViewHolder> {

    private List<UserBean> data;
    /**
     * Used only when rows are bound, so rows already on screen keep their old text until they are
     * bound again.
     */
    private String keyword;
    UserSearchResultAdapter.OnItemClickListener onItemClickListener;

    public UserSearchResultAdapter(List<UserBean> data) {
        this.data = data;
    }

    public void setKeyword(String key) {
        this.keyword = key;
    }

    @Override
    public UserSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return UserSearchResultAdapter.ViewHolder.newInstance(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_user_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(UserSearchResultAdapter.ViewHolder holder, int position) {
        // Reads the holder's current layout position, not the position argument, to pick the user.
        final UserBean users = data.get(holder.getLayoutPosition());
        holder.name_tv.setText(CommonUtils.getKeywordSpannableString(users.getUserNickname(), keyword));
        Configure.getAvatarLoader().displayImage(holder.itemView.getContext(), users.getLogo(), holder.avatar_iv);
        // The click listener is attached only when one is set at bind time; a holder bound with
        // none keeps whatever click listener it already had.
        if (null != onItemClickListener) {
            holder.itemView.setOnClickListener( v -> {
                // The position is read again at click time, so it reflects moves since binding,
                // while the user is the one captured at bind time.
                onItemClickListener.onItemClick(holder.getLayoutPosition(), users);
            });
        }
    }

    /**
     * Returns the adapter so it can be chained right after construction.
     */
    public UserSearchResultAdapter setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return null == data ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv) EmojiconTextView name_tv;
        @BindView(R.id.avatar_iv) CircleImageView avatar_iv;

        public static UserSearchResultAdapter.ViewHolder newInstance(View inflate) {
            return new UserSearchResultAdapter.ViewHolder(inflate);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, UserBean item);
    }
}
