/*
 * Pairs one news item with its file list, which starts empty, not null.
 */
package com.braratia.shesis.vo;

import java.util.ArrayList;
import java.util.List;

public class NewsDetails {

    public NewsContent news;
    public List<NewsFile> file = new ArrayList<>();
}
