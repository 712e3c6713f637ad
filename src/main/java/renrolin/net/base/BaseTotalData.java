/*
 * Paged list holder that pairs a total count with the entries of the current page.
 */
package renrolin.net.base;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表：总条数和当前页的数据
 */
public class BaseTotalData<T> implements Serializable {

    /**
     * This is an int, so it reads 0 when never set.
     */
    private int Total;
    private List<T> Data;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        Data = data;
    }
}
