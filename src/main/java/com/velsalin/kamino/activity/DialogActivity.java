/*
 * Hosts the share dialog in a title-less window. launchMe starts it with REORDER_TO_FRONT, so a
 * running instance is brought forward instead of stacked again. onCreate then hands the activity
 * to VideoSharer.
 */
package com.velsalin.kamino.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.velsalin.kamino.R;
import com.velsalin.kamino.VideoSharer;

/**
 * a Dummy activity to show the share dialog.
 */
public class DialogActivity extends AppCompatActivity {

    public static void launchMe(Context callingContext) {
        Intent intent = new Intent(callingContext, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        callingContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise the framework
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_dialog);

        // The dialog cannot be dismissed by touching outside it.
        setFinishOnTouchOutside(false);

        VideoSharer.updateDialogActivity(this);

    }
}
