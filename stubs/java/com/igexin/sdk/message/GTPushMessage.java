// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk.message;

import java.io.Serializable;

/**
 * Stand-in for the Getui push SDK's message base (not served by any registry): a message named
 * by its push task and message ids. Serializable, so it travels in the Intent that starts a
 * GTIntentService.
 */
public class GTPushMessage implements Serializable {

    private final String taskId;
    private final String messageId;

    public GTPushMessage(String taskId, String messageId) {
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
