// Stand-in for the com.meicam.sdk streaming video SDK: an audio track of a timeline, an ordered list
// of clips laid end to end. Times are microseconds.
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack<NvsAudioClip> {
    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /** Appends the file at the end of the track. Null for a file that is missing or has no sound. */
    public NvsAudioClip appendClip(String filePath) {
        NvsAVFileInfo info = timeline.context.getAVFileInfo(filePath);
        if (info == null || info.audioStreamCount() == 0 || info.getDuration() <= 0) {
            return null;
        }
        return add(new NvsAudioClip(this, filePath, info.getDuration()));
    }

    /** Appends the part [trimIn, trimOut) of the file (kept within the file). */
    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        NvsAudioClip clip = appendClip(filePath);
        if (clip != null) {
            clip.changeTrimOutPoint(trimOut, true);
            clip.changeTrimInPoint(trimIn, true);
        }
        return clip;
    }
}
