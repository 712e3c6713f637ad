/*
 * Fills each row of the list of replies under one comment. getView builds one text line from the
 * sender's nickname, an optional reply target, an optional private marker and the reply title, and
 * works out the character ranges of the clickable names and the marker. It hands the line, those
 * ranges and the stored listeners to Expandable4CommentTextView. An optional attached image,
 * stored on the bean as a JSON string, is parsed into a FileBean and shown beside the text. The
 * setters return the adapter so calls can be chained, and outsidePosition links every row back to
 * the enclosing row for the callbacks.
 */
package renrolin.ui.subject.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.CommentBean;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.expandable.Expandable4CommentTextView;
import renrolin.utils.CommonUtils;

public class SubCommentAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied. getCount and getView read it on every call, and the whole
     * list is also passed to the text view.
     */
    List<CommentBean> commentList;
    private PostContentView.OnUserClickListener onUserClickListener;
    /**
     * Passed unchanged to the text view on every bind; this adapter never reads it itself.
     */
    private String hideNameTargetId;
    private boolean isAllowComment = false;
    private PostContentView.OnContentUrlClickListener onContentUrlClickListener;
    /**
     * Index of the enclosing row in the outer list. It goes with each reply's own position to the
     * text view and to the long-click callback, so both levels are known.
     */
    int outsidePosition;
    private SubjectDetailsAdapter.OnImageClickListener onImageClickListener;
    private PostContentView.OnCommentLongClickListener onCommentLongClickListener;
    private PostContentView.OnCommentClickListener onCommentClickListener;
    /**
     * One Gson instance is reused on every bind to parse the replyImage JSON.
     */
    private Gson gson;

    public SubCommentAdapter(List<CommentBean> commentList, int outsidePosition) {
        this.commentList = commentList;
        this.outsidePosition = outsidePosition;
        gson = new Gson();
    }

    /**
     * Each setter stores its value and returns this, so the calls can be chained after the
     * constructor.
     */
    public SubCommentAdapter setOnContentUrlClickListener(PostContentView.OnContentUrlClickListener onContentUrlClickListener) {
        this.onContentUrlClickListener = onContentUrlClickListener;
        return this;
    }

    public SubCommentAdapter setHideNameTargetId(String hideNameTargetId) {
        this.hideNameTargetId = hideNameTargetId;
        return this;
    }

    public SubCommentAdapter setAllowComment(boolean allowComment) {
        isAllowComment = allowComment;
        return this;
    }

    public SubCommentAdapter setOnImageClickListener(SubjectDetailsAdapter.OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        return this;
    }

    public SubCommentAdapter setOnCommentLongClickListener(PostContentView.OnCommentLongClickListener onCommentLongClickListener) {
        this.onCommentLongClickListener = onCommentLongClickListener;
        return this;
    }

    public SubCommentAdapter setOnCommentClickListener(PostContentView.OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
        return this;
    }

    public SubCommentAdapter setOnUserClickListener(PostContentView.OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
        return this;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds a row's two child views so that a recycled convertView skips findViewById.
     */
    class ViewHolder {
        ImageView commentImage;
        Expandable4CommentTextView commentText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when none is recycled. attachToRoot is false because the list
        // attaches the row itself. The holder is stored as the tag so a later reuse can find it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_comment, parent, false);
            holder = new ViewHolder();
            holder.commentImage = (ImageView) convertView.findViewById(R.id.comment_iv);
            holder.commentText = (Expandable4CommentTextView) convertView.findViewById(R.id.comment_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentBean bean = commentList.get(position);
        UserBean toUser = bean.getToUser();
        UserBean user = bean.getUser();
        String content = null;
        // Only the exact string "1" marks a private reply; null or any other value counts as
        // public.
        boolean isPrivateComment = "1".equals(bean.getIsPrivate());
        Expandable4CommentTextView.UserRange userRange = null;
        Expandable4CommentTextView.UserRange toUserRange = null;
        Expandable4CommentTextView.UserRange privateRange = null;
        // With a target user the line is sender, a two-character reply word, target, a full-width
        // colon and the title. A missing nickname becomes an empty string so the length arithmetic
        // still holds.
        if (toUser != null) {
            String userName = user == null || user.getUserNickname() == null ? "" : user.getUserNickname();
            String toUserName = toUser.getUserNickname() == null ? "" : toUser.getUserNickname();
            if (isPrivateComment) {
                // The marker sits after the sender, the two-character word, the target and the
                // colon. With sender "Ann" (3) and target "Bo" (2) it is at 3+2+2+1 = 8, so the
                // range is 8 to 9.
                privateRange = new Expandable4CommentTextView.UserRange(userName.length() + 3 + toUserName.length(), userName.length() + 3 + toUserName.length() + 1, null);
                content = userName + "回复" + toUserName + "：■" + bean.getTitle();
            } else {
                content = userName + "回复" + toUserName + "：" + bean.getTitle();
            }
            // The sender range starts at 0, and the target range skips the two-character word.
            // With "Ann" and "Bo", userRange is 0 to 3 and toUserRange is 5 to 7. A null user
            // still gets a range, with a null id.
            userRange = new Expandable4CommentTextView.UserRange(0, userName.length(), user == null ? null : user.getUserId());
            toUserRange = new Expandable4CommentTextView.UserRange(userName.length() + 2, userName.length() + 2 + toUserName.length(), toUser.getUserId());
        } else if (user != null) {
            String userName = user.getUserNickname() == null ? "" : user.getUserNickname();
            if (isPrivateComment) {
                // Here the marker follows only the sender and the colon, so sender "Ann" gives the
                // range 4 to 5.
                privateRange = new Expandable4CommentTextView.UserRange(userName.length() + 1, userName.length() + 2, null);
                content = userName + "：■" + bean.getTitle();
            } else {
                content = userName + "：" + bean.getTitle();
            }
            userRange = new Expandable4CommentTextView.UserRange(0, userName.length(), user.getUserId());
        }
        // The anonymity flags follow the same "1" rule and reach the text view as visibility
        // flags; the name ranges are built either way.
        boolean fromUserNameVisible = !"1".equals(bean.getIsAnonymous());
        boolean toUserNameVisible = !"1".equals(bean.getIsToUserAnonymous());
        holder.commentText.updateForRecyclerView2(content, commentList, outsidePosition, position, onUserClickListener, onCommentClickListener, userRange, toUserRange, isAllowComment, hideNameTargetId, privateRange, fromUserNameVisible, toUserNameVisible, onContentUrlClickListener);
        // The text and the image report the same bean and positions on a long press. Both return
        // true and consume the event even when no listener is set.
        holder.commentText.setOnLongClickListener(v -> {
            if (onCommentLongClickListener != null) {
                onCommentLongClickListener.onCommentLongClick(bean, outsidePosition, position);
            }
            return true;
        });
        holder.commentImage.setOnLongClickListener(v -> {
            if (onCommentLongClickListener != null) {
                onCommentLongClickListener.onCommentLongClick(bean, outsidePosition, position);
            }
            return true;
        });
        // The text view is hidden when nothing is left after a trailing line break is removed.
        holder.commentText.setVisibility(TextUtils.isEmpty(CommonUtils.removeEndLineBreak(content)) ? View.GONE : View.VISIBLE);
        FileBean replyImage = null;
        // An empty or null replyImage means no image, and the image view is hidden. Gson throws on
        // malformed JSON, and nothing here catches it.
        if (!TextUtils.isEmpty(bean.getReplyImage())) {
            replyImage = gson.fromJson(bean.getReplyImage(), FileBean.class);
        }
        holder.commentImage.setVisibility(replyImage == null ? View.GONE : View.VISIBLE);
        // The single image is wrapped in a one-item list and opened at index 0. The listener is
        // checked again at click time.
        if (onImageClickListener != null && replyImage != null) {
            List<FileBean> imageList = new ArrayList<>();
            imageList.add(replyImage);
            holder.commentImage.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(holder.commentImage, 0, imageList, true);
                }
            });
        }
        // The image is loaded only when one was parsed, using the URL from that FileBean.
        if (replyImage != null) {
            Configure.getImageLoader().displayImage(holder.commentImage.getContext(), replyImage.getFileUrl(), holder.commentImage);
        }
        return convertView;
    }

}
