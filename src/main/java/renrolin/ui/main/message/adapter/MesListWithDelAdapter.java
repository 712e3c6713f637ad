/*
 * Shows message entries in a RecyclerView whose rows swipe open to reveal TextView_Angore and
 * delete buttons. At bind time the JSON content of each ChatMessage is parsed with Gson into
 * ChatContent. A title gives a two-line subject and body layout with 70 dp buttons; without one,
 * the row is single-line text with 60 dp buttons. The adapter keeps its own mDataList beside the
 * base class data: setData, addMore and addObjectChild update both, onBind reads only mDataList,
 * and getItemCount reports one more than its size. Clicks on the row, ignore and delete are passed
 * with position and message to optional listeners.
 */
package renrolin.ui.main.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import renrolin.utils.dbutils.modle.ChatMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.ChatContent;
import com.braratia.shesis.widget.SwipeMenuLayout;
import renrolin.utils.DataChange;
import renrolin.utils.StringUtil;

public class MesListWithDelAdapter extends BaseRecyclerAdapter<ChatMessage> {

    private Context mContext;
    /**
     * Package-private copy of the messages. onBind and getItemCount read this list, not the base
     * class data.
     */
    List<ChatMessage> mDataList = new ArrayList<>();
    private OnDeleteClickListener onDeleteClickListener;
    private OnIgnoreClickListener onIgnoreClickListener;
    private OnItemClickListener onItemClickListener;
    private Gson gson;

    public MesListWithDelAdapter(Context mContext) {
        this.mContext = mContext;
        gson = new Gson();
    }

    /**
     * Passes this adapter's own list object, not the argument, on to the base class.
     */
    public void setData(List<ChatMessage> list) {
        mDataList.clear();
        mDataList.addAll(list);
        addDatas(mDataList);
    }

    @Override
    public void addDatas(List<ChatMessage> list) {
        super.addDatas(list);
    }

    /**
     * Appends to both mDataList and the base class data.
     */
    public void addMore(List<ChatMessage> list) {
        this.mDataList.addAll(list);
        addDatas(list);
    }

    public void addObjectChild(ChatMessage object) {
        this.mDataList.add(object);
        addObject(object);
    }

    @Override
    public void addObject(ChatMessage object) {
        super.addObject(object);
    }

    /**
     * Removes the entry from mDataList, which onBind and getItemCount read, then redraws every row
     * rather than animating one removal.
     */
    public void removeByPosition(int position){
        this.mDataList.remove(position);
        notifyDataSetChanged();
    }

    public List<ChatMessage> getList(){
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return ViewHolder.newInstance(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_list_with_delete_adapter,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition) {
        ViewHolder childViewHolder = (ViewHolder) holder;
        // Every bound holder is marked non-recyclable, so RecyclerView will not reuse it for
        // another position.
        childViewHolder.setIsRecyclable(false);

        // The index into mDataList comes from getRealPosition(holder), not from the realPosition
        // argument.
        final int position = getRealPosition(holder);
        final ChatMessage node = mDataList.get(position);
        ChatContent chatContent = gson.fromJson(node.getContent(),ChatContent.class);

        // With a title, tv_Subject shows the title and tv_title the subject in grey, and both
        // buttons grow to 70 dp tall to match the taller row.
        if(!StringUtil.isEmpty(chatContent.getTitle())){
            childViewHolder.tv_Subject.setVisibility(View.VISIBLE);
            childViewHolder.tv_Subject.setText(chatContent.getTitle());
            childViewHolder.tv_title.setText(chatContent.getSubject());
            childViewHolder.tv_title.setTextColor(Color.parseColor("#666666"));
            childViewHolder.TextView_Angore.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext, 60), dip2px(mContext, 70)));
            childViewHolder.TextView_Delete.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext, 60), dip2px(mContext, 70)));

            childViewHolder.tv_title.setMaxLines(2);
            // With reply text, the header combines title and subject with a full-width colon
            // (title "A", subject "B" gives "A：B") and the body shows the reply.
            if(!StringUtil.isEmpty(chatContent.getReply_content())){

                String title = "";
                if(!StringUtil.isEmpty(chatContent.getTitle()) && !StringUtil.isEmpty(chatContent.getSubject())){
                    title = chatContent.getTitle() + "："+ chatContent.getSubject();
                }
                else if(!StringUtil.isEmpty(chatContent.getTitle())){
                    title = chatContent.getTitle();
                }
                else {
                    title = chatContent.getSubject();
                }

                childViewHolder.tv_Subject.setText(title);
                childViewHolder.tv_title.setText(chatContent.getReply_content());
                childViewHolder.tv_Subject.setTextColor(Color.parseColor("#8f8f8f"));
                childViewHolder.tv_title.setTextColor(Color.parseColor("#666666"));
                childViewHolder.tv_Subject.setMaxLines(2);
            }
            else{
                childViewHolder.tv_Subject.setTextColor(Color.parseColor("#000000"));
                childViewHolder.tv_title.setTextColor(Color.parseColor("#666666"));
                childViewHolder.tv_Subject.setMaxLines(1);
            }
        }
        else{
            // Without a title, only the plain text shows on one line, the subject view is hidden,
            // and the buttons return to 60 dp square.
            childViewHolder.tv_title.setText(chatContent.getText());
            childViewHolder.tv_Subject.setVisibility(View.GONE);
            childViewHolder.TextView_Angore.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext, 60), dip2px(mContext, 60)));
            childViewHolder.TextView_Delete.setLayoutParams(new LinearLayout.LayoutParams(dip2px(mContext, 60), dip2px(mContext, 60)));

            childViewHolder.tv_title.setTextColor(Color.parseColor("#000000"));
            childViewHolder.tv_title.setMaxLines(1);
            childViewHolder.tv_Subject.setMaxLines(1);
            childViewHolder.tv_title.setSingleLine(true);
        }


        childViewHolder.Tv_Content.setText(chatContent.getSource());

        childViewHolder.Tv_Time.setText(DataChange.formatDisplayTime4(node.getCreate_time(),""));
        // The message count badge shows only when the parsed code equals "10003".
        if(chatContent.getCode().equals("10003")){
            childViewHolder.Tv_MessageNum.setVisibility(View.VISIBLE);
        }
        else{
            childViewHolder.Tv_MessageNum.setVisibility(View.GONE);
        }
        Configure.getAvatarLoader().displayImage(mContext,node.getAvatar(),childViewHolder.circleImageView);


        // The literal comes first, so a null flag hides the tag instead of throwing.
        if("0".equals(node.getMessage_is_visiable())){
            childViewHolder.ImageView_Tag.setVisibility(View.VISIBLE);
        }
        else{
            childViewHolder.ImageView_Tag.setVisibility(View.GONE);
        }

        // Position and node are captured at bind time, so listeners get the values from the last
        // bind of this row.
        childViewHolder.TextView_Angore.setOnClickListener(view->{
            if(onIgnoreClickListener != null){
                onIgnoreClickListener.onIgnoreClick(position,node);
            }
        });

        childViewHolder.TextView_Delete.setOnClickListener(view->{
            // The swipe menu closes before delete is reported, so the row is not left open while
            // the listener acts.
            childViewHolder.swipe_menu.quickClose();
            if(onDeleteClickListener != null){
                onDeleteClickListener.onDeleteClick(position,node);
            }
        });

        childViewHolder.Linear_Main.setOnClickListener(view->{
            if(onItemClickListener != null){
                onItemClickListener.onItemClickListener(position,node);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list, else one more than the messages held.
        return mDataList == null ? 0 : mDataList.size() + 1;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the generated binding
     * class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.TextView_Delete)
        TextView TextView_Delete;
        @BindView(R.id.swipe_menu)
        SwipeMenuLayout swipe_menu;
        @BindView(R.id.circleImageView)
        CircleImageView circleImageView;
        @BindView(R.id.tv_title)
        EmojiconTextView tv_title;
        @BindView(R.id.TextView_Angore)
        TextView TextView_Angore;
        @BindView(R.id.Linear_Main)
        LinearLayout Linear_Main;
        @BindView(R.id.Tv_Time)
        TextView Tv_Time;
        @BindView(R.id.Tv_Content)
        EmojiconTextView Tv_Content;
        @BindView(R.id.ImageView_Tag)
        ImageView ImageView_Tag;
        @BindView(R.id.Tv_MessageNum)
        TextView Tv_MessageNum;
        @BindView(R.id.tv_Subject)
        TextView tv_Subject;

        public static ViewHolder newInstance(View item) {
            return new ViewHolder(item);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position,ChatMessage node);
    }

    public interface OnIgnoreClickListener {
        void onIgnoreClick(int position,ChatMessage node);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setIgnoreListener(OnIgnoreClickListener onIgnoreClickListener) {
        this.onIgnoreClickListener = onIgnoreClickListener;
    }

    /**
     * Rounds dp times density to the nearest pixel; at density 1.5, 70 dp gives 105 + 0.5 = 105.5,
     * truncated to 105.
     */
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position,ChatMessage chatMessage);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
