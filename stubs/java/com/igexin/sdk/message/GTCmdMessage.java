// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's command-result message (not served by any registry): the
 * outcome (action code) of a command sent to the push service.
 */
public class GTCmdMessage extends GTPushMessage {

    private final int action;

    public GTCmdMessage(String taskId, String messageId, int action) {
        super(taskId, messageId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
