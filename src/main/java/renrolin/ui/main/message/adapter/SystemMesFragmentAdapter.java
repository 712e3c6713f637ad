package renrolin.ui.main.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.widget.SwipeMenuLayout;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.ChatContent;
import renrolin.utils.DataChange;
import renrolin.utils.StringUtil;
import renrolin.utils.dbutils.modle.ChatMessage;

/**
 * The system notices of the community (first_level "1"), newest first under a header row. A
 * request to join one of my circles (content code "10003") offers agree / refuse while its
 * request_status is unset, then shows the outcome ("1" agreed, "-1" refused, "0" ignored). An
 * unread notice (message_is_visiable "0") has a dot. A row swipes open ignore and delete.
 */
public class SystemMesFragmentAdapter extends BaseRecyclerAdapter<ChatMessage> {

    private Context mContext;
    private Gson gson = new Gson();
    private OnIgnoreClickListener onIgnoreClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    private AgreeListener agreeListener;
    private RefusedListener refusedListener;
    private hasDataChange hasDataChange;
    private OnItemClickListener onItemClickListener;
    private OnHeaderClickListener onHeaderClickListener;

    public SystemMesFragmentAdapter(Context context) {
        this.mContext = context;
    }

    public List<ChatMessage> getList() {
        return mDatas;
    }

    /**
     * Adds a notice without redrawing (callers add from a worker thread and redraw on the UI one).
     */
    public void addObjectChild(ChatMessage object) {
        mDatas.add(object);
    }

    public ChatMessage getItemWithPosition(int position) {
        return mDatas.get(position);
    }

    public void removeByPosition(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.system_mes_fragment_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ChatMessage item = mDatas.get(position);
        ChatContent content = parse(item.getContent());

        holder.tv_title.setText(content != null && !StringUtil.isEmpty(content.getTitle()) ? content.getTitle() : "系统消息");
        holder.Tv_Content.setText(content != null ? content.getText() : item.getContent());
        holder.Tv_Time.setText(DataChange.formatDisplayTime4(item.getCreate_time(), ""));
        Configure.getAvatarLoader().displayImage(mContext, item.getAvatar(), holder.circleImageView);
        holder.ImageView_Tag.setVisibility("0".equals(item.getMessage_is_visiable()) ? View.VISIBLE : View.GONE);

        boolean isRequest = content != null && "10003".equals(content.getCode());
        String status = item.getRequest_status();
        if (isRequest && StringUtil.isEmpty(status)) {
            holder.Linear_Request.setVisibility(View.VISIBLE);
            holder.Tv_Status.setVisibility(View.GONE);
        } else {
            holder.Linear_Request.setVisibility(View.GONE);
            String text = !isRequest ? "" : "1".equals(status) ? "已同意" : "-1".equals(status) ? "已拒绝" : "0".equals(status) ? "已忽略" : "";
            holder.Tv_Status.setText(text);
            holder.Tv_Status.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        // Ignoring is for pending requests only.
        holder.TextView_Angore.setVisibility(isRequest && StringUtil.isEmpty(status) ? View.VISIBLE : View.GONE);

        holder.Tv_Agree.setOnClickListener(v -> {
            if (agreeListener != null) {
                agreeListener.agreeListener(position, item);
            }
        });
        holder.Tv_Refused.setOnClickListener(v -> {
            if (hasDataChange != null) {
                hasDataChange.hasDataChange(position, item);
            }
            if (refusedListener != null) {
                refusedListener.refusedListener(position, item);
            }
        });
        holder.TextView_Angore.setOnClickListener(v -> {
            holder.swipe_menu.quickClose();
            if (onIgnoreClickListener != null) {
                onIgnoreClickListener.onIgnoreClick(position, item);
            }
        });
        holder.TextView_Delete.setOnClickListener(v -> {
            holder.swipe_menu.quickClose();
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick(position, item);
            }
        });
        holder.circleImageView.setOnClickListener(v -> {
            if (onHeaderClickListener != null) {
                onHeaderClickListener.onHeaderClick(item);
            }
        });
        holder.Linear_Main.setOnClickListener(v -> {
            // Opening a notice reads it: its dot goes at once and the screen learns of the change.
            if ("0".equals(item.getMessage_is_visiable())) {
                item.setMessage_is_visiable("1");
                notifyDataSetChanged();
                if (hasDataChange != null) {
                    hasDataChange.hasDataChange(position, item);
                }
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position, item);
            }
        });
    }

    private ChatContent parse(String content) {
        if (StringUtil.isEmpty(content) || !content.trim().startsWith("{")) {
            return null;
        }
        try {
            return gson.fromJson(content, ChatContent.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuLayout swipe_menu;
        LinearLayout Linear_Main;
        CircleImageView circleImageView;
        TextView tv_title;
        TextView Tv_Content;
        TextView Tv_Time;
        ImageView ImageView_Tag;
        LinearLayout Linear_Request;
        TextView Tv_Agree;
        TextView Tv_Refused;
        TextView Tv_Status;
        TextView TextView_Angore;
        TextView TextView_Delete;

        ViewHolder(View itemView) {
            super(itemView);
            swipe_menu = itemView.findViewById(R.id.swipe_menu);
            Linear_Main = itemView.findViewById(R.id.Linear_Main);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            tv_title = itemView.findViewById(R.id.tv_title);
            Tv_Content = itemView.findViewById(R.id.Tv_Content);
            Tv_Time = itemView.findViewById(R.id.Tv_Time);
            ImageView_Tag = itemView.findViewById(R.id.ImageView_Tag);
            Linear_Request = itemView.findViewById(R.id.Linear_Request);
            Tv_Agree = itemView.findViewById(R.id.Tv_Agree);
            Tv_Refused = itemView.findViewById(R.id.Tv_Refused);
            Tv_Status = itemView.findViewById(R.id.Tv_Status);
            TextView_Angore = itemView.findViewById(R.id.TextView_Angore);
            TextView_Delete = itemView.findViewById(R.id.TextView_Delete);
        }
    }

    public void setIgnoreListener(OnIgnoreClickListener onIgnoreClickListener) {
        this.onIgnoreClickListener = onIgnoreClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setRefusedListener(RefusedListener refusedListener) {
        this.refusedListener = refusedListener;
    }

    public void setHasDataChange(hasDataChange hasDataChange) {
        this.hasDataChange = hasDataChange;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    public interface OnIgnoreClickListener {
        void onIgnoreClick(int position, ChatMessage item);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position, ChatMessage item);
    }

    public interface AgreeListener {
        void agreeListener(int position, ChatMessage item);
    }

    public interface RefusedListener {
        void refusedListener(int position, ChatMessage item);
    }

    public interface hasDataChange {
        void hasDataChange(int position, ChatMessage item);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, ChatMessage item);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(ChatMessage chatMessage);
    }
}
