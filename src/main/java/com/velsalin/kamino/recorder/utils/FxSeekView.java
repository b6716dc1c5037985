/*
 * Draws a horizontal timeline for effect editing: a thin playhead bar, an optional bitmap marker,
 * an optional tinted background and colored rectangles marking effect ranges. Positions are kept
 * as percentages from 0 to 100 and turned into pixels by getX, which uses the width cached in
 * onSizeChanged, so nothing lands in place until layout has run. Dragging reports the playhead on
 * every move but the marker only on release, through the listener given to setOndataChanged.
 * Effect ranges are either recorded live between addingFilter and endAddingFilter or rebuilt from
 * a list of time ranges.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.EditEffectActivity;

import java.util.ArrayList;

/**
 * 自定义SeekBar
 */


public class FxSeekView extends View {

    Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int MINVALUE = 0;
    private final int MAXVALUE = 100;
    float m_firstValue = 0, m_maxValue = MAXVALUE, m_secondValue = 70;
    boolean m_isTwoProgressIndicator = true;
    int leftRightSpace, topBottomSpace;
    RectF m_rectf = new RectF();
    int bgColor = 0;
    ArrayList<RectInfo> rectInfoList = new ArrayList<>();
    boolean filterMode = false;
    int tlFxMode = 0;

    /**
     * 上下控件距离上下的距离
     */
    int dip5;
    /**
     * 触摸判定半径
     */
    int controlRadius;
    /**
     * 当前是否是拖动
     */
    boolean isMovedFirst, isMovedSecond;
    float len;
    //监听当前的进度的监听器
    RangeProgressBar.OnDataChanged ondataChanged;
    /**
     * Pixel centers from the last onDraw, before clamping; onTouchEvent hit-tests against these,
     * so they stay 0 until the view has drawn once.
     */
    float firstPointX;
    float secondPointX;

    public FxSeekView(Context context) {
        super(context);
        // The bitmap must be loaded here because onDraw reads its width whenever the marker is
        // shown.
        m_second_indicator_img = BitmapFactory.decodeResource(getResources(), R.mipmap.nv_time_effect);
        m_2_px = Util.dip2px(getContext(), 2);
        m_3_px = Util.dip2px(getContext(), 3);
        m_5_px = Util.dip2px(getContext(), 5);
    }

    public FxSeekView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        m_second_indicator_img = BitmapFactory.decodeResource(getResources(), R.mipmap.nv_time_effect);
        m_2_px = Util.dip2px(getContext(), 2);
        m_3_px = Util.dip2px(getContext(), 3);
        m_5_px = Util.dip2px(getContext(), 5);
    }

    private Bitmap m_second_indicator_img = null;
    private int m_2_px, m_3_px, m_5_px;
    private RectF m_first_indicator_rectf, m_second_indicator_rectf;

    /**
     * Runs from onSizeChanged; caching the width here is what lets getX return non-zero pixels,
     * and controlRadius becomes 25 dp, the half-width of each indicator's touch target.
     */
    private void initViews() {
        dip5 = Util.dip2px(getContext(), 5);
        leftRightSpace = dip5 * 3;
        topBottomSpace = dip5 * 2;
        len = getWidth() - leftRightSpace * 2;
        m_paint.setStyle(Paint.Style.FILL);
        controlRadius = dip5 * 5;
        m_width = getWidth();
    }

    /**
     * Modes 1 and 2 show the marker, 0 and 3 hide it, and 3 also paints a fixed background color;
     * any other value keeps the previous marker and background but is still stored. Every call
     * leaves filter mode.
     */
    public void setFxMode( int mode){
        filterMode = false;
        switch (mode){
            case 0:
                m_isTwoProgressIndicator = false;
                bgColor = 0;
                break;
            case 1:
                m_isTwoProgressIndicator = true;
                bgColor = 0;
                break;
            case 2:
                m_isTwoProgressIndicator = true;
                bgColor = 0;
                break;
            case 3:
                m_isTwoProgressIndicator = false;
                bgColor = Color.parseColor("#b200abfc");
                break;

        }
        tlFxMode = mode;
        invalidate();
    }

    public void setFilterMode(){
        filterMode = true;
        m_isTwoProgressIndicator = false;
        bgColor = 0;
        invalidate();
    }

    boolean addingFilter = false;
    float curStartValue = 0;
    int curFxColor = 0;
    /**
     * Starts a range at the current playhead, colored through getRectColor; onDraw then stretches
     * a live rectangle from this start to the playhead until endAddingFilter runs.
     */
    public void addingFilter(String rectName){
        addingFilter = true;
        curFxColor = getRectColor(rectName);
        curStartValue = m_firstValue;
    }

    public void addingFilter( int rectColor){
        addingFilter = true;
        curFxColor = rectColor;
        curStartValue = m_firstValue;
    }

    public boolean isAddingFilter(){
        return addingFilter;
    }

    /**
     * Closes the live range at endPercent and stores it. In mode 3 the ends swap, so a playhead
     * moving back from 60 to 20 on a 1000-pixel view gives a rectangle from 200 to 600; the left
     * edge is the smaller end, kept at or above 0.
     */
    public void endAddingFilter(float endPercent){
        addingFilter = false;

        RectInfo info = new RectInfo();
        info.color = curFxColor;

        float startX = getX(curStartValue);
        float endX = getX(endPercent);
        if(tlFxMode == 3){
            float temp = startX;
            startX = endX;
            endX = temp;
        }
        if(startX < 0){
            startX = 0;
        }
        float leftValue = startX > endX ? endX : startX;
        info.rect = new RectF(leftValue,m_5_px,endX,getHeight()-m_5_px);

        rectInfoList.add(info);

        invalidate();
    }

    public void removeLastFilter(){
        if(rectInfoList.isEmpty()){
            return;
        }
        rectInfoList.remove(rectInfoList.size() -1);
        invalidate();
    }

    /**
     * Replaces all ranges, converting each in and out point to a percentage of totalDuration,
     * which must be non-zero. With a total of 10,000,000, a range from 2,000,000 to 4,000,000 on a
     * 1000-pixel view becomes 200 to 400; the left edge is kept within the width, the right edge
     * between the left edge and the width.
     */
    public void endAddingFilter(ArrayList<TimeFilterInfo> filterInfoList,long totalDuration){
        addingFilter = false;
        rectInfoList.clear();
        for(int i = 0; i < filterInfoList.size();i++){
            TimeFilterInfo filterInfo = filterInfoList.get(i);
            RectInfo info = new RectInfo();
            info.color = getRectColor(filterInfo.getName());
            float inProgress = filterInfo.getInPoint() / (float)totalDuration * 100;
            float left = getX(inProgress);
            if(left < 0 ){
                left = 0;
            }
            if(left > m_width){
                left = m_width;
            }

            float outProgress = filterInfo.getOutPoint() / (float)totalDuration * 100;
            float right = getX(outProgress);
            if(right < left){
                right = left;
            }
            if(right > m_width){
                right = m_width;
            }

            // Reverse-mode ranges are mirrored about the width, so 200 to 400 on a 1000-pixel view
            // becomes 600 to 800.
            if(filterInfo.addInReverseMode()){
                float temp = left;
                left = getWidth() - right;
                right = getWidth() - temp;
            }
            info.rect = new RectF(left,m_5_px,right,getHeight() -m_5_px);

            rectInfoList.add(info);
        }

        invalidate();
    }

    private void reverseRect(){
        ArrayList<RectInfo> reverseRectInfoList = new ArrayList<>();
        float maxWidth = getWidth();
        for(int i = 0 ; i < rectInfoList.size();i++){
            RectInfo rectInfo = rectInfoList.get(i);
            RectInfo info = new RectInfo();
            info.color = rectInfo.color;

            float left = maxWidth - rectInfo.rect.right;
            float  right = maxWidth - rectInfo.rect.left;

            info.rect = new RectF(left,m_5_px,right,getHeight() -m_5_px);
            reverseRectInfoList.add(info);
        }

        rectInfoList.clear();
        rectInfoList = reverseRectInfoList;
    }

    /**
     * The first fixed identifier or label found in the name picks the color; an unmatched name
     * yields transparent, so its range is kept but draws invisibly.
     */
    private int getRectColor(String name){
        if(name.contains("C6273A8F-C899-4765-8BFC-E683EE37AA84")) {
            return EditEffectActivity.SOUL_COLOR;

        }else if(name.contains("6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8")) {
            return EditEffectActivity.IMAGE_COLOR;
        }else if(name.contains("A8A4344D-45DA-460F-A18F-C0E2355FE864")){
            return EditEffectActivity.SHAKE_COLOR;
        }else if(name.contains("1CEE3777-A813-4378-AD52-7B264BD0CC4D")){
            return EditEffectActivity.WAVE_COLOR;
        }else if(name.contains("C02204D0-F3C3-495E-B65C-9F2C79E68573")){
            return EditEffectActivity.BLACK_MAGIC_COLOR;
        }else if(name.contains("Video Echo")){
            return EditEffectActivity.HALLUCINATION_COLOR;
        }else {
            return Color.TRANSPARENT;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout there is no width to map percentages onto, so nothing is drawn.
        if (getWidth() == 0) {
            return;
        }
        //绘制背景色
        m_paint.setColor(bgColor);
        // The band spans the full width but stops 5 dp short of top and bottom, the same inset
        // every range rectangle uses; bgColor 0 leaves it transparent.
        m_rectf.left = 0;
        m_rectf.top = m_5_px;
        m_rectf.right = getWidth();
        m_rectf.bottom = getHeight() - m_5_px;
        canvas.drawRect(m_rectf, m_paint);
        //绘制第一个拖动
        firstPointX= getX(m_firstValue);
        float firstX = firstPointX;
        // The bar reaches 2 dp each side of its center, so the center is held at least 3 dp from
        // either edge to keep the bar visible at 0 and 100 percent.
        if (firstX < m_3_px) {
            firstX = m_3_px;
        }
        if (firstX > m_width - m_3_px) {
            firstX = m_width - m_3_px;
        }

        //绘制更换滤镜矩形
        if(filterMode){
            drawRects(canvas);
            if(addingFilter){
                float startX = getX(curStartValue);
                float endX = firstX;

                if(tlFxMode == 3){
                    float temp = startX;
                    startX = endX;
                    endX = temp;
                }
                if(startX < 0){
                    startX = 0;
                }
                float leftValue = startX > endX ? endX : startX;
                RectF rectInfo = new RectF(leftValue,m_5_px,endX,getHeight()-m_5_px);
                m_paint.setColor(curFxColor);
                canvas.drawRect(rectInfo,m_paint);
            }
        }



        drawFirstSeekView(canvas, firstX);

        if (m_isTwoProgressIndicator) {
            //绘制第二个指示器
            secondPointX = getX(m_secondValue);
            float secondX = secondPointX;
            // The marker is centered on its position and clamped by half its width so it never
            // runs past an edge; it is stretched to the full view height.
            if (secondX < m_second_indicator_img.getWidth() / 2) {
                secondX = m_second_indicator_img.getWidth() / 2;
            }
            if (secondX > m_width - m_second_indicator_img.getWidth() / 2) {
                secondX = m_width - m_second_indicator_img.getWidth() / 2;
            }
            m_second_indicator_rectf = new RectF(secondX - m_second_indicator_img.getWidth() / 2, 0, secondX + m_second_indicator_img.getWidth() / 2, getHeight());
            canvas.drawBitmap(m_second_indicator_img, null, m_second_indicator_rectf, m_paint);
        }
    }

    private void drawRects(Canvas canvas){
        for(int i = 0 ; i < rectInfoList.size(); i++){
            RectInfo info = rectInfoList.get(i);
            m_paint.setColor(info.color);
            canvas.drawRect(info.rect,m_paint);
        }
    }

    /**
     * 绘制第一个拖动
     *
     * @param canvas
     * @param first
     */
    private void drawFirstSeekView(Canvas canvas, float first) {
        //真实绘制
        m_paint.setColor(ContextCompat.getColor(getContext(), R.color.nv_colorThumbViewStart));
        m_first_indicator_rectf = new RectF(first - m_2_px, 0, first + m_2_px, getHeight());
        float roundRadiusPx = m_2_px;
        canvas.drawRoundRect(m_first_indicator_rectf, roundRadiusPx, roundRadiusPx, m_paint);
    }

    private float m_width;

    /**
     * 由百分比转成真实的X坐标
     *
     * @param first
     */
    private float getX(float first) {
        // With m_width 1000, 35 percent becomes 350 pixels; m_width stays 0 until onSizeChanged,
        // so every result is 0 before layout.
        return (first * this.m_width) * 1.0f / 100f;
    }

    /**
     * 当前的滑动值
     */
    private float curPos;

    /**
     * 判断当前是否在可触摸的范围内
     *
     * @param dis 坐标的距离
     * @param now 当前触摸的位置
     * @return
     */
    private boolean isInArea(float dis, float now) {
        // True only when now lies strictly within controlRadius of dis: with a radius of 75 px and
        // an indicator at 300, touches strictly between 225 and 375 hit.
        return now < dis + controlRadius && dis - controlRadius < now;
    }


    /**
     * Moves the playhead without notifying the listener; onTouchEvent calls this only after
     * notifying.
     */
    public void setFirstValue(float m_firstValue) {
        this.m_firstValue = m_firstValue;
        this.curPos = getX(m_firstValue);
        invalidate();
    }

    public void setSecondValue(float value) {
        this.m_secondValue = value;
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view declines the gesture, so no drag can start.
        if (this.ondataChanged == null)
            return false;
        this.curPos = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When both indicators are within reach the marker wins; a touch near neither
                // leaves both flags false, so later moves change nothing.
                if (m_isTwoProgressIndicator && isInArea(secondPointX, event.getX())) {
                    this.isMovedSecond = true;
                } else if (isInArea(firstPointX, event.getX())) {
                    this.isMovedFirst = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The touch x is divided by the view width, scaled by m_maxValue and clamped to
                // 0..100: on a 1000-pixel view, x 350 gives 35 and x -20 gives 0.
                float percent2 = this.m_maxValue * getRatio(event.getX());
                if (percent2 < 0) {
                    percent2 = 0;
                }
                if(percent2 > 100){
                    percent2 = 100;
                }
                // The playhead reports each move before its value changes, while the marker
                // updates silently until release.
                if (this.isMovedFirst) {
                    this.ondataChanged.onFirstDataChange(percent2);
                    setFirstValue(percent2);
                    invalidate();
                } else if (this.isMovedSecond) {
                    setSecondValue(percent2);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                //手指离开的时候需要对时间进行纠正
                float percent = Math.max(0, Math.min(100, this.m_maxValue * getRatio(event.getX())));
                if (this.isMovedSecond) {
                    this.ondataChanged.onSecondDataChange(percent);
                    invalidate();
                }
                // Both flags are cleared on release and cancel so the next gesture must hit-test
                // afresh.
                this.isMovedSecond = false;
                this.isMovedFirst = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.isMovedSecond = false;
                this.isMovedFirst = false;
                break;
        }
        return true;
    }

    private float getRatio(float value) {
        return value / getWidth();
    }

    /**
     * 方法说明：view的大小改变后调用的方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes are recomputed on every size change, but rectangles already stored keep their old
        // pixel positions.
        initViews();
    }

    /**
     * 设置监听器回调
     *
     * @param ondataChanged
     */
    public void setOndataChanged(RangeProgressBar.OnDataChanged ondataChanged) {
        this.ondataChanged = ondataChanged;
    }

    /**
     * One effect range; every path that creates one replaces this default rectangle, and color
     * defaults to 0, transparent.
     */
    private class RectInfo{
        RectF rect  = new RectF(0,Util.dip2px(getContext(),4), 0,Util.dip2px(getContext(),28));
        int color;
        boolean flag = false;
    }
}
