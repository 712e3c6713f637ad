/*
 * Plain holder for selection start and end offsets and selected text.
 */
package com.braratia.shesis.widget.selectable;

public class SelectionInfo {
	public int mStart, mEnd;
	public String mSelectionContent;
}
