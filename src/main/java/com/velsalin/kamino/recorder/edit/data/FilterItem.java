package com.velsalin.kamino.recorder.edit.data;

/**
 * One entry of a filter bar: a built-in filter named by its fx name, or a package filter named
 * by its package id.
 */
public class FilterItem {
    public static final int FILTERMODE_BUILTIN = 0;

    private String m_filterName;
    private int m_imageId;
    private int m_filterMode = FILTERMODE_BUILTIN;
    private String m_packageId;

    public String getFilterName() {
        return m_filterName;
    }

    public void setFilterName(String filterName) {
        m_filterName = filterName;
    }

    public int getImageId() {
        return m_imageId;
    }

    public void setImageId(int imageId) {
        m_imageId = imageId;
    }

    public int getFilterMode() {
        return m_filterMode;
    }

    public void setFilterMode(int filterMode) {
        m_filterMode = filterMode;
    }

    public String getPackageId() {
        return m_packageId;
    }
}
