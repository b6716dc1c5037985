package com.velsalin.kamino.av.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round record button. Its ring shows a percentage (the accompaniment download, then the
 * recorded length) and its face the recording state.
 */
public class PlayButton extends View {

    public enum RecordStatus {
        DOWNLOADING, START, RUNNING, PAUSE, FINISH
    }

    private static final int RING_COLOR = Color.parseColor("#FFC400");
    private static final int TRACK_COLOR = Color.parseColor("#66FFFFFF");

    private volatile RecordStatus status = RecordStatus.START;
    private volatile int progress;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public RecordStatus getStatus() {
        return status;
    }

    public void setStatus(RecordStatus status) {
        this.status = status;
        postInvalidate();
    }

    /** 0..100; may be called from a worker thread (download progress). */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        ringRect.set(left, top, left + size - stroke, top + size - stroke);

        ringPaint.setColor(TRACK_COLOR);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        ringPaint.setColor(RING_COLOR);
        canvas.drawArc(ringRect, -90, 360f * progress / 100, false, ringPaint);

        facePaint.setColor(faceColor());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2 - stroke * 2, facePaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(label(), getWidth() / 2f, baseline, textPaint);
    }

    private int faceColor() {
        switch (status) {
            case DOWNLOADING:
                return Color.parseColor("#757575");
            case RUNNING:
                return Color.parseColor("#D50000");
            case PAUSE:
                return Color.parseColor("#B71C1C");
            case FINISH:
                return Color.parseColor("#424242");
            case START:
            default:
                return Color.parseColor("#F44336");
        }
    }

    private String label() {
        switch (status) {
            case DOWNLOADING:
                return progress + "%";
            case RUNNING:
                return "Pause";
            case PAUSE:
                return "Resume";
            case FINISH:
                return "Done";
            case START:
            default:
                return "Rec";
        }
    }
}
