/*
 * Holds one private name with no accessors, so code outside the class can neither read nor set it.
 */
package com.braratia.shesis.vo;

public class ScoreSuggestionVo {
    private String name;
}
