/*
 * Carries two result lists together, NowMessageList rows and FilterTable rows. The setters store
 * the given list references and the getters return those same instances, so a change to either
 * list is seen by every holder.
 */
package renrolin.net.bean;

import java.util.List;

import renrolin.utils.dbutils.modle.FilterTable;
import renrolin.utils.dbutils.modle.NowMessageList;

public class AsynctaskData {
    private List<NowMessageList> mlistOne;
    private List<FilterTable> mlistTwo;

    public List<NowMessageList> getMlistOne() {
        return mlistOne;
    }

    public void setMlistOne(List<NowMessageList> mlistOne) {
        this.mlistOne = mlistOne;
    }

    public List<FilterTable> getMlistTwo() {
        return mlistTwo;
    }

    public void setMlistTwo(List<FilterTable> mlistTwo) {
        this.mlistTwo = mlistTwo;
    }
}
