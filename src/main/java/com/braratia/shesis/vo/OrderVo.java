package com.braratia.shesis.vo;

import renrolin.net.bean.PrepayOrderBean;

/**
 * A prepaid WeChat order of the paper check (the data of a Preorder): the order code and the pay
 * parameters, as held by PrepayOrderBean.
 */
public class OrderVo extends PrepayOrderBean {

    public String getOrderCode() {
        return getOrder_code();
    }
}
