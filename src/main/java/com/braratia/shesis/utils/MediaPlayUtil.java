package com.braratia.shesis.utils;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice file (a local path or an address) at a time; the screens share the instance
 * of getInstance(), a chat message keeps its own.
 */
public class MediaPlayUtil {

    private static MediaPlayUtil instance;
    private MediaPlayer mMediaPlayer;

    public static synchronized MediaPlayUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayUtil();
        }
        return instance;
    }

    /**
     * Stops what is playing and plays the file from its start.
     */
    public void play(String path) {
        stop();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e("MediaPlayUtil", "play " + path, e);
            stop();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Length of the file in milliseconds, 0 when it can't be read.
     */
    public int getFileDurtion(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return Math.max(player.getDuration(), 0);
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }
}
