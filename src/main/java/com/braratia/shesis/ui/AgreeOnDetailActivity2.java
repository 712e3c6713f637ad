package com.braratia.shesis.ui;

/**
 * The course page opened from the home tabs: the same web page screen as AgreeOnDetailActivity,
 * showing extras "title" and "webUrl".
 */
public class AgreeOnDetailActivity2 extends AgreeOnDetailActivity {
}
