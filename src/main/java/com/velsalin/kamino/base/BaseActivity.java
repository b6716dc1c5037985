/*
 * Base activity that records its creation time and collects RxJava subscriptions added by
 * subclasses, disposing all of them together in onDestroy.
 */
package com.velsalin.kamino.base;

import android.app.Activity;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends Activity {

    private CompositeDisposable mCompositeDisposable;

    private long mCreateTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wall-clock milliseconds at creation; stays 0 until onCreate runs.
        mCreateTime = System.currentTimeMillis();
    }

    /**
     * Creates the composite lazily on first use. It is never reset after onDestroy, so RxJava
     * disposes anything added later at once.
     */
    protected void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dispose();
    }


}
