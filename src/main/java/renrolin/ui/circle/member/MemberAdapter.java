/*
 * Builds the list of circle members as one vlayout delegate section, one row per UserBean. The
 * constructor takes the viewer's own bean and parses its user type into myType. onBindViewHolder
 * uses myType, together with each member's own type, to choose badges and which controls to show.
 * Listeners are set through chained setters and read again on every bind, so they should be set
 * before rows are bound. isUserMySelf and isUserOperable let each bind decide between the "mine"
 * label and the operation button.
 */
package renrolin.ui.circle.member;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.UserBean;

public class MemberAdapter extends DelegateAdapter.Adapter<MemberAdapter.ViewHolder> {
    private List<UserBean> data;
    /**
     * 当前用户自己
     **/
    private UserBean userSelf;
    /**
     * 当前用户类型
     **/
    private int myType = 0;
    /**
     * Passed unchanged into every operation callback, so the listener can tell which section of
     * the outer layout the click came from.
     */
    private int adapterPosition = -1;
    /**
     * 点击item是否可用
     **/
    private boolean isItemEnable = false;
    private OnItemClickListener onItemClickListener;
    private OnAvatarClickListener onAvatarClickListener;
    private OnOperationClickListener onOperationClickListener;

    public MemberAdapter(List<UserBean> data, UserBean circleUserSelf, int adapterPosition, boolean isItemEnabled) {
        this.data = data;
        this.userSelf = circleUserSelf;
        // A missing viewer or type counts as 0. A non-numeric type string makes Integer.valueOf
        // throw here.
        myType = circleUserSelf == null || circleUserSelf.getUserType() == null ? 0 : Integer.valueOf(
                circleUserSelf.getUserType());
        this.adapterPosition = adapterPosition;
        this.isItemEnable = isItemEnabled;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row in this section uses the same fixed type code. The footer and title adapters
        // use different codes, so their holders are never shared with these rows.
        return 0x22;
    }

    @Override
    public MemberAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MemberAdapter.ViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_circle_member, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberAdapter.ViewHolder holder, int position) {
        UserBean bean = data.get(position);
        Configure.getAvatarLoader().displayImage(holder.itemView.getContext(), bean.getLogo(), holder.avatar_iv);
        holder.name_tv.setText(bean.getUserNickname());

        // Clickability follows isItemEnable before any listener is attached.
        holder.itemView.setClickable(isItemEnable);

        // Type 0 means no identity badge. A badge with value 1 is blue, 3 is orange, and any other
        // non-zero value, for example 2, is green.
        int type = bean.getUserType() == null ? 0 : Integer.valueOf(bean.getUserType());
        holder.identity_tv.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (type != 0) {
            holder.identity_tv.setText(bean.getUserTypeName());
            holder.identity_tv.setBackgroundResource(type == 1 ? R.drawable.rectangle_corner_50_blue : (type == 3 ?
                    R.drawable.rectangle_corner_50_orange : R.drawable.rectangle_corner_50_green));

        }

        // The join time is hidden only when it is empty and items are not clickable. In item-click
        // mode the view stays visible even with empty text.
        holder.join_time_tv.setVisibility(TextUtils.isEmpty(bean.getJoinDateTime()) && !isItemEnable ? View.GONE : View.VISIBLE);
        holder.join_time_tv.setText(bean.getJoinDateTime());
        // In non-item-click mode each row shows either the "mine" label for the viewer or the more
        // icon for others. The operation area is also hidden for members of type 1.
        if (!isItemEnable) {
            if (isUserMySelf(bean)) {
                holder.more_iv.setVisibility(View.GONE);
                holder.mine_tv.setVisibility(View.VISIBLE);
                holder.more_fl.setVisibility(View.GONE);
            } else {
                holder.more_iv.setVisibility(View.VISIBLE);
                holder.mine_tv.setVisibility(View.GONE);
                if (type == 1) {
                    holder.more_fl.setVisibility(View.GONE);
                } else {
                    // For a type-2 viewer and a type-0 member, isUserOperable returns true and the
                    // button shows. If the member is type 2, it is hidden.
                    holder.more_fl.setVisibility(isUserOperable(bean) ? View.VISIBLE : View.GONE);
                }

                //操作点击事件
                if (isUserOperable(bean) && onOperationClickListener != null)
                    holder.more_fl.setOnClickListener(v ->
                    {
                        // myType is passed along with both the section index and the row index
                        // inside this section.
                        onOperationClickListener.onOperationClick(myType, bean, adapterPosition, position);
                        Log.d("Onclick", "MemberAdapter ========成员=========>onOperationClick");

                    });
            }

            //头像点击事件
            if (onAvatarClickListener != null)
                holder.avatar_iv.setOnClickListener(v -> onAvatarClickListener.onAvatarClickListener(bean));
        } else {
            // In item-click mode the operation area is never shown, whoever the member is.
            holder.more_fl.setVisibility(View.GONE);
        }
        //item点击事件
        if (onItemClickListener != null) holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position, bean));
        // Android's setOnClickListener makes a view clickable, so clickability is set again after
        // the listener to keep the isItemEnable setting.
        holder.itemView.setClickable(isItemEnable);

    }

    public MemberAdapter setOnItemClickListener(MemberAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public MemberAdapter setOnAvatarClickListener(MemberAdapter.OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
        return this;
    }

    /**
     * 获取当前用户是否用户自己
     *
     * @param bean
     * @return
     */
    private boolean isUserMySelf(UserBean bean) {
        // Identity is decided by equal ids, not by object reference. A null viewer or a null bean
        // gives false.
        return userSelf != null && bean != null && userSelf.getId().equals(bean.getId());
    }

    /**
     * 获取当前用户包括指定用户是否能进行操作
     *
     * @param bean
     * @return
     */
    private boolean isUserOperable(UserBean bean) {
        // A missing type counts as 0. Viewer type 1 may operate on anyone, type 2 only on type-0
        // members, and every other viewer type on nobody.
        int beanType = bean == null || bean.getUserType() == null ? 0 : Integer.valueOf(bean.getUserType());
        switch (myType) {
            case 2:
                //只能操作类型为0的用户
                return beanType == 0;
            case 1:
                //可以操作所有人
                return true;
            default:
                return false;

        }
    }

    public MemberAdapter setOnOperationClickListener(OnOperationClickListener onOperationClickListener) {
        this.onOperationClickListener = onOperationClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty section instead of throwing.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, UserBean bean);
    }

    public interface OnAvatarClickListener {
        public void onAvatarClickListener(UserBean bean);
    }

    public interface OnOperationClickListener {
        public void onOperationClick(int myType, UserBean bean, int adapterPosition, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_iv)
        CircleImageView avatar_iv;
        @BindView(R.id.name_tv)
        EmojiconTextView name_tv;
        @BindView(R.id.identity_tv)
        TextView identity_tv;
        @BindView(R.id.more_fl)
        FrameLayout more_fl;
        @BindView(R.id.more_iv)
        ImageView more_iv;
        @BindView(R.id.mine_tv)
        TextView mine_tv;
        @BindView(R.id.join_time_tv)
        TextView join_time_tv;

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
