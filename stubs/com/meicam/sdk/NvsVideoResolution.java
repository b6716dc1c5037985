// Stand-in for the com.meicam.sdk streaming video SDK: a timeline's picture size and pixel aspect ratio.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
