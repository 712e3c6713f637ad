// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's notification message (not served by any registry): a shown
 * notification with its title and text; clicked tells whether it reports the notification
 * arriving or the user tapping it.
 */
public class GTNotificationMessage extends GTPushMessage {

    private final String title;
    private final String content;
    private final boolean clicked;

    public GTNotificationMessage(String taskId, String messageId, String title, String content, boolean clicked) {
        super(taskId, messageId);
        this.title = title;
        this.content = content;
        this.clicked = clicked;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isClicked() {
        return clicked;
    }
}
