/*
 * Carries one row of the list of papers waiting for a check as four string fields with getters and
 * setters; being Serializable, a whole row can go through Java serialization.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * One paper waiting for a plagiarism check (recheck list row).
 */
public class ShesisCheckVo implements Serializable {

    private String id;
    private String title;
    private String author;
    /**
     * A string, so it is never summed or compared here; a caller needing a number must parse it
     * and handle null or non-numeric text.
     */
    private String word_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }

}
