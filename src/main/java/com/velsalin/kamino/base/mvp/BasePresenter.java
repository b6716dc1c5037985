/*
 * Base MVP presenter that holds its view only through a weak reference and keeps the Intent handed
 * to it. It tracks resumed and visible flags from lifecycle callbacks and gathers RxJava
 * subscriptions that detachView disposes. Subclasses name their view type through getViewerClass.
 */
package com.velsalin.kamino.base.mvp;

import android.content.Intent;

import androidx.annotation.CallSuper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends Viewer> implements Presenter<V> {

    /**
     * Weak so the presenter does not keep a destroyed view alive; null before attachView and after
     * detachView.
     */
    private WeakReference<V> mViewRef;

    private CompositeDisposable mCompositeDisposable;

    private Intent mIntent;

    private boolean mVisible = false, mResumed = false;

    public abstract Class getViewerClass();

    public void setData(Intent intent) {
        this.mIntent = intent;
    }

    public Intent getData() {
        return mIntent;
    }

    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView(boolean forceRemove) {
        // Subscriptions are disposed first and the reference is dropped after, so isViewAttached
        // is false afterwards.
        dispose();
        if (mViewRef != null) {
            mViewRef.clear();
        }
        mViewRef = null;
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * Overrides must call super so the resumed and visible flags stay in step with the callbacks.
     */
    @CallSuper
    public void onResume() {
        mResumed = true;
    }

    @CallSuper
    public void onPause() {
        mResumed = false;
    }

    @CallSuper
    public void onShow() {
        mVisible = true;
    }

    @CallSuper
    public void onHide() {
        mVisible = false;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public boolean isResumed() {
        return mResumed;
    }

    protected void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            // Nulling lets a later addDispose, for example after reattaching, start a fresh
            // composite.
            mCompositeDisposable = null;
        }
    }

}
