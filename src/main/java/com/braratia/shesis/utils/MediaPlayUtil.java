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
    private Runnable onEnd;
    private String path;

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
        play(path, null);
    }

    /**
     * Stops what is playing (telling its onEnd) and plays the file or address from its start,
     * prepared in the background so that an address does not hold up the screen. onEnd, when
     * given, runs on this thread once the clip is over: played to its end, failed, or stopped
     * (by stop() or by the next play).
     */
    public void play(String path, Runnable onEnd) {
        stop();
        this.onEnd = onEnd;
        this.path = path;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("MediaPlayUtil", "play " + path + ": error " + what + "/" + extra);
                    stop();
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaPlayUtil", "play " + path, e);
            stop();
        }
    }

    /** The file or address playing (or being prepared to play), null when none is. */
    public String getPath() {
        return mMediaPlayer == null ? null : path;
    }

    public void stop() {
        Runnable end = onEnd;
        onEnd = null;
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
        if (end != null) {
            end.run();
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
