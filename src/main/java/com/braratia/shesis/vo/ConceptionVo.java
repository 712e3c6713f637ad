/*
 * Conception text, its id, target, topic, expected outcome and a CanEdit.
 */
package com.braratia.shesis.vo;

public class ConceptionVo {

	public String conception;
	public long conception_id;
	public String target, topic, expected_outcome;

	public CanEdit can_edit;
}
