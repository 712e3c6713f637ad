package com.braratia.shesis.vo;

/**
 * One kind of grade revision a teacher may open (id 1 = the overall comment, 2 = the scores); can_enter says whether it is open now.
 */
public class ResultChange {
    private long id;
    private String name;
    private String icon;
    private String status_name;
    private CanEnter can_enter;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public CanEnter getCan_enter() {
        return can_enter;
    }

    public void setCan_enter(CanEnter can_enter) {
        this.can_enter = can_enter;
    }
}
