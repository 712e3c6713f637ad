package com.braratia.shesis.ui;

/**
 * The editable form of the rich-text field page that the task book, the opening and mid-term
 * reports open when the field can be edited: the same screen as EditorMobileWebViewActivity, which
 * reads "canEdit"/"isShowRight" and offers saving.
 */
public class EditorMobileWebViewActivity2 extends EditorMobileWebViewActivity {
}
