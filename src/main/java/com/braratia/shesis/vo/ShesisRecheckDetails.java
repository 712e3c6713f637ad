/*
 * Holds the detail of one plagiarism check order as eight string fields with plain getters and
 * setters, Serializable so it can go through Java serialization. Every field, status and score
 * included, stays text: any decision on the order's state or result means comparing or parsing
 * strings in the caller.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

/**
 * A plagiarism check order in detail. status: 0 waiting, 1 checked, 2 checking, 3 unpaid, 4 paid.
 */
public class ShesisRecheckDetails implements Serializable {

    private String id;
    private String title;
    private String author;
    private String word_count;
    /**
     * Compared as a string against the codes listed above; nothing here rejects a value outside
     * them.
     */
    private String status;
    /**
     * Text rather than a number, so showing it needs no parsing but any arithmetic needs a parse
     * with null handled.
     */
    private String score;
    /**
     * Two separate locations are kept, word_path and download_url; this class never derives one
     * from the other.
     */
    private String word_path;
    private String download_url;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWord_path() {
        return word_path;
    }

    public void setWord_path(String word_path) {
        this.word_path = word_path;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

}
