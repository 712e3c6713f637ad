/*
 * An emoji-capable edit text that highlights @user mentions, #topic# labels and links, and treats
 * each highlighted token as one unit for the cursor and for backspace. setJsonText turns markup
 * tokens of the form <@{json}@>, <&{json}&> and <%{json}%> into display text and fills the user,
 * label and URL maps. getHandledString uses those maps to turn the display text back into markup.
 * Each text change calls colorMentionString, which rebuilds mRangeArrayList. onSelectionChanged
 * and HackInputConnection read those ranges to keep the caret off a token's inside and to make the
 * first backspace select a whole token.
 */
package renrolin.ui.widget.mention;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrolin.net.bean.LabelBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.IdDao;
import renrolin.net.dao.UrlDao;
import renrolin.utils.CommonUtils;

/**
 * 复杂类型输入控件
 */
public class MentionEditText extends EmojiconEditText {

    private List<String> userNameCache = new ArrayList<>();
    /**
     * Prefix key to regex. Only the keys "@", "#" and "%" are checked against the maps in
     * colorMentionString and getHandledString. Matches for any other key are highlighted without a
     * check.
     */
    private Map<String, Pattern> mPatternMap = new HashMap<>();
    /**
     * Filled together with mPatternMap, so the color lookup in colorMentionString always finds a
     * value for a registered key.
     */
    private Map<String, Integer> mColorMap = new HashMap<>();
    private Map<String, UserBean> mAtUserMap = new HashMap<>();
    /**
     * Keyed by "#name#", whatever form of the text was inserted.
     */
    private Map<String, LabelBean> mLabelMap = new HashMap<>();
    /**
     * 缓存所有高亮文本的范围
     */
    private List<Range> mRangeArrayList;
    /**
     * json解析正则表达式数组
     */
    private String[] jsonPatterns;
    /**
     * gson解析器
     */
    private Gson gson;
    /**
     * 是否已经选中了某个range段
     */
    private boolean mIsSelected;

    /**
     * The range selected by the first backspace. onSelectionChanged returns early when the
     * selection equals it, in either direction, so the selection set on purpose is not snapped
     * again.
     */
    private Range mLastSelectedRange;

    /**
     * 输入框输入@回调
     */
    private OnMentionInputListener mOnMentionInputListener;

    public static final String DEFAULT_MENTION_TAG = "@";
    /**
     * Lazy groups end each token at the first closing delimiter, and [\s\S] lets a token's JSON
     * span line breaks.
     */
    private final String PATTERN_AT_JSON = "<@([\\s\\S]*?)@>";
    private final String PATTERN_LABEL_JSON = "<&([\\s\\S]*?)&>";
    private final String PATTERN_URL_JSON = "<%([\\s\\S]*?)%>";
    /**
     * url 键值对
     */
    private Map<String, UrlDao> mUrlMap;

    /**
     * Each constructor calls init after super, so the fields that init sets are ready once the
     * object is constructed.
     */
    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    /**
     * Wraps the keyboard's connection so that soft-keyboard backspaces pass through the
     * token-aware handling below.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new HackInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    /**
     * Gives backspace two steps on a highlighted token: the first press selects the whole token,
     * and the second deletes that selection.
     */
    private class HackInputConnection extends InputConnectionWrapper {

        private EditText editText;

        HackInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Example: text "hi @AB " with range [3,6) and the caret at 6. The range contains
            // (6,6), no token is selected yet and the start is not 3, so the token is selected and
            // the key is consumed. On the next press the selection is still inside the range and
            // mIsSelected is true, so the key passes through and deletes the selection.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();

                Range range =
                        getRangeOfClosestMentionString(selectionStart, selectionEnd);

                if (range == null) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                if (mIsSelected) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                // With the caret at the token's start, the character before the token is deleted
                // as usual.
                if (selectionStart == range.from) {
                    mIsSelected = false;
                    return super.sendKeyEvent(event);
                }

                mIsSelected = true;
                mLastSelectedRange = range;
                // The anchor goes at the end and the caret at the start. Range.isEqual accepts
                // either order, so the following onSelectionChanged leaves this selection alone.
                setSelection(range.to, range.from);

                return true;
            }

            return super.sendKeyEvent(event);
        }

        /**
         * 删除单个字符时转为退格按键事件处理
         *
         * @param beforeLength 前
         * @param afterLength  后
         * @return 是否成功
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some keyboards delete one character through this call rather than through key
            // events. Turning it into a DEL down and up lets the token logic run. Only the down
            // event is intercepted.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Every setText posts a move of the caret to the end of the text. The single Runnable is made
     * once and reused.
     */
    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (mAction == null) {
            mAction = () -> setSelection(getText().length());
        }
        post(mAction);
    }

    private Runnable mAction;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 高亮显示
        colorMentionString();
    }

    /**
     * 输入框值改变
     */
    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (count != 1) {
                return;
            }

            if (TextUtils.isEmpty(s)) {
                return;
            }

            final char charInput = s.toString().charAt(start);

            for (Entry<String, Pattern> entry : mPatternMap.entrySet()) {

                if (entry.getKey().equals(String.valueOf(charInput))) {

                    if (mOnMentionInputListener != null) {

                        mOnMentionInputListener.onMentionCharacterInput(entry.getKey());
                    }

                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Example: range [3,7). Tapping at 5 gives 5-3-(7-5)=0, which is at least 0, so the caret
     * jumps to 7. Tapping at 4 gives -2, so it jumps to 3. The resulting call with (7,7) finds no
     * range strictly around it, so nothing recurses.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if (mLastSelectedRange != null && mLastSelectedRange.isEqual(selStart, selEnd)) {
            return;
        }

        Range range1 = getRangeOfClosestMentionString(selStart, selEnd);
        // When the selection ends at a token's end, the next backspace starts again with selecting
        // the token.
        if (range1 != null && range1.to == selEnd) {
            mIsSelected = false;
        }

        Range range = getRangeOfNearbyMentionString(selStart, selEnd);

        if (range == null) {
            return;
        }

        if (selStart == selEnd) {
            setSelection(range.getAnchorPosition(selStart));
        } else {
            // A range selection that cuts into a token is widened to the token's edges: the end
            // moves to the token's end, or the start moves to its start.
            if (selEnd < range.to) {
                setSelection(selStart, range.to);
            }

            if (selStart > range.from) {
                setSelection(range.from, selEnd);
            }
        }
    }

    /**
     * 设置单个匹配模式
     *
     * @param key          匹配的前缀字符
     * @param regex        正则表达式
     * @param highlighrColor 高亮颜色
     */
    public void setPattern(String key, String regex, int highlighrColor) {
        // Clears the colors as well, so the two maps stay matched and only the new pattern
        // remains.
        mPatternMap.clear();
        mColorMap.clear();
        addPattern(key, regex, highlighrColor);
    }

    /**
     * 添加匹配模式，匹配的文本将以指定颜色高亮
     * <br/><b>此方法无法识别JSON，如需展示已转换的JSON文本，请调用setJsonText</b>
     *
     * @param key       匹配的前缀字符
     * @param regex     正则表达式
     * @param highlightColor 高亮颜色
     */
    public void addPattern(String key, String regex, int highlightColor) {
        // Compiled at once, so an invalid regex throws here. Only a key of one character can fire
        // the input listener.
        mPatternMap.put(key, Pattern.compile(regex));
        mColorMap.put(key, highlightColor);
    }

    /**
     * 添加匹配模式，匹配的文本将以指定颜色高亮
     * <br/><b>此方法无法识别JSON，如需展示已转换的JSON文本，请调用setJsonText</b>
     *
     * @param key       匹配的前缀字符
     * @param pattern   正则表达式
     * @param highlightColor 高亮颜色
     */
    public void addPattern(String key, Pattern pattern, int highlightColor) {
        mPatternMap.put(key, pattern);
        mColorMap.put(key, highlightColor);
    }

    /**
     * 设置含JSON标记的文本，转换为可显示的文本后展示
     *
     * @param jsonString 含JSON标记的文本
     */
    public void setJsonText(String jsonString) {

        // Null or empty input clears the text.
        if (TextUtils.isEmpty(jsonString)) {
            setText("");
            return;
        }

        // The maps are filled before setText, so the recolor that setText triggers already
        // recognizes the new tokens.
        String str = getJsonTransformerString(jsonString);
        setText(str);
        post(() -> setSelection(str.length()));
    }

    /**
     * Clears userNameCache but keeps the entries in mAtUserMap and mLabelMap. Each pattern
     * searches the original string, and String.replace swaps every identical copy of a token in
     * the result at once.
     */
    private String getJsonTransformerString(String jsonString) {

        userNameCache.clear();
        String returnStr = jsonString;

        for (String jsonPattern : jsonPatterns) {
            Pattern pattern = Pattern.compile(jsonPattern);
            Matcher result = pattern.matcher(jsonString);

            while (result.find()) {
                // 例：匹配到 <@ > 格式的正则，获得Result
                String Result = result.group();
                // 例：获得去除首尾各两个字符后的String
                String JsonResult = Result.substring(0, Result.length() - 2).substring(2);
                // A body that is not wrapped in braces is skipped, and its token stays in the text
                // as it is.
                if (TextUtils.isEmpty(JsonResult) || !(JsonResult.startsWith("{") && JsonResult.endsWith("}"))) {
                    continue;
                }

                if (jsonPattern.equals(PATTERN_AT_JSON)) {
                    IdDao idDao = gson.fromJson(JsonResult, IdDao.class);
                    String replaceName = "@" + idDao.getName() + " ";
                    // A user named "A B" becomes "@AB ": all spaces are removed and one trailing
                    // space is added. insetAtMemberWithTag builds its key the same way, so both
                    // routes produce the same key.
                    replaceName = replaceName.replaceAll(" ", "") + " ";
                    returnStr = returnStr.replace(Result, replaceName);
                    userNameCache.add(replaceName.trim());
                    mAtUserMap.put(replaceName.trim(), new UserBean(idDao.getName(), idDao.getId()));
                } else if (jsonPattern.equals(PATTERN_LABEL_JSON)) {
                    IdDao idDao = gson.fromJson(JsonResult, IdDao.class);
                    String replaceName = "#" + idDao.getName() + "#";
                    returnStr = returnStr.replace(Result, replaceName);
                    mLabelMap.put("#" + idDao.getName() + "#", new LabelBean(idDao.getName(), idDao.getId()));
                } else if (jsonPattern.equals(PATTERN_URL_JSON)) {
                    UrlDao urlDao = gson.fromJson(JsonResult, UrlDao.class);
                    // A link token becomes the URL plus a space, and its display name is stored
                    // under that URL.
                    returnStr = returnStr.replace(Result, urlDao.getUrl() + " ");
                    // 存入链接名字
                    putUrlName(urlDao.getUrl(), urlDao.getName());
                }
            }
        }

        return returnStr;
    }

    /**
     * 获取处理过的文本
     *
     * @return 处理后的文本
     */
    public String getHandledString() {

        // Rebuilds the markup in three steps: cached user names, then the matches of each pattern,
        // then links. A final pass then adjusts every <%...%> token.
        Map<String, UrlDao> tempUrlMap = new HashMap<>();
        List<String> tempUrlKey = new ArrayList<>();
        String searchText = getText().toString();
        String returnStr = searchText;

        // Names are quoted as literals so characters in nicknames are not read as regex syntax.
        // Matching runs on the displayed text while replacements build up in returnStr. replace
        // swaps every occurrence, so each distinct name is converted once.
        for (String s : new LinkedHashSet<>(userNameCache)) {

            Pattern p = Pattern.compile(Pattern.quote(s));
            Matcher result = p.matcher(searchText);

            if (result.find()) {
                // 例：匹配到 @XXXX 格式的正则，获得Result
                String Result = result.group();

                // A name is converted only while it is still mapped to a user.
                if (mAtUserMap.keySet().contains(Result)) {

                    UserBean bean = mAtUserMap.get(Result);
                    if (bean != null) {
                        IdDao idDao = new IdDao(bean.getId(), bean.getUserNickname());
                        returnStr = returnStr.replace(Result, "<@" + gson.toJson(idDao) + "@>");
                    }
                }
            }
        }

        for (Entry<String, Pattern> entry : mPatternMap.entrySet()) {

            Pattern p = entry.getValue();
            Matcher result = p.matcher(searchText);

            while (result.find()) {

                // 例：匹配到 @XXXX 格式的正则，获得Result
                String Result = result.group();
                if (entry.getKey().equals("@")) {

                    if (mAtUserMap.keySet().contains(Result)) {

                        UserBean bean = mAtUserMap.get(Result);
                        if (bean != null) {
                            IdDao idDao = new IdDao(bean.getId(), bean.getUserNickname());
                            returnStr = returnStr.replace(Result, "<@" + gson.toJson(idDao) + "@>");
                        }
                    }
                } else if (entry.getKey().equals("#")) {

                    if (mLabelMap.keySet().contains(Result)) {

                        LabelBean bean = mLabelMap.get(Result);
                        if (bean != null) {
                            IdDao idDao = new IdDao(bean.getId(), bean.getName());
                            returnStr = returnStr.replace(Result, "<&" + gson.toJson(idDao) + "&>");
                        }

                    }
                } else if (entry.getKey().equals("%")) {
                    // Link matches are only collected here and converted below, after sorting.
                    tempUrlKey.add(Result);
                }
            }
        }
        // 将链接文本按照长度排序，从长到短
        Collections.sort(tempUrlKey, (o1, o2) -> (o1.length() - o2.length()) * -1);

        for (String key : tempUrlKey) {
            // Without a URL map, no link is converted.
            if (mUrlMap == null) {
                continue;
            }

            // url匹配完成的链接 能完整替换
            if (mUrlMap.get(key) != null && mUrlMap.get(key) instanceof UrlDao) {

                UrlDao urlDao = gson.fromJson(gson.toJson(mUrlMap.get(key)), UrlDao.class);
                String url = urlDao.getUrl();
                String name = urlDao.getName();

                // The first character is removed from the URL, and from the name when it equals
                // the URL. Then the full key text does not appear in the JSON, so replacing a
                // later, shorter key cannot match inside it.
                if (name.equals(url)) {
                    name = url.substring(1);
                }

                urlDao.setUrl(url.substring(1));
                urlDao.setName(name);

                String json = gson.toJson(urlDao);
                tempUrlMap.put(key, urlDao);
                // A copy of the entry is edited, so mUrlMap keeps the original for later calls.
                returnStr = returnStr.replace(key, "<%" + json + "%>");
                continue;
            }

            if (tempUrlMap.get(key) != null && tempUrlMap.get(key) instanceof UrlDao) {

                UrlDao urlDao = tempUrlMap.get(key);
                urlDao.setUrl(urlDao.getUrl().substring(1));
                String json = gson.toJson(urlDao);
                returnStr = returnStr.replace(key, "<%" + json + "%>");
            }
        }

        //<%URL%> json序列化处理
        Pattern p = Pattern.compile("<%([\\s\\S]*?)%>");
        Matcher result = p.matcher(returnStr);
        while (result.find()) {
            // 例：匹配到 <%...%> 格式的正则，获得Result
            String Result = result.group();
            // 例：获得去除首尾各两个字符后的String
            String JsonResult = Result.substring(0, Result.length() - 2).substring(2);
            if (!TextUtils.isEmpty(JsonResult) && JsonResult.startsWith("{") && JsonResult.endsWith("}")) {
                UrlDao urlDao = gson.fromJson(JsonResult, UrlDao.class);
                if (urlDao != null && !TextUtils.isEmpty(urlDao.getUrl())) {
                    //url不以h开头时补上h
                    String url = urlDao.getUrl(), name = urlDao.getName();
                    if (!url.startsWith("h")) {
                        urlDao.setUrl("h" + url);
                        if (name.equals(url)) {
                            urlDao.setName("h" + name);
                        }
                    }
                }
                returnStr = returnStr.replace(Result, ("<%" + gson.toJson(urlDao) + "%>"));
            }
        }
        return returnStr;
    }

    /**
     * 获取匹配字符串列表（去重）
     *
     * @param removeProfix 是否去除匹配的前缀字符
     * @return 匹配到的字符串列表
     */
    public List<String> getMentionList(boolean removeProfix) {
        // Collects the matches of every registered pattern in the order found, without duplicates.
        // removeProfix drops exactly the first character. The user and label maps are not checked,
        // so matches with no known user or label are included too.
        List<String> mentionList = new ArrayList<String>();

        if (TextUtils.isEmpty(getText().toString())) {
            return mentionList;
        }

        for (Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Matcher matcher = entry.getValue().matcher(getText().toString());
            while (matcher.find()) {

                String patternCharSequence = matcher.group();

                if (removeProfix) {
                    patternCharSequence =
                            patternCharSequence.substring(1);
                }

                if (!mentionList.contains(patternCharSequence)) {
                    mentionList.add(patternCharSequence);
                }
            }
        }
        return mentionList;
    }

    /**
     * 获取指定匹配字符串列表（去重）
     *
     * @param pattern      匹配的前缀字符
     * @param removeProfix 是否去除匹配的前缀字符
     * @return 匹配到的字符串列表
     */
    public List<String> getMentionList(String pattern, boolean removeProfix) {
        List<String> mentionList = new ArrayList<String>();

        if (TextUtils.isEmpty(getText().toString())) {
            return mentionList;
        }

        for (Entry<String, Pattern> entry : mPatternMap.entrySet()) {

            // Map keys are unique, so the break after the first matching key ends the search.
            if (!entry.getKey().equals(pattern)) {
                continue;
            }

            Matcher matcher = entry.getValue().matcher(getText().toString());
            while (matcher.find()) {

                String patternCharSequence = matcher.group();

                if (removeProfix) {
                    patternCharSequence =
                            patternCharSequence.substring(1);
                }

                if (!mentionList.contains(patternCharSequence)) {
                    mentionList.add(patternCharSequence);
                }
            }

            break;
        }

        return mentionList;
    }

    /**
     * 匹配并着色约定的文本，需先设置pattern
     */
    private void colorMentionString() {
        // A text change invalidates any token selection, so the flag is cleared first.
        mIsSelected = false;

        // The URL map is created on the first recolor, and putUrlName and deleteUrl expect it to
        // exist.
        if (mUrlMap == null) {
            mUrlMap = new HashMap<>();
        }

        // Ranges are cleared before the empty check, so empty text leaves no ranges behind.
        if (mRangeArrayList != null) {
            mRangeArrayList.clear();
        }

        Editable editable = getText();

        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            return;
        }

        // Removes every foreground color span on the text, not only the ones set here, before
        // coloring again.
        ForegroundColorSpan[] spans =
                editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan s : spans) {
            editable.removeSpan(s);
        }

        String rawText = editable.toString();
        // Cached user names use this fixed color resource, not the colors in mColorMap.
        int color = ContextCompat.getColor(getContext(), R.color.fontBlue);

        for (String s : userNameCache) {

            Pattern p = Pattern.compile(Pattern.quote(s));
            Matcher result = p.matcher(rawText);

            // Each match is found again with indexOf, starting at the end of the previous match.
            // In "@A @A" the first match gives [0,2) and the second search starts at 2 and finds
            // 3.
            int end = -1;

            while (result.find()) {

                // 例：匹配到 @XXXX 格式的正则，获得Result
                String Result = result.group();

                // Names that are no longer mapped stay uncolored and add no range.
                if (!mAtUserMap.keySet().contains(Result)) {
                    continue;
                }
                // 例：获得Result在rawText的起点位置，从上一个匹配的终点开始查找
                int index;
                if (end != -1) {
                    index = rawText.indexOf(Result, end);
                } else {
                    index = rawText.indexOf(Result);
                }

                end = index + Result.length();

                editable.setSpan(new ForegroundColorSpan(color), index, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mRangeArrayList.add(new Range(index, end));
            }
        }

        for (Entry<String, Pattern> entry : mPatternMap.entrySet()) {

            Pattern p = entry.getValue();
            Matcher result = p.matcher(rawText);
            // Unboxing is safe because addPattern always stores a color next to the pattern.
            int color_aim = mColorMap.get(entry.getKey());

            int end = -1;

            while (result.find()) {
                // 例：匹配到 @XXXX 格式的正则，获得Result
                String Result = result.group();
                // For "@" only known users are highlighted. For "#" only known labels are
                // highlighted.
                if (entry.getKey().equals("@")) {
                    if (!mAtUserMap.keySet().contains(Result)) {
                        continue;
                    }
                } else if (entry.getKey().equals("#")) {
                    if (!mLabelMap.keySet().contains(Result)) {
                        continue;
                    }
                } else if ((entry.getKey().equals("%"))) {
                    // A link is highlighted only when CommonUtils reports it complete and without
                    // Chinese characters. The first time, it is recorded in the URL map with
                    // itself as both name and URL.
                    if (!CommonUtils.isUrlCompleted(Result)) {
                        continue;
                    } else if (!CommonUtils.isContainChinese(Result)) {
                        if (!mUrlMap.keySet().contains(Result)) {
                            mUrlMap.put(Result, new UrlDao(Result, Result));
                        }
                    } else {
                        continue;
                    }
                }

                // 例：获得Result在rawText的起点位置，从上一个匹配的终点开始查找
                int index;
                // end restarts at -1 for each pattern, so each key searches the text from the
                // start.
                if (end != -1) {
                    index = rawText.indexOf(Result, end);
                } else {
                    index = rawText.indexOf(Result);
                }

                end = index + Result.length();

                ForegroundColorSpan span =
                        new ForegroundColorSpan(color_aim);

                editable.setSpan(span, index, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mRangeArrayList.add(new Range(index, end));
            }
        }
    }

    private void init() {
        mRangeArrayList = new ArrayList<Range>(5);
        // The order @, #, % sets the order in which getJsonTransformerString converts the token
        // types.
        jsonPatterns = new String[]{PATTERN_AT_JSON, PATTERN_LABEL_JSON, PATTERN_URL_JSON};
        gson = new Gson();
        addTextChangedListener(new MentionTextWatcher());
    }

    /**
     * 向编辑框插入@功能文本<br/>
     * 对应默认的字符@
     *
     * @param bean     被@的用户
     * @param bySystem 是否添加@前缀
     */
    public void insetAtMemberWithTag(UserBean bean, boolean bySystem) {
        // Example: nickname "A B" with bySystem true inserts "@AB " under the key "@AB". With
        // bySystem false it inserts "AB " under the key "AB".
        String temp = (bySystem ? "@" : "") + bean.getUserNickname() + " ";
        temp = temp.replaceAll(" ", "") + " ";
        mAtUserMap.put(temp.trim(), bean);
        userNameCache.add(temp.trim());
        int start = getSelectionStart();
        int end = getSelectionEnd();

        // With no cursor the text is appended. Otherwise the selection is replaced, and min/max
        // handle an anchor that lies after the caret.
        if (start < 0) {
            append(temp);
        } else {
            final Editable editable = getText();
            editable.replace(Math.min(start, end), Math.max(start, end), temp, 0, temp.length());
        }
    }

    public void insetAtMemberWithTag(UserBean bean) {
        insetAtMemberWithTag(bean, true);
    }

    /**
     * 向编辑框插入话题文本<br/>
     * 对应字符#
     *
     * @param labelBean 标签的对象
     */
    public void insertLabelWithTag(LabelBean labelBean) {
        insertLabelWithTag(labelBean, true);
    }


    /**
     * 向编辑框插入话题文本<br/>
     * 对应字符#
     *
     * @param labelBean    标签的对象
     * @param needTagChars 是否需要添加#
     */
    public void insertLabelWithTag(LabelBean labelBean, boolean needTagChars) {
        // With needTagChars false only "name#" is inserted, but the key is still "#name#". The
        // label is highlighted only if a "#" already comes before the insertion point.
        String replaceName = needTagChars ? "#" + labelBean.getName() + "#" : labelBean.getName() + "#";
        mLabelMap.put("#" + labelBean.getName() + "#", labelBean);
        int start = getSelectionStart();
        int end = getSelectionEnd();

        if (start < 0) {
            append(replaceName);
        } else {
            final Editable editable = getText();
            editable.replace(Math.min(start, end), Math.max(start, end), replaceName, 0, replaceName.length());
        }
    }

    /**
     * 获取最近的匹配
     *
     * @param selStart 起点
     * @param selEnd   终点
     * @return {@link Range}
     */
    private Range getRangeOfClosestMentionString(int selStart, int selEnd) {
        // Returns the first range that covers the whole selection, edges included. So a caret at a
        // token's start or end still counts as inside.
        if (mRangeArrayList == null) {
            return null;
        }

        for (Range r : mRangeArrayList) {
            if (r.contains(selStart, selEnd)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the first range that strictly contains either endpoint. A caret exactly on a token's
     * edge is not moved.
     */
    private Range getRangeOfNearbyMentionString(int selStart, int selEnd) {
        if (mRangeArrayList == null) {
            return null;
        }

        for (Range r : mRangeArrayList) {
            if (r.isWrappedBy(selStart, selEnd)) {
                return r;
            }
        }
        return null;
    }

    /**
     * 监听输入框输入自定义字符，如@调用
     *
     * @param onMentionInputListener 输入监听
     */
    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        mOnMentionInputListener = onMentionInputListener;
    }

    /**
     * 输入文本
     */
    public interface OnMentionInputListener {
        void onMentionCharacterInput(String str);
    }

    /**
     * Character offsets from from (included) to to (excluded) in the current text. They are
     * rebuilt on every text change and go stale if the text changes without a recolor.
     */
    private class Range {

        int from;
        int to;

        Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        boolean isWrappedBy(int start, int end) {
            return (start > from && start < to) || (end > from && end < to);
        }

        boolean contains(int start, int end) {
            return from <= start && to >= end;
        }

        boolean isEqual(int start, int end) {
            return (from == start && to == end) || (from == end && to == start);
        }

        int getAnchorPosition(int cursor) {
            // The caret moves to whichever edge is nearer. When both are equally far it goes to
            // the end.
            if (cursor - from - (to - cursor) >= 0) {
                return to;
            } else {
                return from;
            }
        }
    }

    /**
     * 获取URLMAP
     */
    public Map<String, UrlDao> getUrlMap() {
        // Returns the live map, not a copy, so changes made by the caller affect this view. The
        // map is null until the first recolor.
        return mUrlMap;
    }

    /**
     * 根据name删除键值对
     *
     * @param beDeleteLinkName 要删除的链接名字
     */
    public void deleteUrl(String beDeleteLinkName) {
        // Looks for the first entry whose name matches. Every copy of its URL is removed from the
        // text, the entry is dropped, and setText then recolors and moves the caret to the end.
        Iterator<Entry<String, UrlDao>> iterator = mUrlMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, UrlDao> next = iterator.next();
            if (next.getValue().getName().equals(beDeleteLinkName)) {
                String remainText = getText().toString().replace(next.getValue().getUrl(), "");
                iterator.remove();
                setText(remainText);
                return;
            }
        }
    }

    /**
     * 缓存链接名字
     */
    public void putUrlName(String url, String name) {
        // Stored under the URL, so getHandledString finds the entry when that URL text is matched.
        mUrlMap.put(url, new UrlDao(name, url, true));
    }


    /**
     * Pastes every clip item at the selection end, stripped of tags, without replacing selected
     * text. The paste is consumed only when the clipboard has a clip; otherwise the default
     * handling runs.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && this.isFocused()) {

            ClipboardManager cm = (ClipboardManager) this.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData cd = cm != null ? cm.getPrimaryClip() : null;

            if (cd != null) {
                for (int i = 0; i < cd.getItemCount(); i++) {
                    String pasteData = null;
                    ClipData.Item item = cd.getItemAt(i);
                    CharSequence pasteText = item.coerceToText(this.getContext());
                    if (pasteText instanceof Spanned) {
                        pasteData = pasteText.toString();
                    } else if (pasteText != null) {
                        pasteData = pasteText.toString();
                    }
                    if (pasteData != null) {

                        //过滤html格式文本
                        pasteData = pasteData.replaceAll("</?[^>]+>", "");
                        Editable editable = this.getText();
                        editable.insert(this.getSelectionEnd(), pasteData);
                    }
                }
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
