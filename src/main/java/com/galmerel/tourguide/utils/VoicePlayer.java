/*
 * Reads text aloud through one shared iFlytek SpeechSynthesizer held by a singleton. play restarts
 * speech and reports completion to the current listener. release destroys the synthesizer, so the
 * next getInstance builds a new one.
 */
package com.galmerel.tourguide.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 景点介绍语音朗读(讯飞语音合成)
 */
public class VoicePlayer {

    private static VoicePlayer instance;
    private SpeechSynthesizer synthesizer;
    private VoicePlayerListener listener;

    public interface VoicePlayerListener {
        void onFinished();
    }

    private VoicePlayer(Context context) {
        synthesizer = SpeechSynthesizer.createSynthesizer(context);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static VoicePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayer(context);
        }
        return instance;
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 从头朗读, 读完回调 onFinished
     */
    public void play(String text) {
        // Stops any speech in progress, so the new text starts from its beginning.
        synthesizer.stopSpeaking();
        synthesizer.startSpeaking(text == null ? "" : text, new SynthesizerListener() {
            @Override
            public void onCompleted() {
                // The listener is read when speech completes, so one set after play started still
                // gets the callback.
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public void pause() {
        synthesizer.pauseSpeaking();
    }

    public void resume() {
        synthesizer.resumeSpeaking();
    }

    public void stop() {
        synthesizer.stopSpeaking();
    }

    /**
     * 释放合成器, 下次 getInstance 重新创建
     */
    public void release() {
        synthesizer.stopSpeaking();
        synthesizer.destroy();
        instance = null;
    }
}
