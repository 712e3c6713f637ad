/*
 * Keeps ids in one process-wide static list: put appends, delete removes one matching entry, and
 * isPosting tests presence. An id put twice needs two deletes.
 */
package renrolin.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子正在发送的Id
 */

public class PostingIdCache {
    private static List<String> postingIds = new ArrayList<>();

    public static void put(String postid){
        postingIds.add(postid);
    }

    public static void delete(String postid){
        postingIds.remove(postid);
    }

    public static boolean isPosting(String postid){
        return postingIds.contains(postid);
    }
}
