package com.velsalin.kamino.recorder.utils;

/**
 * A timeline video fx (built-in name or package id) held from inPoint to outPoint, in
 * microseconds of the timeline as it played when the fx was added. addInReverseMode tells whether
 * that timeline was reversed; Util.rebuildTimelineFilter mirrors the span when the mode differs.
 */
public class TimeFilterInfo {
    private String m_name;
    private long m_inPoint;
    private long m_outPoint;
    private boolean m_addInReverseMode;

    public TimeFilterInfo(String name, long inPoint, long outPoint, boolean addInReverseMode) {
        m_name = name;
        m_inPoint = inPoint;
        m_outPoint = outPoint;
        m_addInReverseMode = addInReverseMode;
    }

    public String getName() {
        return m_name;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    public boolean addInReverseMode() {
        return m_addInReverseMode;
    }
}
