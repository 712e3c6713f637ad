/*
 * Holds a page of SystemMesVo entries along with total and unread counts.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class SystemListVo {
    public int unread_count;
    public int total;
    public List<SystemMesVo> list;
}
