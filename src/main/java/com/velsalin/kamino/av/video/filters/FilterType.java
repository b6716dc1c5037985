/*
 * Camera filter choices that FilterManager maps to shader program types.
 */
package com.velsalin.kamino.av.video.filters;

public enum FilterType {
    NORMAL,
    GRAYSCALE,
    STARMAKER,
    SEPIA
}
