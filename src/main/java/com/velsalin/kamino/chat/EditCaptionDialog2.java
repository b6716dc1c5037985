/*
 * A full-screen, transparent, untitled dialog fragment that hosts an EditCaptionLayout for
 * entering caption text, with the owning EditChatCameraActivity registered as the layout's caption
 * listener. The activity comes from newInstance, or from the host activity in onViewCreated; an
 * EditTextInfo stored through setEditText before the view exists is pushed into the layout once
 * the view is created. showDialog either adds the fragment through the activity's fragment manager
 * the first time or re-shows the existing dialog. closeDialog only hides the dialog, and mHidden
 * keeps it hidden when the fragment starts again. After each show, the text input is opened 200 ms
 * later.
 */
package com.velsalin.kamino.chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.EditCaptionLayout;
import com.velsalin.kamino.recorder.edit.EditTextInfo;

public class EditCaptionDialog2 extends DialogFragment {
    public EditCaptionLayout m_layoutCaption;
    /**
     * Set directly by newInstance, so it is lost when the system recreates the fragment;
     * onViewCreated then falls back to the host activity.
     */
    public EditChatCameraActivity m_activity;
    public EditTextInfo m_editTextInfo;

    private int mUniqueFlag = -1;
    private boolean mHidden = false;

    /**
     * uniqueFlag is not stored; only the activity reference is kept on the new fragment.
     */
    public static EditCaptionDialog2 newInstance(int uniqueFlag, EditChatCameraActivity activity) {
        EditCaptionDialog2 captionDlg = new EditCaptionDialog2();
        captionDlg.m_activity = activity;
        return captionDlg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before DialogFragment builds its Dialog, for the CaptionDialog
        // theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CaptionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog exists by now but has no content yet, which is the point at which a window
        // feature can still be requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(onKeyListener);
        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the inflated layout draw edge to
        // edge without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // attachToRoot is false because DialogFragment installs the returned view as the dialog's
        // content itself.
        return inflater.inflate(R.layout.nv_dialog_edit_caption, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        m_layoutCaption = view.findViewById(R.id.caption_layout);
        // Covers a fragment created without newInstance or recreated by the system; if the host is
        // another activity type, the listener stays null.
        if (m_activity == null && getActivity() instanceof EditChatCameraActivity)
            m_activity = (EditChatCameraActivity) getActivity();
        m_layoutCaption.setEditCaptionListener(m_activity);
        // A later setEditText call only updates the field, not the layout, so text must be
        // supplied before the view is created.
        if (m_editTextInfo != null)
            m_layoutCaption.setEditText(m_editTextInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is bound to the calling thread's looper, the main thread in a lifecycle
        // callback; the delay lets the window appear before the input is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (m_layoutCaption != null) {
                    m_layoutCaption.showInput(true);
                }
            }
        }, 200);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back would normally cancel the dialog, but the key listener consumes back while the
        // dialog is showing, so only the caption reset happens; outside touches never close it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog hidden by closeDialog stays hidden when the fragment starts again.
        if (mHidden && getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showDialog() {
        // Cleared first so a later onStart does not hide the dialog again.
        mHidden = false;
        Dialog dlg = getDialog();
        if (dlg == null) {
            // First display; later calls find the dialog and take the re-show branch instead.
            show(m_activity.getSupportFragmentManager(), "captionDialog");
        } else {
            // Re-showing a hidden dialog does not pass through onResume, so the delayed input
            // request is repeated here.
            dlg.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (m_layoutCaption != null) {
                        m_layoutCaption.showInput(true);
                    }
                }
            }, 200);
        }
    }

    public void closeDialog() {
        Dialog dlg = getDialog();
        // Before the dialog exists this does nothing and mHidden stays false.
        if (dlg != null) {
            mHidden = true;
            dlg.hide();
        }
    }

    public void setEditText(EditTextInfo info) {
        m_editTextInfo = info;
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Matching only ACTION_DOWN handles each back press once; the matching ACTION_UP falls
            // through and returns false.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (getDialog() != null && getDialog().isShowing()) {
                    // Clears the caption layout's data instead of dismissing; returning true stops
                    // the dialog's default cancel.
                    m_layoutCaption.resetData();
                    return true;
                }
            }

            return false;
        }
    };
}
