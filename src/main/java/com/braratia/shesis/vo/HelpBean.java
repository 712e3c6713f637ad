package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * A help topic (Mine/GetSysHelpTopList, Mine/GetSysHelpList), handed to HelpDetailsActivity.
 */
public class HelpBean implements Serializable {
    public long id;
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
