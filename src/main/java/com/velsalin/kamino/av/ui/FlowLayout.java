/*
 * Lays out visible children left to right in rows, wrapping to a new row when the next child would
 * pass the right padding, with horizontal and vertical gaps read from dimension resources.
 * onMeasure runs the wrap to find the total height, and onLayout repeats it from the children's
 * measured sizes to place them. The two wrap tests agree when the layout gets the width it
 * measured, since that width is the padded content width.
 */
package com.velsalin.kamino.av.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velsalin.kamino.R;

public class FlowLayout extends ViewGroup {
    /**
     * Gap added after each child in a row, and counted in the next child's wrap test.
     */
    private int marginHorizontal;
    private int marginVertical;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        marginHorizontal = getResources().getDimensionPixelSize(R.dimen.flowlayout_horizontal_margin);
        marginVertical = getResources().getDimensionPixelSize(R.dimen.flowlayout_vertical_margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int lineWidth = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int childHeightMeasureSpec;
        // Children get the parent's content height as a cap only under AT_MOST; under EXACTLY and
        // UNSPECIFIED they measure freely.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        } else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.getLayoutParams();
                // Capped at the content width, so a child is offered no more than one row's width.
                int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight() + marginVertical;

                // tallest row height (including vertical margin) seen so far
                lineWidth = Math.max(lineWidth, h);

                // Wraps before placing the child. With widthSize 300, no left padding, x 250 and
                // w 80, the sum is 330 > 300, so the child moves to the next row.
                if (x + w > widthSize + getPaddingLeft()) {
                    x = getPaddingLeft();
                    y += lineWidth;
                }
                x += w + marginHorizontal;
            }
        }

        // The measured width is always the full available width, whatever the content.
        int realWidth = widthSize + getPaddingLeft() + getPaddingRight();
        int realHeight;

        // Under AT_MOST the content height is clipped: y 100, lineWidth 40 and heightSize 120 give
        // 120; EXACTLY uses heightSize even if the rows are taller.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            realHeight = y + lineWidth;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            int h = y + lineWidth;
            realHeight = (h < heightSize) ? h : heightSize;
        } else {
            realHeight = heightSize;
        }
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // Full width including padding, hence the right padding in the wrap test.
        int width = r - l;
        // lowest child bottom laid out so far
        int lineWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (x + childWidth + getPaddingRight() > width) {
                    x = getPaddingLeft();
                    // The next row starts marginVertical below the lowest bottom so far: bottoms
                    // 50 and 70 give y = 70 + marginVertical.
                    y = lineWidth + marginVertical;
                }

                child.layout(x, y, x + childWidth, y + childHeight);
                x += childWidth + marginHorizontal;

                if (y + childHeight > lineWidth) {
                    lineWidth = y + childHeight;
                }
            }
        }

    }
}
