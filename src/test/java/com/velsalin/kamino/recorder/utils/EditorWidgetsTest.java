package com.velsalin.kamino.recorder.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditor;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditorV2;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineTimeSpanExt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the cut and timed-capture screens rest on: the trim span's time/pixel mapping and its
 * min/max clamping, and the capture countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorWidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void cutSpanMapsTimeToPixelsAndKeepsItsLengthWithinMinAndMax() {
        // As UploadVideoCutActivity sets it up: a 40 s video over 400 px between 20 px paddings,
        // a span from the clip's unset trims (-1), dragged between 6 s and 30 s.
        NvsTimelineEditorV2 editor = new NvsTimelineEditorV2(context);
        editor.setPixelPerMicrosecond(400 / 40_000_000.0);
        editor.setSequencLeftPadding(20);
        editor.setSequencRightPadding(20);
        editor.setTimeSpanLeftPadding(20);
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descs = new ArrayList<>();
        descs.add(new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc());
        editor.initTimelineEditor(descs, 40_000_000);
        editor.setTimeSpanType("NvsTimelineTimeSpanExt");
        NvsTimelineTimeSpanExt span = editor.addTimeSpanExt(-1, -1);
        span.setMinDraggedTimeSpanDuration(6_000_000);
        span.setMaxDraggedTimeSpanDuration(30_000_000);
        span.setOnChangeListener(new NvsTimelineTimeSpanExt.OnTrimInChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean isDragEnd) {
                calls.add("in " + timeStamp + (isDragEnd ? " end" : ""));
            }
        });
        span.setOnChangeListener(new NvsTimelineTimeSpanExt.OnTrimOutChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean isDragEnd) {
                calls.add("out " + timeStamp + (isDragEnd ? " end" : ""));
            }
        });
        layout(editor);
        assertEquals(Arrays.asList(20, 420), Arrays.asList(span.getLeft(), span.getRight()));

        // Right handle 300 px left (10 s), then past the 6 s minimum; then far right, stopped at
        // in + 30 s; then the left handle right, stopped 6 s before the out point.
        drag(editor, 415, -300, -400);
        layout(editor);
        assertEquals(80, span.getRight());
        drag(editor, 75, 600);
        drag(editor, 25, 300);
        layout(editor);
        assertEquals(Arrays.asList(
                "out 10000000", "out 6000000", "out 6000000 end",
                "out 30000000", "out 30000000 end",
                "in 24000000", "in 24000000 end"), calls);
        assertEquals(Arrays.asList(260, 320), Arrays.asList(span.getLeft(), span.getRight()));
    }

    @Test
    public void withoutAScaleTheStripFollowsPaddingsSetAfterTheFirstLayout() {
        // No scale set: the strip's visible width holds 20 cells of TIMEBASE.
        NvsTimelineEditorV2 editor = new NvsTimelineEditorV2(context);
        long duration = 20L * NvsTimelineEditor.TIMEBASE;
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.outPoint = duration;
        editor.initTimelineEditor(new ArrayList<>(Arrays.asList(desc)), duration);
        NvsTimelineTimeSpanExt span = editor.addTimeSpanExt(-1, -1);
        layout(editor);
        editor.setSequencLeftPadding(20);
        editor.setSequencRightPadding(20);
        editor.setTimeSpanLeftPadding(20);
        layout(editor);

        // The span and the thumbnails both fill the 400 px between the paddings.
        assertEquals(Arrays.asList(20, 420), Arrays.asList(span.getLeft(), span.getRight()));
        NvsMultiThumbnailSequenceView strip = editor.getMultiThumbnailSequenceView();
        strip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(20 + 400 + 20, strip.getMeasuredWidth());
    }

    @Test
    public void countdownShowsOneNumberASecondThenFinishes() {
        TimeDownView view = new TimeDownView(context);
        view.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
            @Override
            public void onTime(int time) {
                calls.add("time " + time);
            }

            @Override
            public void onLastTime(int time) {
                calls.add("last " + time);
            }

            @Override
            public void onLastTimeFinish(int time) {
                calls.add("finish " + time);
            }
        });
        view.downSecond(2);
        assertEquals("2", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("1", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("time 2", "time 1", "last 1", "finish 0"), calls);

        // destroy drops a countdown under way.
        view.downSecond(3);
        view.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(5, calls.size());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 440, 60);
    }

    /** Presses at x, moves by each offset from there in turn, and lifts. */
    private static void drag(View view, float x, float... offsets) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 30, 0));
        float last = x;
        for (float offset : offsets) {
            last = x + offset;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, last, 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, last, 30, 0));
    }
}
