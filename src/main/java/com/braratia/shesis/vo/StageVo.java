package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * A stage (or status) entry: code and name, the paper title where the list is of titles, whether it is
 * chosen on screen (not sent by the server), and whether it may be chosen.
 */
public class StageVo implements Serializable {
    private String code;
    private String name;
    private String title;
    private boolean select;
    private CanChoose can_choose;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public CanChoose getCan_choose() {
        return can_choose;
    }

    public void setCan_choose(CanChoose can_choose) {
        this.can_choose = can_choose;
    }
}
