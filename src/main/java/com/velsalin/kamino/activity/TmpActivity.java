/*
 * Initializes the Meishe streaming SDK before inflating its layout, then offers two buttons: one
 * opens the music selection screen, the other returns to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. When the screen is destroyed it clears the timeline held by
 * TimelineData, closes the SDK context and releases the toast helper, so the SDK is open only
 * while this activity exists.
 */
package com.velsalin.kamino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.ToastUtil;
import com.meicam.sdk.NvsStreamingContext;

public class TmpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMeisheSDK();
        setContentView(R.layout.activity_tmp);
        findViewById(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TmpActivity.this, SelectMusicActivity.class));
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TmpActivity.this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it, this one
                // included, are finished instead of a new copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     *  init meishe sdk with the bundled license file
     */
    private void initMeisheSDK() {
        // The third argument is 1 when DetectPhoneGrade reports grade 4 and 2 for any other grade.
        NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic",
                                DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored timeline is cleared before the SDK context it belongs to is closed.
        TimelineData.instance().setDeleteTimeline(null);
        NvsStreamingContext.close();
        ToastUtil.destory();
    }
}
