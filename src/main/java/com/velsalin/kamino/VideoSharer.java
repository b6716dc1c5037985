/*
 * React Native module that lets the JavaScript side share media to other apps. The exported
 * shareToInstagram downloads a file, and for a "feed" share it may first compile a watermarked
 * 540x960 copy with the Nvs streaming context. When that compile starts, a progress dialog
 * activity opens and the compile callbacks later close it and share the compiled file; otherwise
 * the downloaded file is shared at once. The streaming context, m_compilePath and the static
 * dialog reference are state shared between addWaterMark and those callbacks. shareRevealVideo
 * hands its map to ShareActivity, and shareToSMS sends text to the default SMS app or a chooser.
 */
package com.velsalin.kamino;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.imagepicker.FileProvider;
import com.velsalin.kamino.activity.DialogActivity;
import com.velsalin.kamino.activity.ShareActivity;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.utils.FetchListener;
import com.velsalin.kamino.recorder.utils.FileUtil;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.TimelineUtil;
import com.velsalin.kamino.recorder.utils.Util;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoSharer extends ReactContextBaseJavaModule implements NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {
    /**
     * Error code passed to every promise.reject in this module.
     */
    private static final String  E_VIDEO_SHARE_ERROR = "E_VIDEO_SHARE_ERROR";

    /**
     * Static, so the dialog activity can register itself without a module instance; weak, so a
     * finished activity is not kept alive. Both compile callbacks finish the activity and reset
     * this to null, so each dialog is closed at most once.
     */
    private static WeakReference<Activity> mDialogActivityRef=null;
    public static void updateDialogActivity(Activity activity){
        mDialogActivityRef = new WeakReference<>(activity);
    }

    private ReactApplicationContext context;
    private NvsStreamingContext m_streamingContext=null;
    /**
     * Output file of the compile started by addWaterMark, read back in onCompileCompleted; a
     * second compile started before the first completes overwrites it.
     */
    private String   m_compilePath;
    // FileUtil holds a fetch listener only weakly; this keeps the pending one.
    private FetchListener m_fetchListener;

    VideoSharer(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    /**
     * Reuses the existing streaming context or creates one, with context type 1 when the device
     * power grade is 4 and 2 otherwise. On every successful call this module is re-registered as
     * both compile callbacks, so compile results reach onCompileFailed and onCompileCompleted
     * here. Returns false only when init also yields null.
     */
    private boolean initStreamingContext() {
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            String licensePath = "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic";
            int context_type = 2;
            if (DetectPhoneGrade.getAndroidDevicePowerGrade() == 4) {
                context_type = 1;
            }
            m_streamingContext = NvsStreamingContext.init(getReactApplicationContext(), licensePath, context_type);
        }
        if (m_streamingContext != null) {
            m_streamingContext.setCompileCallback(this);
            m_streamingContext.setCompileCallback2(this);
            return true;
        }
        else {
            Log.e("VideoSharer", "NvsStreamingContext.init failed");
            return false;
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', e.g. "/x/song.mp3" gives "song".
     * Returns null when either character is missing or the last '.' comes before the last '/'.
     */
    public String getFileName(String pathandname){
        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        if(start!=-1 && end!=-1 && end>start){
            return pathandname.substring(start+1,end);
        }else{
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks and returns 0 on success or -1 on any exception, such as a
     * missing source or an unwritable target.
     */
    private int CopySdcardFile(String fromFile, String toFile) {

        int byteread = 0;
        try (InputStream inStream = new FileInputStream(fromFile);
             OutputStream outStream = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, so the loop ends there.
            while ((byteread = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, byteread);
            }
            inStream.close();
            outStream.close();
        }
        catch (Exception e) {
            return -1;
        }
        return 0;
    }

    /**
     * An empty or null path returns before any download is set up. Only the success callback does
     * any work; start, progress, error, duration and completion events are ignored.
     */
    private void downloadMusic(String mMusicPath) {
        if (TextUtils.isEmpty(mMusicPath)){
            return;
        }

        AccompanyHandler.getInstance().init(context, new AccompanyHandler.AccompanyCallback() {
            @Override
            public void showDownloadStart() {

            }

            @Override
            public void showDownloadProgress(int progress) {

            }

            @Override
            public void showDownloadSuccess(String mDownloadPath) {
                // Renames the copy to seconds since epoch, e.g. 5000000 ms gives "/x/5000.mp3" for
                // "/x/song.mp3". If no name is found or the copy fails, the downloaded file is shared
                // as is.
                String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
                String fileName = getFileName(mDownloadPath);
                // String.replace swaps every occurrence of the name, not only the last segment,
                // e.g. "/song/song.mp3" with stamp 5000 becomes "/5000/5000.mp3".
                String outputMusicPath = fileName != null ? mDownloadPath.replace(fileName, timeStamp) : null;
                if (outputMusicPath != null) {
                    if(CopySdcardFile(mDownloadPath, outputMusicPath) == 0) {
                        mDownloadPath = outputMusicPath;
                    }
                }
                share(mDownloadPath);
            }

            @Override
            public void showDownloadError(String reason) {

            }

            @Override
            public void playDuration(long duration) {

            }
        }, new AccompanyHandler.AccompanyPlayFinishCallback() {
            @Override
            public void onCompletion(DataBean dataBean) {

            }
        });

        DataBean dataBean = new DataBean();
        AccompanyHandler.getInstance().startDownload(dataBean);
    }

    /**
     * Builds a video ACTION_SEND intent whose stream is a content URI from the
     * "<package>.provider" authority. It then looks for the matching share handler among the
     * resolved activities. When one is found, that handler is launched directly and a chooser for
     * the generic intent is launched as well; when none is found, nothing is started.
     */
    private void share(String url) {
        String shareText = "Share to";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");

        File outFile = new File(url);
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", outFile);
        share.putExtra(Intent.EXTRA_STREAM, fileUri);

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        Boolean find_instagram = false;

        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if(ri.activityInfo.packageName.contains("com.instagram.android") &&
                    ri.activityInfo.name.contains("com.instagram.share.handleractivity.ShareHandlerActivity")) {

                Intent share1 = new Intent();
                share1.setComponent(new ComponentName(packageName, ri.activityInfo.name));

                share1.setAction(Intent.ACTION_SEND);
                share1.setType("video/*");
                share1.putExtra(Intent.EXTRA_STREAM, fileUri);
                context.startActivity(share1);
                intentList.add(new LabeledIntent(share1, packageName, ri.loadLabel(context.getPackageManager()), ri.icon));

                find_instagram = true;
                // Stops at the first matching handler.
                break;
            }
        }

        if (find_instagram == true)
        {
            Intent openInChooser = Intent.createChooser(share, shareText);
            context.startActivity(openInChooser);
        }
    }

    /**
     * The promise resolves as soon as the fetch reports status 200 with a non-null file, before
     * any watermarking or sharing, so the JavaScript side learns only that the download worked.
     * Any other status, a null file, or an exception thrown synchronously by fetchFile rejects
     * instead.
     */
    @ReactMethod
    public void shareToInstagram(String urlString, String type, String username, final Promise promise) {

        try {
            FileUtil.fetchFile(getReactApplicationContext(), urlString, m_fetchListener = (status, fileObj) -> {
                if (status == 200 && fileObj != null) {
                    promise.resolve("\uD83D\uDE42");

                    String url = fileObj.getPath();

                    // For "feed", a true result means a compile has started and sharing continues
                    // in onCompileCompleted. A false result means the fetched file is shared
                    // unchanged. Every other type skips the watermark.
                    if (type.equals("feed")) {
                        Boolean rlt_watermark = addWaterMark(url, username);
                        if (rlt_watermark == false) {
                            shareToInstagram(url, type);
                        }
                    }
                    else {
                        shareToInstagram(url, type);
                    }

                }
                else {
                    promise.reject(E_VIDEO_SHARE_ERROR, "Failed to fetch file");
                }
            });
        } catch (Exception e) {
            promise.reject(E_VIDEO_SHARE_ERROR, e);
        }
    }

    /**
     * Sends the file to the feed or story share handler chosen by type. Any other type matches
     * nothing and ends in the not-installed toast. A file that the
     * "com.velsalin.kamino.fileprovider" authority cannot map raises IllegalArgumentException and
     * returns without any message.
     */
    private void shareToInstagram(String url, String type) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");

        File outFile = new File(url);
        Uri fileUri;
        try {
            fileUri = FileProvider.getUriForFile(getReactApplicationContext(), "com.velsalin.kamino.fileprovider", outFile);
        }
        catch (IllegalArgumentException ex) {
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, fileUri);

        PackageManager pm = getReactApplicationContext().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        Boolean find_instagram = false;
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            System.out.println("packageName----"+"-->"+packageName);
            if(type.equals("feed")) {
                if(ri.activityInfo.packageName.contains("com.instagram.android") &&
                        ri.activityInfo.name.contains("com.instagram.share.handleractivity.ShareHandlerActivity")) {
                    Intent share1 = new Intent();
                    share1.setComponent(new ComponentName(packageName, ri.activityInfo.name));

                    share1.setAction(Intent.ACTION_SEND);
                    share1.setDataAndType(fileUri,getReactApplicationContext().getContentResolver().getType(fileUri));
                    share1.putExtra(Intent.EXTRA_STREAM, fileUri);
                    // Read permission lets the receiving app open the content URI. NEW_TASK is
                    // required because the activity is started from the application context, not
                    // an activity.
                    share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getReactApplicationContext().startActivity(share1);
                    find_instagram = true;
                    intentList.add(new LabeledIntent(share1, packageName, ri.loadLabel(pm), ri.icon));
                    break;
                }
            }
            else if(type.equals("story")) {
                if(ri.activityInfo.packageName.contains("com.instagram.android") &&
                        ri.activityInfo.name.contains("com.instagram.share.handleractivity.StoryShareHandlerActivity")) {
                    Intent share1 = new Intent();
                    share1.setComponent(new ComponentName(packageName, ri.activityInfo.name));

                    share1.setAction(Intent.ACTION_SEND);
                    share1.setDataAndType(fileUri,getReactApplicationContext().getContentResolver().getType(fileUri));
                    share1.putExtra(Intent.EXTRA_STREAM, fileUri);
                    share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getReactApplicationContext().startActivity(share1);

                    find_instagram = true;
                    intentList.add(new LabeledIntent(share1, packageName, ri.loadLabel(pm), ri.icon));
                    break;
                }
            }
        }

        // The app name from resources is formatted into the not-installed message.
        if (find_instagram == false)
        {
            String appName = getReactApplicationContext().getResources().getString(R.string.post_app_instagram);
            String errMsg = getReactApplicationContext().getString(R.string.post_info_not_install, appName);
            Toast.makeText(getReactApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when a compile has been started; every other path returns false so the
     * caller shares the original file. Landscape videos (width > height) and near-square ones are
     * rejected. For example, 1920x1080 fails the first test and 1080x1080 fails the second, while
     * 720x1280 goes on to compile.
     */
    private boolean addWaterMark(String url, String username) {
        // The progress dialog opens only when a compile is started below. Only the compile
        // callbacks close it, through the reference stored by updateDialogActivity.
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(url);

        boolean ret = initStreamingContext();
        if (!ret) {
            return false;
        }

        NvsAVFileInfo  m_mediaFileInfo = m_streamingContext.getAVFileInfo(url);
        NvsSize curVideoDimension = Util.getTimelineDimension_noCrop(m_mediaFileInfo);
        if (curVideoDimension.width > curVideoDimension.height) {
            return false;
        }
        if (isSquareVideo(curVideoDimension.width, curVideoDimension.height)) {
            return false;
        }

        NvsVideoResolution m_videoResolution = new NvsVideoResolution();
        m_videoResolution.imageWidth = 540;
        m_videoResolution.imageHeight = 960;
        // The 540x960 resolution is put into TimelineData before createSingleClipTimeline is
        // called.
        TimelineData.instance().setVideoResolution(m_videoResolution);

        NvsTimeline m_timeline = TimelineUtil.createSingleClipTimeline(clipInfo, false);
        if (m_timeline == null) {
            return false;
        }

        Util.addWaterMark(false, m_timeline, false);
        m_streamingContext.setDefaultCaptionFade(false);
        // The caption text is the username prefixed with "@", drawn with the bundled Muli-Light
        // font.
        Util.addUserNameCaption(getReactApplicationContext(), false, m_timeline, "@"+username, "assets:/fonts/Muli-Light.ttf", false);

        m_compilePath = PathUtil.getCompileFilePath(getReactApplicationContext());
        // An empty path returns false before the dialog opens, so no dialog is left open without a
        // compile to close it.
        if(!m_compilePath.isEmpty()){
            DialogActivity.launchMe(getCurrentActivity());
            // Set before compileTimeline so that it applies to this compile.
            m_streamingContext.setCustomCompileVideoHeight(960);
            // Compiles the whole timeline, from 0 to its duration, into m_compilePath.
            m_streamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration(), m_compilePath, 256, 2, 0);
            return true;
        }

        return false;
    }

    /**
     * Reads six string keys (platform, username, downloadUrl, shareUrl, shareMessage, destination)
     * and passes them to ShareActivity. The promise resolves right after the launch call; any
     * exception while reading the map or launching rejects it.
     */
    @ReactMethod
    public void shareRevealVideo(ReadableMap map, final Promise promise) {
        try {
            String type            = map.getString("platform");
            String username        = map.getString("username");
            String videoUrl        = map.getString("downloadUrl");
            String shareUrl        = map.getString("shareUrl");
            String shareMessage    = map.getString("shareMessage");
            String targetAppPlatform = map.getString("destination");

            ShareActivity.launchMe(getCurrentActivity(), type, username, videoUrl, shareUrl, shareMessage, targetAppPlatform);
            promise.resolve("\uD83D\uDE42");
        } catch (Exception e) {
            promise.reject(E_VIDEO_SHARE_ERROR, e);
        }
    }

    @ReactMethod
    public void shareToSMS(String urlString){
        shareToSMS_Native(urlString);
    }

    private void shareToSMS_Native(String urlString) {

        Intent share1 = new Intent();
        share1.setType("*/*");
        share1.setAction(Intent.ACTION_SEND);
        share1.putExtra(Intent.EXTRA_TEXT, urlString);
        share1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getReactApplicationContext());
        if (defaultSmsPackage != null)
        {
            share1.setPackage(defaultSmsPackage);
            getReactApplicationContext().startActivity(share1);
        }
        else {
            getReactApplicationContext().startActivity(Intent.createChooser(share1, "Share video!").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Closes the progress dialog and clears the reference; nothing is shared after a failed
     * compile.
     */
    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        if (mDialogActivityRef!=null){
            Activity dialogActivity = mDialogActivityRef.get();
            if (dialogActivity != null) {
                dialogActivity.finish();
            }
            mDialogActivityRef = null;
        }
    }

    /**
     * Intentionally empty, like onCompileProgress; completion handling is done in
     * onCompileCompleted.
     */
    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {

    }

    /**
     * Closes the dialog first, then shares the compiled file at m_compilePath as a "feed" post
     * through the private overload.
     */
    @Override
    public void onCompileCompleted(NvsTimeline nvsTimeline, boolean b) {
        if (mDialogActivityRef!=null){
            Activity dialogActivity = mDialogActivityRef.get();
            if (dialogActivity != null) {
                dialogActivity.finish();
            }
            mDialogActivityRef = null;
        }

        shareToInstagram(m_compilePath, "feed");
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int i) {

    }

    /**
     * True when width/height lies strictly between 0.975 and 1.025. For example, 1000x1010 gives
     * about 0.990, which is true, and 1000x1030 gives about 0.971, which is false. A zero height
     * gives Infinity or NaN, and both compare false.
     */
    private boolean isSquareVideo(int videoWidth, int videoHeight) {
        double aspectThreshold = 0.025;
        double aspectRatio = videoWidth * 1.0 / videoHeight;
        double highWatermark = 1 + aspectThreshold;
        double lowWatermark = 1 - aspectThreshold;
        if (highWatermark > aspectRatio && aspectRatio > lowWatermark) {
            return true;
        }

        return false;
    }

    @Override
    public String getName() {
        // Name under which the JavaScript side finds this module.
        return "VideoSharer";
    }
}
