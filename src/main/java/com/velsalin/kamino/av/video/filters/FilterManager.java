/*
 * Turns a FilterType into a new Texture2dProgram for the matching external-texture program type.
 * Each call builds a fresh program object, and nothing is cached here.
 */
package com.velsalin.kamino.av.video.filters;

import com.velsalin.kamino.av.video.gles.Texture2dProgram;

public class FilterManager {

    /**
     * Holds only a static factory, so a private constructor blocks instances.
     */
    private FilterManager() {

    }


    /**
     * 得到摄像头滤镜对象
     */
    public static Texture2dProgram getCameraFilter(FilterType filterType) {
        Texture2dProgram.ProgramType type;
        // A null filterType throws NullPointerException at this switch.
        switch (filterType) {

            case STARMAKER:
                type = Texture2dProgram.ProgramType.TEXTURE_EXT_STARMAKER;
                break;
            case GRAYSCALE:
                type = Texture2dProgram.ProgramType.TEXTURE_EXT_BW;
                break;
            case SEPIA:
                type = Texture2dProgram.ProgramType.TEXTURE_EXT_SEPIA;
                break;
            case NORMAL:
            // NORMAL and any value without its own case use the plain external-texture program.
            default:
                type = Texture2dProgram.ProgramType.TEXTURE_EXT;
                break;
        }
        return new Texture2dProgram(type);
    }


}
