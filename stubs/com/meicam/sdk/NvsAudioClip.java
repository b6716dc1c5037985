// Stand-in for the com.meicam.sdk streaming video SDK: a media file placed on an audio track, with
// its trims (file time), speed, volume and built-in audio effects. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioClip extends NvsClip<NvsAudioClip> {
    private final List<String> fxNames = new ArrayList<>();

    NvsAudioClip(NvsTrack<NvsAudioClip> track, String filePath, long fileDuration) {
        super(track, filePath, fileDuration, fileDuration);
    }

    /** Appends a built-in audio effect; a name that is not built in adds nothing. */
    public void appendFx(String fxName) {
        if (NvsStreamingContext.BUILTIN_AUDIO_FX.contains(fxName)) {
            fxNames.add(fxName);
        }
    }

    public boolean removeFx(int fxIndex) {
        if (fxIndex < 0 || fxIndex >= fxNames.size()) {
            return false;
        }
        fxNames.remove(fxIndex);
        return true;
    }

    @Override
    NvsAudioClip copy() {
        NvsAudioClip c = copyInto(new NvsAudioClip(track, filePath, fileDuration));
        c.fxNames.addAll(fxNames);
        return c;
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject o = super.toJson();
        o.put("keepPitch", keepPitch);
        o.put("volume", new JSONArray().put(volumeLeft).put(volumeRight));
        JSONArray fx = new JSONArray();
        for (String name : fxNames) {
            fx.put(name);
        }
        o.put("fx", fx);
        return o;
    }
}
