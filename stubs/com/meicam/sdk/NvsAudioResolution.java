// Stand-in for the com.meicam.sdk streaming video SDK: a timeline's audio format.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
