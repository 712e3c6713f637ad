package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * The preorder string of a PaperCheckOrderVo, parsed: its data is the prepaid order.
 */
public class Preorder implements Serializable {

    private OrderVo data;

    public OrderVo getData() {
        return data;
    }

    public void setData(OrderVo data) {
        this.data = data;
    }
}
