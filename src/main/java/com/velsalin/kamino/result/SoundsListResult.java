/*
 * Pairs a Video list, named soundtracks, with a Paging value; the getter returns the stored list
 * itself, so edits to it change this object.
 */
package com.velsalin.kamino.result;

import java.util.List;

public class SoundsListResult {
    private List<Video> soundtracks;
    private Paging paging;

    public List<Video> getSoundtracks() {
        return soundtracks;
    }

    public void setSoundtracks(List<Video> soundtracks) {
        this.soundtracks = soundtracks;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
