/*
 * Arranges child views in rows that wrap when the next child would pass the right padding.
 * onMeasure and onLayout apply the same wrap rule to the non-GONE children, so the rows that are
 * measured are the rows that get placed. Every width and height counts the child's margins, which
 * is why the layout-params overrides give each child MarginLayoutParams. setTagsByPosition
 * rebuilds the children as TextViews from a list of strings and a selection map. Layout reads the
 * sizes set in measure, so measure must run first.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new row when one no longer fits (the tags of
 * one job filter).
 */
public class TagCloudView extends ViewGroup {

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One text tag per entry of tags; the ones the map marks true are shown selected.
     */
    public void setTagsByPosition(HashMap<Integer, Boolean> selected, List<String> tags) {
        // The old tags are dropped first, so each call replaces the whole set instead of appending
        // to it.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            // A position missing from the map gives null, which counts as unselected; e.g. three
            // tags with the map {1=true} select only the second tag.
            Boolean on = selected.get(i);
            tag.setSelected(on != null && on);
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width carries no limit, so nothing wraps and every child stays on one
        // row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int right = getPaddingRight(), left = getPaddingLeft();
        int x = left, y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a child (x > left), so a child wider than the
            // whole row still gets a row to itself. Example: maxWidth 300 with padding 10 on each
            // side and children 120 wide; after two children x is 250, and 250 + 120 > 290 moves
            // the third child down.
            if (bounded && x > left && x + w > maxWidth - right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            // widest is the right edge of the longest row, with left padding included; the right
            // padding is added once in setMeasuredDimension.
            widest = Math.max(widest, x);
        }
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + right, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, left = getPaddingLeft();
        int x = left, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the wrap test from onMeasure, checked against the final width r - l, so rows
            // break at the same children when that width equals the measured one.
            if (x > left && x + w > width - getPaddingRight()) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // The margins offset the child inside its slot, while x advances by the full width
            // including margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Children whose params fail this check are given converted params by the framework, so
        // the MarginLayoutParams casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params gets WRAP_CONTENT with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Existing margins are copied when present; plain params keep only their width and height,
        // with zero margins.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
