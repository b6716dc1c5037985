/*
 * Draws a single line of text rotated 90 degrees clockwise, optionally centered along the long
 * side when the attribute reads "vertical_center". onMeasure caches the unrotated size once and
 * reports it swapped. setText(String) clears that cache so the next measure recomputes it. onDraw
 * rotates the canvas and places the text using the clip bounds and font descent.
 */
package com.velsalin.kamino.av.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velsalin.kamino.R;

public class VerticalTextView extends AppCompatTextView {

    private final Rect mBounds = new Rect();
    private int mMyGravity = 0;
    private int mWidth, mHeight;

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView);
        if(a.hasValue(0)) {
            // Any other value leaves gravity 0, so the text starts at the top.
            if(a.getString(0).equals("vertical_center")) {
                mMyGravity = 1;
            }
        }
        a.recycle();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(mWidth == 0) {
            Paint paint = getPaint();
            paint.setColor(getCurrentTextColor());
            // The larger of text length and measured width wins, so rotated text is not cut; 180
            // versus 120 gives 180 as the final height.
            mWidth = Math.max((int)paint.measureText(text()), getMeasuredWidth());
            mHeight = getMeasuredHeight();
        }
        // The text is drawn rotated by 90 degrees, so width and height are swapped.
        setMeasuredDimension(mHeight, mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        canvas.rotate(90);
        Paint paint = getPaint();
        canvas.getClipBounds(mBounds);
        paint.setColor(this.getCurrentTextColor());
        // Centering example: height 200, text 120 gives x 40. The rotation maps the view to
        // negative y, hence the negative half-extent.
        canvas.drawText(text(), mMyGravity == 1 ? (getHeight() - paint.measureText(text())) / 2f : 0, (mBounds.top - mBounds.bottom) / 2 + paint.getFontMetrics().descent, paint);
        canvas.restore();
    }

    private String text() {
        return super.getText().toString();
    }

    public void setText(String text) {
        // Zero marks the cached size stale for onMeasure.
        mWidth = 0;
        super.setText(text);
    }
}
