/*
 * Static helpers shared across the app that keep no state between calls. They cover connectivity
 * and notification checks through system services, and picking a TabLayout mode by comparing
 * summed child widths with the screen width. They also build request signatures by sorting
 * parameters and hashing them through Sha256HashUtils, and format sizes, counts and post text into
 * strings or SpannableStrings. Most methods stand alone, with a few exceptions. getHtmlByteArray
 * hands its stream to inputStreamToByte. dynamicSetTabLayoutMode relies on calculateTabWidth and
 * getScreenWith. getKeywordSpannableString gathers matches into the private Range holder before it
 * applies spans.
 */
package renrolin.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.braratia.shesis.App;
import com.braratia.shesis.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import renrolin.net.base.BaseBean;
import renrolin.net.bean.ChatContent;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.PostReplyBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.widget.PostContentView;
import renrolin.ui.widget.mention.TouchableSpan;

public class CommonUtils {

    /**
     * Returns true only when an active network exists, reports isConnected and has state
     * CONNECTED. A missing ConnectivityManager or no active network leaves the result false.
     */
    public static boolean isNetAvailable(Context context) {
        boolean available = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                NetworkInfo.State netWorkState = networkInfo.getState();
                if (netWorkState == NetworkInfo.State.CONNECTED) {
                    available = true;
                }
            }
        }

        return available;
    }

    /**
     * 动态设置TabLayout的mode，保证当Tab中的内容少的时候(宽度相加小于总宽)，能占满整个屏幕。
     *
     * @param tabLayout TabLayout
     */
    public static void dynamicSetTabLayoutMode(TabLayout tabLayout) {
        // Equal widths count as fitting. For example, children measuring 600px in total on a
        // 1080px screen pick MODE_FIXED, so the tabs stretch across the width. A total above 1080
        // picks MODE_SCROLLABLE, so the row can overflow and scroll.
        if (calculateTabWidth(tabLayout) <= getScreenWith()) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    //计算宽度，就是全部Tab的宽度相加
    private static int calculateTabWidth(TabLayout tabLayout) {
        int tabWidth = 0;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View vTabView = tabLayout.getChildAt(i);
            // measure(0, 0) passes UNSPECIFIED specs, because 0 encodes size 0 with mode
            // UNSPECIFIED. Each direct child therefore reports its natural width even before the
            // first layout pass, when getMeasuredWidth would otherwise still be 0.
            vTabView.measure(0, 0);
            tabWidth += vTabView.getMeasuredWidth();
        }
        return tabWidth;
    }

    public static int getScreenWith() {
        // Uses the application's resources, so the width is available without an Activity or a
        // view.
        Resources resources = App.getApp().getResources();
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * 匹配手机号码
     *
     * @param phoneInput
     * @return 布尔值
     */
    public static boolean isInputPhone(String phoneInput) {
        // Requires exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more, and
        // the anchors reject anything extra. "13800000000" matches, while "12800000000" fails on
        // its second digit. A null input throws from matcher().
        Pattern pattern = Pattern.compile("^[1][3-9]\\d{9}$");
        Matcher match = pattern.matcher(phoneInput);
        if (match.matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    public static String getUUID() {
        // Random UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }

    public static String getTimestamp() {
        // Milliseconds since the epoch, written as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String createSign(Map<String, String> urlParamsMap, String timestamp, String uuid) {
        // Sorting the keys in natural String order makes the output independent of the map's
        // iteration order. The same parameters therefore always produce the same signature.
        Object[] temps = urlParamsMap.keySet().toArray();
        Arrays.sort(temps);
        StringBuffer sb = new StringBuffer();
        for (Object key : temps) {
            // Every pair gets a leading "&", so substring(1) below needs to drop only the first
            // one. A null value becomes an empty string after "=".
            sb.append("&").append(key).append("=");
            Object value = urlParamsMap.get(key);
            sb.append(value != null ? String.valueOf(value) : "");
        }
        // Example: {b="2", a="1"}, timestamp "1000", uuid "u" gives
        // "a=1&b=2&timestamp=1000&random=u". An empty map gives "timestamp=1000&random=u", with no
        // leading "&".
        String params = null;
        // sb is empty only for an empty map. params then stays null, and the branch below starts
        // directly with "timestamp=".
        if (!TextUtils.isEmpty(sb)) {
            params = sb.substring(1);
        }
        String encodeParams;
        if (TextUtils.isEmpty(params)) {
            encodeParams = "timestamp=" + timestamp + "&random=" + uuid;
        } else {
            encodeParams = params + "&timestamp=" + timestamp + "&random=" + uuid;
        }
        // Any change in key order, separators or the field names timestamp and random changes the
        // hashed text and so the signature.
        return Sha256HashUtils.getSHABase64Encode(encodeParams);
    }

    /**
     * Returns true only when both lists are non-empty, have the same size and every pair at the
     * same index has equal getContentString(). Any empty list gives false, including two empty
     * lists. A null element or a null content string on the first side throws.
     */
    public static boolean areListTheSame(List<? extends BaseBean> first, List<? extends BaseBean> second) {
        boolean is = false;
        if (first.isEmpty() || second.isEmpty()) {
            if (first.isEmpty() || second.isEmpty()) {
                is = false;
            } else {
                is = true;
            }
        } else {
            if (first.size() != second.size()) {
                return false;
            } else {
                for (int i = 0; i < first.size(); i++) {
                    // Order matters here, so the same elements in a different order fail at the
                    // first index that differs. The break leaves the result false.
                    if (!first.get(i).getContentString().equals(second.get(i).getContentString())) {
                        is = false;
                        break;
                    }
                    is = true;
                }
            }
        }
        return is;
    }

    /**
     * android.graphics.Bitmap转byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Recycling happens only after
        // compress has written the bytes, and the caller must not use bmp again when needRecycle
        // is true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, because toByteArray has already
            // copied the data.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取url内容的字节数组
     *
     * @return byte[]
     */
    public static byte[] getHtmlByteArray(final String url) {
        // Opens a plain connection and reads the whole body on the calling thread. A malformed
        // URL, an I/O failure or a status other than 200 leaves inStream null. inputStreamToByte
        // then catches the resulting exception internally and the method returns null.
        URL htmlUrl = null;
        InputStream inStream = null;
        HttpURLConnection connection = null;
        try {
            htmlUrl = new URL(url);
            connection = (HttpURLConnection) htmlUrl
                    .openConnection();
            if (connection.getResponseCode() == 200) {
                inStream = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            return inputStreamToByte(inStream);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 将一个InputStream里面的数据写入到byte数组中，出错时返回null
     *
     * @param in 输入流
     */
    public static  byte[] inputStreamToByte(InputStream in) {
        // Reads one byte per read() call. Any exception, including one from a null stream, is
        // printed and turned into a null return rather than a partial array.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int read = -1;
            while ((read = in.read()) != -1) {
                out.write(read);
            }
            byte[] bt = out.toByteArray();
            out.close();
            return bt;
        } catch (Exception e) {
            e.printStackTrace();
             return null;
        }
    }

    public static boolean copy(String content, Context context) {
        try {
            // Trims first, so leading and trailing whitespace never reaches the clipboard. A null
            // content throws here and is caught, returning false.
            String str = content.trim();
            // Below API 11 only the older android.text.ClipboardManager exists. Newer versions
            // take a ClipData through the android.content manager.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(str);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument of newPlainText is the clip's label, not the copied text.
                ClipData clipData = ClipData.newPlainText("TSMS", str);
                cmb.setPrimaryClip(clipData);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getFileTypeImageResources(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Matches the whole string exactly and case-sensitively, extension dot included.
            // ".PDF" or a full name such as "report.pdf" falls through to the generic icon, which
            // null or empty input also gets.
            switch (fileName) {
                case ".avi":
                case ".flv":
                case ".mp4":
                case ".rmvb":
                    return R.mipmap.icon_video;
                case ".doc":
                case ".docx":
                    return R.mipmap.icon_file_doc;
                case ".mp3":
                case ".wav":
                    return R.mipmap.icon_img_music;
                case ".pdf":
                    return R.mipmap.icon_file_pdf;
                case ".ppt":
                    return R.mipmap.icon_file_ppt;
                case ".txt":
                    return R.mipmap.icon_file_txt;
                case ".xls":
                case ".xlsx":
                    return R.mipmap.icon_file_xls;
                default:
                    return R.mipmap.icon_file;
            }
        } else {
            return R.mipmap.icon_file;
        }
    }

    public static String getFileSize(int size) {
        // The thresholds are strict, so exactly 1024 stays in bytes. For example, 1536 gives
        // "1.50KB" and 2097152 gives "2.00M". Because "#.00" drops a leading zero, 512 gives
        // "512.00Byte" and 0 gives ".00Byte".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if ((double)size > 1024.0D) {
            double kb = (double)size / 1024.0D;
            if (kb > 1024.0D) {
                double mb = kb / 1024.0D;
                return String.valueOf(decimalFormat.format(mb) + "M");
            } else {
                return String.valueOf(decimalFormat.format(kb) + "KB");
            }
        } else {
            return String.valueOf(decimalFormat.format((double)size) + "Byte");
        }
    }

    /**
     * Checks in order and returns true at the first of these: the viewer's userId equals the reply
     * author's userId, isShowVideo is set, or getAskListentype is "0". Otherwise the stage end
     * times decide. Both times are parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time
     * zone, and an unparsable value is printed and ignored.
     */
    public static boolean getIsReplyFree(PostReplyBean postReplyBean, UserBean userBean) {
        if (userBean != null && userBean.getUserId() != null
                && postReplyBean != null && postReplyBean.getUser() != null &&
                postReplyBean.getUser().getUserId() != null &&
                userBean.getUserId().equals(postReplyBean.getUser().getUserId())) {
            return true;
        }
        if (postReplyBean != null && postReplyBean.isShowVideo()) {
            return true;
        }
        // Integer.valueOf throws NumberFormatException for non-numeric text, and nothing here
        // catches it.
        if (postReplyBean != null && !TextUtils.isEmpty(postReplyBean.getAskListentype()) && Integer.valueOf(postReplyBean.getAskListentype()) == 0) {
            return true;
        }
        boolean isReplyFree = false;
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        if (postReplyBean != null && !TextUtils.isEmpty(postReplyBean.getListenAskStage1EndTime())) {
            try {
                Date endTime = simpleDateFormat.parse(postReplyBean.getListenAskStage1EndTime());
                long endTimeMill = endTime.getTime();
                // A stage 1 end strictly after now makes the reply free. The stage 2 check below
                // then does not run.
                if (endTimeMill > currentTime) {
                    isReplyFree = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Runs only when stage 1 did not already give true. Take a stage 1 end of 10:00 and a
        // stage 2 end of 12:00. At 11:00 the result is false, because stage 2 has not yet ended.
        // At 12:30 the result is true.
        if (postReplyBean != null && !isReplyFree && !TextUtils.isEmpty(postReplyBean.getListenAskStage2EndTime())) {
            try {
                Date endTime = simpleDateFormat.parse(postReplyBean.getListenAskStage2EndTime());
                long endTimeMill = endTime.getTime();
                if (endTimeMill >= currentTime) {
                    isReplyFree = false;
                } else {
                    isReplyFree = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isReplyFree;
    }

    public static boolean isPostVoice(CirclePostDetailsBean postDetailsBean) {
        // True only for category "1" together with classify "3". A null bean or a null field gives
        // false.
        if (postDetailsBean != null
                && postDetailsBean.getCategory() != null
                && postDetailsBean.getCategory().equals("1")
                && postDetailsBean.getClassify() != null
                && postDetailsBean.getClassify().equals("3")
                ) {
            return true;
        } else {
            return false;
        }
    }

    public static String getPostContent(CirclePostDetailsBean postBean) {
        String content;
        // An isEssence of "1" prefixes U+25A0 to the title. Any other value gives the bare title,
        // and a null postBean throws.
        if (!TextUtils.isEmpty(postBean.getIsEssence()) && postBean.getIsEssence().equals("1")) {
            content = "\u25a0" + postBean.getTitle();
        } else {
            content = postBean.getTitle();
        }
        return content;
    }

    public static  SpannableString getAskStatus(CirclePostDetailsBean postBean, PostContentView.OnUserClickListener onUserClickListener, UserBean userBean, int userNickNamePressedColor, int userNickNameNormalColor) {
        SpannableString resultSpannableString = null;
        // Returns null for a null bean and for any category other than "2", and also when the
        // target user is missing in the else branch.
        if (postBean == null) {
            return resultSpannableString;
        }
        String category = postBean.getCategory();
        if (!TextUtils.isEmpty(category) && category.equals("2")) {
            String openText;
            if (!TextUtils.isEmpty(postBean.getAskIsOpen()) && postBean.getAskIsOpen().equals("0")) {
                openText = "私密提问";
            } else {
                openText = "公开提问";
            }
            String status;
            final UserBean toUser = postBean.getToUser();
            // When the viewer's id equals the target user's id, the label names the viewer and
            // carries no span. Otherwise the target's nickname is placed in the text and made
            // clickable.
            if (userBean != null && !TextUtils.isEmpty(userBean.getId()) && toUser != null && !TextUtils.isEmpty(toUser.getId()) && userBean.getId().equals(toUser.getId())) {
                status = "【" + "向我" + openText + "】";
                resultSpannableString  = new SpannableString(status);
            } else {
                if (toUser == null) {
                    return null;
                }
                String userName = toUser.getUserNickname();
                status = "【" + "向" + userName + openText + "】";
                resultSpannableString = new SpannableString(status);
                TouchableSpan userNameSpan = new TouchableSpan(userNickNamePressedColor,userNickNameNormalColor,false) {
                    @Override
                    public void onClick(View widget) {
                        if (onUserClickListener != null) {
                            // The click reports the target user's id to the listener, with null as
                            // the second argument. A null listener makes the click do nothing.
                            onUserClickListener.onAvatarClick(toUser.getId(), null);
                        }
                    }
                };
                // The span starts at 2 because 【 and 向 are one char each. For example, nickname
                // "Tom" gives "【向Tom公开提问】" with the span covering indices 2 to 5.
                resultSpannableString.setSpan(userNameSpan,2,userName.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return resultSpannableString;
    }

    public static SpannableString getKeywordSpannableString(String content, String keyword) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            SpannableString spannableString = new SpannableString(content);
            // contains() runs before the emptiness check, so a null keyword throws. An empty
            // keyword leaves the text uncolored.
            if (content.contains(keyword) && !TextUtils.isEmpty(keyword)) {
                List<Range> rangeList = new ArrayList();
                // 关键字按字面匹配
                Pattern pattern = Pattern.compile(Pattern.quote(keyword));
                Matcher matcher = pattern.matcher(spannableString);

                // find() resumes after each match, so occurrences never overlap. In "aaa" with
                // keyword "aa", only indices 0 to 2 are colored.
                while(matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    rangeList.add(new Range(start, end));
                }

                for (Range range : rangeList) {
                    // Each range needs its own span object, because setting one span object a
                    // second time moves it and keeps only the last range.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00a4ff"));
                    spannableString.setSpan(foregroundColorSpan, range.start, range.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return spannableString;
        }
    }

    public static String getHandledNumberString(int originalNumber) {
        // Below 10000 the number is returned as is, negatives included. Larger values are shown in
        // units of 10000 with one decimal, rounded half-even. For example, 12345 and 12500 both
        // give "1.2万", and 10000 gives "1.0万".
        if (originalNumber < 10000) {
            return String.valueOf(originalNumber);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format(originalNumber / 10000.0) + "万";
        }
    }

    public static boolean copyToShearPlate(String s, Context context) {
        try {
            // Follows the same steps as copy: the text is trimmed and the method returns false on
            // any exception.
            String text = s.trim();
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(text);
            } else {
                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("TSMS", text);
                clipboardManager.setPrimaryClip(clipData);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ChatContent getChatContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            // Empty or null input returns null. Malformed JSON throws JsonSyntaxException out of
            // Gson, because it is not caught here.
            return gson.fromJson(str,ChatContent.class);
        } else {
            return null;
        }
    }

    /**
     * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION op code by reflection, then checks that
     * op for this app's uid and package. The result is true only when the mode is MODE_ALLOWED.
     * The reflection failures caught below are printed and give false.
     */
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps =  (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        boolean enabled = false;

        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            // Field.get ignores its argument for a static field, so Integer.class only fills the
            // parameter.
            return ((Integer)appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(mAppOps, ((Integer)appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class)).intValue(), uid, packageName)).intValue() == AppOpsManager.MODE_ALLOWED ? true : false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return enabled;
    }

    /**
     * 去掉字符串末尾的换行、制表符和空格等空白字符
     *
     * @param inputData 输入字符串
     * @return 处理后的字符串
     */
    public static String removeEndLineBreak(String inputData) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(inputData)) {
            return inputData;
        }
        while (true) {
            // Removes one trailing character per pass until the last one is none of \n, \t, \r, \f
            // or space. For example, "hi \r\n" becomes "hi". Leading whitespace is kept, and an
            // all-whitespace string ends up empty.
            if (inputData.endsWith("\n") || inputData.endsWith("\t") || inputData.endsWith("\r") || inputData.endsWith("\f") || inputData.endsWith(" ")) {
                inputData = inputData.substring(0, inputData.length() - 1);
            } else {
                break;
            }
        }
        return inputData;
    }

    public static void setNotification(Context context) {
        // Targets the system settings app-details screen by explicit component and passes this
        // package as a package: URI, where the user can change notification settings. Without
        // FLAG_ACTIVITY_NEW_TASK, this start needs an Activity context.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails"));
        intent.setData(Uri.parse("package:" + context.getApplicationContext().getPackageName()));
        context.startActivity(intent);
    }

    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        boolean isAppRunning = false;
        for(int i = 0; i < procInfos.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = procInfos.get(i);
            int currentPid = android.os.Process.myPid();
            // The first process whose name equals packageName decides the result. It is true only
            // if that process's pid is this process's own pid.
            if (appProcessInfo.processName.equals(packageName)) {
                if (appProcessInfo.pid == currentPid) {
                    isAppRunning = true;
                }
                Log.d("system", String.format("the %s is running, isAppAlive return true", packageName));
                return isAppRunning;
            }
        }
        Log.d("system", String.format("the %s is not running, isAppAlive return false", packageName));
        return isAppRunning;
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True when any task's base or top activity belongs to packageName. An empty list gives
        // false.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
            if (info.topActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static int getPackageUid(Context context, String packageName) {
        try {
            // Returns the package's uid, or -1 when the lookup throws, for example when the
            // package is not installed.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                return applicationInfo.uid;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }


    /**
     * Holds one start and end offset of a keyword match, so every match is collected before any
     * span is applied.
     */
    private static class Range {
        int start;
        int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     判斷指定uid是否有正在運行的服務

     @param context 上下文
     @param uid 要查詢的uid
     @return true:有正在運行的服務, false:沒有
     **/
    public static boolean isProcessRunning(Context context, int uid) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests the list with no cap. The match is on uid alone, so a service
        // in any process of that uid counts.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(Integer.MAX_VALUE);

        if (runningServiceInfoList.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfoList) {

                if (uid == serviceInfo.uid) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /***
     * 图片的缩放方法
     *
     * @param bitmap :源图片
     * @param width ：缩放后宽度
     * @param height ：缩放后高度
     * @return
     */
    public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        // Fits the bitmap inside width×height and keeps its aspect ratio. It scales to the width
        // first, and if the height overflows it scales to the height instead. For example, 400×200
        // into 100×100 uses scale 0.25 and gives 100×50. 200×400 overflows at 200 high, so it
        // rescales to 0.25 and gives 50×100.
        float scale = (float) width / (float) bitmap.getWidth();
        int desHeight = (int) (bitmap.getHeight() * scale);

        try {
            if (height < desHeight) {
                scale = (float) height / (float) bitmap.getHeight();
                width = (int) (bitmap.getWidth() * scale);

                return Bitmap.createScaledBitmap(bitmap, width, height, true);

            } else {
                return Bitmap.createScaledBitmap(bitmap, width, desHeight, true);
            }
        } catch (OutOfMemoryError e) {
        }

        // Reached only after an OutOfMemoryError, in which case the source bitmap comes back
        // unchanged.
        return bitmap;
    }

    // 验证两个字符串是否相等
    public static boolean isStringEquals(String target, String source) {
        // Two null strings give false here, unlike TextUtils.equals.
        if (target != null && source != null) {
            return target.equals(source);
        } else {
            return false;
        }
    }

    // 两个价格是否同一金额（"20" 与 "20.00"）；不是数目的按文字比较
    public static boolean isSamePrice(String price, String marketPrice) {
        try {
            // Double.parseDouble(null) throws NullPointerException, so a null side falls back to
            // TextUtils.equals, where two nulls give true. "NaN" on both sides parses and compares
            // unequal.
            return Double.parseDouble(price) == Double.parseDouble(marketPrice);
        } catch (NumberFormatException | NullPointerException e) {
            return TextUtils.equals(price, marketPrice);
        }
    }

    /**
     * 判断是否含有中文
     *
     * @param str
     * @return 是否含有
     */
    public static boolean isContainChinese(String str) {
        // U+4E00 to U+9FA5 is a subrange of the CJK Unified Ideographs, so Chinese punctuation
        // such as "，" does not count. A null str throws.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 返回字符串中含有多少个中文字符
     *
     * @param str
     * @return 个数
     */

    public static int getChineseCountInString(String str) {
        int count = 0;
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        // Each find() consumes one character, so "中文abc" gives 2.
        while (m.find()) {
            count++;
        }
        return count;
    }

    /**
     * 过滤特殊字符
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Drops every character outside ASCII letters, digits and the same ideograph range, spaces
        // included. For example, "a b_中!" becomes "ab中".
        Pattern p = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        String rlt = m.replaceAll("").trim();
        return rlt;
    }

    /**
     * 判断Url是否完整
     * @param url
     * @return
     */
    public static boolean isUrlCompleted(String url) {
        // The url must start with "http" and contain one of the suffixes. All checks use
        // contains, so a suffix anywhere in the string counts. A null url throws.
        if (url.startsWith("http") && (url.contains(".html") ||
                url.contains(".htm") ||
                url.contains(".php") ||
                url.contains(".asp") ||
                url.contains(".com") ||
                url.contains(".net") ||
                url.contains(".cn") ||
                url.contains(".gov") ||
                url.contains(".int") ||
                url.contains(".edu") ||
                url.contains(".mil") ||
                url.contains(".org") ||
                url.contains(".link") ||
                url.contains(".top") ||
                url.contains(".club") ||
                url.contains(".site") ||
                url.contains(".xyz") ||
                url.contains(".tech") ||
                url.contains(".online") ||
                url.contains(".shop") ||
                url.contains(".wang") ||
                url.contains(".cc") ||
                url.contains(".store") ||
                url.contains(".ltd") ||
                url.contains(".red") ||
                url.contains(".mobi") ||
                url.contains(".info") ||
                url.contains(".biz") ||
                url.contains(".pro") ||
                url.contains(".vip") ||
                url.contains(".ren") ||
                url.contains(".xin"))
        ) {
            return true;
        }
        return false;
    }

    public static void share(Context context, String shareString) {
        Intent shareIntent = new Intent();
        // shareString goes into EXTRA_TEXT and also under the "Kdescription" key.
        // FLAG_ACTIVITY_NEW_TASK is set on this inner send intent, not on the chooser that is
        // actually started.
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        shareIntent.putExtra("Kdescription", shareString);
        shareIntent.setType("text/plain");

        //设置分享列表的标题，并且每次都显示分享列表
        context.startActivity(Intent.createChooser(shareIntent, "分享"));
    }
}
