/*
 * Builds dialogs: a static camera-permission prompt, a static loading dialog, and a per-instance
 * loading dialog whose text view shows progress text. The constructor creates that dialog at once,
 * so showDialog, dismissDialog and setLoadingProgress act on it from the start.
 */
package com.velsalin.kamino.av.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velsalin.kamino.R;

public class DialogFactory {
    public Context context;
    public Dialog progressDialog;
    public TextView valueTv;
    public boolean isCancelable;

    public DialogFactory(Context context, boolean isCancelable) {
        this.context = context;
        this.isCancelable = isCancelable;
        getLoadingDialogProgress();
    }

    public static void showPermissionDialog(Context context, DialogInterface.OnClickListener okButtonListener, DialogInterface.OnClickListener cancelButtonListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.permission_info_camera_title)
                .setMessage(context.getString(R.string.permission_info_camera_msg))
                .setPositiveButton(context.getString(R.string.permission_ui_allow), okButtonListener)
                .setNegativeButton(context.getString(R.string.permission_ui_not_allow), cancelButtonListener)
                .create();
        // Tapping outside the dialog cancels it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Same layout as the instance dialog, but no reference to its text view is kept, so its text
     * cannot be updated through this class.
     */
    public static Dialog getLoadingDialog(Context context, boolean isCancelable) {
        Dialog dialog = new Dialog(context, R.style.loadingDialog);
        dialog.setContentView(R.layout.view_alert_progress);
        dialog.setCancelable(isCancelable);
        return dialog;
    }

    /**
     * Each call replaces progressDialog and valueTv; a previous dialog still showing stays open
     * but is no longer tracked.
     */
    public Dialog getLoadingDialogProgress() {
        progressDialog = new Dialog(context, R.style.loadingDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_alert_progress, null);
        valueTv = view.findViewById(R.id.value);
        progressDialog.setContentView(view);
        progressDialog.setCancelable(isCancelable);
        return progressDialog;
    }

    public void showDialog() {
        // Toggles: a second call hides a visible dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        progressDialog.dismiss();
    }

    public void setLoadingProgress(String progress) {
        // Null only if the public field was cleared from outside, since the constructor builds the
        // dialog.
        if (progressDialog == null) {
            progressDialog = getLoadingDialogProgress();
        }
        valueTv.setText(progress);
    }
}
