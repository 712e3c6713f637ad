package renrolin.net.base;

import java.util.List;

/**
 * 数据为列表的返回结构
 */
public class ListBaseData<T> extends BaseData<List<T>> {
}
