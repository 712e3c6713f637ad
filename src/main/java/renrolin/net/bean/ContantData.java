/*
 * Pairs two lists of classes from the dbutils model package, ChatMessage entries in the first and
 * FilterTable entries in the second. Both fields start null, unlike the lists in ContantWithMe, so
 * they must be set before anything iterates them.
 */
package renrolin.net.bean;

import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.FilterTable;

import java.util.List;

/**联系人实体类**/
public class ContantData {

    /**我的关注列表including店铺动态**/
    private List<ChatMessage>mlistOne;
    /**信息提醒列表including系统动态与点赞打赏**/
    private List<FilterTable> mlistTwo;
    public List<ChatMessage> getMlistOne() {
        return mlistOne;
    }

    public void setMlistOne(List<ChatMessage> mlistOne) {
        this.mlistOne = mlistOne;
    }

    public List<FilterTable> getMlistTwo() {
        return mlistTwo;
    }

    public void setMlistTwo(List<FilterTable> mlistTwo) {
        this.mlistTwo = mlistTwo;
    }
}
