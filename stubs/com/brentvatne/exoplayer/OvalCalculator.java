// Stand-in for the frameless geometry of the app's private react-native-video copy. It sizes the
// video for the view and gives the zoom for a view rotated by an angle: the video covers the view
// upright and sideways, and between the two the zoom follows an ellipse (an oval) in polar form.
package com.brentvatne.exoplayer;

public class OvalCalculator {

    private boolean mFit;
    private double mVideoWidth;
    private double mVideoHeight;
    private int mViewWidth;
    private int mViewHeight;
    // Extra zoom, as a fraction, for the phone held landscape (at 90 degrees) or portrait (at 0).
    private double mLandscapeOffset;
    private double mPortraitOffset;

    /**
     * Fit: the laid-out video fits the view held in the video's own orientation, so the whole frame
     * shows there. Otherwise it fills that view.
     */
    public void set_fit() {
        mFit = true;
    }

    public void set_video_size(double width, double height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void set_view_size(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    public void set_landscape_offset(float offset) {
        mLandscapeOffset = offset;
    }

    public void set_portrait_offset(float offset) {
        mPortraitOffset = offset;
    }

    /**
     * Width of the laid-out video in view pixels.
     */
    public double get_video_width() {
        return mVideoWidth * layoutScale();
    }

    public double get_video_height() {
        return mVideoHeight * layoutScale();
    }

    /**
     * Zoom of the laid-out video for a view rotated by angle radians (0 upright, pi/2 sideways).
     */
    public double get_scale_raw(double angle) {
        double width = get_video_width();
        double height = get_video_height();
        // Upright the video must cover the view; sideways it must cover the view turned by 90.
        double upright = Math.max(mViewWidth / width, mViewHeight / height) * (1 + mPortraitOffset);
        double sideways = Math.max(mViewHeight / width, mViewWidth / height) * (1 + mLandscapeOffset);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return upright * sideways / Math.sqrt(sideways * sideways * cos * cos + upright * upright * sin * sin);
    }

    private double layoutScale() {
        // The view in the video's orientation: long side against long side.
        double videoLong = Math.max(mVideoWidth, mVideoHeight);
        double videoShort = Math.min(mVideoWidth, mVideoHeight);
        double viewLong = Math.max(mViewWidth, mViewHeight);
        double viewShort = Math.min(mViewWidth, mViewHeight);
        double longScale = viewLong / videoLong;
        double shortScale = viewShort / videoShort;
        return mFit ? Math.min(longScale, shortScale) : Math.max(longScale, shortScale);
    }
}
