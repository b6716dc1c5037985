package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/**
 * Countdown before a timed take. downSecond(n) shows n, n-1, ..., 1, one number a second on the
 * main looper, each number shrinking in (the default animation), and then reports the finish.
 */
public class TimeDownView extends TextView {

    /**
     * time is the number now shown; onLastTimeFinish gets 0, one second after the last number.
     */
    public interface DownTimeWatcher {
        /** A number appeared. */
        void onTime(int time);

        /** The last number (1) appeared; called right after its onTime. */
        void onLastTime(int time);

        /** The countdown is over. */
        void onLastTimeFinish(int time);
    }

    private static final long TICK_MS = 1000;

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private DownTimeWatcher m_watcher;
    private int m_remaining;

    private final Runnable m_tick = new Runnable() {
        @Override
        public void run() {
            m_remaining--;
            showRemaining();
        }
    };

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeDownListener(DownTimeWatcher watcher) {
        m_watcher = watcher;
    }

    /**
     * Starts counting down from seconds; a countdown still running is dropped.
     */
    public void downSecond(int seconds) {
        m_handler.removeCallbacks(m_tick);
        m_remaining = seconds;
        showRemaining();
    }

    private void showRemaining() {
        if (m_remaining <= 0) {
            setText("");
            if (m_watcher != null) {
                m_watcher.onLastTimeFinish(0);
            }
            return;
        }
        setText(String.valueOf(m_remaining));
        startDefaultAnimate();
        if (m_watcher != null) {
            m_watcher.onTime(m_remaining);
            if (m_remaining == 1) {
                m_watcher.onLastTime(m_remaining);
            }
        }
        m_handler.postDelayed(m_tick, TICK_MS);
    }

    private void startDefaultAnimate() {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1.6f, 1f, 1.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0.3f, 1f));
        set.setDuration(TICK_MS / 2);
        startAnimation(set);
    }

    /** Stops the number animation and clears the number. */
    public void closeDefaultAnimate() {
        clearAnimation();
        setText("");
    }

    /** Drops a running countdown and the listener. */
    public void destroy() {
        m_handler.removeCallbacks(m_tick);
        clearAnimation();
        m_watcher = null;
    }
}
