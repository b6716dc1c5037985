package com.velsalin.kamino.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page that loads lazily: its views come from initViews, and initData runs once, the first time
 * the page is shown. A page counts as shown while its view exists, it is resumed, not hidden and
 * (in a ViewPager) the current page; each change calls onVisible or onInvisible. On the first
 * showing onVisible comes before initData.
 */
public abstract class BaseFragment extends Fragment {

    private boolean viewCreated;
    private boolean resumed;
    private boolean dataLoaded;
    private boolean shown;

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        viewCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        updateShown();
        // A new view needs its data again.
        dataLoaded = false;
    }

    @SuppressWarnings("deprecation")
    private void updateShown() {
        boolean nowShown = viewCreated && resumed && !isHidden() && getUserVisibleHint();
        if (nowShown == shown) {
            return;
        }
        shown = nowShown;
        if (nowShown) {
            onVisible();
            if (!dataLoaded) {
                dataLoaded = true;
                initData();
            }
        } else {
            onInvisible();
        }
    }
}
