package renrolin.net.bean;

import renrolin.net.base.BaseTotalData;

/**
 * 收入明细分页数据
 */
public class InComeData extends BaseTotalData<Income> {
}
