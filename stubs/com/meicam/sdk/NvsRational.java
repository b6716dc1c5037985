// Stand-in for the com.meicam.sdk streaming video SDK: a rational number (frame rate, aspect ratio).
package com.meicam.sdk;

public class NvsRational {
    final int num;
    final int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
