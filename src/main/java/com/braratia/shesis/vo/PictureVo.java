package com.braratia.shesis.vo;

/**
 * One picture of the picker grid: its path (full, or a file name under the folder shown) and
 * whether it is ticked.
 */
public class PictureVo {
    private String path;
    private boolean check;

    public PictureVo(String path, boolean check) {
        this.path = path;
        this.check = check;
    }

    public String getPath() {
        return path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
