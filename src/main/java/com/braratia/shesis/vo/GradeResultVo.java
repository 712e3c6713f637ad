/*
 * Groups score items, a paper score, a comment check, a review and three flag strings.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class GradeResultVo {
	public List<ScoreItemVo> items;
	public PaperScore paper_score;
	public PaperScoreCommentCheckVo comment_check;
	public String can_modify;
	public ReviewVo review;
	public String is_show_agree;
	public String show_edit_button;
}
