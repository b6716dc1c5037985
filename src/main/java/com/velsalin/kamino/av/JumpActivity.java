/*
 * Screen with one button that opens the capture screen, passing it a newly created DataBean.
 */
package com.velsalin.kamino.av;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.recorder.capture.CaptureActivity;

/**
 * 录制跳转
 */
public class JumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_jump);

        Button testJump = (Button) findViewById(R.id.test_jump_btn);
        testJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is passed as built by its constructor, with nothing set on it before
                // launch.
                DataBean bean=new DataBean();
                CaptureActivity.launchMe(getApplicationContext(),bean);
            }
        });
    }
}
