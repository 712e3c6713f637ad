/*
 * Bundles four message lists for one load: system and about-with-me lists of AllMessageList, a
 * NowMessageList list and a FilterTable list. Each starts null and is filled only by its setter,
 * so callers should check the getters for null.
 */
package com.braratia.shesis.vo;

import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.FilterTable;
import dbutils.modle.NowMessageList;

import java.util.List;

public class AsynctaskData {
    private List<AllMessageList> systemList;
    private List<NowMessageList> mlistOne;
    private List<FilterTable> mlistTwo;
    /**
     * The capitalized name does not clash with the setter parameter, so the setter assigns it
     * directly.
     */
    private List<AllMessageList>AboutWithList;
    public List<AllMessageList> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<AllMessageList> systemList) {
        this.systemList = systemList;
    }

    public List<AllMessageList> getAboutWithList() {
        return AboutWithList;
    }

    public void setAboutWithList(List<AllMessageList> aboutWithList) {
        AboutWithList = aboutWithList;
    }

    public List<NowMessageList> getMlistOne() {
        return mlistOne;
    }

    public void setMlistOne(List<NowMessageList> mlistOne) {
        this.mlistOne = mlistOne;
    }

    public List<FilterTable> getMlistTwo() {
        return mlistTwo;
    }

    public void setMlistTwo(List<FilterTable> mlistTwo) {
        this.mlistTwo = mlistTwo;
    }
}
