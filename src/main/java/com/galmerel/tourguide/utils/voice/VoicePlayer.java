/*
 * Plays one audio clip at a time, from a file path or URL, through a MediaPlayer kept by a
 * singleton. play releases any previous player, prepares the new one asynchronously and starts it
 * when it is ready. Completion, a playback error or a failure to set the source each release the
 * player and call the listener's onComplete.
 */
package com.galmerel.tourguide.utils.voice;

import android.media.MediaPlayer;

/**
 * 播放公告语音(本地文件或网络地址)
 */
public class VoicePlayer {

    private static VoicePlayer instance;
    private MediaPlayer mediaPlayer;
    private PlaybackListener listener;

    public interface PlaybackListener {
        void onComplete();
    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * 停止上一段后播放, 播完或出错时回调 onComplete
     */
    public void play(String path) {
        // The replaced clip is released without calling onComplete.
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                // Returning true marks the error as handled, so onCompletion does not also fire
                // and finish runs once.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On this path onComplete runs before play returns.
            finish();
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // A released player cannot be reused, so the field is cleared and the next play
            // creates a new one.
            mediaPlayer = null;
        }
    }

    private void finish() {
        stop();
        if (listener != null) {
            listener.onComplete();
        }
    }
}
