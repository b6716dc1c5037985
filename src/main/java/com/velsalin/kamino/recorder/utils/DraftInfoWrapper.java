/*
 * Pairs a DraftInfo with a flag saying whether the timeline was rebuilt from that draft, so the
 * two travel together as one Serializable value. Both fields stay mutable after construction.
 */
package com.velsalin.kamino.recorder.utils;

import java.io.Serializable;

public class DraftInfoWrapper implements Serializable {

    private DraftInfo draftInfo;
    private boolean isTimelineRebuiltFromDraft;

    public DraftInfoWrapper(DraftInfo draftInfo, boolean isTimelineRebuiltFromDraft) {
        this.draftInfo = draftInfo;
        this.isTimelineRebuiltFromDraft = isTimelineRebuiltFromDraft;
    }

    public DraftInfo getDraftInfo() {
        return draftInfo;
    }

    public void setDraftInfo(DraftInfo draftInfo) {
        this.draftInfo = draftInfo;
    }

    public boolean isTimelineRebuiltFromDraft() {
        return isTimelineRebuiltFromDraft;
    }

    public void setTimelineRebuiltFromDraft(boolean timelineRebuiltFromDraft) {
        isTimelineRebuiltFromDraft = timelineRebuiltFromDraft;
    }
}
