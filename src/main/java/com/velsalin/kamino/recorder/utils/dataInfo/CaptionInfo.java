package com.velsalin.kamino.recorder.utils.dataInfo;

import android.graphics.PointF;

import com.meicam.sdk.NvsColor;

/**
 * A caption kept outside the timeline so it can be put back after a rebuild (TimelineUtil.setCaption)
 * or saved in a draft. Times are microseconds; a duration of 0 means "to the end of the timeline".
 */
public class CaptionInfo {
    private String m_text;
    /** Null until a colour is chosen; the caption then keeps its style's colour. */
    private NvsColor m_color;
    /** The same colour as "#RRGGBB", with its alpha in percent. */
    private String m_captionColor;
    private int m_captionColorAlpha = 100;
    private PointF m_anchor = new PointF(0, 0);
    private PointF m_translation = new PointF(0, 0);
    private float m_rotation;
    private float m_scaleFactor = 1.0f;
    private float m_scaleFactorX = 1.0f;
    private float m_scaleFactorY = 1.0f;
    /** Caption style package id. */
    private String m_style;
    private String m_captionStyleUuid;
    /** Font size; 0 or less keeps the style's size. */
    private float m_captionSize;
    /** Font file path; null keeps the style's font. */
    private String m_captionFont;
    /** 1 is horizontally centred. */
    private int m_alignVal = 1;
    private int m_captionZVal;
    private boolean m_bold;
    private boolean m_italic;
    private boolean m_shadow;
    private long m_inPoint;
    private long m_duration;

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
    }

    public NvsColor getColor() {
        return m_color;
    }

    public void setColor(NvsColor color) {
        m_color = color;
    }

    public void setCaptionColor(String hexColor) {
        m_captionColor = hexColor;
    }

    public void setCaptionColorAlpha(int alphaPercent) {
        m_captionColorAlpha = alphaPercent;
    }

    public PointF getAnchor() {
        return m_anchor;
    }

    public void setAnchor(PointF anchor) {
        m_anchor = anchor;
    }

    public PointF getTranslation() {
        return m_translation;
    }

    public void setTranslation(PointF translation) {
        m_translation = translation;
    }

    public float getRotation() {
        return m_rotation;
    }

    public void setRotation(float rotation) {
        m_rotation = rotation;
    }

    public float getScaleFactor() {
        return m_scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        m_scaleFactor = scaleFactor;
    }

    public float getScaleFactorX() {
        return m_scaleFactorX;
    }

    public void setScaleFactorX(float scaleFactorX) {
        m_scaleFactorX = scaleFactorX;
    }

    public float getScaleFactorY() {
        return m_scaleFactorY;
    }

    public void setScaleFactorY(float scaleFactorY) {
        m_scaleFactorY = scaleFactorY;
    }

    public String getStyle() {
        return m_style;
    }

    public void setStyle(String style) {
        m_style = style;
    }

    public String getCaptionStyleUuid() {
        return m_captionStyleUuid;
    }

    public void setCaptionStyleUuid(String captionStyleUuid) {
        m_captionStyleUuid = captionStyleUuid;
    }

    public float getCaptionSize() {
        return m_captionSize;
    }

    public void setCaptionSize(float captionSize) {
        m_captionSize = captionSize;
    }

    public String getCaptionFont() {
        return m_captionFont;
    }

    public void setCaptionFont(String captionFont) {
        m_captionFont = captionFont;
    }

    public int getAlignVal() {
        return m_alignVal;
    }

    public void setAlignVal(int alignVal) {
        m_alignVal = alignVal;
    }

    public int getCaptionZVal() {
        return m_captionZVal;
    }

    public void setCaptionZVal(int captionZVal) {
        m_captionZVal = captionZVal;
    }

    public void setBold(boolean bold) {
        m_bold = bold;
    }

    public void setItalic(boolean italic) {
        m_italic = italic;
    }

    public boolean getShadow() {
        return m_shadow;
    }

    public void setShadow(boolean shadow) {
        m_shadow = shadow;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public void setInPoint(long inPoint) {
        m_inPoint = inPoint;
    }

    public long getDuration() {
        return m_duration;
    }

    public void setDuration(long duration) {
        m_duration = duration;
    }
}
