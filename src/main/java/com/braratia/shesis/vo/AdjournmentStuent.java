package com.braratia.shesis.vo;

/**
 * One delay application of a student: its stage and its status, each a code with a name.
 */
public class AdjournmentStuent {
    private String id;
    private String create_time;
    private StageVo stage;
    private StageVo status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public StageVo getStage() {
        return stage;
    }

    public void setStage(StageVo stage) {
        this.stage = stage;
    }

    public StageVo getStatus() {
        return status;
    }

    public void setStatus(StageVo status) {
        this.status = status;
    }
}
