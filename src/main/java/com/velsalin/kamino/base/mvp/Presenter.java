/*
 * Contract for binding a presenter to a view and unbinding it.
 */
package com.velsalin.kamino.base.mvp;

public interface Presenter<V extends Viewer> {

    void attachView(V view);

    void detachView(boolean forceRemove);

}
