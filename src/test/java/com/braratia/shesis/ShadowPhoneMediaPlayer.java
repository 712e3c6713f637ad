package com.braratia.shesis;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A host shadow (src/test/resources/robolectric.properties, shadows=): a phone's MediaPlayer
 * answers 0 for the duration of a player that was never given a clip, where Robolectric's
 * ShadowMediaPlayer reads the clip's MediaInfo, which is null, and throws (VoiceService's answer
 * player, stopped when the guide circle's tab is left). A player with a clip answers as before.
 */
@Implements(MediaPlayer.class)
public class ShadowPhoneMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected int getDuration() {
        return getMediaInfo() == null ? 0 : super.getDuration();
    }
}
