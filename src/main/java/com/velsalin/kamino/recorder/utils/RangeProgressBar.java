package com.velsalin.kamino.recorder.utils;

/**
 * Holds the callback of a two-indicator progress bar. FxSeekView is the view that draws the bar
 * and reports through it; nothing uses this class as a view.
 */
public class RangeProgressBar {

    /**
     * Values are percents of the bar, 0 to 100.
     */
    public interface OnDataChanged {
        /** The first (playhead) indicator moved. */
        void onFirstDataChange(float firstData);

        /** The second (time-effect position) indicator moved. */
        void onSecondDataChange(float secondData);
    }
}
