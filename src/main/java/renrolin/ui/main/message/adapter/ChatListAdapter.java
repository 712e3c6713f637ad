/*
 * Binds a list of chat messages to recycled list rows, showing each on the own side (the "from"
 * views when isSelf is 1) or the other side (the "to" views) as a text, voice or picture bubble
 * chosen by the type string. getView reuses row views through ViewHolder, so every bind sets the
 * visibility, text and listeners of the views it touches again. Voice playback state is shared by
 * all rows: a tap writes voiceFilePath and play reads it, while playing, animView, stillView and
 * each message's isClickMe flag mark the one clip and icon that animate, and reSetStatus clears
 * them all. The owning screen fills the list with setData, addMore and addObject and registers
 * callbacks for closing the keyboard, copying, deleting and resending.
 */
package renrolin.ui.main.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.braratia.shesis.vo.ImageUpVo;

import renrolin.utils.dbutils.modle.ChatMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrolin.config.Configure;
import renrolin.net.bean.FileBean;
import renrolin.net.bean.TextUrl;
import renrolin.net.bean.VoiceFile;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.utils.DataChange;
import renrolin.utils.StringUtil;

/**
 * Row ids are list indexes, so after addMore prepends a page every existing row gets a new
 * position and id.
 */
public class ChatListAdapter extends BaseAdapter {
    private CloseKeyListener closeKeyListener;
    private OnCopyListener onCopyListener;
    private OnDeleteDataListener onDeleteDataListener;
    private OnReSendListener onReSendListener;
    private Context mContext;
    /**
     * Messages in display order: addMore inserts older pages at index 0, addObject appends at the
     * end, and the time header compares each row with the one before it.
     */
    List<ChatMessage> mDataList = new ArrayList<ChatMessage>();

    private DateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    /**
     * Written by a voice row's tap just before play reads it; when it is empty, play does nothing.
     */
    private String voiceFilePath = "";
    private Gson gson;
    /**
     * Cache directory for voice clips, ending in '/'; a clip's file name is appended to it to look
     * for a local copy before the address is played.
     */
    private String baseUrl;
    /** The message whose clip plays, and the icon views that animate for it. */
    private ChatMessage playing;
    /**
     * Icons whose animation startAnim last started; reSetStatus puts them back at rest and sets
     * both to null.
     */
    private ImageView animView;
    private ImageView stillView;

    public ChatListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        // Made with any missing parent directories so that cached clip paths built on it have a
        // directory to live in.
        baseUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + "com.cdbwsoft.school" + "/chat/";
        File file = new File(baseUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        gson = new Gson();
    }

    /**
     * Copies the given messages into the adapter's own list, so later changes to the caller's list
     * do not show until setData is called again.
     */
    public void setData(List<ChatMessage> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The page keeps its own order at the front: with [c] shown, addMore([a, b]) gives [a, b, c],
     * and c moves from position 0 to 2.
     */
    public void addMore(List<ChatMessage> list) {
        mDataList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void addObject(ChatMessage message) {
        mDataList.add(message);
        notifyDataSetChanged();
    }

    /**
     * Same as getItem; an index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
     */
    public ChatMessage getItemWithPosition(int position) {
        return mDataList.get(position);
    }

    /**
     * Returns the adapter's live list, not a copy; a caller that changes it must call
     * notifyDataSetChanged itself.
     */
    public List<ChatMessage> getList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup view) {
        View v;
        final ViewHolder finalViewHold;
        // A row is inflated only when the list has no recycled view to offer; the holder caches
        // every lookup once, so a recycled row skips findViewById.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflator.inflate(R.layout.list_item_chat1, null);
            finalViewHold = new ViewHolder();
            finalViewHold.to_head = (CircleImageView) v.findViewById(R.id.to_head);
            finalViewHold.from_head = (CircleImageView) v.findViewById(R.id.from_head);
            finalViewHold.from_text = (TextView) v.findViewById(R.id.from_text);
            finalViewHold.to_text = (TextView) v.findViewById(R.id.to_text);
            finalViewHold.tv_week = (TextView) v.findViewById(R.id.tv_week);
            finalViewHold.Btn_sendStatus = (TextView) v.findViewById(R.id.Btn_sendStatus);
            finalViewHold.from = v.findViewById(R.id.from);
            finalViewHold.to = v.findViewById(R.id.to);
            finalViewHold.space = v.findViewById(R.id.space);
            finalViewHold.ll_timeShow = v.findViewById(R.id.ll_timeShow);
            finalViewHold.Linear_Item = (LinearLayout) v.findViewById(R.id.Linear_Item);
//			语音播放
            finalViewHold.Relative_Voice = (RelativeLayout) v.findViewById(R.id.Relative_Voice);
            finalViewHold.mIvVoiceAnim = (ImageView) v.findViewById(R.id.iv_voice_image_anim);
            finalViewHold.mIvVoice = (ImageView) v.findViewById(R.id.iv_voice_image);
            finalViewHold.Relative_Voice_Right = (RelativeLayout) v.findViewById(R.id.Relative_Voice_Right);
            finalViewHold.mIvVoiceAnim_Right = (ImageView) v.findViewById(R.id.iv_voice_image_anim_Right);
            finalViewHold.mIvVoice_Right = (ImageView) v.findViewById(R.id.iv_voice_image_Right);

            finalViewHold.tv_From_Content = (LinearLayout) v.findViewById(R.id.tv_From_Content);
            finalViewHold.tv_To_Content = (RelativeLayout) v.findViewById(R.id.tv_To_Content);
            finalViewHold.sendingImageView = (ImageView) v.findViewById(R.id.sendingImageView);
            finalViewHold.Re_From_Image = v.findViewById(R.id.Re_From_Image);
            finalViewHold.Re_To_Image = v.findViewById(R.id.Re_To_Image);
            finalViewHold.iv_From_Image = (ImageView) v.findViewById(R.id.iv_From_Image);
            finalViewHold.iv_To_Image = (ImageView) v.findViewById(R.id.iv_To_Image);
            v.setTag(finalViewHold);
        } else {
            finalViewHold = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        final ChatMessage data = mDataList.get(position);

        // Load_URL stays empty except for voice messages; saveUrl is assigned once on every branch
        // so the click listeners below can capture it.
        String Load_URL = "";
        final String saveUrl;
        //设置当前消息的发送状态：发送中、已发送、发送失败
        if (data.getSendStatus() == 1) {
            finalViewHold.sendingImageView.setVisibility(View.VISIBLE);
            finalViewHold.Btn_sendStatus.setVisibility(View.GONE);
            // The spinner's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            AnimationDrawable _ImageAnim = (AnimationDrawable) finalViewHold.sendingImageView.getBackground();
            _ImageAnim.start();
        } else if (data.getSendStatus() == 0) {
            AnimationDrawable _ImageAnim = (AnimationDrawable) finalViewHold.sendingImageView.getBackground();
            _ImageAnim.stop();
            finalViewHold.sendingImageView.setVisibility(View.GONE);
            finalViewHold.Btn_sendStatus.setVisibility(View.GONE);
        } else if (data.getSendStatus() == -1) {
            AnimationDrawable _ImageAnim = (AnimationDrawable) finalViewHold.sendingImageView.getBackground();
            _ImageAnim.stop();
            finalViewHold.sendingImageView.setVisibility(View.GONE);
            finalViewHold.Btn_sendStatus.setVisibility(View.VISIBLE);
        }
        // Resending goes to the listener with the message itself, and only when the message has a
        // non-empty signStr.
        finalViewHold.Btn_sendStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(data.signStr)) {
                    return;
                }
                if (onReSendListener != null) {
                    onReSendListener.onReSendListener(data);
                }

            }
        });

        finalViewHold.space.setVisibility(View.GONE);
        // Only an isSelf of exactly 1 selects the own-side views; every other value, including 0,
        // shows the message on the other side.
        if (1 == (data.isSelf)) {
            finalViewHold.from.setVisibility(View.VISIBLE);
            finalViewHold.to.setVisibility(View.GONE);
            Configure.getAvatarLoader().displayImage(mContext, data.getAvatar(), finalViewHold.from_head);
            // A picture (type "2") shows in the image container instead of the text and voice one.
            finalViewHold.Re_From_Image.setVisibility("2".equals(data.getType()) ? View.VISIBLE : View.GONE);
            finalViewHold.tv_From_Content.setVisibility("2".equals(data.getType()) ? View.GONE : View.VISIBLE);
            if ("1".equals(data.getType())) {
                // A voice message's content is VoiceFile JSON; its duration string must parse as
                // an int, or Integer.parseInt throws NumberFormatException and the bind fails.
                VoiceFile myVoiceFile = gson.fromJson(data.getContent(), VoiceFile.class);
                data.media_duration = Integer.parseInt(myVoiceFile.getDuration());
                data.url = myVoiceFile.getUrl();
                Load_URL = myVoiceFile.getUrl();
                if (Load_URL != null && !"".equals(Load_URL)) {
                    // The cache path is baseUrl plus the address's last path segment, so an
                    // address ending in "/v/clip7" maps to baseUrl + "clip7"; an address without
                    // '/' is appended whole.
                    int index = Load_URL.lastIndexOf("/");
                    saveUrl = baseUrl + Load_URL.substring(index + 1);
                } else {
                    saveUrl = "";
                }

                String DurationStr;
                // The duration is in milliseconds: 75000 gives 75000 / 1000 / 60 = 1, so the label
                // is 1'15"; 8000 gives 0 minutes, so it is 8".
                if ((data.media_duration / 1000 / 60) > 0) {
                    DurationStr = data.media_duration / 1000 / 60 + "'" + data.media_duration / 1000 % 60 + "\"";
                } else {
                    DurationStr = data.media_duration / 1000 + "\"";
                }
                finalViewHold.from_text.setText(DurationStr);
                finalViewHold.Relative_Voice.setVisibility(View.VISIBLE);
            } else if ("2".equals(data.getType())) {
                saveUrl = "";
                showImage(data, finalViewHold.Re_From_Image, finalViewHold.iv_From_Image);
            } else {
                saveUrl = "";
                // The content is shown as it is, links are added, and only text holding "@link"
                // markup is then rewritten below.
                finalViewHold.from_text.setText(data.getContent());
                finalViewHold.Relative_Voice.setVisibility(View.GONE);
                extractMention2Link(finalViewHold.from_text);
                CharSequence text = finalViewHold.from_text.getText();
                String str = finalViewHold.from_text.getText().toString().trim();
                List<TextUrl> linkList = new ArrayList<TextUrl>();
                // The text is Spannable only once Linkify has added a span; when it is not, str is
                // reset to "" and the bubble is left empty.
                if (str.contains("@link")) {
                    if (text instanceof Spannable) {
                        String[] split = str.split("@link");
                        str = "";
                        for (int j = 0; j < split.length; j++) {
                            String Str = split[j];
                            if (Str.contains("qzb://")) {
                                int start = Str.indexOf("qzb://");
                                int last = Str.lastIndexOf("}");
                                int end = Str.length();
                                String string2 = Str.substring(0, start);
                                String string4 = Str.substring(last + 1, end);
                                String string3 = Str.substring(start, last);
                                if (string4.contains("{")) {
                                    string4 = string4.replace("{", "");
                                }
                                str = str + string2 + string4;
                                TextUrl textUrl = new TextUrl(string2, string3);
                                linkList.add(textUrl);
                                // Text in the tail from the first "http" to the piece's end
                                // becomes one more link, with the same string as its text and its
                                // target.
                                if (string4.contains("http")) {
                                    int links = string4.indexOf("http");
                                    int linkse = string4.length();
                                    String sLinks = string4.substring(links, linkse);
                                    textUrl = new TextUrl(sLinks, sLinks);
                                    linkList.add(textUrl);
                                }
                            } else {

                                // A piece without the scheme is appended as plain text; '{' is
                                // then stripped from the whole text built so far, and its first
                                // "http" up to the end is added as a link.
                                str = str + split[j];
                                if (str.contains("{")) {
                                    str = str.replace("{", "");
                                }
                                if (str.contains("http")) {
                                    int links = str.indexOf("http");
                                    int linkse = str.length();
                                    String sLinks = str.substring(links, linkse);
                                    TextUrl textUrl = new TextUrl(sLinks, sLinks);
                                    linkList.add(textUrl);
                                }

                            }

                        }
                    } else {
                        str = "";
                    }
                    // Setting the plain rebuilt string drops every span Linkify added; links come
                    // back only from linkList below.
                    finalViewHold.from_text.setText(str);

                    text = finalViewHold.from_text.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) text;
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style1 = new SpannableStringBuilder(text);
                        // All spans are cleared first; each collected link then gets a MyURLSpan
                        // over the first place its text occurs in str, and replace writes that
                        // same text back over the range.
                        style1.clearSpans();
                        for (int index = 0; index < linkList.size(); index++) {
                            String url1 = linkList.get(index).url;
                            String copy1 = linkList.get(index).text;


                            int index1 = str.indexOf(copy1);
                            int index2 = copy1.length() + index1;

                            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range
                            // join the span, while text inserted at its start stays outside it.
                            style1.setSpan(new MyURLSpan(url1), index1, index2,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            style1.replace(index1, index2, copy1);

                        }
                        finalViewHold.from_text.setText(style1);
                    }
                }
            }
        } else {
            // Mirrors the own-side branch with the to views and the right-hand voice icons; only
            // the order in which the voice path is computed differs.
            finalViewHold.from.setVisibility(View.GONE);
            finalViewHold.to.setVisibility(View.VISIBLE);
            Configure.getAvatarLoader().displayImage(mContext, data.getAvatar(), finalViewHold.to_head);
            // A picture (type "2") shows in the image container instead of the text and voice one.
            finalViewHold.Re_To_Image.setVisibility("2".equals(data.getType()) ? View.VISIBLE : View.GONE);
            finalViewHold.tv_To_Content.setVisibility("2".equals(data.getType()) ? View.GONE : View.VISIBLE);
            if ("1".equals(data.getType())) {
                VoiceFile myVoiceFile = gson.fromJson(data.getContent(), VoiceFile.class);
                data.media_duration = Integer.parseInt(myVoiceFile.getDuration());
                data.url = myVoiceFile.getUrl();
                Load_URL = myVoiceFile.getUrl();


                String DurationStr;
                if ((data.media_duration / 1000 / 60) > 0) {
                    DurationStr = data.media_duration / 1000 / 60 + "'" + data.media_duration / 1000 % 60 + "\"";
                } else {
                    DurationStr = data.media_duration / 1000 + "\"";
                }
                finalViewHold.to_text.setText(DurationStr);
                finalViewHold.Relative_Voice_Right.setVisibility(View.VISIBLE);

                // Same cache-path rule as on the own side: baseUrl plus the address's last
                // segment.
                if (Load_URL != null && !"".equals(Load_URL)) {
                    int index = Load_URL.lastIndexOf("/");
                    saveUrl = baseUrl + Load_URL.substring(index + 1);
                } else {
                    saveUrl = "";
                }
            } else if ("2".equals(data.getType())) {
                saveUrl = "";
                showImage(data, finalViewHold.Re_To_Image, finalViewHold.iv_To_Image);
            } else {
                saveUrl = "";
                finalViewHold.to_text.setText(data.getContent());
                finalViewHold.Relative_Voice_Right.setVisibility(View.GONE);
                extractMention2Link(finalViewHold.to_text);
                CharSequence text = finalViewHold.to_text.getText();
                String str = finalViewHold.to_text.getText().toString().trim();
                List<TextUrl> linkList = new ArrayList<TextUrl>();
                if (str.contains("@link")) {
                    if (text instanceof Spannable) {
                        String[] split = str.split("@link");
                        str = "";
                        for (int j = 0; j < split.length; j++) {
                            String Str = split[j];
                            if (Str.contains("qzb://")) {
                                int start = Str.indexOf("qzb://");
                                int last = Str.lastIndexOf("}");
                                int end = Str.length();
                                String string2 = Str.substring(0, start);
                                String string4 = Str.substring(last + 1, end);
                                String string3 = Str.substring(start, last);
                                if (string4.contains("{")) {
                                    string4 = string4.replace("{", "");
                                }
                                str = str + string2 + string4;
                                TextUrl textUrl = new TextUrl(string2, string3);
                                linkList.add(textUrl);
                                if (string4.contains("http")) {
                                    int links = string4.indexOf("http");
                                    int linkse = string4.length();
                                    String sLinks = string4.substring(links, linkse);
                                    textUrl = new TextUrl(sLinks, sLinks);
                                    linkList.add(textUrl);
                                }
                            } else {

                                str = str + split[j];
                                if (str.contains("{")) {
                                    str = str.replace("{", "");
                                }
                                if (str.contains("http")) {
                                    int links = str.indexOf("http");
                                    int linkse = str.length();
                                    String sLinks = str.substring(links, linkse);
                                    TextUrl textUrl = new TextUrl(sLinks, sLinks);
                                    linkList.add(textUrl);
                                }

                            }

                        }
                    } else {
                        str = "";
                    }
                    finalViewHold.to_text.setText(str);

                    text = finalViewHold.to_text.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) text;
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style1 = new SpannableStringBuilder(text);
                        style1.clearSpans();
                        for (int index = 0; index < linkList.size(); index++) {
                            String url1 = linkList.get(index).url;
                            String copy1 = linkList.get(index).text;


                            int index1 = str.indexOf(copy1);
                            int index2 = copy1.length() + index1;

                            style1.setSpan(new MyURLSpan(url1), index1, index2,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            style1.replace(index1, index2, copy1);

                        }
                        finalViewHold.to_text.setText(style1);
                    }
                }
            }
        }
        // Rows are recycled, so both voice icons are set on every bind: the icon of the side shown
        // animates while this message's clip plays (isClickMe), every other one is still.
        boolean plays = data.isClickMe() && "1".equals(data.getType());
        showVoice(data, plays && 1 == data.isSelf, finalViewHold.mIvVoiceAnim, finalViewHold.mIvVoice);
        showVoice(data, plays && 1 != data.isSelf, finalViewHold.mIvVoiceAnim_Right, finalViewHold.mIvVoice_Right);

        // Voice rows get tap listeners on the bubble side they show, capturing the cache path and
        // address computed above.
        if ("1".equals(data.getType())) {
            final String finalSaveUrl = saveUrl;
            final String finalLoad_URL = Load_URL;
            finalViewHold.from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果当前语音有点击监听直接播放，如果没有需要恢复其他正在播放的语音状态
                    if (!data.isClickMe()) {
                        // A tap on a row that is not playing first stops and clears any other
                        // clip; a tap on the playing row goes straight to play, which stops it.
                        reSetStatus(data);
                    }
                    voiceFilePath = finalSaveUrl;

                    // The cached file is preferred; when no file exists at saveUrl, the remote
                    // address is played instead.
                    if (!new File(finalSaveUrl).exists())
                        voiceFilePath = finalLoad_URL;
                    // The own side plays with the left icons, the same pair showVoice animates for
                    // isSelf == 1, so a rebind keeps the same icon moving.
                    play(data, finalViewHold.mIvVoiceAnim, finalViewHold.mIvVoice);
                }
            });
            //语音点击监听
            finalViewHold.to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果当前语音有点击监听直接播放，如果没有需要恢复其他正在播放的语音状态
                    if (!data.isClickMe()) {
                        reSetStatus(data);
                    }
                    voiceFilePath = finalSaveUrl;
                    if (!new File(finalSaveUrl).exists())
                        voiceFilePath = finalLoad_URL;
                    play(data, finalViewHold.mIvVoiceAnim_Right, finalViewHold.mIvVoice_Right);
                }
            });
        } else {
            // setOnClickListener makes a view clickable: unset, so a tap or long press reaches the row.
            finalViewHold.from.setOnClickListener(null);
            finalViewHold.from.setClickable(false);
            finalViewHold.to.setOnClickListener(null);
            finalViewHold.to.setClickable(false);
        }
        finalViewHold.Linear_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The callback is called without a null check, so setCloseKeyListener or
                // setOnDismissBoard must run before any row can be tapped.
                closeKeyListener.closeKeyListener();
            }
        });
        // A long press offers copying a text message and deleting the message.
        finalViewHold.Linear_Item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Copy passes the raw content whatever the type, so for voice or picture rows it
                // is their JSON; delete passes the position the row had when it was bound.
                new android.app.AlertDialog.Builder(mContext).setItems(new String[]{"复制", "删除"}, (dialog, which) -> {
                    if (which == 0 && onCopyListener != null) {
                        onCopyListener.onCopy(data.getContent());
                    } else if (which == 1 && onDeleteDataListener != null) {
                        onDeleteDataListener.onDelete(data, position);
                    }
                }).show();
                // Returning true consumes the long press, so no click on Linear_Item follows it.
                return true;
            }
        });

        //判断是否显示时间
        finalViewHold.tv_week.setText(DataChange.formatDisplayTime4(data.getCreate_time(), ""));
        if (position == 0) {
            finalViewHold.ll_timeShow.setVisibility(View.VISIBLE);
        } else {
            String create_time2 = data.getCreate_time();
            String newCompareTime = create_time2.substring(0, create_time2.lastIndexOf(":"));
            String oldCompareTime = mDataList.get(position - 1).getCreate_time();
            oldCompareTime = oldCompareTime.substring(0, oldCompareTime.lastIndexOf(":"));
            if (!newCompareTime.equals(oldCompareTime)) {
                finalViewHold.ll_timeShow.setVisibility(View.VISIBLE);
            } else {
                finalViewHold.ll_timeShow.setVisibility(View.GONE);
            }
        }
        return v;
    }

    /**
     * A picture's content is the upload's ImageUpVo JSON. Its image_url is loaded as the circle
     * chat's ChatAdapter loads a picture, into a view sized from image_width and image_height with
     * the longer side 150 dp (a square when the size is unknown), and a tap opens it full screen
     * in ShowPictureActivity with its own size, which the viewer scales it by.
     */
    private void showImage(ChatMessage data, View container, ImageView image) {
        ImageUpVo imageUpVo = gson.fromJson(data.getContent(), ImageUpVo.class);
        int[] size = imageViewSize(imageUpVo.image_width, imageUpVo.image_height);
        // The layout params are changed in place before Glide loads, so centerCrop fills the
        // computed box rather than the size the layout gave.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = size[0];
        params.height = size[1];
        image.setLayoutParams(params);
        Glide.with(mContext).load(imageUpVo.image_url).placeholder(R.mipmap.icon_img_loading_circle)
                .error(R.mipmap.icon_img_loading_circle).centerCrop().into(image);
        // The listener reads the view's size and window position when the tap happens, so the
        // viewer starts from where the bubble is shown at that moment.
        container.setOnClickListener(v -> {
            FileBean bean = new FileBean();
            bean.setFileUrl(imageUpVo.image_url);
            bean.setFileUrl2(imageUpVo.image_url);
            // The viewer scales the picture by its size; a message without one gives the bubble's.
            boolean sized = imageUpVo.image_width > 0 && imageUpVo.image_height > 0;
            bean.setImageWidth(sized ? imageUpVo.image_width : Math.max(image.getWidth(), 1));
            bean.setImageHeight(sized ? imageUpVo.image_height : Math.max(image.getHeight(), 1));
            int[] location = new int[2];
            image.getLocationInWindow(location);
            mContext.startActivity(new Intent(mContext, ShowPictureActivity.class)
                    .putExtra("imgdatas", gson.toJson(Collections.singletonList(bean)))
                    .putExtra("x", location[0]).putExtra("y", location[1])
                    .putExtra("width", Math.max(image.getWidth(), 1)).putExtra("hight", Math.max(image.getHeight(), 1))
                    .putExtra("position", 0).putExtra("column_num", 1)
                    .putExtra("horizontal_space", 0).putExtra("vertical_space", 0));
        });
    }

    /**
     * The size in px of a picture bubble, as the circle chat's ChatAdapter sizes one: the longer
     * side 150 dp, the other by the picture's ratio (a 400x300 picture is 150x112 dp); a square
     * of 150 dp when the size is unknown.
     */
    private int[] imageViewSize(int width, int height) {
        // 150 dp converted to px and rounded; at density 2.0 that is 300 px, so a 400x300 picture
        // gets {300, (int) (300 * 300 / 400)} = {300, 225}.
        int longest = (int) (150 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        if (width <= 0 || height <= 0 || width == height) {
            return new int[]{longest, longest};
        }
        if (height > width) {
            // Math.max keeps a very narrow picture at least 1 px wide: a 1x10000 picture at 300 px
            // would otherwise compute to 0.
            return new int[]{Math.max(1, (int) ((double) longest * width / height)), longest};
        }
        return new int[]{longest, Math.max(1, (int) ((double) longest * height / width))};
    }

    /**
     * Plays the voice of a row (voiceFilePath, which its tap set: the cached file, else the
     * address), one clip at a time through MediaPlayUtil, and animates the row's icon until the clip
     * is over. A tap on the row that plays stops it; the row that played before was put back
     * (reSetStatus) by the tap.
     */
    public void play(ChatMessage data, ImageView ivVoiceAnim, ImageView ivVoice) {
        // Tapping the clip that is playing stops it and resets its row instead of starting it
        // again.
        if (data.isClickMe()) {
            reSetStatus(data);
            return;
        }
        // With no path to play, nothing is flagged or animated, so the row stays at rest.
        if (StringUtil.isEmpty(voiceFilePath)) {
            return;
        }
        // The flag is set before the animation starts, so a rebind during playback animates this
        // row's icon through showVoice.
        data.isClickMe = true;
        playing = data;
        startAnim(data, ivVoiceAnim, ivVoice);
        // The end callback resets the row only if this message is still the one playing, so a clip
        // that was stopped and replaced does not reset the newer one.
        MediaPlayUtil.getInstance().play(voiceFilePath, () -> {
            if (playing == data) {
                reSetStatus(data);
            }
        });
    }

    public void extractMention2Link(TextView toText) {
        //开启textView的链接支持
        toText.setAutoLinkMask(0);
        Linkify.addLinks(toText, Linkify.WEB_URLS);
        Pattern myPattern = Pattern.compile("\\{@link\\s+([^\\s]+)\\s+([^\\}]+)\\}");
        Linkify.addLinks(toText, myPattern, "qzb://", new Linkify.MatchFilter() {

            @Override
            public boolean acceptMatch(CharSequence s, int start, int end) {
                if (s.charAt(end - 1) == '!') {
                    return false;
                }
                return true;
            }
        }, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return url;
            }
        });
    }


    public void startAnim(ChatMessage data, ImageView ivVoiceAnim, ImageView ivVoice) {
        // The drawable is kept on the message so rest can stop it later, and the icon pair is kept
        // so reSetStatus can put it at rest even after the message's row has been recycled.
        data.mImageAnim = (AnimationDrawable) ivVoiceAnim.getBackground();
        animView = ivVoiceAnim;
        stillView = ivVoice;
        ivVoiceAnim.setVisibility(View.VISIBLE);
        ivVoice.setVisibility(View.GONE);
        data.mImageAnim.start(); //播放动画
    }

    private void showVoice(ChatMessage data, boolean animate, ImageView ivVoiceAnim, ImageView ivVoice) {
        if (animate) {
            startAnim(data, ivVoiceAnim, ivVoice); // a running animation goes on
        } else {
            showVoiceIdle(ivVoiceAnim, ivVoice);
        }
    }

    /** A voice icon at rest: the animation stopped and hidden, the still picture shown (both chats). */
    static void showVoiceIdle(ImageView ivVoiceAnim, ImageView ivVoice) {
        // The type check lets an icon without an animation background be set idle without a
        // ClassCastException.
        if (ivVoiceAnim.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) ivVoiceAnim.getBackground()).stop();
        }
        ivVoiceAnim.setVisibility(View.GONE);
        ivVoice.setVisibility(View.VISIBLE);
    }

    /**
     * Caches a row's view lookups; the fields carry the layout's id names.
     */
    static class ViewHolder {
        LinearLayout tv_From_Content;
        LinearLayout Linear_Item;
        TextView from_text;
        ImageView mIvVoice;
        ImageView mIvVoice_Right;
        ImageView sendingImageView;
        View Re_From_Image;
        View Re_To_Image;
        ImageView iv_From_Image;
        ImageView iv_To_Image;
        RelativeLayout tv_To_Content;
        TextView to_text;
        TextView tv_week;
        TextView Btn_sendStatus;
        ImageView mIvVoiceAnim;
        ImageView mIvVoiceAnim_Right;
        View from;
        View to;
        View space;
        RelativeLayout Relative_Voice;
        RelativeLayout Relative_Voice_Right;
        View ll_timeShow;
        CircleImageView to_head;
        CircleImageView from_head;
    }

    /**
     * Puts the voice rows back at rest: this message's (none for null) and the one playing, whose
     * clip is stopped, with their icons still. A tap on a row that does not play calls it before
     * play; so does the end of the clip.
     */
    // 语音播放完毕 恢复默认状态
    public void reSetStatus(ChatMessage data) {
        // playing is cleared before the clip stops, so any later call of the stopped clip's end
        // callback finds another value and does nothing.
        ChatMessage was = playing;
        playing = null;
        // Every flagged message in the list is rested, including ones whose rows are scrolled out
        // of view.
        for (ChatMessage m : mDataList) {
            if (m.isClickMe()) {
                rest(m);
            }
        }
        if (data != null) {
            rest(data);
        }
        // The player is stopped only when a clip was recorded as playing.
        if (was != null) {
            rest(was);
            MediaPlayUtil.getInstance().stop();
        }
        // The icons startAnim last used are set idle directly; notifyDataSetChanged then rebinds
        // the visible rows, and showVoice sets each icon from the cleared flags.
        if (animView != null) {
            showVoiceIdle(animView, stillView);
            animView = null;
            stillView = null;
        }
        notifyDataSetChanged();
    }

    /** A message's voice at rest: not the one played, its animation stopped (both chats). */
    static void rest(ChatMessage m) {
        // Clearing the flag is what makes the next bind show the still icon; the drawable is
        // stopped and released so no later rest stops it twice.
        m.isClickMe = false;
        if (m.mImageAnim != null) {
            m.mImageAnim.stop();
            m.mImageAnim = null;
        }
    }

    /**
     * Called on every tap of a row's Linear_Item.
     */
    public interface CloseKeyListener {
        void closeKeyListener();
    }

    /**
     * A link span whose click only writes its target to the log; it opens nothing.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Log.i("==========url======", "============" + this.url);
        }
    }

    public void setCloseKeyListener(CloseKeyListener closeKeyListener) {
        this.closeKeyListener = closeKeyListener;
    }

    /** The thesis chat's name for the close-keyboard callback. */
    public interface OnDismissBoard {
        void onDismissBoard();
    }

    public interface OnCopyListener {
        void onCopy(String str);
    }

    public interface OnDeleteDataListener {
        void onDelete(ChatMessage chatMessage, int position);
    }

    public interface OnReSendListener {
        void onReSendListener(ChatMessage chatMessage);
    }

    public void setOnDismissBoard(final OnDismissBoard onDismissBoard) {
        // Adapts the callback to CloseKeyListener; it replaces any listener set by
        // setCloseKeyListener, since the adapter keeps only one.
        this.closeKeyListener = onDismissBoard::onDismissBoard;
    }

    public void setOnCopyListener(OnCopyListener onCopyListener) {
        this.onCopyListener = onCopyListener;
    }

    public void setOnDeleteDataListener(OnDeleteDataListener onDeleteDataListener) {
        this.onDeleteDataListener = onDeleteDataListener;
    }

    public void setOnReSendListener(OnReSendListener onReSendListener) {
        this.onReSendListener = onReSendListener;
    }

    /**
     * Positions after the removed one shift down by one; a long-press delete passes the position
     * the row had when it was bound.
     */
    public void removeByPosition(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes; unlike reSetAll, it does not stop a playing clip.
     */
    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /** Puts every voice row back to its idle state, as when the screen closes. */
    public void reSetAll() {
        // With null there is no extra message to rest: every flagged message and the playing one
        // are rested, the clip is stopped and the rows are refreshed.
        reSetStatus(null);
    }
}
