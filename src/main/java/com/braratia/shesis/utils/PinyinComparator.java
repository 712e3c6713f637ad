/*
 * Orders SortMode items by their sort letters. "@" goes before every other letter and "#" goes
 * after every other letter. All other letters are compared as strings.
 */
package com.braratia.shesis.utils;

import com.braratia.shesis.vo.SortMode;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortMode> {

    @Override
    public int compare(SortMode o1, SortMode o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Equal letters returned 0 above, so "@" on the left or "#" on the right always means o1
        // comes first.
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
