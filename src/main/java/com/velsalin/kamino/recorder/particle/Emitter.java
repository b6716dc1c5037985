/*
 * Plain serializable data holder for an emitter's name and an integer size, read and written only
 * through its getters and setters.
 */
package com.velsalin.kamino.recorder.particle;

import java.io.Serializable;

public class Emitter implements Serializable {
    private String emitter_name;//发射器名称
    private int emitter_size;

    public String getEmitter_name() {
        return emitter_name;
    }

    public void setEmitter_name(String emitter_name) {
        this.emitter_name = emitter_name;
    }

    public int getEmitter_size() {
        return emitter_size;
    }

    public void setEmitter_size(int emitter_size) {
        this.emitter_size = emitter_size;
    }
}
