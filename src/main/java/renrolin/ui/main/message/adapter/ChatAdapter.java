/*
 * Shows a chat conversation in a RecyclerView, with one row layout for every message.
 * onBindViewHolder picks the own-side or other-side half of the row by isSelf and, within it, a
 * voice bubble, an image or text by the message type. The list is changed through setData,
 * addMore, addObject, deleteWithPosition and removeAllData, each followed by a full
 * notifyDataSetChanged. Voice playback state is shared across rows: the fields playing, animView
 * and stillView, plus each message's isClickMe flag. Tap handlers set that state through
 * reSetStatus and then play, and every bind reads it to decide which icon animates. Taps,
 * long-press menus and avatar clicks go out to listeners the screen registers with the setters.
 */
package renrolin.ui.main.message.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.MediaPlayUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renrolin.config.Configure;
import renrolin.net.bean.VoiceFile;
import renrolin.net.dao.UpLoadImage;
import renrolin.ui.widget.PopupList;
import renrolin.ui.widget.RoundAngleImageView;
import renrolin.utils.DataChange;
import renrolin.utils.StringUtil;
import renrolin.utils.dbutils.modle.ChatMessage;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * Row data in list order; index 0 is where addMore inserts and where the time header always
     * shows.
     */
    List<ChatMessage> mDataList = new ArrayList<>();
    /**
     * Address of the voice clip to play, written by a voice bubble's tap just before play reads
     * it.
     */
    private String voiceFilePath = "";
    public ReSendListener reSendListener;
    /**
     * Parses a message's content JSON into VoiceFile or UpLoadImage.
     */
    private Gson gson;
    private OnUserClickListener onUserClickListener;
    private OnCopyListener onCopyListener;
    private OnDeleteDataListener onDeleteDataListener;
    private OnImageClickListener onImageClickListener;
    /**
     * Longest side, in pixels, of an image message's thumbnail: 150dp through dip2px, e.g. 300 at
     * density 2.0.
     */
    private int ImageContentLength = 0;
    private Context mContext;
    private CloseKeyListener closeKeyListener;
    /** The message whose clip plays, and the icon views that animate for it. */
    private ChatMessage playing;
    private ImageView animView;
    private ImageView stillView;

    public ChatAdapter(Context context) {
        // Context and thumbnail size are set here, so onCreateViewHolder leaves them alone.
        mContext = context;
        gson = new Gson();
        ImageContentLength = dip2px(context, 150.f);
    }

    /**
     * Keeps the caller's list itself, so later changes made here alter that list too. Context and
     * ImageContentLength are taken from the parent when the first view holder is created.
     */
    public ChatAdapter(List<ChatMessage> list) {
        mDataList = list;
        gson = new Gson();
    }

    /**
     * Copies the items into the adapter's own list rather than keeping the argument.
     */
    public void setData(List<ChatMessage> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Puts the batch before all current items, keeping its order: [c, d] added to [e, f] gives [c,
     * d, e, f].
     */
    public void addMore(List<ChatMessage> list) {
        mDataList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void addObject(ChatMessage chatMessage) {
        mDataList.add(chatMessage);
        notifyDataSetChanged();
    }

    /**
     * A position at or past the end removes nothing, but the list is still redrawn.
     */
    public void deleteWithPosition(int position) {
        if (mDataList.size() > position)
            mDataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Gives null for a position at or past the end instead of throwing.
     */
    public ChatMessage getItemWithPosition(int position) {
        if (position < mDataList.size())
            return mDataList.get(position);
        return null;
    }

    public void removeAllData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made to it show after the next notify.
     */
    public List<ChatMessage> getList() {
        return mDataList;
    }

    /**
     * Rounds to nearest by adding 0.5 before the cast truncates: 150dp at density 1.5 is 225.5,
     * giving 225; at 2.0 it is 300.5, giving 300.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With the list constructor no context exists yet, so the first holder supplies it and the
        // thumbnail size.
        if (mContext == null) {
            mContext = parent.getContext();
            ImageContentLength = dip2px(mContext, 150.f);
        }
        // viewType is not used: every message gets the same layout, with its halves shown or
        // hidden at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat1, parent, false);
        return ViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Kept in a final local so the delete menu handlers below report the position the row had
        // when bound.
        final int listPosition = holder.getLayoutPosition();
        final ChatMessage data = mDataList.get(listPosition);

        //加载的转圈
        if (data.getSendStatus() == 1){
            // Status 1 shows the spinning icon and starts it; the background of sendingImageView
            // must be an AnimationDrawable, or the cast throws.
            holder.sendingImageView.setVisibility(View.VISIBLE);
            holder.Btn_sendStatus.setVisibility(View.GONE);
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) holder.sendingImageView.getBackground();
            animationDrawable.start();
        }else if (data.getSendStatus() == 0){
            ((AnimationDrawable)holder.sendingImageView.getBackground()).stop();
            holder.sendingImageView.setVisibility(View.GONE);
            holder.Btn_sendStatus.setVisibility(View.GONE);
        }else if (data.getSendStatus() == -1){
            ((AnimationDrawable)holder.sendingImageView.getBackground()).stop();
            // Status -1 shows the resend button and status 0 shows neither view; any other value
            // leaves both views as an earlier bind left them.
            holder.sendingImageView.setVisibility(View.GONE);
            holder.Btn_sendStatus.setVisibility(View.VISIBLE);
        }

        // Resends only messages with a non-empty signStr; reSendListener must be set before such a
        // tap.
        holder.Btn_sendStatus.setOnClickListener(v -> {
            if (!StringUtil.isEmpty(data.signStr))
                reSendListener.reSendListener(data);
        });

        holder.space.setVisibility(View.GONE);
        // Stays empty unless the message is voice, whose URL the branches below put here for the
        // tap handlers.
        String voiceUrl = "";
        //是自己发送的消息
        if (1 == data.isSelf) {
            // Own messages show the from half and hide the other side's half.
            holder.Relative_From.setVisibility(View.VISIBLE);
            holder.to.setVisibility(View.GONE);
            Configure.getAvatarLoader().displayImage(mContext, data.getAvatar(), holder.from_head);
            if ("1".equals(data.getType())) {
                holder.Re_From_Image.setVisibility(View.GONE);
                holder.tv_From_Content.setVisibility(View.VISIBLE);
                // Type "1" is voice: content is VoiceFile JSON, and its duration and URL are
                // copied onto the message. The duration goes through Integer.parseInt, so a
                // non-numeric value throws.
                VoiceFile file = gson.fromJson(data.getContent(), VoiceFile.class);
                data.media_duration = Integer.parseInt(file.getDuration());
                data.url = file.getUrl();
                voiceUrl = file.getUrl();

                String time;
                // Duration is in milliseconds: 75000 is 1 minute, so the label reads 1'15"; 45000
                // is 0 minutes, so it reads 45".
                if (data.media_duration / 1000 / 60 > 0) {
                    time = data.media_duration / 1000 / 60 + "'" + data.media_duration / 1000 % 60 + "\"";
                } else {
                    time = data.media_duration / 1000 + "\"";
                }
                holder.from_text.setText(time);
                holder.Relative_Voice.setVisibility(View.VISIBLE);

            } else if ("2".equals(data.getType())) {
                // Type "2" is an image: content is UpLoadImage JSON with the file URL and pixel
                // size.
                final UpLoadImage upLoadImage = gson.fromJson(data.getContent(), UpLoadImage.class);
                // A new image view is built on each bind; the container's old children are removed
                // below before it is added, so a recycled row holds one image only.
                RoundAngleImageView iv_img = new RoundAngleImageView(mContext);
                holder.Re_From_Image.setVisibility(View.VISIBLE);
                holder.tv_From_Content.setVisibility(View.GONE);
                // The loading icon stands in while loading, on error and when the URL is null;
                // DiskCacheStrategy.ALL caches both the source and the transformed image.
                Glide.with(mContext)
                        .load(upLoadImage.getFileUrl())
                        .placeholder(R.mipmap.icon_img_loading_circle)
                        .error(R.mipmap.icon_img_loading_circle)
                        .fallback(R.mipmap.icon_img_loading_circle)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
                        .centerCrop()
                        .into(iv_img);
                // The handler passes the view made on this bind, so the listener gets the image
                // that is on screen.
                holder.Re_From_Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onClick(iv_img, upLoadImage);
                        }
                    }
                });

                // The longer side is scaled to ImageContentLength and the other keeps the ratio.
                // With a 300px limit, a 600x1200 (width by height) image gets 150x300, a 1200x600
                // one 300x150, and a square one 300x300.
                if (upLoadImage.getImageHeight() > upLoadImage.getImageWidth()) {
                    holder.Re_From_Image.removeAllViews();
                    iv_img.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    (int) ((double) ImageContentLength * upLoadImage.getImageWidth() / upLoadImage.getImageHeight()),
                                    ImageContentLength
                            )

                    );
                    holder.Re_From_Image.addView(iv_img);
                    // The container is reset to wrap its single child.
                    holder.Re_From_Image.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else if (upLoadImage.getImageHeight() < upLoadImage.getImageWidth()) {
                    holder.Re_From_Image.removeAllViews();
                    iv_img.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    ImageContentLength,
                                    (int) ((double) ImageContentLength * upLoadImage.getImageHeight() / upLoadImage.getImageWidth())
                            )
                    );
                    holder.Re_From_Image.addView(iv_img);
                    holder.Re_From_Image.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else {
                    holder.Re_From_Image.removeAllViews();
                    iv_img.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    ImageContentLength, ImageContentLength
                            )
                    );
                    holder.Re_From_Image.addView(iv_img);
                    holder.Re_From_Image.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                }
            } else {
                // Any type other than "1" or "2" is shown as plain text.
                holder.Re_From_Image.setVisibility(View.GONE);
                holder.tv_From_Content.setVisibility(View.VISIBLE);
                holder.from_text.setText(data.getContent());
                holder.Relative_Voice.setVisibility(View.GONE);
                // Returning false leaves the long press unconsumed.
                holder.from_text.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
            }
        } else {
            // Messages from the other side mirror the branch above, using the to half and the
            // right-hand voice views.
            holder.Relative_From.setVisibility(View.GONE);
            holder.to.setVisibility(View.VISIBLE);
            Configure.getAvatarLoader().displayImage(mContext, data.getAvatar(), holder.to_head);
            if ("1".equals(data.getType())) {
                holder.Re_To_Image.setVisibility(View.GONE);
                holder.tv_To_Content.setVisibility(View.VISIBLE);
                // Same voice parsing and duration label as on the own side.
                VoiceFile file = gson.fromJson(data.getContent(), VoiceFile.class);
                data.media_duration = Integer.parseInt(file.getDuration());
                data.url = file.getUrl();
                voiceUrl = file.getUrl();

                String time;
                if (data.media_duration / 1000 / 60 > 0) {
                    time = data.media_duration / 1000 / 60 + "'" + data.media_duration / 1000 % 60 + "\"";
                } else {
                    time = data.media_duration / 1000 + "\"";
                }
                holder.to_text.setText(time);
                holder.Relative_Voice_Right.setVisibility(View.VISIBLE);
            } else if ("2".equals(data.getType())) {
                // Same image handling as on the own side, placed in Re_To_Image.
                final UpLoadImage upLoadImage = gson.fromJson(data.getContent(), UpLoadImage.class);
                RoundAngleImageView iv_img = new RoundAngleImageView(mContext);
                holder.Re_To_Image.setVisibility(View.VISIBLE);
                holder.tv_To_Content.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(upLoadImage.getFileUrl())
                        .placeholder(R.mipmap.icon_img_loading_circle)
                        .error(R.mipmap.icon_img_loading_circle)
                        .fallback(R.mipmap.icon_img_loading_circle)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(GenericTransitionOptions.with(R.anim.img_scale_in))
                        .centerCrop()
                        .into(iv_img);
                holder.Re_To_Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageClickListener != null) {
                            onImageClickListener.onClick(iv_img, upLoadImage);
                        }
                    }
                });

                // Same sizing rule: the longer side becomes ImageContentLength.
                if (upLoadImage.getImageHeight() > upLoadImage.getImageWidth()) {
                    holder.Re_To_Image.removeAllViews();
                    iv_img.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    (int) ((double) ImageContentLength * upLoadImage.getImageWidth() / upLoadImage.getImageHeight()),
                                    ImageContentLength
                            )

                    );
                    holder.Re_To_Image.addView(iv_img);
                    holder.Re_To_Image.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else if (upLoadImage.getImageHeight() < upLoadImage.getImageWidth()) {
                    holder.Re_To_Image.removeAllViews();
                    iv_img.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    ImageContentLength,
                                    (int) ((double) ImageContentLength * upLoadImage.getImageHeight() / upLoadImage.getImageWidth())
                            )
                    );
                    holder.Re_To_Image.addView(iv_img);
                    holder.Re_To_Image.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else {
                    holder.Re_To_Image.removeAllViews();
                    iv_img.setLayoutParams(
                            new RelativeLayout.LayoutParams(
                                    ImageContentLength, ImageContentLength
                            )
                    );
                    holder.Re_To_Image.addView(iv_img);
                    holder.Re_To_Image.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                }
            } else {
                holder.Re_To_Image.setVisibility(View.GONE);
                holder.tv_To_Content.setVisibility(View.VISIBLE);
                holder.to_text.setText(data.getContent());
                holder.Relative_Voice_Right.setVisibility(View.GONE);
            }
        }
        // A recycled row may still show the voice animation of another message, so both voice
        // icons are set on every bind: the icon of the side shown animates while this message's
        // clip plays (isClickMe), every other one is still.
        boolean plays = data.isClickMe() && "1".equals(data.getType());
        showVoice(data, plays && 1 == data.isSelf, holder.mIvVoiceAnim, holder.mIvVoice);
        showVoice(data, plays && 1 != data.isSelf, holder.mIvVoiceAnim_Right, holder.mIvVoice_Right);
        // A tap on a voice bubble plays it: on the bubble and on its text, which holds the tap with
        // its long-press menu. Other rows' bubbles get none, so a recycled row keeps no voice's.
        // reSetStatus runs first unless this message is already marked as clicked.
        View.OnClickListener playFrom = null, playTo = null;
        // Only voice messages get play handlers.
        if ("1".equals(data.getType())) {
            // Copied into an effectively final local so the lambda can capture it.
            String finalVoiceUrl = voiceUrl;
            playFrom = v -> {
                // For a message not yet playing, reSetStatus stops any other clip and clears its
                // row before play marks this one.
                if (!data.isClickMe())
                    reSetStatus(data);
                voiceFilePath = finalVoiceUrl;
                if (!(new File(voiceFilePath).exists())) {
                    voiceFilePath = finalVoiceUrl;
                }
                // The own-side icons animate for a message with isSelf 1.
                play(data, holder.mIvVoiceAnim, holder.mIvVoice);
            };
            String finalVoiceUrl1 = voiceUrl;
            playTo = v -> {
                if (!data.isClickMe())
                    reSetStatus(data);
                voiceFilePath = finalVoiceUrl1;
                if (!(new File(voiceFilePath).exists())) {
                    voiceFilePath = finalVoiceUrl1;
                }
                // The right-hand icons animate for messages from the other side.
                play(data, holder.mIvVoiceAnim_Right, holder.mIvVoice_Right);
            };
        }
        // Setting null removes any play handler a recycled row kept from an earlier voice message.
        holder.tv_From_Content.setOnClickListener(playFrom);
        holder.from_text.setOnClickListener(playFrom);
        holder.tv_To_Content.setOnClickListener(playTo);
        holder.to_text.setOnClickListener(playTo);
        // closeKeyListener must be set before any row is tapped.
        holder.Linear_Item.setOnClickListener(v -> closeKeyListener.closeKeyListener());

        // The label is filled on every bind; the header code below decides whether it is seen.
        holder.tv_week.setText(DataChange.formatDisplayTime4(data.getCreate_time(), ""));

        // Show the time header only when the minute differs from the previous message
        if (position == 0) {
            holder.ll_timeShow.setVisibility(View.VISIBLE);
        } else {
            // Both times are cut at their last colon, dropping the seconds: 10:05:33 and 10:05:59
            // both become 10:05, so the header is hidden. A create_time without a colon makes
            // substring throw.
            String time = data.getCreate_time();
            time = time.substring(0, time.lastIndexOf(":"));
            // Compared with the message just before this one in the list.
            String time2 = mDataList.get(position - 1).getCreate_time();

            time2 = time2.substring(0, time2.lastIndexOf(":"));
            if (!time.equals(time2)) {
                holder.ll_timeShow.setVisibility(View.VISIBLE);
            } else {
                holder.ll_timeShow.setVisibility(View.GONE);
            }
        }
        // The other side's avatar reports getUser_id and the own avatar getBelong_user_id; with no
        // listener set, no avatar handler is assigned here.
        if (onUserClickListener != null) {
            holder.to_head.setOnClickListener(v -> onUserClickListener.onUserClick(data.getUser_id()));
            holder.from_head.setOnClickListener(v -> onUserClickListener.onUserClick(data.getBelong_user_id()));
        }
        // The menu is rebuilt on each bind to match the message's current type. Voice and image
        // messages get only the label that deletes; text gets the label that copies first, then
        // the delete one.
        data.popupMenuItemList.clear();
        if ("1".equals(data.getType()) || "2".equals(data.getType())) {
            data.popupMenuItemList.add("删除");
        } else {
            data.popupMenuItemList.add("复制");
            data.popupMenuItemList.add("删除");
        }
        PopupList popupList;

        // Six views get the same menu list and handling: the content container, the text view and
        // the image container on each side.
        popupList = new PopupList(mContext);
        popupList.bind(holder.tv_To_Content, data.popupMenuItemList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                // Returning true lets the menu open on every long press.
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                // The chosen item is matched by its label, not its index. Copy calls onCopy with
                // the raw content; delete calls onDelete with the message and its bind-time
                // position. A choice does nothing while its listener is unset.
                if ("复制".equals(data.popupMenuItemList.get(position))) {
                    if (onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    }
                } else if ("删除".equals(data.popupMenuItemList.get(position))) {
                    if (onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, listPosition);
                    }
                }
            }
        });
        popupList = new PopupList(mContext);
        popupList.bind(holder.to_text, data.popupMenuItemList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                if ("复制".equals(data.popupMenuItemList.get(position))) {
                    if (onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    }
                } else if ("删除".equals(data.popupMenuItemList.get(position))) {
                    if (onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, listPosition);
                    }
                }
            }
        });
        popupList = new PopupList(mContext);
        popupList.bind(holder.Re_To_Image, data.popupMenuItemList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                if ("复制".equals(data.popupMenuItemList.get(position))) {
                    if (onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    }
                } else if ("删除".equals(data.popupMenuItemList.get(position))) {
                    if (onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, listPosition);
                    }
                }
            }
        });
        popupList = new PopupList(mContext);
        popupList.bind(holder.tv_From_Content, data.popupMenuItemList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                if ("复制".equals(data.popupMenuItemList.get(position))) {
                    if (onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    }
                } else if ("删除".equals(data.popupMenuItemList.get(position))) {
                    if (onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, listPosition);
                    }
                }
            }
        });
        popupList = new PopupList(mContext);
        popupList.bind(holder.from_text, data.popupMenuItemList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                if ("复制".equals(data.popupMenuItemList.get(position))) {
                    if (onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    }
                } else if ("删除".equals(data.popupMenuItemList.get(position))) {
                    if (onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, listPosition);
                    }
                }
            }
        });
        popupList = new PopupList(mContext);
        popupList.bind(holder.Re_From_Image, data.popupMenuItemList, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int contextPosition) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                if ("复制".equals(data.popupMenuItemList.get(position))) {
                    if (onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    }
                } else if ("删除".equals(data.popupMenuItemList.get(position))) {
                    if (onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, listPosition);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mDataList is null only when the list constructor was given null.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Plays the voice of a row (voiceFilePath, which its tap set to the message's address), one
     * clip at a time through MediaPlayUtil, and animates the row's icon until the clip is over. A
     * tap on the row that plays stops it; the row that played before was put back (reSetStatus)
     * by the tap.
     */
    public void play(ChatMessage msg, ImageView animationView, ImageView resView) {
        // A tap on the message that is already playing stops it instead of restarting it.
        if (msg.isClickMe()) {
            reSetStatus(msg);
            return;
        }
        // With no address set, nothing plays and no state changes.
        if (StringUtil.isEmpty(voiceFilePath)) {
            return;
        }
        // Marked and recorded before playback starts, so the callback and the next bind both see
        // this message as playing.
        msg.isClickMe = true;
        playing = msg;
        startAnim(msg, animationView, resView);
        // Checking playing keeps a callback from an earlier clip from resetting a newer one: after
        // reSetStatus or a new play, playing no longer points at this msg.
        MediaPlayUtil.getInstance().play(voiceFilePath, () -> {
            if (playing == msg) {
                reSetStatus(msg);
            }
        });
    }

    /**
     * Shows the animated icon of a row in place of its still one and starts it; the animation is
     * kept on the message, to be stopped when its clip is over.
     */
    public void startAnim(ChatMessage chat, ImageView animationView, ImageView resView) {
        // The cast throws if the view's background is not an AnimationDrawable.
        chat.mImageAnim = (AnimationDrawable) animationView.getBackground();
        // Remembered so reSetStatus can set these icons idle even if their row is not rebound.
        animView = animationView;
        stillView = resView;
        animationView.setVisibility(View.VISIBLE);
        resView.setVisibility(View.GONE);
        chat.mImageAnim.start(); // a running animation goes on
    }

    /**
     * Called for both sides on every bind, so the icon of the side not in use is set too.
     */
    private void showVoice(ChatMessage data, boolean animate, ImageView animationView, ImageView resView) {
        if (animate) {
            startAnim(data, animationView, resView);
        } else {
            ChatListAdapter.showVoiceIdle(animationView, resView);
        }
    }

    /**
     * Puts the voice rows back at rest: this message's (none for null) and the one playing, whose
     * clip is stopped, with their icons still. A tap on a row that does not play calls it before
     * play; so does the end of the clip.
     */
    public void reSetStatus(ChatMessage msg) {
        // playing is cleared first, so the callback of the clip being stopped fails play's check
        // and does nothing.
        ChatMessage was = playing;
        playing = null;
        if (mDataList != null) {
            // Every message still marked isClickMe goes to ChatListAdapter.rest, not only msg and
            // the one playing.
            for (ChatMessage m : mDataList) {
                if (m.isClickMe()) {
                    ChatListAdapter.rest(m);
                }
            }
        }
        if (msg != null) {
            ChatListAdapter.rest(msg);
        }
        if (was != null) {
            ChatListAdapter.rest(was);
            // The player is stopped only when something was playing.
            MediaPlayUtil.getInstance().stop();
        }
        if (animView != null) {
            ChatListAdapter.showVoiceIdle(animView, stillView);
            animView = null;
            stillView = null;
        }
        // A full rebind lets showVoice redraw every row's icons from the messages' flags.
        notifyDataSetChanged();
    }

    /** Stops the voice that plays and puts every row at rest, as when the screen closes. */
    public void reSetAll() {
        reSetStatus(null);
    }

    public void setCloseKeyListener(CloseKeyListener closeKeyListener) {
        this.closeKeyListener = closeKeyListener;
    }

    public void setReSendListener(ReSendListener rl) {
        reSendListener = rl;
    }

    /**
     * Holds one row's views, filled by the generated binding through ButterKnife.bind; the fields
     * are package-private so that binding class can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder newInstance(View view) {
            return new ViewHolder(view);
        }

        @BindView(R.id.to_head)
        CircleImageView to_head;

        @BindView(R.id.from_head)
        CircleImageView from_head;

        @BindView(R.id.from_text)
        EmojiconTextView from_text;

        @BindView(R.id.to_text)
        EmojiconTextView to_text;

        @BindView(R.id.tv_week)
        TextView tv_week;

        @BindView(R.id.Btn_sendStatus)
        TextView Btn_sendStatus;

        @BindView(R.id.from)
        View from;
        @BindView(R.id.to)
        View to;
        @BindView(R.id.Relative_From)
        View Relative_From;
        @BindView(R.id.space)
        View space;

        @BindView(R.id.ll_timeShow)
        View ll_timeShow;
        @BindView(R.id.Linear_Item)
        LinearLayout Linear_Item;
        @BindView(R.id.Relative_Voice)
        RelativeLayout Relative_Voice;
        @BindView(R.id.iv_voice_image_anim)
        ImageView mIvVoiceAnim;
        @BindView(R.id.iv_voice_image)
        ImageView mIvVoice;

        @BindView(R.id.Relative_Voice_Right)
        RelativeLayout Relative_Voice_Right;
        @BindView(R.id.iv_voice_image_anim_Right)
        ImageView mIvVoiceAnim_Right;
        @BindView(R.id.iv_voice_image_Right)
        ImageView mIvVoice_Right;

        @BindView(R.id.tv_From_Content)
        LinearLayout tv_From_Content;

        @BindView(R.id.tv_To_Content)
        RelativeLayout tv_To_Content;

        @BindView(R.id.sendingImageView)
        ImageView sendingImageView;

        @BindView(R.id.Re_From_Image)
        RelativeLayout Re_From_Image;

        @BindView(R.id.Re_To_Image)
        RelativeLayout Re_To_Image;

    }

    public interface ReSendListener {
        void reSendListener(ChatMessage msg);
    }

    public interface CloseKeyListener {
        void closeKeyListener();
    }

    /**
     * Returns the adapter so setup calls can be chained.
     */
    public ChatAdapter setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
        return this;
    }


    public interface OnUserClickListener {
        void onUserClick(String userId);
    }

    public void setOnCopyListener(OnCopyListener onCopyListener) {
        this.onCopyListener = onCopyListener;
    }

    public interface OnCopyListener {
        void onCopy(String raw);
    }

    public void setOnDeleteDataListener(OnDeleteDataListener onDeleteDataListener) {
        this.onDeleteDataListener = onDeleteDataListener;
    }

    public interface OnDeleteDataListener {
        /**
         * contextPosition is the row's position when it was last bound.
         */
        void onDelete(ChatMessage chatMessage, int contextPosition);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        /**
         * imageView is the thumbnail view built for that message on its latest bind.
         */
        void onClick(ImageView imageView, UpLoadImage upLoadImage);
    }
}
