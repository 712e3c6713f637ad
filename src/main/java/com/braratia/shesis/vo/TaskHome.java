/*
 * Groups Paper lists into three parts, each null until assigned.
 */
package com.braratia.shesis.vo;

import java.util.List;

public class TaskHome {
    public List<Paper> first_part;
    public List<Paper> second_part;
    public List<Paper> third_part;
}
