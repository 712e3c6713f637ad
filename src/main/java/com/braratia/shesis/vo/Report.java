/*
 * Wraps a single report id, kept as a string.
 */
package com.braratia.shesis.vo;

public class Report {


    /**
     * report_id : 764160101417984
     */

    public String report_id;
}
