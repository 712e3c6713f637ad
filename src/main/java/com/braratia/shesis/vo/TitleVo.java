/*
 * Groups two TitleOptions lists, a show_button string and a PaperTitleVo as public fields without
 * logic.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class TitleVo {
    public List<TitleOptions> type_list;

    public String show_button;

    public List<TitleOptions> profession_list;

    public PaperTitleVo paper_title;
}
