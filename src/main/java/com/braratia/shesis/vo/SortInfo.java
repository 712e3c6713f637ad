/*
 * Holds a single string flag, so any test of it has to compare text.
 */
package com.braratia.shesis.vo;

public class SortInfo {
    public String enable_task_book;
}
