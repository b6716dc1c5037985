/*
 * Hosts the caption editor in a full-screen, untitled dialog with a transparent background, and
 * keeps one dialog alive across edits by hiding it instead of dismissing it. The first showDialog
 * call adds the fragment through the activity's fragment manager; later calls show the same dialog
 * again and then open the keyboard. When the view is created, the EditCaptionLayout gets the
 * activity as its listener and any EditTextInfo stored by setEditText. Both the Back key and the
 * layout's own buttons end an edit through resetData.
 */
package com.velsalin.kamino.recorder.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.velsalin.kamino.R;

public class EditCaptionDialog extends DialogFragment {
    public EditCaptionLayout m_layoutCaption;
    public EditTextInfo m_editTextInfo;

    private int mUniqueFlag = - 1;
    private boolean mHidden = false;
    public EditActivity m_activity;

    /**
     * Keeps the activity so the first showDialog call can reach its fragment manager;
     * onViewCreated falls back to the host activity when this is null.
     */
    public static EditCaptionDialog newInstance(int i, EditActivity activity) {
        EditCaptionDialog frag=new EditCaptionDialog();
        frag.m_activity = activity;
        return(frag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CaptionDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window setup runs here, before the view is returned, so the dialog fills the screen with
        // no title bar, padding or background of its own.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(onKeyListener);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        View v = inflater.inflate(R.layout.nv_dialog_edit_caption, container, false);
        return (v);
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key-down of Back on a showing dialog is consumed. It resets the caption
            // layout instead of cancelling the dialog; the reset hides the keyboard and later
            // tells the listener to quit.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && getDialog() != null
                    && getDialog().isShowing()) {
                m_layoutCaption.resetData();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        m_layoutCaption = view.findViewById(R.id.caption_layout);
        // When no activity was passed in, the host is used if it is an EditActivity; the listener
        // is set either way, so it stays null if neither applies.
        if (m_activity == null && getActivity() instanceof EditActivity) {
            m_activity = (EditActivity) getActivity();
        }
        m_layoutCaption.setEditCaptionListener(m_activity);
        // Info stored by setEditText is applied only here, which switches the layout into edit
        // mode. A value stored after the view exists waits until the view is created again.
        if(m_editTextInfo != null) {
            m_layoutCaption.setEditText(m_editTextInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back may cancel the dialog, but touches outside it do not close it.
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
        mHidden = false;
        Dialog dlg = getDialog();
        if (dlg == null) {
            // No dialog exists yet, so the fragment is added under the tag captionDialog, and
            // onViewCreated wires up the layout.
            this.show(m_activity.getSupportFragmentManager(), "captionDialog");
        }
        else {
            dlg.show();
            // The keyboard is requested 200 ms after show, through a Handler on this thread's
            // looper, and only if the layout has been bound.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(m_layoutCaption != null) {
                        m_layoutCaption.showInput(true);
                    }
                }
            }, 200);
        }
    }

    public void closeDialog() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            // Hiding keeps the fragment and its text; mHidden makes onStart hide the dialog again.
            mHidden = true;
            dlg.hide();
        }
    }

    public void setEditText(EditTextInfo textInfo) {
        m_editTextInfo = textInfo;
    }
}
