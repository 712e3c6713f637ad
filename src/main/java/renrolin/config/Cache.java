/*
 * Stores settings and per-user data in one private SharedPreferences file named by APP_XML, with
 * Gson turning beans and string lists into JSON text. Comment drafts and a token copy are kept
 * only in process memory. Each setter opens the same file and writes one key; most commit
 * synchronously, but setSelectedGroupId uses apply. Getters read the key back and fall back to a
 * fixed default when it is absent. List-valued keys go through a read, parse, modify and write
 * cycle, so every add rereads the whole stored list before saving it. Callers pass a Context for
 * each call, and no method keeps it.
 */
package renrolin.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renrolin.Constants.Constants;
import renrolin.net.bean.UserBean;
import renrolin.net.bean.UserMes;

public class Cache {

    /**
     * Name of the single preferences file that every method here shares; values saved under a
     * different name would not be seen by these getters.
     */
    private static final String APP_XML = "app_xml";
    /**
     * Key for the list layout string; getListType falls back to "grid" when it was never set.
     */
    private static final String LIST_TYPE = "list_type";
    /**
     * 评论的简单缓存
     */
    private static final Map<String ,String> commentCacheByPostId = new HashMap<String, String>();
    /**
     * Both draft maps are static and in memory only. Drafts therefore last across screens but
     * vanish when the process ends, and a later put for the same id replaces the earlier text.
     */
    private static final Map<String ,String> commentCacheByCommentId = new HashMap<String, String>();

    /**
     * 议题详情字体大小
     */
    private static final String FONT_SIZE = "font_size";
    /**
     * 保存用户个人资料
     */
    private static final String USER_DETAILS_INFO = "user_details_info";
    /**
     * 保存一个key，用来记录是否查看过保密内容
     */
    private static final String IS_READ_SECRET = "IsReadSecret";
    /**
     * 历史搜索记录
     */
    private static final String SEARCH_HISTORY_DATA = "search_history_data";
    /**
     * 圈子搜索页面,历史搜索记录
     */
    private static final String CIRCLE_SEARCH_HISTORY_DATA = "circle_search_history_data";
    /**
     * 软键盘的高度
     */
    private static final String SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * 登录后，返回的用户信息实体
     */
    private static final String USER_INFO = "user_info";
    /**
     * 检查通知权限的上一次弹框时间
     */
    private static final String CHECK_NOTIFICATION_TIME = "CheckNotificationEnabledTime";
    /**
     * 存储用户的token
     */
    private static final String TOKEN = "user_token";
    /**
     * 上一次选择的圈子类型
     */
    private static final String CHECK_CIRCLE_TYPE = "check_circle_type";
    private static final String ORIGINAL_ID_LIST = "original_img_list";
    /**
     * In-memory copy of the token, filled only by setToken. getToken prefers it, so in a fresh
     * process the token is read from preferences until setToken runs.
     */
    private static String tokenString;


    public static void setListType(Context context, String type) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(LIST_TYPE,type );
        // commit writes to disk synchronously and blocks the calling thread until it finishes; the
        // other setters follow the same pattern except setSelectedGroupId.
        editor.commit();
    }

    public static String  getListType(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        return pref.getString(LIST_TYPE, "grid");
    }

    /**
     * 根据帖子id做缓存
     */
    public static void addCommentCacheByPostId(String id, String content) {
        // The last put for a post id wins; a null id is accepted, because HashMap allows one null
        // key.
        commentCacheByPostId.put(id, content);
    }

    /**
     * 获取本地帖子的评论缓存
     * @param id
     * @return
     */
    public static String getCommentCacheByPostId(String id) {
        // Returns null when no draft was saved for this id in the current process.
        return commentCacheByPostId.get(id);
    }

    /**
     * 根据评论id做缓存
     * @param id
     * @param content
     */
    public static void addCommentCacheByCommentId(String id, String content) {
        commentCacheByCommentId.put(id, content);
    }

    /**
     * 获取本地评论的缓存
     * @param id
     * @return
     */
    public static String getCommentCacheByCommentId(String id) {
        // Returns null when nothing was cached for that comment id since the process started.
        return commentCacheByCommentId.get(id);
    }

    /**
     * 设置议题正文的字体字号
     * @param context
     * @param font
     */
    public static void setFontSize(Context context, int font) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Any int is stored as given; nothing limits it to the 1 to 3 range of the Constants font
        // sizes.
        editor.putInt(FONT_SIZE, font);
        editor.commit();
    }

    /**
     * 获取议题内容字号.默认中字体
     * @param context
     */
    public static int getFontSize(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        // Returns FONT_MIDDLE (2) until setFontSize has run at least once.
        return pref.getInt(FONT_SIZE, Constants.FONT_MIDDLE);
    }

    /**
     * 设置用户详细信息实体类
     * @param context
     * @param info
     */
    public static void setUserDetailsInfo(Context context, UserMes info) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // Passing null stores null, which SharedPreferences treats as removing the key, so
        // getUserDetailsInfo then returns null.
        editor.putString(USER_DETAILS_INFO, info == null ? null : gson.toJson(info));
        editor.commit();
    }

    /**
     * 获取用户详细信息实体类
     * @param context
     * @return
     */
    public static UserMes getUserDetailsInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String userInfoStr = pref.getString(USER_DETAILS_INFO, null);
        // Covers both a missing key and an empty string, so an absent profile yields null without
        // calling Gson.
        if(TextUtils.isEmpty(userInfoStr))
            return null;
        Gson gson = new Gson();
        // Gson rebuilds the object from the JSON that setUserDetailsInfo wrote, so both sides must
        // use the same UserMes class.
        return gson.fromJson(userInfoStr, UserMes.class);
    }

    /**
     * 保存一个key值，用来记录是否查看过保密内容
     * @param context
     * @param b
     */
    public static void setIsReadSecret(Context context, boolean b) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_READ_SECRET, b);
        editor.commit();
    }

    /**
     * 读取是否查看过保密内容
     * @param context
     * @return
     */
    public static boolean isReadSecret(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install counts as not having viewed the secret content.
        return pref.getBoolean(IS_READ_SECRET, false);
    }

    /**
     *  添加一条历史搜索记录
     * @param context
     * @param content
     */
    public static void addSearchHistory(Context context, String content) {
        // Starts from an empty list, so a missing stored value, or one that parses to null, still
        // leads to a valid save.
        List<String> histories = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String previousString = pref.getString(SEARCH_HISTORY_DATA, null);
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(previousString)){
            // The TypeToken keeps the List<String> element type, which Gson would otherwise lose
            // to erasure.
            List<String> list = gson.fromJson(previousString, new TypeToken<List<String>>() {}.getType());
            // Gson returns null for the stored text "null", which setSearchHistory writes when it
            // is handed a null list.
            if(list != null){
                histories.addAll(list);
            }
        }
        // Duplicates are skipped, and an existing entry keeps its place instead of moving to the
        // front. With ["b","a"] stored, adding "a" saves ["b","a"] unchanged, while adding "c"
        // saves ["c","b","a"].
        if(!histories.contains(content)){
            histories.add(0, content);
        }
        SharedPreferences.Editor editor = pref.edit();
        // The whole list is written back as one JSON array string under the same key, replacing
        // the old text.
        editor.putString(SEARCH_HISTORY_DATA, gson.toJson(histories));
        editor.commit();
    }


    /**
     * 圈子里面的搜索,添加一个历史缓存
     * @param context
     * @param content
     */
    public static void addCircleSearchHistory(Context context, String content) {
        // Runs the same read, prepend-if-new and save cycle as addSearchHistory, but on the circle
        // search key, so the two histories never mix.
        List<String> histories = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String previousString = pref.getString(CIRCLE_SEARCH_HISTORY_DATA, null);
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(previousString)){
            List<String> list = gson.fromJson(previousString, new TypeToken<List<String>>() {}.getType());
            if(list != null){
                histories.addAll(list);
            }
        }
        // Same rule as the main history: a repeated term is neither added again nor moved.
        if(!histories.contains(content)){
            histories.add(0, content);
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(CIRCLE_SEARCH_HISTORY_DATA, gson.toJson(histories));
        editor.commit();
    }

    /**
     * 覆盖保存历史搜索记录
     * @param context
     * @param list
     */
    public static void setSearchHistory(Context context, List<String> list) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // Overwrites the whole history. An empty list saves "[]"; a null list becomes the text
        // "null", which the getters parse back to null and turn into an empty list.
        editor.putString(SEARCH_HISTORY_DATA, gson.toJson(list));
        editor.commit();
    }

    /**
     * 圈子搜索页面，覆盖保存历史搜索记录
     * @param context
     * @param list
     */
    public static void setCircleSearchHistory(Context context, List<String> list) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // Replaces the circle history entirely; an empty list clears it.
        editor.putString(CIRCLE_SEARCH_HISTORY_DATA, gson.toJson(list));
        editor.commit();
    }

    /**
     * Never returns null: an absent key, an empty string or the stored text "null" all give an
     * empty mutable list, which callers may change without touching storage.
     */
    public static List<String> getSearchHistory(Context context) {
        List<String> histories = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String previousString = pref.getString(SEARCH_HISTORY_DATA, null);
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(previousString)){
            List<String> list = gson.fromJson(previousString, new TypeToken<List<String>>() {}.getType());
            if(list != null){
                histories.addAll(list);
            }
        }
        return histories;
    }

    /**
     * 圈子搜索页面的历史记录
     * @param context
     * @return
     */
    public static List<String> getCircleSearchHistory(Context context) {
        // Mirrors getSearchHistory for the circle search key, with the same empty-list fallback.
        List<String> histories = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String previousString = pref.getString(CIRCLE_SEARCH_HISTORY_DATA, null);
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(previousString)){
            List<String> list = gson.fromJson(previousString, new TypeToken<List<String>>() {}.getType());
            if(list != null){
                histories.addAll(list);
            }
        }
        return histories;
    }

    /**
     * 保存软键盘的高度
     * @param context
     * @param height
     */
    public static void setSoftInputHeight(Context context, int height) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(SOFT_INPUT_HEIGHT, height);
        editor.commit();
    }

    /**
     * 获取软键盘的高度
     * @param context
     * @return
     */
    public static Integer getSoftInputHeight(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        // Returns 825 when no height has been saved. The int is boxed into the Integer return
        // type, so the result is never null.
        return pref.getInt(SOFT_INPUT_HEIGHT, 825);
    }

    public static void setUserInfo(Context context, UserBean mes) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // A null bean removes the key, which makes getUserInfo return null.
        editor.putString(USER_INFO, mes == null ? null : gson.toJson(mes));
        editor.commit();
    }

    /**
     * 保存检查通知权限的时间
     * @param context
     * @param time
     */
    public static void setCheckNotificationEnabledTime(Context context, long time) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(CHECK_NOTIFICATION_TIME, time);
        editor.commit();
    }

    public static long getCheckNotificationEnabledTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        // Returns 0 when no time was ever saved; otherwise the stored long comes back exactly as
        // passed to the setter.
        return pref.getLong(CHECK_NOTIFICATION_TIME, 0);
    }

    public static UserBean getUserInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String userInfoStr = pref.getString(USER_INFO, null);
        if(TextUtils.isEmpty(userInfoStr))
            return null;
        Gson gson = new Gson();
        // Parses the JSON written by setUserInfo back into a UserBean; a missing or empty value
        // has already returned null above.
        return gson.fromJson(userInfoStr, UserBean.class);
    }

    /**
     * 保存用户登录的token值
     * @param context
     * @param token
     */
    public static void setToken(Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TOKEN, token);
        // The memory copy is updated along with the stored value, so later getToken calls return
        // it without reading preferences.
        tokenString = token;
        editor.commit();
    }

    public static String getToken(Context context) {
        // A non-null memory copy wins. After setToken(null) the copy is null, so the call falls
        // through to preferences, where the key was removed, and returns null.
        if( tokenString != null)
            return tokenString;
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        return pref.getString(TOKEN, null);
    }

    /**
     * 上一次选择的圈子类型
     * @param context
     * @return
     */
    public static String getSelectedGroupId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        // Returns the string "0" when no id has been saved.
        return pref.getString(CHECK_CIRCLE_TYPE, "0");
    }

    public static void setSelectedGroupId(Context context, String groupId){
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // unlike the commit calls elsewhere in this class.
        editor.putString(CHECK_CIRCLE_TYPE, groupId).apply();
    }

    /**
     * 记录哪些图片按钮是切换到原图的
     * @param context
     * @param imgId
     * @return
     */
    public static boolean isImgShowOriginal(Context context, String imgId) {
        // Parses the whole stored id list on every call and answers false when nothing is stored.
        List<String> idList = new ArrayList<>();
        Gson gson = new Gson();
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String previousString = pref.getString(ORIGINAL_ID_LIST, null);
        if(!TextUtils.isEmpty(previousString)){
            List<String> list = gson.fromJson(previousString, new TypeToken<List<String>>() {}.getType());
            if(list != null){
                idList.addAll(list);
            }
        }
        // List.contains compares with equals, so ids must match exactly, including case.
        return idList.contains(imgId);
    }

    public static void putShowOriginalId(Context context, String imgId) {
        List<String> idList = new ArrayList<>();
        Gson gson = new Gson();
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        String previousString = pref.getString(ORIGINAL_ID_LIST, null);
        if(!TextUtils.isEmpty(previousString)){
            List<String> list = gson.fromJson(previousString, new TypeToken<List<String>>() {}.getType());
            if(list != null){
                idList.addAll(list);
            }
        }
        // Each id is stored once, so repeated calls for the same id keep a single entry. New ids
        // go to the end, unlike the search histories, which put new entries first.
        if(!idList.contains(imgId)){
            idList.add(imgId);
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ORIGINAL_ID_LIST, gson.toJson(idList));
        editor.commit();
        
    }

    public static void clearShowOriginalId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(APP_XML, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writing null removes the key, so afterwards isImgShowOriginal answers false for every
        // id.
        editor.putString(ORIGINAL_ID_LIST, null);
        editor.commit();
    }
}
