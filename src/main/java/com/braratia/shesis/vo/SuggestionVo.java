/*
 * Serializable suggestion that holds plain text and a VoiceText; both fields are public and can
 * also be reached through their getters and setters.
 */
package com.braratia.shesis.vo;

import java.io.Serializable;

public class SuggestionVo implements Serializable {

    public String text;
    public VoiceText voiceText;

    public VoiceText getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(VoiceText voiceText) {
        this.voiceText = voiceText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
