// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's pass-through message (not served by any registry): carries
 * the raw payload bytes the app's server pushed.
 */
public class GTTransmitMessage extends GTPushMessage {

    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        super(taskId, messageId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
