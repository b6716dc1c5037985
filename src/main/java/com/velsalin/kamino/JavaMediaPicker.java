/*
 * Native module that the React Native JavaScript side calls to open the app's recording, editing
 * and upload screens and to query or label photos. The show method saves the options it receives,
 * together with the API base URL and token. It handles chat, draft-file and user-info options
 * first, then resets shared application state and checks runtime permissions. Next it either
 * offers to resume a saved draft or calls to_show, which picks one flow from the "action",
 * "filter", "video", "challenge" and "soundtrack" keys. Collaboration actions first download the
 * referenced file through AccompanyHandler, relaying progress to a loading dialog through a
 * main-looper Handler. Results from the permission screen and the stitch cut screen come back
 * through the activity event listener, which re-runs show or continues into capture.
 */
package com.velsalin.kamino;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velsalin.kamino.activity.MediaPickerUploadActivity;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.chat.ChatCameraActivity;
import com.velsalin.kamino.recorder.capture.CaptureActivity;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.edit.EditClipActivity;
import com.velsalin.kamino.recorder.edit.UploadVideoCutActivity;
import com.velsalin.kamino.recorder.particle.ParticleDescription;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.DraftInfo;
import com.velsalin.kamino.recorder.utils.ImageConverter;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.permission.PermissionsActivity;
import com.velsalin.kamino.recorder.utils.permission.PermissionsChecker;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditor;
import com.velsalin.kamino.utills.PreferenceMgr;
import com.velsalin.kamino.utils.MlkitCallbackListener;
import com.velsalin.kamino.utils.MlkitManager;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.utils.MediaUtils;

public class JavaMediaPicker extends ReactContextBaseJavaModule {
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final int IMAGE_PICKER_REQUEST = 467081;
    private static final String TAG = "JavaMediaPicker";

    /**
     * Request code for the cut screen started by the stitch flow; the activity event listener
     * matches results against it.
     */
    private static final int REQUEST_MEDIA = 101;

    private Promise mPickerPromise;
    /**
     * Created lazily on the first show call that gets past the activity checks, using the activity
     * current at that time, and reused on later calls.
     */
    private PermissionsChecker permissionChecker;

    /**
     * Passed to PermissionsActivity; the listener treats a result code of 1 for this request as a
     * denial.
     */
    private static final int REQUEST_RESULT_PERMISSION = 0;
    /**
     * Every one of these must be granted before any capture flow starts; if any is missing, show
     * opens the permission screen instead.
     */
    static final String[] NEWPERMISSIONS = new String[]{
            "android.permission.RECORD_AUDIO",
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * The resume-draft dialog. While it is showing, needResumeFromDraft reports true without
     * building another, so repeated show calls do not stack dialogs.
     */
    private AlertDialog m_dialog = null;

    /**
     * These three arrays are parallel and are read by the same index in installAssetPackage, so
     * they must keep equal lengths; each StringBuilder receives the id of the package installed at
     * that index.
     */
    private StringBuilder[] m_filter_fx_ids = new StringBuilder[]{new StringBuilder()};
    private String[] m_filter_fx_package_path = new String[]{"assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.videofx"};
    private String[] m_filter_fx_license_path = new String[]{"assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.lic"};
    private boolean m_canUseARFace = false;


    /**
     * Keys read from the "user" map passed to show.
     */
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_ALLOW_PUBLIC_POST = "allow_public_post";
    public static final String KEY_WEB_SHARE_URL = "web_share_url";
    public static final String KEY_CREATOR_LEVEL = "creator_level";

    /**
     * Built anew in to_show for each action flow before downloadMusic runs, because the download
     * callbacks and the progress Handler both use it.
     */
    private DialogFactory dialogFactory;
    /**
     * Set to true just before the stitch flow opens the cut screen; the listener clears it after a
     * cancelled cut result and after results for other request codes.
     */
    private boolean isCutFromStitch;
    private String currientURl;

    private Map<String, ParticleDescription> mTouchFxEmitter;

    /**
     * Assigned only when LooperThread.run executes inside to_show, so it is null until an action
     * flow has started; showDownloadProgress posts to it.
     */
    public Handler handler;
    /**
     * Builds the progress Handler. handleMessage turns message code 18, whose obj carries an int
     * progress value, into text such as "42 %" on the loading dialog; other codes are ignored.
     */
    class LooperThread extends Thread {
        @Override
        public void run() {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 18:
                            // Unboxes the Integer that showDownloadProgress put into msg.obj.
                            int data = (int) msg.obj;
                            dialogFactory.setLoadingProgress(data+ " %");
                            break;
                    }
                }
            };
        }
    }

    /**
     * Options from the latest show call. The permission callback re-runs show with them, and
     * to_show and the draft dialog's cancel button read them later.
     */
    ReadableMap myOptions;

    /**
     * Registered on the React context in the constructor, so it sees activity results for the
     * whole context and must filter by request code.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
            if (requestCode == REQUEST_MEDIA) {
                if (resultCode == Activity.RESULT_OK) {
                    DataBean newbean = new DataBean();
                    // Extras returned by the cut screen; when one is absent, the bean keeps its
                    // default value for that field.
                    if (data.hasExtra("stitchVideoId")) {
                        newbean.collabVideoId = data.getIntExtra("stitchVideoId", 0);
                    }
                    if (data.hasExtra("stitchVideoPath")) {
                        newbean.accompanyUrl = data.getStringExtra("stitchVideoPath");
                    }
                    newbean.type = DataBean.Type.Stitch;
                    // Both branches launch capture with a Stitch bean. After a stitch cut the
                    // timeline is kept, because the stitch download callback placed the downloaded
                    // clip in TimelineData; otherwise the timeline is cleared first.
                    if (isCutFromStitch) {
                        newbean.type = DataBean.Type.Stitch;
                        CaptureActivity.launchMe(getCurrentActivity(), newbean);
                    } else {
                        TimelineData.instance().clear();
                        CaptureActivity.launchMe(getCurrentActivity(), newbean);
                    }
                    // Returning here skips the flag reset at the end of the method.
                    return;
                } else {
                    // A cancelled or failed cut tells JavaScript that recording was abandoned.
                    notifyReactOnFinish();
                    isCutFromStitch = false;
                }
            } else if (requestCode == REQUEST_MEDIA) {
                if (resultCode == Activity.RESULT_OK) {
                    DataBean newbean = new DataBean();
                    newbean.accompanyUrl = EditClipActivity.m_isstitchFile;
                    if (data.hasExtra("stitchVideoId")) {
                        newbean.collabVideoId = data.getIntExtra("stitchVideoId", 0);
                    }
                    newbean.type = DataBean.Type.Stitch;
                    if (isCutFromStitch) {
                        newbean.type = DataBean.Type.Stitch;
                        CaptureActivity.launchMe(getCurrentActivity(), newbean);
                    } else {
                        TimelineData.instance().clear();
                        CaptureActivity.launchMe(getCurrentActivity(), newbean);
                    }
                    return;
                }
            }
            if (requestCode == REQUEST_RESULT_PERMISSION) { // 权限申请回调
                if (resultCode == 1) { // 权限拒绝
                    TimelineData.instance().clear();
                } else { // 通过
                    // Once the permissions are granted, show runs again with the last stored
                    // options and no promise.
                    show(myOptions, null);
                }
            }
            // Reached for permission results and for any other request code.
            isCutFromStitch = false;
        }
    };

    /**
     * Returns false, so the key event is not reported as consumed. The resume dialog is built
     * non-cancelable, so this explicit dismiss is what lets Back close it; neither draft button
     * runs, and to_show is not called.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//监听返回键
                if (m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
            }
            return false;
        }
    };

    /**
     * The result arrives in mActivityEventListener under request code 0.
     */
    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(getCurrentActivity(), REQUEST_RESULT_PERMISSION, NEWPERMISSIONS);
    }

    //exit back
    private void notifyReactOnFinish() {
        // Emits "CreationEvent" with recorderDidCancel set to true, through the React context the
        // constructor stored on the application object.
        WritableMap event = Arguments.createMap();
        event.putBoolean("recorderDidCancel", true);
        MainApplication.getApp().reactContext.
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CreationEvent", event);
    }

    public JavaMediaPicker(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
        // Stored on the application so that notifyReactOnFinish can reach JavaScript without
        // holding this module.
        MainApplication.getApp().reactContext = reactContext;

    }

    //安装 AR 或zhe其他 资源包 请求包：
    private int installAssetPackage() {
        // Only the code from the last package is returned, and to_show ignores it. Codes other
        // than 0 and 2 are logged, and the loop goes on to the next package.
        int errorCode = 0;
        for (int i = 0; i < m_filter_fx_package_path.length; i++) {
            String packagePath = m_filter_fx_package_path[i];
            String licensePath = m_filter_fx_license_path[i];
            // 安装导入的数据包
            errorCode = NvsStreamingContext.getInstance().getAssetPackageManager().installAssetPackage(packagePath, licensePath, 0, true, m_filter_fx_ids[i]);
            if (errorCode != 0 && errorCode != 2) {
                Log.e(TAG, "Failed to install package!");
            }
        }
        return errorCode;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, which equals TAG.
        return TAG;
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    //这个页面，是保存accessToken 值，用于存储到SharedPreferences 中
    @ReactMethod
    public void saveAccessToken(String token) {
        //保存到SharedPreferences 传入的值
        PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext()).edit().putString("token", token).commit();
        //从SharedPreferences 中取出的值
        PreferenceManager.getDefaultSharedPreferences(getReactApplicationContext()).getString("token", "");

    }

    //打开拍摄选择列表
    @ReactMethod
    public void show(ReadableMap mOptions, final Promise promise) {
        // Runs before any other option is read, so even chat and draft calls refresh the API URL
        // and token.
        saveHttp(mOptions);       //保存网络请求的地址和 token
        //注意 ，这里会保存，每次调用show 传入的参数都会保存在里面

        myOptions = mOptions;
        // The chat case comes first and returns before the permission check and the shared-state
        // reset below.
        if (myOptions != null && myOptions.hasKey("chatId")) {
            String chatId = myOptions.getString("chatId");
            // The chat editor's particle screen lists the touch particles installed here.
            mTouchFxEmitter = SelectMusicActivity.installParticleAsset(getCurrentActivity());
            ChatCameraActivity.launchMe(getCurrentActivity(), chatId);
            return;
        }
        if (myOptions != null && myOptions.hasKey("draftPath")) { // check draft file path
            String strFilePath = myOptions.getString("draftPath");
            // A draft that cannot be read, or that has no non-timeline data, is treated as coming
            // from capture.
            DraftInfo draftInfo = Draft.readDraftInfoFromFile(getCurrentActivity(), false, strFilePath);
            boolean isComeFromCaptureActivity = false;
            if (draftInfo != null && draftInfo.getNonTimelineData() != null) {
                isComeFromCaptureActivity = draftInfo.getNonTimelineData().isFromCapture();
            } else {
                isComeFromCaptureActivity = true;
            }
            CaptureActivity.launchMeForDraft(getCurrentActivity(), strFilePath, isComeFromCaptureActivity);
            return;
        }

        if (myOptions != null && myOptions.hasKey("user")) { // check user info
            ReadableMap userOb = myOptions.getMap("user");
            if (userOb.hasKey(KEY_USER_NAME)) {
                String newUserName = userOb.getString(KEY_USER_NAME);
                String oldUserName = PreferenceMgr.getInstance(getReactApplicationContext()).getFromSharedPreference(KEY_USER_NAME);
                // The name is saved only when both names are non-null, the new one is non-empty,
                // and it differs from the stored one. For example, with "bob" stored, "amy"
                // replaces it, while "" or "bob" leave it unchanged; with nothing stored, nothing
                // is saved.
                if (newUserName != null && oldUserName != null && !newUserName.isEmpty() && !newUserName.equals(oldUserName)) { // old user changed to new user
                    PreferenceMgr.getInstance(getReactApplicationContext()).saveToSharedPreference(KEY_USER_NAME, newUserName);
                }
            }
            if (userOb.hasKey(KEY_ALLOW_PUBLIC_POST)) {
                boolean isAllowPublicPost = userOb.getBoolean(KEY_ALLOW_PUBLIC_POST);
                MainApplication.getApp().allowPublicPost = isAllowPublicPost;
            }
            if (userOb.hasKey(KEY_WEB_SHARE_URL)) {
                String webShareUrl = userOb.getString(KEY_WEB_SHARE_URL);
                MainApplication.getApp().web_share_url = webShareUrl;
            }
            if (userOb.hasKey(KEY_CREATOR_LEVEL)) {
                Double creatorLevel = userOb.getDouble(KEY_CREATOR_LEVEL);
                MainApplication.getApp().creator_value = creatorLevel;
            }
        }

        //把一些数据清空
        MainApplication.getApp().clearData();
        // Set after clearData and before the null checks below, so these fields can hold null when
        // no activity is attached.
        MainApplication.getApp().currentActivity = getCurrentActivity();

        MainApplication.getApp().currentContext = getReactApplicationContext();

        // 一进来 设置默认值
        NvsTimelineEditor.TIMEBASE = 1500000;
        // Without an activity or context, show returns without opening anything and without
        // notifying JavaScript.
        if (getCurrentActivity() == null) {
            return;
        }
        if (getReactApplicationContext() == null) {
            return;
        }

        if (permissionChecker == null) {
            permissionChecker = new PermissionsChecker(getCurrentActivity());
        }
        // After the user grants the permissions, the listener calls show again, which reaches the
        // else branch.
        if (permissionChecker.lacksPermissions(NEWPERMISSIONS)) { // 权限拒绝

            this.startPermissionsActivity(); // 申请权限
        } else {
            // 权限通过
            boolean canResumeFromDraft = true;
            // The value is false for "upload" and true otherwise, and it is passed as the
            // fromCapture flag. Upload therefore checks the non-capture draft, while every other
            // flow checks the capture draft.
            if (myOptions != null && myOptions.hasKey("action") && myOptions.getString("action").equals("upload")) {
                canResumeFromDraft = false;
            }
            // When a resume dialog is shown or already showing, to_show is deferred; the dialog's
            // cancel button calls it after deleting the draft.
            if (myOptions != null && needResumeFromDraft(canResumeFromDraft)) // check draft data
                return;
            to_show();
        }

    }

    /**
     * Every non-null options map must carry "apiURL" and "token"; their string forms go into
     * static fields on Apis, where later requests read them.
     */
    private void saveHttp(ReadableMap contact) {
        if (contact == null) {
            return;
        }
        HashMap<String, Object> contactHash = contact.toHashMap();
        // 存http
        Apis.baseUrl = contactHash.get("apiURL").toString();
        // 存token
        Apis.token = contactHash.get("token").toString();
    }

    @ReactMethod
    public void labelPhoto(String data, final Promise promise) {
        Bitmap postBitmap = null;
        String filePath = "";
        String[] tempArray;
        if (data != null) {
            tempArray = data.split(":");
            if (tempArray.length > 1) {
                filePath = tempArray[1];
                // The bitmap is decoded at reduced size within 720 x 1440 bounds before inference.
                // The promise is handed to the ML Kit listener; if the path part is missing
                // or decoding returns null, it is rejected below.
                postBitmap = MediaUtils.decodeSampledBitmapFromFile(filePath, 720, 1440);
                if (postBitmap != null) {
                    MlkitCallbackListener mlkitCallbackListener = new MlkitCallbackListener(promise);
                    MlkitManager.getInstance().setCallbackListener(mlkitCallbackListener);
                    MlkitManager.getInstance().runModelInference(postBitmap);
                }
            }
        }
        if (postBitmap == null) {
            promise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
        }
    }

    /**
     * Runs synchronously and returns its map directly to JavaScript. The data string is parsed as
     * in labelPhoto, and the result is 0 by 0 when data is null or has no colon.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getImageSize(String data) {
        int bmpWidth = 0;
        int bmpHeight = 0;
        String filePath = "";
        String[] tempArray;
        if (data != null) {
            tempArray = data.split(":");
            if (tempArray.length > 1) {
                filePath = tempArray[1];

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the header, so no pixel memory is allocated. If decoding fails,
                // BitmapFactory sets outWidth and outHeight to -1, and those values are returned.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                int degree = ImageConverter.detectImageRotation(filePath);
                // Any rotation other than 0 or 180 swaps the sides, so the size matches the
                // displayed orientation. For example, a stored 4000 x 3000 image with rotation 90
                // reports width 3000 and height 4000.
                if (degree == 0 || degree == 180) {
                    bmpWidth = options.outWidth;
                    bmpHeight = options.outHeight;
                } else {
                    bmpHeight = options.outWidth;
                    bmpWidth = options.outHeight;
                }
            }
        }
        WritableMap map = new WritableNativeMap();
        map.putInt("width", bmpWidth);
        map.putInt("height", bmpHeight);
        return map;
    }

    //是否有未完成的草稿
    private boolean needResumeFromDraft(boolean isComeFromCaptureActivity) {
        if (m_dialog != null && m_dialog.isShowing())
            return true;
        final Activity activity = getCurrentActivity();
        final boolean fromCapture = isComeFromCaptureActivity;
        boolean bNeedResumeFromDraft = Draft.needResumeFromDraft(activity, fromCapture);
        if (!bNeedResumeFromDraft)
            return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.record_dlg_resume_draft_title))
                .setPositiveButton(activity.getResources().getString(R.string.record_dlg_resume_draft_resume), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Rebuilds the timeline from the saved draft, then opens the editor
                        // flagged as launched from a draft.
                        Draft.rebuildFromDraft(activity, fromCapture, null);
                        Intent intent = new Intent(activity, EditActivity.class);
                        intent.putExtra("fromCapture", fromCapture);
                        intent.putExtra("launchFromDraftPage", true);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes the draft, then runs the normal dispatch with the options stored
                        // by the latest show call.
                        Draft.deleteDraft(activity, fromCapture, null);
                        to_show();
                    }
                });
        // Taps outside the dialog do not close it; Back is handled by onKeyListener.
        builder.setCancelable(false);
        m_dialog = builder.create();
        m_dialog.setOnKeyListener(onKeyListener);
        m_dialog.show();

        return true;
    }

    /**
     * Copies the file in 1024-byte chunks until read returns -1. It returns 0 on success and -1 on
     * any exception, such as a missing source or an unwritable target, in which case part of the
     * target may already be written.
     */
    public int CopySdcardFile(String fromFile, String toFile) {
        try (InputStream fosfrom = new FileInputStream(fromFile);
             OutputStream fosto = new FileOutputStream(toFile)) {
            byte[] bt = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();
            return 0;
        } catch (Exception ex) {
            return -1;
        }
    }

    //拿到 音乐 的名字
    public String getFileName(String pathandname) {
        // For example, "/sdcard/music/song.mp3" gives "song". It returns null when the path has no
        // "/" or no ".", or when the last "." comes before the last "/".
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1 && end > start) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Returns without calling downListener when the bean is null or the URL is empty, so no dialog
     * or screen appears. Otherwise it registers callbacks on the AccompanyHandler singleton and
     * starts the download; the loading dialog appears on start.
     */
    private void downloadMusic(DataBean newbean, Response.Listener<String> downListener) {
        if (newbean == null) {
            return;
        }
        String musicUrl = newbean.accompanyUrl;
        if (TextUtils.isEmpty(musicUrl))
            return;
        AccompanyHandler.getInstance().init(getCurrentActivity(), new AccompanyHandler.AccompanyCallback() {
            @Override
            public void showDownloadStart() {
                dialogFactory.showDialog();
            }

            @Override
            public void showDownloadProgress(int progress) {
                Message message = handler.obtainMessage(18);
                message.obj = progress;
                handler.sendMessage(message);
            }

            @Override
            public void playDuration(long duration) {

            }

            @Override
            public void showDownloadSuccess(String path) {
                // The downloaded file is copied to a name made from the current Unix seconds. For
                // example, "/d/song.mp3" at 1000 s becomes "/d/1000.mp3". replace swaps every
                // occurrence of the name, including any in the directory part. If the name cannot
                // be derived or the copy fails, the original path is used.
                String longTime = Long.toString(System.currentTimeMillis() / 1000);
                String fileName = getFileName(path);
                String saveNewPath = fileName != null ? path.replace(fileName, longTime) : null;
                if (saveNewPath != null) {
                    if (CopySdcardFile(path, saveNewPath) != 0) {
                        saveNewPath = path;
                    }
                } else {
                    saveNewPath = path;
                }
                // Does not dismiss the dialog; each caller's listener dismisses it after acting on
                // the path.
                downListener.onResponse(saveNewPath);
            }

            @Override
            public void showDownloadError(String mssage) {
                // On error the listener is never called, so the flow ends here with a toast.
                dialogFactory.dismissDialog();
                Toast.makeText(getCurrentActivity(), getCurrentActivity().getResources().getString(R.string.record_error_download), Toast.LENGTH_LONG).show();

            }
        }, new AccompanyHandler.AccompanyPlayFinishCallback() {
            @Override
            public void onCompletion(DataBean dataBean) {

            }
        });
        AccompanyHandler.getInstance().startDownload(newbean);
    }

    private void to_show() {
        // The watermark is reset on every dispatch.
        MainApplication.getApp().watermark = null;
        if (myOptions != null && myOptions.hasKey("action")) {
            String action = myOptions.getString("action");
            // Upload opens a multi-video picker and returns before the Handler and dialog are
            // created, since it downloads nothing.
            if (action.equals("upload")) {
                MediaOptions options = new MediaOptions.Builder()
                        .selectVideo()
                        .canSelectMultiVideo(true)
                        .build();
                options.setLaunchFromReact(true);
                MediaPickerUploadActivity.open(getCurrentActivity(), options);
                return;
            }
            // run() is called directly rather than through start(), so the Handler is created on
            // the calling thread; it is bound to the main Looper.
            new LooperThread().run();
            // Must be created before downloadMusic, whose callbacks show, update and dismiss it.
            dialogFactory = new DialogFactory(getCurrentActivity(), true);
            MainApplication.getApp().action = action;
            // Every action other than upload expects a "video" map. Its id and soundtrack id are
            // stored on the application as strings.
            ReadableMap videoOb = myOptions.getMap("video");
            if (videoOb.hasKey("id")) {
                int id = videoOb.getInt("id");
                MainApplication.getApp().VideoID = Integer.toString(id);
            }
            if (videoOb.hasKey("soundtrack")) {
                ReadableMap soundTrackDict = videoOb.getMap("soundtrack");
                if (soundTrackDict != null && soundTrackDict.hasKey("id")) {
                    Integer soundtrackId = soundTrackDict.getInt("id");
                    MainApplication.getApp().soundtrackId = Integer.toString(soundtrackId);
                }
            }

            // The action checks do not return early, but their values differ, so at most one
            // download starts. An unrecognised action only stores the state above and returns at
            // the end of this block.
            if (action.equals("split")) {
                DataBean newbean = new DataBean();
                newbean.accompanyUrl = videoOb.getString("file_url");
                if (videoOb.hasKey("id")) {
                    int exampleVideoId = videoOb.getInt("id");
                    newbean.collabVideoId = exampleVideoId;
                }
                downloadMusic(newbean, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String path) {
                        newbean.accompanyUrl = path;
                        newbean.type = DataBean.Type.Split;
                        // When the listener gets a null path, it shows an error toast instead of
                        // opening capture.
                        if (newbean.accompanyUrl == null) {
                            Toast.makeText(getCurrentActivity(), getCurrentActivity().getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
                            dialogFactory.dismissDialog();
                        } else {
                            CaptureActivity.launchMe(getCurrentActivity(), newbean);
                            dialogFactory.dismissDialog();
                        }
                    }
                });
            }

            // Stitch makes the downloaded file the only timeline clip and opens the cut screen for
            // a result under REQUEST_MEDIA, with cutting enabled, maxTime 4 and the stitch extras.
            // The listener then continues into capture and keeps that clip.
            if (action.equals("stitch")) {
                DataBean newbean = new DataBean();
                newbean.accompanyUrl = videoOb.getString("file_url");
                if (videoOb.hasKey("id")) {
                    int exampleVideoId = videoOb.getInt("id");
                    newbean.collabVideoId = exampleVideoId;
                }
                downloadMusic(newbean, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String path) {
                        newbean.accompanyUrl = path;
                        currientURl = path;
                        // 40000 * 10 gives 400000, replacing the 1500000 that show set.
                        NvsTimelineEditor.TIMEBASE = 40000 * 10;
                        ClipInfo clipInfo = new ClipInfo();
                        clipInfo.setFilePath(path);
                        TimelineData.instance().clear();
                        TimelineData.instance().addClip(clipInfo);
                        Intent intent = new Intent(getCurrentActivity(), UploadVideoCutActivity.class);
                        intent.putExtra("isCut", true);
                        intent.putExtra("maxTime", 4);
                        intent.putExtra("isCutFromStitch", true);
                        intent.putExtra("stitchVideoId", newbean.collabVideoId);
                        isCutFromStitch = true;
                        getCurrentActivity().startActivityForResult(intent, REQUEST_MEDIA);
                        dialogFactory.dismissDialog();
                    }
                });
            }

            // Mirror and react differ from split only in the bean type and in having no null-path
            // check.
            if (action.equals("mirror")) {
                DataBean newbean = new DataBean();
                newbean.accompanyUrl = videoOb.getString("file_url");
                if (videoOb.hasKey("id")) {
                    int exampleVideoId = videoOb.getInt("id");
                    newbean.collabVideoId = exampleVideoId;
                }
                downloadMusic(newbean, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String path) {
                        newbean.accompanyUrl = path;
                        newbean.type = DataBean.Type.Mirror;
                        CaptureActivity.launchMe(getCurrentActivity(), newbean);
                        dialogFactory.dismissDialog();
                    }
                });
            }

            if (action.equals("react")) {
                DataBean newbean = new DataBean();
                newbean.accompanyUrl = videoOb.getString("file_url");
                if (videoOb.hasKey("id")) {
                    int exampleVideoId = videoOb.getInt("id");
                    newbean.collabVideoId = exampleVideoId;
                }
                downloadMusic(newbean, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String path) {
                        newbean.accompanyUrl = path;
                        newbean.type = DataBean.Type.React;
                        CaptureActivity.launchMe(getCurrentActivity(), newbean);
                        dialogFactory.dismissDialog();
                    }
                });
            }
            return;
        }
        // Only the value "blackMagic" installs the asset package and sets the default effect to
        // that package's id. Any other filter value opens capture with an empty bean.
        if (myOptions != null && myOptions.hasKey("filter")) {
            DataBean newbean = new DataBean();
            if (myOptions.getString("filter").equals("blackMagic")) {
                installAssetPackage();
                newbean.defaultEffect = "C02204D0-F3C3-495E-B65C-9F2C79E68573";
            }
            CaptureActivity.launchMe(getCurrentActivity(), newbean);
            return;
        }
        // The "video" URI is resolved to a file path through its MediaStore DATA column. If no row
        // or no path comes back, JavaScript receives the cancel event.
        if (myOptions != null && myOptions.hasKey("video")) {
            ReadableMap videoOb = myOptions.getMap("video");

            //  不同的路径，去寻找视频
            String videoPath = videoOb.getString("uri");
            Uri uri = Uri.parse(videoPath);
            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor actualimagecursor = getCurrentActivity().managedQuery(uri, proj, null, null, null);
            if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
                notifyReactOnFinish();
                return;
            }
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            String img_path = actualimagecursor.getString(actual_image_column_index);
            if (TextUtils.isEmpty(img_path)) {
                notifyReactOnFinish();
                return;
            }
            Uri path = Uri.fromFile(new File(img_path));
            String strPath = uri.getPath();
            ClipInfo info = new ClipInfo();
            info.setFilePath(img_path);
            // The resolved file becomes the only timeline clip, and the editor opens with
            // fromCapture set to false.
            TimelineData.instance().clear();
            TimelineData.instance().addClip(info);
            Intent intent = new Intent(getCurrentActivity(), EditActivity.class);
            intent.putExtra("fromCapture", false);
            getCurrentActivity().startActivity(intent);

            return;
        }
        // This block does not return, so the challenge id and name stay set while control goes on
        // to the soundtrack or default launch below.
        if (myOptions != null && myOptions.hasKey("challenge")) {
            ReadableMap challenge = myOptions.getMap("challenge");
            Integer id = challenge.getInt("id");
            String challengeId = Integer.toString(id);
            MainApplication.getApp().challengeID = challengeId;
            String challengeName = challenge.getString("name");
            MainApplication.getApp().challengeName = challengeName;


        }

        // The soundtrack URL goes to capture without being downloaded here, and this return skips
        // the hashtag step.
        if (myOptions != null && myOptions.hasKey("soundtrack")) {
            ReadableMap soundTrack = myOptions.getMap("soundtrack");
            Integer id = soundTrack.getInt("id");
            String soundtrackId = Integer.toString(id);
            MainApplication.getApp().soundtrackId = soundtrackId;
            DataBean newbean = new DataBean();
            newbean.accompanyUrl = soundTrack.getString("file_url");
            CaptureActivity.launchMe(getCurrentActivity(), newbean);
            return;
        }

        //先清空，再保存传入的 selectedHashtag
        MainApplication.getApp().preSelectedHashTag = null;
        if (myOptions != null && myOptions.hasKey("selectedHashtag")) {
            String selectedHashTag = myOptions.getString("selectedHashtag");
            MainApplication.getApp().preSelectedHashTag = selectedHashTag;
        }
        // The default path opens capture with no bean.
        CaptureActivity.launchMe(getCurrentActivity(), null);
    }
}
