package com.velsalin.kamino.recorder.edit;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * An animated sticker placed on the timeline: its package id and where it sits.
 */
public class StickerInfo {
    private String m_id;
    private PointF m_translation = new PointF(0, 0);
    private float m_scaleFactor = 1.0f;
    private float m_rotation;
    /** Cover shown in the sticker list; null until one is loaded. */
    private Bitmap m_image;

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public PointF getTranslation() {
        return m_translation;
    }

    public void setTranslation(PointF translation) {
        m_translation = translation;
    }

    public float getScaleFactor() {
        return m_scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        m_scaleFactor = scaleFactor;
    }

    public float getRotation() {
        return m_rotation;
    }

    public void setRotation(float rotation) {
        m_rotation = rotation;
    }

    public Bitmap getImage() {
        return m_image;
    }
}
