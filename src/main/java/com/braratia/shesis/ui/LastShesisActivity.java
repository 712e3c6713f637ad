package com.braratia.shesis.ui;

/**
 * 论文终稿: the final paper is the graduation thesis stage, so this is GraduationShesisActivity
 * under the name the stage rows use.
 */
public class LastShesisActivity extends GraduationShesisActivity {
}
