/*
 * Gives every item in a RecyclerView the same fixed left, top, right and bottom offsets, which are
 * set once at construction and applied in pixels around each child.
 */
package com.velsalin.kamino.recorder.particle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ParticleItemDecoration extends RecyclerView.ItemDecoration {

    private int left_space;
    private int top_space;
    private int right_space;
    private int bottom_space;

    public ParticleItemDecoration(int left,
                                  int top,
                                  int right,
                                  int bottom) {
        this.left_space = left;
        this.top_space = top;
        this.right_space = right;
        this.bottom_space = bottom;
    }

    /**
     * Every item gets identical insets regardless of its adapter position.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        outRect.left = left_space;
        outRect.top = top_space;
        outRect.right = right_space;
        outRect.bottom = bottom_space;
    }
}
