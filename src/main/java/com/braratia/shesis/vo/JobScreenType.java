/*
 * Groups a titled section with its list of JobDetialsScreen entries.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class JobScreenType {
    public String title;
    public List<JobDetialsScreen> data;
}
