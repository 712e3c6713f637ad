/*
 * Converts between message text and displayable spans. getExpressionString compiles a
 * case-insensitive pattern for [e]code[/e]. It then has dealExpression put an ImageSpan, a
 * Util.emojiWith-sized square, over each marker whose code names an existing R.mipmap field
 * emoji_<code>. convertToMsg goes the other way: it replaces each span whose source holds a
 * bracketed code with the Unicode characters that convertUnicode builds from the hex, then returns
 * plain text.
 */
package com.braratia.shesis.utils.emojiUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.braratia.shesis.R;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseEmojiMsgUtil {

    private static final String TAG = ParseEmojiMsgUtil.class.getSimpleName();

    // 正则表达式，如果出现符合条件的字符，则把它做为一个组
    private final static String REGEX_STR = "\\[e\\](.*?)\\[/e\\]";

    /**
     * Spans the first "[e]code[/e]" at or after start, then recurses from the end of that match
     * and breaks. Each match is spanned once, and the stack grows by one frame per emoji. An
     * unknown code is skipped and the pass goes on to the next match.
     */
    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        // The matcher scans from index 0 on every call, so matches before start are found again
        // and skipped below.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            Log.d("Key", key);
            if (matcher.start() < start) {
                continue;
            }

            // 取出 [e] 与 [/e] 之间的编码，按名称查找对应的表情资源
            String key1 = key.substring(key.indexOf("]") + 1, key.lastIndexOf("[")).toLowerCase(Locale.ROOT);
            int resId;
            try {
                // "[E]1F604[/E]" matches because the pattern ignores case, and its code is
                // lowercased to "1f604", so field emoji_1f604 is read; get(null) works because R
                // fields are static.
                Field field = R.mipmap.class.getDeclaredField("emoji_" + key1);
                resId = Integer.parseInt(field.get(null).toString());
            } catch (NoSuchFieldException e) {
                continue;
            }

            if (resId != 0) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, Util.emojiWith,
                        Util.emojiWith);
                ImageSpan imageSpan = new ImageSpan(drawable);
                // Equals matcher.end(), since key is the whole match.
                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。
                    dealExpression(context, spannableString, patten, end);
                }
                // Without this break the loop would go on to the matches the recursive call has
                // already spanned.
                break;
            }
        }
    }

    public static SpannableString getExpressionString(Context context,
                                                      String str) {
        SpannableString spannableString = new SpannableString(str);
        // 正则表达式匹配字符串里的表情，如：[e]1f604[/e]
        Pattern sinaPatten = Pattern.compile(REGEX_STR, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Spans set before a failure stay, so a partly converted string is still returned.
        return spannableString;
    }

    public static String convertToMsg(CharSequence cs, Context mContext) {
        String content = "";
        SpannableStringBuilder ssb = new SpannableStringBuilder(cs);

        ImageSpan[] spans = ssb.getSpans(0, cs.length(), ImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            ImageSpan span = spans[i];
            String c = span.getSource();
            // Offsets are read inside the loop, after earlier replacements, so they match the text
            // as it now stands even when a replacement changed its length.
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
           // A span whose source is null or has no "[" keeps the text it covered in the result.
           if(c != null && c.contains("[")){
               ssb.replace(start, end, convertUnicode(c));
           }
        }
        ssb.clearSpans();
        content = ssb.toString();
        return content;
    }

    private static String convertUnicode(String ori) {
        // Drops the first and last characters, the brackets: "[263a]" gives "263a", length 4, one
        // code point and one char, while "[1f1e8_1f1f3]" gives 11 characters and takes the split
        // branch; text that is not hex throws NumberFormatException out of convertToMsg.
        String unicodeStr = ori.substring(1, ori.length() - 1);
        if (unicodeStr.length() < 6) {
            int codePoint = Integer.parseInt(unicodeStr, 16);
            return new String(Character.toChars(codePoint));
        } else {
            // 组合表情，两个码点以下划线分隔
            String[] codePointStr = unicodeStr.split("_");
            // Only the first two underscore parts are used; each becomes one or two chars and they
            // are joined in order, so the pair above yields 2 + 2 = 4 chars.
            char[] chars1 = Character.toChars(Integer.parseInt(codePointStr[0], 16));
            char[] chars2 = Character.toChars(Integer.parseInt(codePointStr[1], 16));

            int unicodeLength = chars1.length + chars2.length;
            char[] chars = new char[unicodeLength];
            for (int i = 0; i < chars1.length; i++) {
                chars[i] = chars1[i];
            }
            for (int i = chars1.length; i < unicodeLength; i++) {
                chars[i] = chars2[i - chars1.length];
            }

            return new String(chars);
        }
    }
}
