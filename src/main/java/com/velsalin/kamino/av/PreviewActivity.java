/*
 * Shows a looping preview of a recording once its audio and video have been muxed, lets the user
 * pick a challenge and a caption, then uploads the clip through three chained network requests.
 * onCreate reads the DataBean from the intent and asks AccompanyHandler to mux it. The finished
 * path is stored in avMixPath, and a message to mHandler then starts playback. The post button
 * runs post, then postS1 (fetch upload settings into mapS1), then postS2 (PUT the file to
 * put_url), then postS3 (send mapS1 with the challenge, caption and soundtrack fields), and
 * finally returns to MainActivity. avMixPath, mapS1, hashMap (the chosen challenge) and
 * mSeekPosition are shared between callbacks and lifecycle methods.
 */
package com.velsalin.kamino.av;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.R;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.muxer.AVMediaMuxerController;
import com.velsalin.kamino.av.ui.CustomVideoView;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.av.video.encoder.TextureMovieEncoder;
import com.velsalin.kamino.base.BaseActivity;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUploadRequest;
import com.velsalin.kamino.net.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends BaseActivity {

    private static final String TAG = "PreviewActivity";

    private static final int MSG_CODE = 1001;

    /**
     * The DataBean travels as a Serializable extra; the key must match the one read in onCreate.
     */
    public static void launchMe(Context pContext, DataBean pParams) {
        Intent intent = new Intent(pContext, PreviewActivity.class);
        intent.putExtra("constants_preview_jump_params", pParams);
        pContext.startActivity(intent);
    }

    private Dialog loadingDialog;

    private CustomVideoView videoView;
    private TextView challengeTv;
    private RelativeLayout backBtn;
    private EditText captionEt;
    private RelativeLayout postBtn;
    private LinearLayout outLayout;

    private boolean avMixFlag = false;//avMix默认是失败的 再进行播放
    private String avMixPath;//avMix获取的路径

    /**
     * Playback position in milliseconds, saved in onPause and used by onPrepared to restore the
     * frame the user left.
     */
    private int mSeekPosition;

    private DataBean bean;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity (the
     * main thread), so initMediaPlayer runs there even when the mux callback posts MSG_CODE from
     * elsewhere.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_CODE:
                    initMediaPlayer();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initView();
        // If the extra is missing, bean is null and post sends no request.
        bean = (DataBean) getIntent().getSerializableExtra("constants_preview_jump_params");
        muxer(bean);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause stops playback, so restarting the view here resumes the preview when the
        // activity comes back to the front.
        videoView.start();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        videoView = (CustomVideoView) findViewById(R.id.preview_vv);
        challengeTv = (TextView) findViewById(R.id.challenge_tv);
        backBtn = (RelativeLayout) findViewById(R.id.back_btn);
        captionEt = (EditText) findViewById(R.id.caption_et);
        postBtn = (RelativeLayout) findViewById(R.id.post_btn);
        outLayout = (LinearLayout) findViewById(R.id.out_layout);
        // The one loading dialog is created here and reused by every step of the upload chain.
        loadingDialog = DialogFactory.getLoadingDialog(this, true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio resources are released before recording stops. Any Throwable is caught so
                // that finish always runs, even when either singleton is already torn down.
                try {
                    AccompanyHandler.getInstance().release();
                    TextureMovieEncoder.getInstance().stopRecording();
                }catch (Throwable e){
                    e.printStackTrace();
                }
                finish();
            }
        });
        challengeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreviewActivity.this, ChallengeActivity.class);
                // The chosen challenge comes back through onActivityResult, matched by
                // REQUEST_CODE (100).
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    // Tapping the outer layout hides the soft keyboard opened by the caption
                    // field.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request chain starts. It is dismissed on each
                // failed step, when put_url or the muxed file is missing, and when step 3 succeeds.
                loadingDialog.show();
                post();
            }
        });
    }

    private void muxer(final DataBean dataBean){
        AccompanyHandler.getInstance().muxer(dataBean, new AVMediaMuxerController.MuxerListener() {
            @Override
            public void onFinish(String muxerFilePath) {
                Log.i(TAG, "PreviewActivity onFinish muxerFilePath:" + muxerFilePath);
                //非空判断 保证path路径存在
                if(!TextUtils.isEmpty(muxerFilePath)){
                    avMixFlag = true;
                    if(!TextUtils.isEmpty(dataBean.avRecordPath)){
                        avMixPath = dataBean.avRecordPath;
                    }
                    avMixPath = muxerFilePath;
                    if(!TextUtils.isEmpty(avMixPath)){
                        // Playback is handed to mHandler instead of being started inside the mux
                        // callback.
                        mHandler.sendEmptyMessage(MSG_CODE);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                // A mux failure is only logged: nothing plays and avMixPath stays null, so postS1
                // stops the chain and shows "network error".
                Log.i(TAG, "PreviewActivity onFailure code:" + code);
            }
        });
    }

    private void initMediaPlayer() {
        // The path and start are set before the listeners are attached, so the listeners take
        // effect through the view's own prepare cycle.
        videoView.setVideoPath(avMixPath);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With a saved position (say 3200 ms), the player seeks there, then start followed
                // by pause shows that frame and holds it. With position 0, it simply plays from
                // the start.
                if (!mp.isPlaying()) {
                    if (mSeekPosition != 0) {
                        mp.seekTo(mSeekPosition);
                        mp.start();
                        mp.pause();
                    } else {
                        mp.start();
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The first completion restarts playback and turns on looping, so later plays
                // repeat without coming back here.
                mp.start();
                mp.setLooping(true);
            }
        });
        // 设置播放过程中的回调
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("java_bing", "what:::" + what + ", extra:::" + extra);
                // Returning false marks the error as not handled here, leaving the view's default
                // error handling in place.
                return false;
            }
        });
    }

    /**
     * Parses params as a JSON object and returns its "id" as text: '{"id":42}' gives "42". Empty
     * input, a missing key or malformed JSON all give "".
     */
    private String getSoundtrackID(String params) {
        if (TextUtils.isEmpty(params)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("id")) {
                return json.get("id").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 点击开始上传
     */
    private void post(){
        if(bean != null) {
            Map<String ,String> params = new HashMap<>();
            params.put("mime_type", "video/mp4");
            // The filename gets a millisecond timestamp so that repeated posts send different
            // names.
            params.put("filename","aa" + System.currentTimeMillis() + ".mp4");
            postS1(params);
        }
    }

    /**
     * 获取amazon s3的配置参数 put_url
     */
    private HashMap<String, String> mapS1;
    /**
     * mapS1 is built here from the step-1 response and shared with the later steps. postS2 adds
     * challenge_id, caption and soundtrack_id to it, and postS3 sends the whole map.
     */
    private void postS1(Map<String ,String> params) {
        VolleyBaseRequest request = VolleyRequest.doPostRequest(Apis.getPostOneUrl(), new ResponseSucc() {
            @Override
            public void onResponse(JSONObject response) {
                // A fresh map is made for each response. Only keys present in the response are
                // copied, and a JSONException keeps the keys copied before it.
                mapS1 = new HashMap<>();
                if (response != null) {
                    try {
                        if (response.has("success_action_status")) {
                            mapS1.put("success_action_status", response.getString("success_action_status"));
                        }
                        if (response.has("signature")) {
                            mapS1.put("signature", response.getString("signature"));
                        }
                        if (response.has("put_url")) {
                            mapS1.put("put_url", response.getString("put_url"));
                        }
                        if (response.has("policy")) {
                            mapS1.put("policy", response.getString("policy"));
                        }
                        if (response.has("key")) {
                            mapS1.put("key", response.getString("key"));
                        }
                        if (response.has("action")) {
                            mapS1.put("action", response.getString("action"));
                        }
                        if (response.has("acl")) {
                            mapS1.put("acl", response.getString("acl"));
                        }
                        if (response.has("Content-Type")) {
                            mapS1.put("Content-Type", response.getString("Content-Type"));
                        }
                        if (response.has("AWSAccessKeyId")) {
                            mapS1.put("AWSAccessKeyId", response.getString("AWSAccessKeyId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Step 2 cannot run without put_url or the muxed file. A null or partial response
                // or a missing file ends the chain here, closes the dialog and shows a toast.
                if (mapS1 != null && mapS1.get("put_url") != null && !TextUtils.isEmpty(avMixPath)) {
                    // The PUT sends no extra form parameters, only the muxed file at avMixPath.
                    postS2(mapS1.get("put_url").toString(), avMixPath, null);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(PreviewActivity.this, "network error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                loadingDialog.dismiss();
                Toast.makeText(PreviewActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }
        }, params);
        VolleyUtils.mInstance.addToRequestQueue(request);
    }

    /**
     * 上传视频后台
     * @param params
     */
    private void postS2(String putUrl, String filePath, Map<String ,String> params) {
        VolleyUploadRequest request = VolleyRequest.doPutRequest(putUrl, new ResponseSucc() {
            @Override
            public void onResponse(JSONObject response) {
                // Success requires a non-null response whose "statecode" reads "200" as text:
                // {"statecode":200} passes, while {"statecode":"201"} or a missing key falls
                // through to the toast below.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    if (response.has("statecode")) {
                        try {
                            if (response.get("statecode").toString().equals("200")) {
                                // challenge_id is added only if a challenge was picked in
                                // ChallengeActivity.
                                if (hashMap != null && hashMap.get("id") != null) {
                                    mapS1.put("challenge_id", hashMap.get("id").toString());
                                }
                                if (captionEt.getText() != null) {
                                    // The caption is trimmed and may be an empty string.
                                    mapS1.put("caption", captionEt.getText().toString().trim());
                                }
                                if (!TextUtils.isEmpty(bean.params) && !TextUtils.isEmpty(getSoundtrackID(bean.params))) {
                                    mapS1.put("soundtrack_id", getSoundtrackID(bean.params));
                                }
                                postS3(mapS1);
                                // Returning here skips the dismiss and toast below, so the dialog
                                // stays up while step 3 runs.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                loadingDialog.dismiss();
                Toast.makeText(PreviewActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                loadingDialog.dismiss();
                Toast.makeText(PreviewActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }
        }, params, filePath);
        VolleyUtils.mInstance.addToRequestQueue(request);
    }

    private void postS3(Map<String ,String> params) {
        VolleyBaseRequest request = VolleyRequest.doPostRequest(Apis.getPostThreeUrl(), new ResponseSucc() {
            @Override
            public void onResponse(JSONObject response) {
                loadingDialog.dismiss();
                Toast.makeText(PreviewActivity.this, "OK", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity to the front and removes the
                // activities above it; finish then closes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                loadingDialog.dismiss();
                Toast.makeText(PreviewActivity.this, "network error", Toast.LENGTH_SHORT).show();
            }
        }, params);
        VolleyUtils.mInstance.addToRequestQueue(request);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position must be read before stopPlayback, which releases the player that holds it.
        mSeekPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    /**
     * Builds an HTML span with a black background: a yellow '#' followed by the challenge name in
     * white, so "dance" shows as #dance.
     */
    private void setChallengeTvSytle(TextView textView, String challenge) {
        StringBuilder sb = new StringBuilder();
        sb.append("<span style=\"background-color:#000000;\">");
        String s1 = sb.toString() + "<font color='#ffff00'>#</font>";
        String s2 = "<font color='#FFFFFF'>" + challenge + "</font>";
        StringBuilder sb2 = new StringBuilder();
        String s3 = sb2.toString() + s1 + s2 + "</span>";
        textView.setText(Html.fromHtml(s3));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Result from ChallengeActivity: "name" is shown in challengeTv, and "id" becomes challenge_id
     * in postS2.
     */
    private HashMap<String, Object> hashMap;
    private static final int REQUEST_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == REQUEST_CODE && intent != null){
            // The challenge map arrives as the Serializable extra "hash".
            hashMap = (HashMap<String, Object>) intent.getSerializableExtra("hash");
            setChallengeTvSytle(challengeTv,hashMap.get("name").toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the same cleanup as the back button before the default back handling closes the
        // activity.
        try {
            AccompanyHandler.getInstance().release();
            TextureMovieEncoder.getInstance().stopRecording();
        }catch (Throwable e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
