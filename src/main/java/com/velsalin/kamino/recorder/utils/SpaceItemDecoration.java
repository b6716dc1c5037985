package com.velsalin.kamino.recorder.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts a fixed gap to the left of and above every item of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int m_leftSpace;
    private int m_topSpace;

    public SpaceItemDecoration(int leftSpace, int topSpace) {
        m_leftSpace = leftSpace;
        m_topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = m_leftSpace;
        outRect.top = m_topSpace;
    }
}
