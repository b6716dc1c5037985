/*
 * Records a short video in segments over a camera preview, while playing a downloaded
 * accompaniment or, without one, the raw resource mute plus microphone audio through
 * AudioRecordController. Taps on the record button move PlayButton between DOWNLOADING, START,
 * RUNNING and PAUSE, and finishing sets FINISH. Each resume opens a new segment file named by a
 * timestamp kept in videoList. A 100 ms Handler tick advances progress toward a 15 s limit, or the
 * accompaniment's length when shorter. Backspace drops the last segment and rewinds progress;
 * finishing joins segments with VideoHelper.concat, then opens PreviewActivity directly or after
 * the audio is converted to m4a.
 */
package com.velsalin.kamino.av;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.audio.AudioRecordController;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.av.ui.PlayButton;
import com.velsalin.kamino.av.utils.AVAppUtils;
import com.velsalin.kamino.av.utils.AVFileUtils;
import com.velsalin.kamino.av.utils.AVPermissionsHelper;
import com.velsalin.kamino.av.utils.FileUtils;
import com.velsalin.kamino.av.utils.PermissionUtils;
import com.velsalin.kamino.av.utils.VideoHelper;
import com.velsalin.kamino.av.video.camera.CameraSurfaceView;
import com.velsalin.kamino.av.video.encoder.AVVideoParams;
import com.velsalin.kamino.av.video.encoder.TextureMovieEncoder;
import com.velsalin.kamino.base.BaseActivity;
import com.velsalin.kamino.recorder.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/** 录制video, 伴奏和录制路径, 伴奏播放, 以及录制
 *
 */
public class RecordActivity extends BaseActivity implements AccompanyHandler.AccompanyCallback, AccompanyHandler.AccompanyPlayFinishCallback {

    private static final String TAG = "RecordActivity";
    /**
     * Segment files are named video-<millis>.mp4; the same timestamp string is kept in videoList
     * so paths can be rebuilt later.
     */
    private static final String VIDEO_PREFIX = "video-";
    private static final String VIDEO_SUFFIX = ".mp4";
    /**
     * The audio output is named audio-<millis>.m4a and sits in the same cache directory as the
     * segments.
     */
    private static final String AUDIO_PREFIX = "audio-";
    private static final String AUDIO_SUFFIX = ".m4a";

    /**
     * Request codes sent with each permission request and matched in onRequestPermissionsResult to
     * pick the toast and settings dialog.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 11;
    private static final int SDCARD_PERMISSION_REQUEST_CODE = 12;
    private static final int AUDIO_RECORD_REQUEST_CODE = 13;

    private CameraSurfaceView cameraSurfaceView;

    private TextView curStatusTV;

    /**
     * Whether the encoder should be writing frames; handleRecord, doPause and changeRecordStatus
     * flip it with ! instead of setting it, so each caller depends on its current value being the
     * opposite of the one wanted.
     */
    private boolean isRecordEnabled;
    /**
     * File of the segment being recorded, replaced at each resume; its parent directory is where
     * compositeAV looks for all segments and writes the joined file.
     */
    private File curRecordFile;

    private RelativeLayout backBtn;
    private ImageView previewBtn;
    private ImageView switchCameraBtn;
    private PlayButton recordBtn;
    private ProgressBar topProgressBar;
    private ImageView backSpaceBtn;
    private LinearLayout timeLayout;
    private ImageView timePoint;
    private TextView timeTv;
    private ImageView grayBtn;
    private RelativeLayout progressLayout;
    private TextView finishTv;

    /**
     * Replaced by the intent's bean in initData; init is called again for every new segment with
     * that segment's path.
     */
    private DataBean bean = new DataBean();
    /**
     * Name of the cache subdirectory for segments and audio; getCurRecordFile replaces it with the
     * accompaniment name when there is one.
     */
    private String accompanyID = "nonAccompanyID";//伴奏的id
    private String audioPcmDir = "audioPcmDir";//录制音频pcm存放路径
    /**
     * Set by backPress so the converter callback neither opens the preview nor finishes an
     * activity that is already leaving.
     */
    private boolean backpress = false;//是否退出录制界面
    /**
     * Read by the converter callback; finishRecord copies doPreview into it just before
     * handleAudio starts the conversion.
     */
    private boolean previewAfterConvert = true;//音频转换完成后是否进入预览

    /**
     * One map per segment: currentTimeMillis is the timestamp string in its file name, progress is
     * the tick count when the entry was created, which backspace restores.
     */
    ArrayList<HashMap<String, Object>> videoList = new ArrayList<>();//分段录制片段路径
    String downloadpath;//伴奏下载路径

    /**
     * Tick length in ms; with topPbTotalTime it sets the step count, 15000 / 100 = 150 ticks for a
     * full bar.
     */
    private int topPbDelayedTime = 100;//进度条延迟时间
    /**
     * Ticks recorded so far; progress * topPbDelayedTime is elapsed ms, e.g. 50 ticks = 5000 ms,
     * the preview threshold.
     */
    private int progress = 0;//进度条已走的步数
    /**
     * Recording limit in ms; playDuration lowers it to the accompaniment's length when that is
     * shorter.
     */
    private int topPbTotalTime = 15000;//总的视频录制时长

    private Dialog loadingDialog;

    private Handler handlerDelayed;
    private Runnable DelayedRunnable;

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy only while it
     * still refers to that instance.
     */
    public static RecordActivity instance ;

    /**
     *  RecordActivity 启动方法
     */
    public static void launchMe(Context ctx) {
        // Starts without a bean, so getIntentValue falls back to a new DataBean.
        launchMe(ctx,null);
    }

    /**
     *  RecordActivity 启动方法
     */
    public static void launchMe(Context ctx, DataBean bean) {
        // The bean travels as a serializable extra under the key getIntentValue reads;
        // REORDER_TO_FRONT brings a RecordActivity already in the task forward instead of stacking
        // a new one.
        Intent intent = new Intent(ctx, RecordActivity.class);
        intent.putExtra("constants_record_jump_params", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        instance = this;

        // Full screen mode, hides the notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Only logs the result; the record button checks and requests each permission itself
        // before a take starts.
        Log.i(TAG, "checkPermission ret:" +AVPermissionsHelper.checkPermission(this));

        // initView must run first: it creates the tick handler and the views that initData
        // touches, such as backSpaceBtn and recordBtn.
        initView();
        initData();
    }

    /**
     *
     * 将UI上得控件映射到对象上
     *
     */
    private void initView() {
        // Binds the views, builds the loading dialog and the tick handler, and wires the back,
        // preview, camera-switch and backspace buttons.
        cameraSurfaceView = findViewById(R.id.camera);
        curStatusTV = findViewById(R.id.current_status);
        finishTv = findViewById(R.id.finish_tv);
        recordBtn = findViewById(R.id.record_btn);
        recordBtn.setVisibility(View.VISIBLE);

        // Starts in DOWNLOADING so taps are ignored until initData or showDownloadSuccess moves
        // the button to START.
        recordBtn.setStatus(PlayButton.RecordStatus.DOWNLOADING);
        recordBtn.setOnClickListener(recordOnClickListener);
        backBtn = findViewById(R.id.back_btn);
        previewBtn = findViewById(R.id.preview_btn);
        switchCameraBtn = findViewById(R.id.switch_camera_btn);
        backSpaceBtn = findViewById(R.id.backspace_btn);
        topProgressBar = findViewById(R.id.progress_pb);

        timeLayout = findViewById(R.id.time_layout);
        timePoint = findViewById(R.id.timepoint_iv);
        timeTv = findViewById(R.id.time_tv);

        grayBtn = findViewById(R.id.grey_btn);
        progressLayout = findViewById(R.id.progress_layout);

        loadingDialog = DialogFactory.getLoadingDialog(this,true);

        initTopPbHandlerDelayed();

        cameraSurfaceView.setVisibility(View.VISIBLE);

        // Leaving through this button stops playback, audio and encoder via backPress before
        // finishing, as the system back key does.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPress();
                finish();
            }
        });

        // Preview Button Click
        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview needs at least 50 ticks (5000 ms); finishing from here always passes
                // doPreview true.
                if (isCanPreview()) {
                    Log.i(TAG, "previewBtn finishRecord:" + bean);
                    finishRecord();
                } else {
                    Toast.makeText(RecordActivity.this, "recording time is less than 5s", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Switch Camera Button Click
        switchCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera flips only before the first take; in RUNNING, PAUSE or FINISH the
                // toast is shown instead.
                if (recordBtn.getStatus()==PlayButton.RecordStatus.DOWNLOADING||
                        recordBtn.getStatus() == PlayButton.RecordStatus.START) {
                    cameraSurfaceView.reverseCamera();
                } else {
                    Toast.makeText(RecordActivity.this, "recording can't reverse camera.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Backspace Button Click
        backSpaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running take is paused first so its segment is closed before it is deleted.
                if (isRecordEnabled) {
                    doPause();
                }

                //删视频文件和进度条
                int size = videoList.size()-1;
                // Before the first take (START, or DOWNLOADING the sound) there is nothing to delete.
                if (size < 0 || recordBtn.getStatus() == PlayButton.RecordStatus.START
                        || recordBtn.getStatus() == PlayButton.RecordStatus.DOWNLOADING) {
                    return;
                }
                if (size >= 0) {
                    // Rewinds to the tick count saved when the last segment's entry was created,
                    // e.g. an entry made at 60 ticks returns the bar to 60 ticks.
                    progress = (int) videoList.get(size).get("progress");
                }
                // Ticks become ms for the accompaniment seek, e.g. 60 * 100 = 6000 ms.
                updateBackSpace(progress * topPbDelayedTime);

                // The path is rebuilt from the stored timestamp through getCurRecordFile, giving
                // the same cache directory the segment was written to.
                FileUtils.deleteFile(getCurRecordFile(getCurFileName(videoList.get(size).get("currentTimeMillis").toString())));
                // Index 0 never has a divider, since getCurFileName adds one only from the second
                // entry on; removeViewFromProgressLayout skips it.
                removeViewFromProgressLayout(size);
                //按钮不可点
                if (!isCanPreview()) {
                    // Below 5000 ms the gray cover returns over the preview button; message 102
                    // hides it again once enough is recorded.
                    grayBtn.setVisibility(View.VISIBLE);
                }
                videoList.remove(size);
                // With one segment left finishRecord does no concat, so mRecordPath must name that
                // remaining segment's file.
                if (videoList.size() == 1) {
                    bean.mRecordPath = getCurRecordFile(getCurFileName(videoList.get(0).get("currentTimeMillis").toString())).getPath();
                }

                // 删音频文件
                if (!TextUtils.isEmpty(bean.mAudioPath)) {
                    // The PCM piece at the same index as the removed segment is deleted from
                    // mAudioPath's directory and dropped from the controller's list.
                    AudioRecordController.getInstance().stopRecord();
                    FileUtils.deleteFile(new File(new File(bean.mAudioPath).getParentFile().getAbsolutePath() + File.separator + AudioRecordController.getInstance().getCurPcmFileName(
                            ((HashMap) AudioRecordController.getInstance().getPcmList().get(size)).get("currentTimeMillis").toString())));
                    AudioRecordController.getInstance().getPcmList().remove(size);
                }
            }
        });
    }

    /*
    * 回删后更新进度条、伴奏播放位置和时间
    */
    private void updateBackSpace(long time) {
        // Both bars show the percentage from getCurentProgressValue, and passing true makes the
        // time label refresh even off a whole second.
        setTopProgress(topProgressBar, getCurentProgressValue());
        setPlayBtnProgress(recordBtn, getCurentProgressValue());
        if (bean.hasAccompany()) {
            AccompanyHandler.getInstance().seekTo(time);
        }
        setPointTime(true);
    }

    /**
     *
     * 初始化数据
     *
     */

    private void initData(){

        //RecordActivity intent传值
        bean = getIntentValue();
        // Reads whether the shared encoder is already recording; the first toggle in handleRecord
        // starts from this value.
        isRecordEnabled = TextureMovieEncoder.getInstance().isRecording();

        // Creates the first videoList entry with progress 0 and its file name; no divider is added
        // for it.
        String curFileName = getCurFileName();
        downloadpath = PathUtil.getDownloadRootDirectory(this);

        curRecordFile = getCurRecordFile(curFileName);
        // init gets the first segment path and the download root before the accompaniment checks
        // below read the bean.
        bean.init(curRecordFile.getPath(), downloadpath);
        //录制的，且有伴奏
        if (bean.hasAccompany()) {
            // Backspace is made visible here only for accompaniment recordings; otherwise its
            // visibility comes from the layout.
            backSpaceBtn.setVisibility(View.VISIBLE);

            // 1. 下载伴奏
            AccompanyHandler.getInstance().init(this, this, this);
            // Download progress and completion come back through the callbacks below;
            // showDownloadSuccess moves the button to START.
            AccompanyHandler.getInstance().startDownload(bean);
        } else {//无伴奏
            // Nothing to download, so the first tap may start a take at once.
            recordBtn.setStatus(PlayButton.RecordStatus.START);

            // Builds an android.resource URI for the raw resource mute, which AccompanyHandler
            // plays in place of an accompaniment.
            String accompanyUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AVAppUtils.getPackageName() + "/raw/mute";
            bean.setAccompanyUri(accompanyUri);

            String audioFileName = AUDIO_PREFIX + System.currentTimeMillis() + AUDIO_SUFFIX;
            File tempAudio = AVFileUtils.getCacheDirectoryByID(this, true, accompanyID);
            File audioFile = new File(tempAudio, audioFileName);

            bean.setAudioPath(audioFile.getPath());
            // 录音pcm的列表清理
            AudioRecordController.getInstance().getPcmList().clear();
            // 转换m4a
            AudioRecordController.getInstance().setConverterListener(mAudioRecordConverterListener);
        }
    }

    private String getCurFileName() {
        // Each call appends a segment entry, so it must be called once per segment; from the
        // second entry on, a divider is drawn at the current bar position.
        String timeStamp = System.currentTimeMillis() + "";
        //Video列表添加当前timestamp
        HashMap<String, Object> map = new HashMap<>();
        map.put("currentTimeMillis", timeStamp);
        map.put("progress", progress);
        videoList.add(map);
        if (videoList.size() > 1) {
            addViewtoProgressLayout(videoList.size() - 1);
        }

        return getCurFileName(timeStamp);
    }

    /**
     * Only formats the name; used to rebuild segment paths from stored timestamps.
     */
    private String getCurFileName(String timeStamp) {
        //生成video文件名
        return VIDEO_PREFIX + timeStamp  + VIDEO_SUFFIX;
    }

    private File getCurRecordFile(String curFileName) {
        // 伴奏名字
        if (bean.hasAccompany()) {
            // Directory name is the accompaniment name up to its first dot, e.g. song.mp3 gives
            // song.
            accompanyID = bean.getAccompanyName().split("\\.")[0];
        }

        return new File(AVFileUtils.getCacheDirectoryByID(this, true, accompanyID), curFileName);
    }

    private View.OnClickListener recordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Camera, microphone and storage are checked in that order; the first missing one is
            // requested and the tap ends, so the user taps again after granting.
            if (!PermissionUtils.checkCameraPermission(RecordActivity.this) ) {
                PermissionUtils.requestCameraPermission(RecordActivity.this, CAMERA_PERMISSION_REQUEST_CODE);
                return;
            }
            if (!PermissionUtils.checkRecordAudioPermission(RecordActivity.this) ) {
                PermissionUtils.requestRecordAudioPermission(RecordActivity.this, AUDIO_RECORD_REQUEST_CODE);
                return;
            }
            if (!PermissionUtils.checkSDCardPermission(RecordActivity.this) ) {
                PermissionUtils.requestSDCardPermission(RecordActivity.this, SDCARD_PERMISSION_REQUEST_CODE);
                return;
            }
            handleRecord();
        }
    };

    private AudioRecordController.RecordConverterListener mAudioRecordConverterListener = new AudioRecordController.RecordConverterListener() {
        @Override
        public void onFinish() {
            // 音频转换完成后进入预览，已退出录制界面则不跳转
            if (!backpress) {
                if (previewAfterConvert) {
                    PreviewActivity.launchMe(RecordActivity.this, bean);
                }
                finish();
            }
        }
    };

    /**
     *  录制按钮点击，根据按钮状态开始、继续或暂停录制
     * */

    private void handleRecord(){

        // 在下载状态，直接返回
        if (recordBtn.getStatus() == PlayButton.RecordStatus.DOWNLOADING) {
            Log.i(TAG, "handleRecord downloading");
        }else if (recordBtn.getStatus() == PlayButton.RecordStatus.PAUSE) {
            // 暂停之后，点击按钮
            Log.i(TAG, "handleRecord start");
            // PAUSE to RUNNING resumes with a new segment: the toggle makes isRecordEnabled true,
            // then a fresh entry and file are created.
            recordBtn.setStatus(PlayButton.RecordStatus.RUNNING);
            isRecordEnabled = !isRecordEnabled;
            if (isRecordEnabled) {
                curRecordFile = getCurRecordFile(getCurFileName());
                bean.init(curRecordFile.getPath(), downloadpath);

                // video
                // 设置录制文件的地址, 并设置 conifg
                cameraSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        cameraSurfaceView.setEncoderConfig(
                                new AVVideoParams(curRecordFile, 540, 960, 1048576));
                    }
                });
            }
            // 如果 isRecordEnabled true, 则开始录制
            // 0. 开始录制视频，和设置录制文件路径
            cameraSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    cameraSurfaceView.setRecordingEnabled(isRecordEnabled);
                }
            });
            // 1. 开始播放伴奏
            AccompanyHandler.getInstance().startPlay();
            // 2. 开始视频进度条
            startTopPbDelayed();
            // 3. 开始录音
            if (!TextUtils.isEmpty(bean.mAudioPath)) {
                // Microphone audio is taken only when the bean has an audio path, which initData
                // sets in the no-accompaniment case.
                AudioRecordController.getInstance().start(bean.mAudioPath);
            }
        } else if (recordBtn.getStatus() == PlayButton.RecordStatus.RUNNING) {

            // 正在录制,暂停录制
            Log.i(TAG, "handleRecord running");
            // Stops frames, playback, ticks and microphone and leaves the button in PAUSE.
            doPause();
        } else if (recordBtn.getStatus() == PlayButton.RecordStatus.START) {

            // First take: curRecordFile is still the file created in initData, so no new entry is
            // made here.
            recordBtn.setStatus(PlayButton.RecordStatus.RUNNING);
            isRecordEnabled = !isRecordEnabled;

            if (isRecordEnabled) {


                // 1. 播放伴奏
                AccompanyHandler.getInstance().play(bean);
                // 2. 开始录音
                if (!TextUtils.isEmpty(bean.mAudioPath)) {
                    AudioRecordController.getInstance().start(bean.mAudioPath);
                }

                // 3. 开始视频进度条
                startTopPbDelayed();

                // 4. 设置录制文件的地址, 并设置 conifg
                cameraSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        cameraSurfaceView.setEncoderConfig(new AVVideoParams(curRecordFile, 540, 960, 1048576));
                    }
                });

            }

            // 如果 isRecordEnabled true, 则开始录制
            // 5. 开始录制视频
            cameraSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    cameraSurfaceView.setRecordingEnabled(isRecordEnabled);
                }
            });
            // The red point and time label appear from the first take on.
            timeLayout.setVisibility(View.VISIBLE);
        }

    }
    /*
    * 暂停
    * 3个操作, ① 停止播放, ② 停止视频帧录制 ③停止音频录制
    * */

    private void doPause() {
        // The toggle assumes a take is running; the encoder stop is queued like the start so it
        // follows any pending config.
        isRecordEnabled = !isRecordEnabled;
        cameraSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                cameraSurfaceView.setRecordingEnabled(isRecordEnabled);
            }
        });
        AccompanyHandler.getInstance().stopPlay();

        // 播放暂停
        recordBtn.setStatus(PlayButton.RecordStatus.PAUSE);
        // 停止进度条
        cancelTopPbDelayed();

        // 音频暂停
        if (!TextUtils.isEmpty(bean.mAudioPath)) {
            AudioRecordController.getInstance().stopRecord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        // The camera view is paused first; a running take is then ended rather than left open
        // while the activity is paused.
        cameraSurfaceView.onPause();
        if (isRecordEnabled) {
            // Passing false finishes the recording without opening the preview.
            finishRecord(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // 释放camera
        cameraSurfaceView.onDestroy();
        loadingDialog.dismiss();
        // A newer instance may already be stored in instance, so only this activity's own
        // reference is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 获取伴奏下载回调处理
     * */
    // 伴奏，开始下载
    @Override
    public void showDownloadStart() {
        Log.i(TAG, "showDownloadStart");
    }

    // 伴奏，下载进度
    @Override
    public void showDownloadProgress(int progress) {
        Log.i(TAG, "showDownloadProgress");
        // 进度圈
        if (recordBtn != null) {
            recordBtn.setProgress(progress);
        }
    }

    // 伴奏，下载成功
    @Override
    public void showDownloadSuccess(String filePath) {
        Log.i(TAG, "showDownloadSuccess, path:" + filePath);
        // Only now can a tap start the first take; showDownloadError only logs, so after a failed
        // download the button stays in DOWNLOADING.
        recordBtn.setStatus(PlayButton.RecordStatus.START);
    }
    // 伴奏，下载失败
    @Override
    public void showDownloadError(String filePath) {
        Log.i(TAG, "showDownloadError");
    }
    // 伴奏，播放时间
    @Override
    public void playDuration(long time) {
        //判断如果伴奏的播放的总时长，小于15秒，则该值为总时长
        if ((int)time < 15000) {
            // Caps the bar at the accompaniment's length, e.g. 9000 ms gives 90 steps, so 45 ticks
            // show 50% and 90 ticks end the recording.
            topPbTotalTime = (int)time;
        }
    }
    // 伴奏播放结束，则结束录制
    @Override
    public void onCompletion(DataBean bean) {
        Log.i(TAG, "Accompany play finish, bean:" + bean);
        // The end of the accompaniment finishes the recording and opens the preview.
        finishRecord();
    }

    /*
    * 录制结束后的处理
    * */
    private void finishRecord() {
        finishRecord(true);
    }
    /*
    * 录制结束后的处理
    * */
    private void finishRecord(boolean doPreview) {
        //录制完成，跳转预览

        loadingDialog.show();
        // 停止
        //进度条停止
        cancelTopPbDelayed();
        //录制视频时间停止
        changeRecordStatus();
        //圆圈停止
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once on the main thread and posts it from any other,
                // since finishRecord is also reached from accompaniment callbacks.
                recordBtn.setStatus(PlayButton.RecordStatus.FINISH);
            }
        });

        //没有伴奏的类型
        if (!bean.hasAccompany()) {
            //停下PCM录制
            AudioRecordController.getInstance().stopRecord();
            //停下伴奏的播放，
            AccompanyHandler.getInstance().stopPlay();
            //音频数据最后处理，生成m4a
            previewAfterConvert = doPreview;
            // previewAfterConvert was set just before this call so the converter listener reads
            // this finish's doPreview.
            AudioRecordController.getInstance().handleAudio();
            //多段视频合成
            if (videoList.size() > 1) {
                // With a single segment, mRecordPath already points at that remaining segment.
                bean.mRecordPath = compositeAV();
            }

        } else {
            //录制停止
            AccompanyHandler.getInstance().stopPlay();
            //多段视频合成
            if (videoList.size() > 1) {
                // Segments are joined before PreviewActivity is launched so it receives the joined
                // path.
                bean.mRecordPath = compositeAV();
            }
            // Only the accompaniment branch dismisses the dialog, checks doPreview and finishes
            // here. Without an accompaniment, mAudioRecordConverterListener finishes after
            // handleAudio and opens the preview only if doPreview was set; onDestroy closes the
            // dialog.
            loadingDialog.dismiss();
            if (doPreview) {
                PreviewActivity.launchMe(this, bean);
            }
            finish();
        }

    }

    private void changeRecordStatus() {
        // Acts only while a take runs, so repeated calls from finishRecord and backPress never
        // toggle recording back on.
        if (isRecordEnabled) {
            //停止录制
            isRecordEnabled = !isRecordEnabled;
            cameraSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    cameraSurfaceView.setRecordingEnabled(isRecordEnabled);
                }
            });
        }
    }

    private void initTopPbHandlerDelayed() {
        // Created on the main thread in initView, so its messages and the tick runnable run there;
        // 101 ends the recording at a full bar, 102 uncovers the preview button.
        handlerDelayed = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 101:
                        Log.i(TAG, "initTopPbHandlerDelayed finishRecord:" + bean);
                        finishRecord();
                        break;
                    case 102:
                        grayBtn.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };

        // Each run adds one tick and reposts itself, giving the 100 ms tick until
        // cancelTopPbDelayed removes it.
        DelayedRunnable = new Runnable() {
            @Override
            public void run() {
                startTopPbDelayed();
            }
        };
    }

    public void startTopPbDelayed() {
        progress++;
        setTopProgress(topProgressBar, getCurentProgressValue());
        setPlayBtnProgress(recordBtn, getCurentProgressValue());


        // Removing pending copies before reposting keeps at most one tick runnable queued, so a
        // second start does not double the rate.
        cancelTopPbDelayed();//清除handler中已有的callback

        if (handlerDelayed != null && DelayedRunnable != null) {

            handlerDelayed.postDelayed(DelayedRunnable, topPbDelayedTime);//再次触发

        }
        //进度走满，结束录制
        if (getCurentProgressValue() >= 100) {
            // Sent at once and handled before the runnable posted 100 ms later; finishRecord then
            // cancels that runnable. With 150 steps this happens at tick 150.
            handlerDelayed.sendEmptyMessage(101);
        }
        //录制满5秒，可以预览
        if (isCanPreview()) {
            // Sent on every tick from 50 ticks on; hiding an already hidden view changes nothing.
            handlerDelayed.sendEmptyMessage(102);
        }

        //设置左上角的红点和时间
        setPointTime(false);


    }

    public void cancelTopPbDelayed() {
        if (handlerDelayed != null && DelayedRunnable != null) {
            handlerDelayed.removeCallbacks(DelayedRunnable);
        }
    }

    /*
    * 设置进度条的进度
    */
    private void setTopProgress(ProgressBar progressbar, int progress) {
        progressbar.setProgress(progress);
    }
    /*
        * 设置进度条的进度
        */
    private void setPlayBtnProgress(PlayButton progressbtn, int progress) {
        progressbtn.setProgress(progress);
    }
    /**
     * 当前进度条的数值，是总进度的百分比
     * */
    private int getCurentProgressValue() {
        // Percentage of the limit: step is ticks for a full bar, e.g. 15000 / 100 = 150, and 75
        // ticks give 75 * 100 / 150 = 50; integer division drops fractions.
        int step = topPbTotalTime/ topPbDelayedTime;

        return progress * 100 / step;//只取整数
    }

    /**
     * 可预览的方法
     * */
    private boolean isCanPreview() {
        // True from 50 ticks (5000 ms), whatever topPbTotalTime is.
        return progress* topPbDelayedTime >=5000 ;
    }
    /**
     * 最大录制的时间，录制最长15秒钟
     * */
    private boolean isMaxRecord() {
        return progress* topPbDelayedTime >=15000 ;
    }
    @Override
    public void onBackPressed() {
        // Stops everything before the default back handling finishes the activity.
        backPress();
        super.onBackPressed();
    }

    private void backPress() {
        // Catches Throwable so a failure while stopping is only logged and the screen still
        // closes.
        try {
            // Set first so a conversion that ends later is ignored by
            // mAudioRecordConverterListener.
            backpress = true;

            cancelTopPbDelayed();
            changeRecordStatus();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordBtn.setStatus(PlayButton.RecordStatus.FINISH);
                }
            });

            // Both branches stop playback; without an accompaniment the PCM recording is stopped
            // too.
            if (!bean.hasAccompany()) {
                AudioRecordController.getInstance().stopRecord();
                AccompanyHandler.getInstance().stopPlay();
            } else {
                AccompanyHandler.getInstance().stopPlay();
            }
            // Releases the accompaniment player and stops the shared encoder directly, besides the
            // queued disable from changeRecordStatus.
            AccompanyHandler.getInstance().release();
            TextureMovieEncoder.getInstance().stopRecording();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
    * 左上角的红点和时间
    * */
    private void setPointTime(boolean isBackspace) {
        // Elapsed ms is progress * 100: at each whole second the point shows and the label
        // updates, and at each even second it is hidden, so it blinks; 3000 ms shows 00:03 with
        // the point, 4000 ms shows 00:04 without.
        if (progress* topPbDelayedTime % 1000 == 0) {
            timePoint.setVisibility(View.VISIBLE);
            // Seconds 1 to 9 get a leading zero, e.g. 7000 ms gives 00:07 and 12000 ms gives
            // 00:12.
            if (progress* topPbDelayedTime >=1000 && progress* topPbDelayedTime < 10000) {
                timeTv.setText("00:0" + progress* topPbDelayedTime /1000);
            } else {
                timeTv.setText("00:" + progress* topPbDelayedTime /1000);
            }
        }
        if (progress* topPbDelayedTime % 2000 == 0) {
            timePoint.setVisibility(View.INVISIBLE);
        }

        // After a backspace the point and label update even off a whole second; 6500 ms shows
        // 00:06.
        if (isBackspace) {
            timePoint.setVisibility(View.VISIBLE);
            if (progress* topPbDelayedTime >=1000 && progress* topPbDelayedTime < 10000) {
                timeTv.setText("00:0" + progress* topPbDelayedTime /1000);
            } else {
                timeTv.setText("00:" + progress* topPbDelayedTime /1000);
            }
        }
    }

    /*
    * progressLayout中一个index添加view
    * parm index: list索引
    */

    private void addViewtoProgressLayout(int index) {
        progressLayout.addView(getSpaceView(index));
    }
    /*
    * progressLayout中一个index删除view
    * parm index: list索引
    */
    private void removeViewFromProgressLayout(int index) {
        // Position 0 is skipped because the first segment has no divider.
        if (index > 0) {
            progressLayout.removeViewAt(index);
        }
    }
    /*
    * 获取当前屏幕的宽度
    */
    private int getWindowWidth() {
        // Screen width in pixels from the default display, used to place dividers along the bar.
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    private View getSpaceView(int index) {
        TextView mView = new TextView(this);
        // A 10 px white mark whose left margin is the current bar fraction of the screen width,
        // e.g. 1080 px at 50% gives 540 px; its id is the segment index.
        mView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mView.setWidth(10);
        mView.setId(index);

        RelativeLayout.LayoutParams pm  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pm.leftMargin = getWindowWidth() * getCurentProgressValue() / 100;
        mView.setLayoutParams(pm);

        return  mView;
    }

    /*
    * 拼接多个MP4
    */
    private String compositeAV() {
        // All segments share curRecordFile's directory, and the joined file always gets this fixed
        // name there.
        String outputPath = curRecordFile.getParentFile().getAbsolutePath() + File.separator + "mp4_compose.mp4";
        String[] aVList = new String[videoList.size()];
        for(int i=0; i<videoList.size();i++) {
            // Paths are rebuilt from each entry's timestamp in list order, which is the order the
            // takes were recorded.
            aVList[i] = curRecordFile.getParentFile().getAbsolutePath() + File.separator + getCurFileName(videoList.get(i).get("currentTimeMillis").toString());
        }
        try {
            VideoHelper.concat(outputPath, aVList);
        } catch (IOException | RuntimeException e) {
            // The parser fails on a segment that is not a whole MP4 with runtime exceptions too.
            // The segments are then kept, and the last one is returned instead of a joined file
            // that is missing or left from an earlier recording.
            e.printStackTrace();
            return aVList[aVList.length - 1];
        }

        File outputFile = new File(outputPath);
        // Segments are deleted only when the joined file exists and is non-empty.
        if (outputFile.exists() && outputFile.length() > 0) {
            //删除已经合并的视频文件
            for (int i = 0; i < aVList.length; i++) {
                FileUtils.delete(new File(aVList[i]));
            }
        }

        return outputPath;
    }

    /**
     * Falls back to an empty DataBean when launched without the extra, so bean is never null after
     * initData.
     */
    private DataBean getIntentValue() {
        Intent mIntent = getIntent();
        if (mIntent == null || mIntent.getSerializableExtra("constants_record_jump_params") == null) {
            return new DataBean();
        }
        return (DataBean)getIntent().getSerializableExtra("constants_record_jump_params");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant only changes permission state; recording starts on the user's next tap of the
        // record button.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case toasts on rejection and, when the first permission is denied and no rationale
        // would be shown, offers a dialog that opens this app's settings page.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE: {
                if (!PermissionUtils.checkRequestPermissionsResult(grantResults)) {
                    Toast.makeText(this, "Camera permissions are rejected", Toast.LENGTH_SHORT).show();
                }

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(RecordActivity.this, permissions[0])) {
                        // 已经选择不再提示
                        new AlertDialog.Builder(RecordActivity.this)
                                .setMessage("Need to set permissions")
                                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //启动设置
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A package URI with this app's name selects its own
                                        // details page in Settings.
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                })
                                .show();
                    }
                }
                // This return and the breaks below have the same effect, since nothing follows the
                // switch.
                return;
            }
            case SDCARD_PERMISSION_REQUEST_CODE: {
                if (!PermissionUtils.checkRequestPermissionsResult(grantResults)) {
                    Toast.makeText(this, "SD Permissions are rejected", Toast.LENGTH_SHORT).show();
                }

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(RecordActivity.this, permissions[0])) {
                        // 已经选择不再提示
                        new AlertDialog.Builder(RecordActivity.this)
                                .setMessage("Need to set permissions")
                                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //启动设置
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                })
                                .show();
                    }
                }
                break;
            }
            case AUDIO_RECORD_REQUEST_CODE: {
                if (!PermissionUtils.checkRequestPermissionsResult(grantResults)) {
                    Toast.makeText(this, "Record Permissions are rejected", Toast.LENGTH_SHORT).show();
                }

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(RecordActivity.this, permissions[0])) {
                        // 已经选择不再提示
                        new AlertDialog.Builder(RecordActivity.this)
                                .setMessage("Need to set permissions")
                                .setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //启动设置
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                })
                                .show();
                    }
                }
                break;
            }
        }

    }

}
