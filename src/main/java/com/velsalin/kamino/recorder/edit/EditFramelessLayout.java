/*
 * Panel of two seek bars that adjust a lock time and an offset. Each move is reported to
 * OnEditFramelessListener, and a reset button is enabled while either value differs from its
 * starting value. The lock bar moves in 0.1 s steps up to the duration given to setDuration, and
 * the offset bar maps 0 to 50 onto -0.25 to 0.25. setLock and setOffset store both the current and
 * the starting value, and the getters return the starting ones. Tapping the back area asks the
 * listener to quit.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.velsalin.kamino.R;

public class EditFramelessLayout extends RelativeLayout {
    private static final String TAG = "EdiFrameless";


    private OnEditFramelessListener mListener;

    private RelativeLayout m_backLayout;
    private SeekBar m_framelessLockSeekBar;
    private SeekBar m_framelessOffsetSeekBar;

    private Button m_resetButton;

    /**
     * Duration in milliseconds, used only to size the lock bar at one step per 100 ms.
     */
    private long duration_msec;
    /**
     * Lock values are in seconds and offset values are fractions; the init copies are what reset
     * restores and what the getters return.
     */
    private float m_framelessLock = 0;
    private float m_initFramelessLock = 0;
    private float m_framelessOffset = 0;
    private float m_initFramelessOffset = 0;

    private boolean m_dataChanged = false;

    public interface OnEditFramelessListener {
        void changeLock(float msec);
        void changeOffset(float msec);
        void quitEditFrameless();
    }

    public EditFramelessLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.nv_layout_setup_frameless, this);

        initUIView();
        setControlListener();
    }

    public void setEditFramelessListener(OnEditFramelessListener listener) {
        mListener = listener;
    }

    public void setDuration(long duration) {
        duration_msec = duration;
        // Example: 30000 ms gives a max of 300 steps, that is 30.0 s.
        if(m_framelessLockSeekBar != null) m_framelessLockSeekBar.setMax((int)(duration / 100));
    }

    /**
     * Converts a percentage to a fraction, so 10 gives 0.1. The seek bar is not moved here; it
     * picks up this value only when reset is pressed.
     */
    public void setOffset(int percenage) {
        m_framelessOffset = (float)percenage * 0.01f;
        m_initFramelessOffset = m_framelessOffset;
    }

    public float getOffset() {
        return m_initFramelessOffset;
    }

    /**
     * Converts milliseconds to seconds, so 2500 gives 2.5. As with setOffset, only reset moves the
     * bar to this value.
     */
    public void setLock(long msec) {
        m_framelessLock = msec * 0.001f;
        m_initFramelessLock = m_framelessLock;
    }

    public float getLock() { return m_initFramelessLock; }

    private void initUIView() {
        m_backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        m_resetButton = (Button) findViewById(R.id.resetButton);
        // Runs from the constructor before any setter, so the bars start from the field defaults:
        // lock at 0 with a max of 0, and offset at 25, the middle of the bar.
        m_dataChanged = false;

        m_resetButton.setEnabled(m_dataChanged);

        m_framelessLockSeekBar = (SeekBar) findViewById(R.id.framelessLockSeekBar);
        m_framelessLockSeekBar.setMax((int)(duration_msec /100));
        m_framelessLockSeekBar.setProgress((int)(m_framelessLock * 10));

        m_framelessOffsetSeekBar = (SeekBar) findViewById(R.id.framelessOffsetSeekBar);
        m_framelessOffsetSeekBar.setMax(50);
        m_framelessOffsetSeekBar.setProgress((int)((m_framelessOffset + 0.25f) * 100));
    }

    private void setControlListener() {
        m_resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving the bars back fires their change listeners whenever the position changes,
                // and those report the restored values to mListener. The flag is cleared after
                // them, so the button ends up disabled.
                m_framelessLock = m_initFramelessLock;
                m_framelessOffset = m_initFramelessOffset;
                m_framelessLockSeekBar.setProgress((int)(m_framelessLock * 10));
                m_framelessOffsetSeekBar.setProgress((int)((m_framelessOffset + 0.25f) * 100));

                m_dataChanged = false;
                m_resetButton.setEnabled(m_dataChanged);
            }
        });

        m_framelessLockSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress counts 0.1 s steps, so 25 becomes 2.5.
                m_framelessLock = (float)progress * 0.1f;

                m_dataChanged = (m_framelessLock != m_initFramelessLock || m_framelessOffset != m_initFramelessOffset);
                m_resetButton.setEnabled(m_dataChanged);

                if(null != mListener) {
                    mListener.changeLock(m_framelessLock);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        m_framelessOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 50 maps to -0.25 to 0.25: 35 gives about 0.10, and 25 gives 0.
                m_framelessOffset = (float)progress * 0.01f - 0.25f;

                m_dataChanged = (m_framelessLock != m_initFramelessLock || m_framelessOffset != m_initFramelessOffset);
                m_resetButton.setEnabled(m_dataChanged);

                if(null != mListener) {
                    mListener.changeOffset(m_framelessOffset);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        m_backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLayout();
            }
        });
    }

    /**
     * Calls mListener without a null check, so setEditFramelessListener must have been called
     * first.
     */
    public void closeLayout() {
        mListener.quitEditFrameless();
    }
}
