/*
 * Publishes a recorded video through a chain of asynchronous requests and reports each outcome to
 * React Native as a CreationEvent. publish() posts the video's metadata to get signed upload
 * fields, then upLoadMultipart() PUTs the video file to the returned put_url. When a cover path is
 * set, postImage() asks for a second set of fields and postImage2() uploads the cover; after that,
 * or directly when there is no cover, notiftyFinishedUpload() posts the merged fields with
 * caption, collab, label and hashtag data. Each step is started only from the previous step's
 * success callback, and each failure callback shows a toast and sends uploadFailed. The setters'
 * values are read while the chain runs, so they belong before publish() and should stay unchanged
 * until it ends.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.net.NetWorkSpeedUtils;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUploadRequest;
import com.velsalin.kamino.net.VolleyUtils;
import com.velsalin.kamino.net.WarpperURL;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishMusicHelper {
    public static final String TAG = "Firework.PublishMHelper";
    /**
     * Used for string resources, toasts and for starting MainActivity from publish().
     */
    private Context mContext;
    private Context mApplicationContext;
    /**
     * Fields from the cover-image signing response; its "key" becomes thumbnail_key in the final
     * post.
     */
    Map<String, String> mapS5;
    /**
     * Only read in postImage2, where a non-null "id" overrides challenge_id in mapS1.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Fields from the video signing response in postS1. They are later passed as the form map for
     * the cover PUT and merged into the final post, so the video and cover steps both depend on
     * it.
     */
    private HashMap<String, String> mapS1;

    private static PublishMusicHelper mInstance;
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("multipart/form-data");
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Receives, in the order createCustomRequestBody passes them, the file's total length, the
     * bytes still unsent and whether that count has reached zero.
     */
    interface ProgressListener {
        void onProgress(long num, long total, boolean done);
    }


    private NetWorkSpeedUtils mNetWorkSpeedUtils;
    private Handler timeHandler;
    private Runnable runnable;
    private boolean floatWindowIsdestory;
    private float uploadProgressvalue;
    private int progressValue;


    /**
     * Firebase is bound to the application context, while the other context serves resources and
     * activity launches.
     */
    public PublishMusicHelper(Context context, Context appContext) {
        mContext = context;
        mApplicationContext = appContext;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mApplicationContext);
    }


    private List<String> imageLabels;
    private List<String> mHashtagList;
    public static final String UPLOAD_STATUS_STARTED = "uploadStarted";
    public static final String UPLOAD_STATUS_SUCCEEDED = "uploadSucceeded";
    public static final String UPLOAD_STATUS_FAILED = "uploadFailed";
    private boolean isFromCapture; //is post from capturing screen
    private String paramCaption;
    private String paramChallengeId;
    private String paramCoverPath;
    private String paramVideoPath;
    /**
     * Gates every Log.v call in the upload chain; with false, nothing is logged.
     */
    private boolean showDebugMsg = false;
    private String duration;
    private String privateVideo;
    /**
     * Compared against DataBean.Type values in notiftyFinishedUpload to choose video_type.
     */
    private DataBean.Type collabType;
    /**
     * Sent as ref_video_id only for non-Normal collab types and only when non-zero.
     */
    private int collabVideoId;

    private String coverTimestamp;
    private long unlock_time; //in microsecond
    private boolean isFramelessOn;
    private boolean mPermissionListener;
    private String currentPublishPath;
    
    public void setPrivateVideo(String val){
        privateVideo = val;
    }
    /**
     * Formats as hh:mm:ss.mmm for the cover_time field. For 83,456,789 µs: 0 hours, 83 s gives 1
     * minute and 23 seconds, and 83,456 ms % 1000 gives 456, so "00:01:23.456". Hours are not
     * wrapped, so they can exceed two digits.
     */
    public void setCoverTimestamp(long microsec) {
        this.coverTimestamp = String.format(Locale.US, "%02d:%02d:%02d.%03d",
                TimeUnit.MICROSECONDS.toHours(microsec),
                TimeUnit.MICROSECONDS.toMinutes(microsec) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MICROSECONDS.toSeconds(microsec) % TimeUnit.MINUTES.toSeconds(1),
                TimeUnit.MICROSECONDS.toMillis(microsec) % TimeUnit.SECONDS.toMillis(1));
    }

    public void setUnlockTime(long microsec) {
        // Stored in microseconds and only sent when frameless is on.
        this.unlock_time = microsec;
    }

    public void setFrameless(boolean val) {
        this.isFramelessOn = val;
    }

    public void setParamCaption(String val) {
        paramCaption = val;
    }

    public void setParamChallengeId(String val) {
        paramChallengeId = val;
    }

    public void setParamCoverPath(String val) {
        paramCoverPath = val;
    }

    public void setImageLabels(List<String> aLabels) {
        this.imageLabels = aLabels;
    }

    public void setParamHashtags(List<String> aTags) {
        mHashtagList = aTags;
    }

    public void setParamVideoPath(String val) {
        paramVideoPath = val;
    }
    
    public void setParamDuration(String val) {
        duration = val;
    }

    public void setCollabParams(DataBean.Type type, int testId) {
        this.collabType = type;
        this.collabVideoId = testId;
    }

    public void setIsFromCapture(boolean val) {
        isFromCapture = val;
    }


     /**
      * Streams the file into the request body and reports progress after every chunk written to
      * the sink.
      */
     public static RequestBody createCustomRequestBody(final MediaType contentType, final File file, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // The countdown starts at the full file length and reaches zero on the last
                    // chunk.
                    Long remaining = contentLength();
                    // Each read takes at most 512 bytes; -1 marks the end of the file.
                    for (long readCount; (readCount = source.read(buf, 512L)) != -1; ) {
                        sink.write(buf, readCount);
                        // Arguments are evaluated left to right, so the subtraction happens before
                        // the zero test. For a 1,200-byte file read in full chunks, the remaining
                        // counts are 688, 176 and 0, and only the last call gets done = true.
                        listener.onProgress(contentLength(), remaining -= readCount, remaining == 0);
                    }
                } catch(Exception ex){
                    ex.printStackTrace();
                    // IO errors are rethrown so OkHttp fails the call and onFailure runs.
                    throw ex;
                } catch(OutOfMemoryError ex){
                    System.gc();
                    ex.printStackTrace();
                } finally {
                    // Closes the file source on every exit path, including the OutOfMemoryError
                    // branch.
                    if (source != null) {
                        source.close();
                    }
                }
            }
        };
    }

    /**
     * Step two: uploads the video file to the signed put_url from postS1, then moves on to the
     * cover upload or to the final post.
     */
    public void upLoadMultipart(String url) {

        if(showDebugMsg)
            Log.v(TAG, "uploadMultipart()");

        // A timeout of 0 in OkHttp means no timeout, so a slow upload of a large video is never
        // cut off by the client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(0, TimeUnit.SECONDS) // timeout
                .writeTimeout(0, TimeUnit.SECONDS) // timeout
                .readTimeout(0, TimeUnit.SECONDS) // timeout
                .build();



        File file = new File(paramVideoPath);

        // The body is the raw video file bytes, not a multipart envelope. The progress callback is
        // left empty here.
        RequestBody requestBody = PublishMusicHelper.createCustomRequestBody(MultipartBody.FORM, file, new PublishMusicHelper.ProgressListener() {
            @Override
            public void onProgress(long totalSize, long remaining, boolean done) {

            }
        });
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .put(requestBody)
                .addHeader("Content-Type", "multipart/form-data")
                .build();

        okhttp3.Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(showDebugMsg)
                    Log.v(TAG, "uploadMultipart::onFailure()");
                // This callback runs on an OkHttp worker thread. A Toast needs a Looper on its
                // thread, so it is shown through the main thread's Looper.
                showToastOnMainThread(mContext.getResources().getString(R.string.upload_error_network) + ": Multipart");
                notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(showDebugMsg)
                    Log.v(TAG, "uploadMultipart::onResponse()");
                // Closes the response body before anything else, so the connection is released on
                // both the failure and success paths.
                response.body().close();
                if (!response.isSuccessful()) {
                    showToastOnMainThread(mContext.getResources().getString(R.string.upload_error_network) + ": Multipart");
                    notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
                    return;
                }


                // This map is only sent when a cover path exists; it asks the signing endpoint for
                // image fields instead of video fields.
                Map<String, String> postImageMap = new HashMap<>();
                postImageMap.put("mime_type", "image/jpg");
                postImageMap.put("filename", paramCoverPath);

                if(paramCoverPath != null) {

                    postImage(postImageMap);
                }

                else{
                    // Without a cover, the chain skips both image steps and posts the video fields
                    // directly; no thumbnail_key, size, access or cover_time fields are added.
                    notiftyFinishedUpload(mapS1);
                }

            }
        });

    }


    /**
     * Builds the form fields for the video signing request, mixing this helper's settings with
     * app-wide state on MainApplication.
     */
    private Map<String, String> preparePostS1Param(){
        Map<String, String> map = new HashMap<>();
        map.put("mime_type","video/mp4");
        // Sends only the last 18 characters of the path as the file name. A path shorter than 18
        // characters makes substring throw.
        map.put("filename",paramVideoPath.substring(paramVideoPath.length() - 18));
        map.put("duration", duration);
        if(paramCaption != null){
            map.put("caption",paramCaption);
        }
        if(paramChallengeId != null){
            // A challenge id set on this helper overwrites the app-wide one, which
            // notiftyFinishedUpload reads again later.
            MainApplication.getApp().challengeID = paramChallengeId;
        }
        if(MainApplication.getApp().challengeID != null){
            map.put("challenge_id",MainApplication.getApp().challengeID);
        }
        // An empty soundtrack id is treated like a missing one and omitted.
        if(MainApplication.getApp().soundtrackId != null && !MainApplication.getApp().soundtrackId.equals("")){
            map.put("soundtrack_id",MainApplication.getApp().soundtrackId);
        }
        if(MainApplication.getApp().action != null){
            map.put("collab",MainApplication.getApp().action);
        }
        if(MainApplication.getApp().VideoID != null){
            map.put("collab_video_id",MainApplication.getApp().VideoID);
        }

        return map;
    }

    // Call this method to inform React Native of successful or failed video uploads
    public void notifyReactUploadStatus(String uploadStatus, String coverImgURL) {
        // The event map always carries uploadStatus. coverImageURL is only added to the started
        // event, and only when a cover value is given.
        WritableMap map = Arguments.createMap();
        map.putString("uploadStatus", uploadStatus);
        if(UPLOAD_STATUS_STARTED.equals(uploadStatus) && coverImgURL != null) {
            map.putString("coverImageURL", coverImgURL);
        }
        MainApplication.getApp().reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("CreationEvent", map);
    }

    private void notifyReactUploadStatus(String uploadStatus) {
        // Passes the cover path set on this helper as the coverImageURL value.
        notifyReactUploadStatus(uploadStatus, paramCoverPath);
    }

    private void showToastOnMainThread(final String text) {
        // Posting to the main Looper makes this usable from OkHttp worker threads. The application
        // context keeps the toast from holding an activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Entry point. postS1 only queues its request, so the started event, the activity launch and
     * the cleanup below run before any network reply.
     */
    public void publish(){
        postS1(preparePostS1Param());
        
        notifyReactUploadStatus(UPLOAD_STATUS_STARTED);
        //Bring MainActivity to foreground
        Intent bIntent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so it
        // comes to the front.
        bIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(bIntent);

        // Clears the editing timeline and engine caches; the upload chain keeps working from the
        // file paths already stored in this helper.
        TimelineData.instance().clear();

        if(NvsStreamingContext.getInstance()!=null)
            NvsStreamingContext.getInstance().clearCachedResources(false);
    }

    /**
     * Returns a representative frame of the video, or null when none can be extracted. An invalid
     * path lets setDataSource throw, but release still runs.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                // An exception from release is only printed, so it cannot hide the frame result or
                // the exception from setDataSource.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step one: asks the signing endpoint for upload fields for the video, stores them in mapS1
     * and starts the file PUT.
     */
    private void postS1(Map<String,String> map){

        if(showDebugMsg)
            Log.v(TAG, "postS1()");

        
        VolleyBaseRequest request = VolleyRequest.doPostRequest(Apis.getPostOneUrl(), new ResponseSucc() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // mapS1 is replaced with each non-null response. Only keys present in the
                    // reply are copied, and a JSONException keeps the keys copied before it.
                    mapS1 = new HashMap<>();
                    try {
                        if (jsonObject.has("success_action_status")) {
                            mapS1.put("success_action_status", jsonObject.getString("success_action_status"));
                        }
                        if (jsonObject.has("signature")) {
                            mapS1.put("signature", jsonObject.getString("signature"));
                        }
                        if (jsonObject.has("put_url")) {
                            mapS1.put("put_url", jsonObject.getString("put_url"));
                        }
                        if (jsonObject.has("policy")) {
                            mapS1.put("policy", jsonObject.getString("policy"));
                        }
                        if (jsonObject.has("key")) {
                            mapS1.put("key", jsonObject.getString("key"));
                        }
                        if (jsonObject.has("action")) {
                            mapS1.put("action", jsonObject.getString("action"));
                        }

                        if (jsonObject.has("acl")) {
                            mapS1.put("acl", jsonObject.getString("acl"));
                        }
                        if (jsonObject.has("Content-Type")) {
                            mapS1.put("Content-Type", jsonObject.getString("Content-Type"));
                        }
                        if (jsonObject.has("AWSAccessKeyId")) {
                            mapS1.put("AWSAccessKeyId", jsonObject.getString("AWSAccessKeyId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // put_url is required to continue; without it the chain stops with a failed event
                // and a toast ending in ": 1".
                if (mapS1 != null && mapS1.get("put_url") != null) {
                    upLoadMultipart(mapS1.get("put_url").toString());
                } else {
                    Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.upload_error_network)+": 1", Toast.LENGTH_SHORT).show();
                    notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
                }


            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.upload_error_network) + " 1: " + error, Toast.LENGTH_SHORT).show();
                notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
            }
        }, map);
        VolleyUtils.mInstance.addToRequestQueue(request);

    }



    /**
     * Step three, only used when a cover path exists: asks the same signing endpoint for image
     * upload fields and stores them in mapS5.
     */
    private void postImage(Map<String,String> map){
        if(showDebugMsg)
            Log.v(TAG, "postImage()");

        
        VolleyBaseRequest request = VolleyRequest.doPostRequest(Apis.getPostOneUrl(), new ResponseSucc() {
            @Override
            public void onResponse(JSONObject jsonObject) {


                if (jsonObject != null) {
                    mapS5 = new HashMap<>();
                    try {
                        if (jsonObject.has("success_action_status")) {
                            mapS5.put("success_action_status", jsonObject.getString("success_action_status"));
                        }
                        if (jsonObject.has("signature")) {
                            mapS5.put("signature", jsonObject.getString("signature"));
                        }
                        if (jsonObject.has("put_url")) {
                            mapS5.put("put_url", jsonObject.getString("put_url"));
                        }
                        if (jsonObject.has("policy")) {
                            mapS5.put("policy", jsonObject.getString("policy"));
                        }
                        if (jsonObject.has("key")) {
                            mapS5.put("key", jsonObject.getString("key"));
                        }
                        if (jsonObject.has("action")) {
                            mapS5.put("action", jsonObject.getString("action"));
                        }

                        if (jsonObject.has("acl")) {
                            mapS5.put("acl", jsonObject.getString("acl"));
                        }
                        if (jsonObject.has("Content-Type")) {
                            mapS5.put("Content-Type", jsonObject.getString("Content-Type"));
                        }
                        if (jsonObject.has("AWSAccessKeyId")) {
                            mapS5.put("AWSAccessKeyId", jsonObject.getString("AWSAccessKeyId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                if (mapS5 != null && mapS5.get("put_url") != null) {
                    // The cover is uploaded with mapS1, the video fields, as the accompanying map,
                    // not with the image fields just received.
                    postImage2(mapS5.get("put_url").toString(), paramCoverPath, mapS1);
                } else {
                    Toast.makeText(
                            mContext.getApplicationContext(),
                            mContext.getResources().getString(R.string.upload_error_network) + ": Image",
                            Toast.LENGTH_SHORT).show();

                    notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
                }


            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.upload_error_network)+" Image: "+error, Toast.LENGTH_SHORT).show();
                notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
            }
        }, map);
        VolleyUtils.mInstance.addToRequestQueue(request);

    }


    /**
     * Step four: PUTs the cover file to the image put_url, then builds the final post from the
     * video and image fields.
     */
    private void postImage2(String url, String coverPath, Map<String,String> map){
        if(showDebugMsg)
            Log.v(TAG, "postImage2()");

        
        VolleyUploadRequest request = VolleyRequest.doPutRequest(url, new ResponseSucc() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                // Only a statecode of "200" continues to the final post. Any other reply ends the
                // chain as failed.
                if(jsonObject!=null && !TextUtils.isEmpty(jsonObject.toString()) && jsonObject.has("statecode")) {

                    try {
                        if(jsonObject.get("statecode").toString().equals("200")) {

                            if(hashMap != null && hashMap.get("id") != null) {
                                // Mutates mapS1 itself, so the override also appears in the merged
                                // map below.
                                mapS1.put("challenge_id", hashMap.get("id").toString());
                            }

                            Map<String,String> tmpMap = new HashMap<>();
                            // The image signing key identifies the uploaded cover in the final
                            // post.
                            tmpMap.put("thumbnail_key",mapS5.get("key"));
                            // Size, quality and format are sent as fixed values, whatever the
                            // recorded video's real dimensions are.
                            tmpMap.put("width","540");
                            tmpMap.put("height","960");
                            tmpMap.put("quality","540p");
                            tmpMap.put("format","mp4");
                            tmpMap.put("access",privateVideo);
                            tmpMap.put("cover_time",coverTimestamp);

                            // mapS1 is added last, so any key it shares with the fields above
                            // wins.
                            tmpMap.putAll(mapS1);
                            notiftyFinishedUpload(tmpMap);
                            return;
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                // Reached for a missing statecode, a statecode other than "200" or a
                // JSONException.
                Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.upload_error_network)+" 2", Toast.LENGTH_SHORT).show();
                notifyReactUploadStatus(UPLOAD_STATUS_FAILED);

            }
        }, new ResponseFaild() {
            @Override
            public void onErrorResponse(String error) {
                if(showDebugMsg)
                    Log.v(TAG, "postImage2::onFailure(): "+error);

                Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.upload_error_network)+" 2: "+ error, Toast.LENGTH_SHORT).show();
                notifyReactUploadStatus(UPLOAD_STATUS_FAILED);


            }
        }, map, coverPath);
        VolleyUtils.mInstance.addToRequestQueue(request);

    }



    /**
     * Final step: adds the caption, challenge, soundtrack, watermark and video-type fields to the
     * given map, which it changes in place, and posts it with the labels and hashtags. When called
     * without a cover, that map is mapS1 itself.
     */
    public void notiftyFinishedUpload(Map<String,String> map) {

        if(showDebugMsg)
            Log.v(TAG, "postS3()");



        if(paramCaption != null){
            map.put("caption",paramCaption);
        }
        // Reads the app-wide challenge id, which preparePostS1Param may have overwritten, and
        // replaces any challenge_id already in the map, including one set in postImage2.
        if(MainApplication.getApp().challengeID != null){
            map.put("challenge_id",MainApplication.getApp().challengeID);
        }
        if(MainApplication.getApp().soundtrackId != null && !MainApplication.getApp().soundtrackId.equals("")){
            map.put("soundtrack_id",MainApplication.getApp().soundtrackId);
        }
        
        if(MainApplication.getApp().watermark != null && !MainApplication.getApp().watermark.equals("")){
            map.put("watermark", MainApplication.getApp().watermark);
        }

        // When setCollabParams was never called, collabType is null. This test then passes but
        // none of the types match, so no video_type is sent and the frameless check below is
        // skipped.
        if(collabType != DataBean.Type.Normal){
            if(collabType == DataBean.Type.Mirror) {
                map.put("video_type","collab_mirror");
            }
            else if(collabType == DataBean.Type.Split){
                map.put("video_type","collab_split");
            }
            else if(collabType == DataBean.Type.Stitch){
                map.put("video_type","collab_stitch");
            }
            else if(collabType == DataBean.Type.React){
                map.put("video_type","collab_react");
            }

            // A collab video id of 0 counts as unset.
            if(collabVideoId != 0){
                map.put("ref_video_id",String.valueOf(collabVideoId));
            }
        }
        else{
            if(isFramelessOn){
                map.put("video_type", "frameless");
            }
        }


        // The map given here holds only the string fields. unlock_time, labels and hashtags are
        // added to the JSON body afterwards and never reach this call.
        String url = WarpperURL.getEncryption(true, map, Apis.getPostThreeUrl());
        JSONObject postData = new JSONObject(map);
        try{
            // unlock_time is in microseconds, sent in seconds
            if(isFramelessOn)
                postData.put("unlock_time", unlock_time * 0.000001f);
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        if(imageLabels != null && imageLabels.size() > 0){
            try {
                postData.put("labels", new JSONArray(this.imageLabels));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(mHashtagList != null && mHashtagList.size() > 0){
            try {
                try {
                    postData.put("hashtags", new JSONArray(this.mHashtagList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // The JSON body goes to the URL built above, with the bearer token header set in
        // getHeaders below.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, postData, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The success path clears the shared app data, drops the background listener and
                // deletes the draft before reporting success, so the draft is removed only after
                // the server accepted the post.
                MainApplication.getApp().clearData();

                MainApplication.getApp().setBackgroundListener(null);

                Draft.deleteDraft(mContext.getApplicationContext(), isFromCapture, null);

                // Logs the same upload event to Amplitude, Firebase and the Facebook logger,
                // tagged Frameless or non_Frameless.
                Amplitude.getInstance().logEvent("uploads:post_video", buildTrackingProperties("video_type", isFramelessOn ? "Frameless" : "non_Frameless"));
                mFirebaseAnalytics.logEvent("uploads_post_video", null);

                AppEventsLogger logger = AppEventsLogger.newLogger(mContext.getApplicationContext());
                if (logger != null) {
                    logger.logEvent("uploads:post_video", buildTrackingBundle("video_type", isFramelessOn ? "Frameless" : "non_Frameless"));
                }

                notifyReactUploadStatus(UPLOAD_STATUS_SUCCEEDED);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // App data is cleared on failure too, so a retry needs the challenge, soundtrack
                // and collab values set again.
                MainApplication.getApp().clearData();

                Toast.makeText(
                        mContext.getApplicationContext(),
                        mContext.getResources().getString(R.string.upload_error_network)+ " 3: " + error, Toast.LENGTH_SHORT).show();

                notifyReactUploadStatus(UPLOAD_STATUS_FAILED);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer: " + Apis.token);
                return params;
            }

        };
        VolleyUtils.mInstance.addToRequestQueue(jsObjRequest);
    }


    /**
     * Returns null instead of a partial object when the put fails.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put(key, value);
        } catch (JSONException e) { return null; }
        return eventProperties;
    }
    /**
     * Bundle counterpart of buildTrackingProperties, used for the Facebook logger.
     */
    private Bundle buildTrackingBundle(String key, String value) {
        Bundle properties = new Bundle();
        properties.putString(key, value);
        return properties;
    }

}
