/*
 * Holds one shared SoundPool on the alarm stream with up to ten streams at once. init loads the
 * asset sound.mp3 into it, and play starts a sound by the ID that SoundPool assigned.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundPlayUtils {
    public static SoundPlayUtils soundPlayUtils;
    static Context mContext;

    public static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_ALARM, 5);

    public static SoundPlayUtils init(Context context) {
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils();
        }
        mContext = context;

        try {
            AssetFileDescriptor afd = context.getAssets().openFd("sound.mp3");
            // Loading is asynchronous and the returned sound ID is discarded. Each init call loads
            // the asset again under a new ID.
            mSoundPlayer.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return soundPlayUtils;
    }

    public static void play(int pos) {
        mSoundPlayer.play(pos, 1, 1, 0, 0, 1);

    }


}
