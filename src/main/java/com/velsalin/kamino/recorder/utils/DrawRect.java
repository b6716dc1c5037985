/*
 * A view that turns raw touches into edit callbacks: one-finger drags, two-finger scale and
 * rotate, and drop-to-delete. Each event first goes to a rotate detector and a scale detector. A
 * switch on the action then moves m_editMode between none, drag and scale-and-rotate, reporting
 * each change through onSetEditMode. Drag steps rely on prePointF holding the previous point.
 * Deletion depends on deleteRectF and on m_viewMode being non-zero when the finger lifts. With no
 * listener set, events go straight to the plain View handling.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velsalin.kamino.recorder.utils.multitouch.RotateGestureDetector;

public class DrawRect extends View
{
    private OnTouchListener mListener;
    private static final float MIN_MOVE_DISTANCE = 15;
    private PointF prePointF = new PointF(0, 0);

    public static final int EDIT_MODE_NONE = 0;
    public static final int EDIT_MODE_DRAG = 1;
    public static final int EDIT_MODE_SCALEANDROTATE = 2;

    /**
     * Set by SetViewMode. A non-zero value lets ACTION_UP finish the gesture, and it is reset to 0
     * after a drag ends, so it must be set again before each gesture that may delete.
     */
    private int m_viewMode = 0;
    private int m_editMode = 0;
    private boolean canDel = false;
    private boolean fullScreen = true;
    private RectF deleteRectF = new RectF();

    public DrawRect(Context context) {
        super(context);

    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetViewMode(int mode)
    {
        m_viewMode = mode;
    }

    /**
     * Keeps the caller's PointF object itself, so later drag steps overwrite that object's x and
     * y.
     */
    public void setTouchPoint(PointF point)
    {
        prePointF = point;
    }

    /**
     * Also stores the given rectangle itself, so later changes the caller makes to it affect the
     * delete test.
     */
    public void SetDeleteRect(RectF rectF)
    {
        deleteRectF = rectF;
    }

    public void SetFullScreen(boolean isFullScreen)
    {
        fullScreen = isFullScreen;
    }


    public void SetOnTouchListener(OnTouchListener onTouchListener) {
        mListener = onTouchListener;
    }

    /**
     * The listeners are declared before the detectors because field initializers run in text
     * order. This way both listeners are already assigned when the detector fields are built.
     */
    private RotateGestureDetector.SimpleOnRotateGestureListener mSimpleOnRotateGestureListener = new RotateGestureDetector.SimpleOnRotateGestureListener() {
        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            // Rotation and scale are forwarded only in scale-and-rotate mode, which begins when a
            // second finger goes down.
            if (m_editMode != EDIT_MODE_SCALEANDROTATE)
                return true;
            mListener.onRotate(rotateGestureDetector.getRotationDegreesDelta());
            return true;
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener mScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (m_editMode != EDIT_MODE_SCALEANDROTATE)
                return true;
            float scaleFactor = detector.getScaleFactor();
            mListener.onScale(scaleFactor);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector keep reporting onScale for the rest of this
            // gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    /**
     * Field initializers run after the View constructor has stored the context, so getContext() is
     * already set here.
     */
    private RotateGestureDetector mRotateGestureDetector = new RotateGestureDetector(getContext(), mSimpleOnRotateGestureListener);
    private ScaleGestureDetector mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleGestureListener);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener==null){
            return super.onTouchEvent(event);
        }

        float curX = event.getX();
        float curY = event.getY();
        // Both detectors receive every event, including those the switch ignores, so they can
        // track pointers across the whole gesture.
        mRotateGestureDetector.onTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onTouchDown(new PointF(curX, curY));
                // Each new gesture starts in drag mode.
                m_editMode = EDIT_MODE_DRAG;
                mListener.onSetEditMode(m_editMode);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (m_editMode == EDIT_MODE_SCALEANDROTATE) {
                    m_editMode = EDIT_MODE_DRAG;
                    mListener.onSetEditMode(m_editMode);
                    // POINTER_UP arrives only while at least two pointers are down, so pointer
                    // indices 0 and 1 exist; take the one that stays down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    prePointF.x = event.getX(remaining);
                    prePointF.y = event.getY(remaining);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                m_editMode = EDIT_MODE_SCALEANDROTATE;
                mListener.onSetEditMode(m_editMode);
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_editMode != EDIT_MODE_DRAG)
                    break;

                // The touch must lie inside a margin. In full screen that is 100 pixels left and
                // right and 10 at top and bottom; otherwise it is 10 left and right and the view's
                // own top and bottom. On a 1080-wide full-screen view, curX must be between 100
                // and 980. In full screen a touch outside the margin is ignored, and prePointF
                // keeps its old value.
                boolean bTest = false;
                if (fullScreen) {
                    if ((curX > 100) && (curX < getWidth() - 100) && (curY < getHeight() - 10) && (curY > 10))
                        bTest = true;
                } else {
                    if ((curX > 10) && (curX < getWidth() - 10) && (curY < getHeight()) && (curY > 0))
                        bTest = true;
                }
                if (bTest)
                {
                    // Inside the margin, deletion is armed only while the finger is over
                    // deleteRectF.
                    canDel = deleteRectF.contains(curX, curY);
                    mListener.onCanDel( canDel );
                    mListener.onDrag(prePointF, new PointF(curX, curY));
                    prePointF.x = curX;
                    prePointF.y = curY;
                }
                else if (!fullScreen)
                {
                    // outside the bounds in windowed mode the item is always deletable
                    canDel = true;
                    mListener.onCanDel( canDel );
                    mListener.onDrag(prePointF, new PointF(curX, curY));
                    prePointF.x = curX;
                    prePointF.y = curY;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The gesture is wrapped up only when a view mode was set. Otherwise the edit mode
                // stays as it was and onTouchUp is not called.
                if (m_viewMode != 0)
                {
                    if (m_editMode == EDIT_MODE_DRAG) {
                        // Deletion happens only at the end of a drag, using the last canDel value
                        // set during ACTION_MOVE.
                        if (canDel)
                            mListener.onDel();
                        m_editMode = EDIT_MODE_NONE;
                        m_viewMode = 0;
                        mListener.onSetEditMode(m_editMode);
                    }
                    else if (m_editMode == EDIT_MODE_SCALEANDROTATE){
                        m_editMode = EDIT_MODE_NONE;
                        mListener.onSetEditMode(m_editMode);
                    }
                    // Cleared so the next gesture starts without a pending delete.
                    canDel = false;
                    mListener.onTouchUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchListener {
        void onTouchDown(PointF point);

        void onDrag(PointF pre, PointF cur);

        void onDel();

        void onTouchUp();

        void onSetEditMode(int editMode);

        void onRotate(float angle);

        void onScale(float scaleFactor);

        void onCanDel(boolean bCanDel);
    }


}
