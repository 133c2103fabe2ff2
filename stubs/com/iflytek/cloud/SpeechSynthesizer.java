// Stand-in for the iFlytek speech synthesizer: no audio; it "speaks" a text for a time set by its
// length (200 ms a character) on the main looper, honours pause, resume and stop, then calls onCompleted.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class SpeechSynthesizer {

    private static final long MS_PER_CHAR = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable done = this::finish;
    private SynthesizerListener listener;
    private long remaining;
    private long startedAt;
    private boolean speaking;
    private boolean paused;

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        remaining = (text == null ? 0 : text.length()) * MS_PER_CHAR;
        speaking = true;
        paused = true;
        resumeSpeaking();
        // This always returns 0, the SDK's success code, even for null or empty text, and never
        // reports an error code as iFlytek's synthesizer can.
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            handler.removeCallbacks(done);
            remaining -= SystemClock.uptimeMillis() - startedAt;
            paused = true;
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(done, Math.max(0, remaining));
            paused = false;
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacks(done);
        speaking = false;
    }

    public boolean destroy() {
        stopSpeaking();
        listener = null;
        return true;
    }

    private void finish() {
        speaking = false;
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
