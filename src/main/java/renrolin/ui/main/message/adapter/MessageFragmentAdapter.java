package renrolin.ui.main.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.config.Configure;
import renrolin.net.bean.ChatContent;
import renrolin.utils.DataChange;
import renrolin.utils.StringUtil;
import renrolin.utils.dbutils.modle.FilterTable;
import renrolin.utils.dbutils.modle.NowMessageList;

/**
 * The conversation list of the message tab: one row per conversation (first_level "2", a chat
 * with one user) plus the pinned rows of the system notices ("1") and of the messages about me
 * ("0"). A row shows the other side's name and avatar, the last message, its time and the number
 * of unread messages (from setmFilterList, by user id). Chat rows swipe open a delete button.
 */
public class MessageFragmentAdapter extends BaseRecyclerAdapter<NowMessageList> {

    private Context mContext;
    private List<FilterTable> mFilterList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    private OnIgnoreClickListener onIgnoreClickListener;
    private OnUserClickListener onUserClickListener;

    public MessageFragmentAdapter(Context context) {
        this.mContext = context;
    }

    public MessageFragmentAdapter setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    /**
     * Adds one conversation; with refresh the list is redrawn at once, else the caller does it.
     */
    public void addObjectChild(NowMessageList object, boolean refresh) {
        mDatas.add(object);
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller calls notifyDataSetChanged.
     */
    public void removeWithPosition(int position) {
        mDatas.remove(position);
    }

    public NowMessageList getItemWithPosition(int position) {
        return mDatas.get(position);
    }

    /**
     * The live list the rows are read from.
     */
    public List<NowMessageList> getList() {
        return mDatas;
    }

    /**
     * Unread counts per user id; shown on the next redraw.
     */
    public void setmFilterList(List<FilterTable> filterList) {
        mFilterList.clear();
        if (filterList != null) {
            mFilterList.addAll(filterList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return MesListWithDelAdapter.ViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_list_with_delete_adapter, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
        MesListWithDelAdapter.ViewHolder holder = (MesListWithDelAdapter.ViewHolder) viewHolder;
        final NowMessageList entity = mDatas.get(position);
        boolean isChat = "2".equals(entity.getFirst_level());
        holder.tv_Subject.setVisibility(View.GONE);
        holder.ImageView_Tag.setVisibility(View.GONE);
        holder.tv_title.setMaxLines(1);
        holder.Tv_Content.setMaxLines(1);

        String otherId;
        if (isChat) {
            // A conversation started by me shows the other user (to_*), else the sender.
            String me = Cache.getUserInfo(mContext) == null ? "" : Cache.getUserInfo(mContext).getId();
            boolean mine = entity.getFrom_user_id() != null && entity.getFrom_user_id().equals(me);
            holder.tv_title.setText(mine ? entity.getTo_user_name() : entity.getUser_name());
            Configure.getAvatarLoader().displayImage(mContext, mine ? entity.getTo_avatar() : entity.getAvatar(), holder.circleImageView);
            otherId = entity.getUser_id();
            if ("2".equals(entity.getType())) {
                holder.Tv_Content.setText("[图片]");
            } else if ("1".equals(entity.getType())) {
                holder.Tv_Content.setText("[语音]");
            } else {
                holder.Tv_Content.setText(entity.getContent());
            }
        } else {
            holder.tv_title.setText("1".equals(entity.getFirst_level()) ? "系统消息" : "与我相关");
            holder.circleImageView.setImageResource(R.mipmap.icon_chat_personimage);
            holder.Tv_Content.setText(summary(entity.getContent()));
            otherId = "-1";
        }
        holder.Tv_Time.setText(DataChange.formatDisplayTime4(entity.getCreate_time(), ""));

        // Unread count of this row's user id; more than 99 shows "99+".
        String count = "";
        for (FilterTable filter : mFilterList) {
            if (filter.getUser_id() != null && filter.getUser_id().equals(entity.getUser_id())
                    && !StringUtil.isEmpty(filter.getCount())) {
                count = Integer.parseInt(filter.getCount()) > 99 ? "99+" : filter.getCount();
            }
        }
        if (StringUtil.isEmpty(count) || "0".equals(count)) {
            holder.Tv_MessageNum.setVisibility(View.GONE);
        } else {
            holder.Tv_MessageNum.setText(count);
            holder.Tv_MessageNum.setVisibility(View.VISIBLE);
        }

        // Only a conversation can be deleted or ignored; the pinned rows have no menu to swipe to.
        holder.TextView_Delete.setVisibility(isChat ? View.VISIBLE : View.GONE);
        holder.TextView_Angore.setVisibility(isChat ? View.VISIBLE : View.GONE);
        holder.TextView_Delete.setOnClickListener(v -> {
            holder.swipe_menu.quickClose();
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick(position, entity);
            }
        });
        holder.TextView_Angore.setOnClickListener(v -> {
            holder.swipe_menu.quickClose();
            if (onIgnoreClickListener != null) {
                onIgnoreClickListener.onIgnoreClick(position, entity);
            }
        });
        holder.circleImageView.setOnClickListener(v -> {
            if (onUserClickListener != null) {
                onUserClickListener.onUserClick(otherId);
            }
        });
        holder.Linear_Main.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position, entity);
            }
        });
    }

    /**
     * The preview of a notice: its JSON text (or title), or the stored string as it is when it is
     * not JSON (the "暂无消息" placeholder rows).
     */
    private static String summary(String content) {
        if (StringUtil.isEmpty(content) || !content.trim().startsWith("{")) {
            return content;
        }
        try {
            ChatContent chatContent = new com.google.gson.Gson().fromJson(content, ChatContent.class);
            if (chatContent == null) {
                return content;
            }
            return StringUtil.isEmpty(chatContent.getText()) ? chatContent.getTitle() : chatContent.getText();
        } catch (RuntimeException e) {
            return content;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setIgnoreListener(OnIgnoreClickListener onIgnoreClickListener) {
        this.onIgnoreClickListener = onIgnoreClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, NowMessageList entity);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position, NowMessageList entity);
    }

    public interface OnIgnoreClickListener {
        void onIgnoreClick(int position, NowMessageList entity);
    }

    public interface OnUserClickListener {
        void onUserClick(String userId);
    }
}
