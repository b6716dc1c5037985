package com.velsalin.kamino.base.mvp;

/**
 * Base interface. All View in MVP interface need to implement this interface.
 */
public interface Viewer {

}
