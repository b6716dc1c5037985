/*
 * Uploads videos queued as database rows and reports each outcome, by row id, to one bound
 * listener. Rows reach resumeUpload either from the NOT_STARTED scan in onCreate or from the
 * binder's uploadFile, both on a two-thread executor. Each row then moves through a chain of
 * callbacks. Retrofit fetches a put_url, OkHttp PUTs the video and the row is marked FINISHED.
 * When the row has a cover path, a second put_url is fetched and the image is PUT through Volley.
 * flushUpload then POSTs the metadata, logs analytics, deletes the row and calls finishedUpload,
 * while a failed network step calls uploadFailed instead.
 */
package com.velsalin.kamino.services

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.app.Service
import com.amplitude.api.Amplitude
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.velsalin.kamino.AppDatabase
import com.velsalin.kamino.IUploadService
import com.velsalin.kamino.MainApplication
import com.velsalin.kamino.UploadStatusListener
import com.velsalin.kamino.av.Apis
import com.velsalin.kamino.av.data.DataBean
import com.velsalin.kamino.net.ResponseFaild
import com.velsalin.kamino.net.ResponseSucc
import com.velsalin.kamino.net.VolleyRequest
import com.velsalin.kamino.net.VolleyUploadRequest
import com.velsalin.kamino.net.VolleyUtils
import com.velsalin.kamino.net.WarpperURL
import com.velsalin.kamino.room.VideoUpload
import com.velsalin.kamino.room.VideoUploadStatus
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.BufferedSink
import okio.Okio
import okio.Source
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class FileUploadService : Service() {

    /**
     * Only one listener is held, and a later registerListener replaces the earlier one. It is
     * called from executor, OkHttp and Volley callback threads, and each call is skipped while it
     * is null.
     */
    var uploadStatusListener: UploadStatusListener? = null
    /**
     * With two threads, at most two rows run their blocking Retrofit step at once. The startup
     * scan and uploadFile tasks share this pool.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val binder = object : IUploadService.Stub() {

        override fun registerListener(listener: UploadStatusListener) {
            uploadStatusListener = listener
        }

        // Returns at once, because the lookup and upload run on the executor rather than on the
        // calling binder thread.
        override fun uploadFile(id: Int) {
            executor.submit(object : Runnable {
                override fun run() {
                    val pendingUpload = db.videoUploadDao().getVideoUploadWithId(id)
                    // A missing row is reported as failed at once. A found row can still be
                    // ignored by resumeUpload, and then no listener callback fires for it.
                    if (pendingUpload != null) resumeUpload(pendingUpload) else uploadStatusListener?.uploadFailed(id)
                }
            })
        }

    }
    private val mBinder = binder
    /**
     * Ids of the rows this service has started to upload.
     */
    private val startedUploads: MutableSet<Int> = Collections.synchronizedSet(HashSet())
    lateinit var db: AppDatabase
    internal lateinit var networkService: RetrofitNetworkService
    lateinit var mHandler: Handler


    override fun onCreate() {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // At level BODY the bearer token from getHeaders would otherwise be printed into the log.
        loggingInterceptor.redactHeader("Authorization")
        val okClient = OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()
        val retrofitClient = Retrofit.Builder()
            .baseUrl(Apis.baseUrl)
            .client(okClient)
            .addConverterFactory(ScalarsConverterFactory.create()).build()
        networkService = retrofitClient.create(RetrofitNetworkService::class.java)
        mHandler = Handler()
        db = (application as MainApplication).db
        // Runs last because the scan reads db, which is only set on the line above.
        checkPendingUploads()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The system won't recreate the service after killing it, so rows still NOT_STARTED are
        // picked up by the scan on the next onCreate.
        return START_NOT_STICKY
    }

    /**
     * remainingBytes counts down toward 0, and done is true only when it reaches 0.
     */
    interface ProgressListener {
        fun onProgress(totalBytes: Long, remainingBytes: Long?, done: Boolean)
    }

    private fun checkPendingUploads() {
        executor.submit(object : Runnable {
            override fun run() {
                // The DAO is queried with NOT_STARTED.ordinal, and each returned row is still
                // checked and deduplicated in resumeUpload.
                var pendingUploads =
                    db.videoUploadDao().getVideoUploads(VideoUploadStatus.NOT_STARTED.ordinal)
                for (upload in pendingUploads) {
                    resumeUpload(upload)
                }
            }
        })
    }


    internal fun resumeUpload(pendingUpload: VideoUpload) {
        // Only an upload with the video or the cover image still NOT_STARTED is sent, and only
        // once by this service, even when both the startup scan and uploadFile pick it up;
        // anything else is left alone.
        if ((pendingUpload.videoFileUploadStatus == VideoUploadStatus.NOT_STARTED.ordinal ||
            pendingUpload.coverImageUploadStatus == VideoUploadStatus.NOT_STARTED.ordinal) &&
            startedUploads.add(pendingUpload.id)
        ) {
            prepareVideoUpload(pendingUpload)

        }
    }

    private fun getHeaders(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // Same bearer header as the one the Volley request in flushUpload sets, and the
        // interceptor in onCreate hides it from logs.
        map["Authorization"] = "bearer: " + Apis.token
        return map
    }

    private fun prepareVideoUpload(pendingUpload: VideoUpload) {
        val params = HashMap<String, String>()
        params["mime_type"] = "video/mp4"
        // The name is the last 18 characters of the path, so /data/files/clip_123456789.mp4 gives
        // clip_123456789.mp4. A path shorter than 18 characters makes substring throw.
        params["filename"] =
            pendingUpload.videoFilePath!!.substring(pendingUpload.videoFilePath!!.length - 18)
        params["duration"] = pendingUpload.duration
        params["caption"] = pendingUpload.caption

        // A null or empty challenge id leaves both the app-wide challengeID and the request
        // without a challenge_id.
        if (!pendingUpload.challengeId.isNullOrEmpty()) {
            MainApplication.getApp().challengeID = pendingUpload.challengeId
            params["challenge_id"] = MainApplication.getApp().challengeID
        }
        if (!pendingUpload.soundTrackId.isNullOrEmpty()) {
            params["soundtrack_id"] = pendingUpload.soundTrackId!!
        }
        // Here -1 means no collaboration. Any other collabType is sent as its number, and
        // flushUpload later maps it to a video_type name.
        if (pendingUpload.collabType != -1) {
            params["collab"] = pendingUpload.collabType.toString()
        }

        if (pendingUpload.collabVideoId != -1) {
            params["collab_video_id"] = pendingUpload.collabVideoId.toString()
        }

        val call = networkService.postGetVideoUploadUrlRequest(params, getHeaders())
        var uploadResponse = try {
            // A synchronous call that blocks the executor thread until the server answers, and an
            // IOException ends the upload as failed.
            call.execute()
        } catch (e: IOException) {
            uploadStatusListener?.uploadFailed(pendingUpload.id)
            return
        }
        // The parsed map is passed on whole, so its put_url and every other entry reach the final
        // POST by way of uploadCoverImage.
        var uploadMap = HashMapConverterFactory.HashMapConverter.INSTANCE.convert(uploadResponse.body())
        val url = uploadMap["put_url"]
        if (url != null) {
            debug("url is $url")
            upLoadMultipart(uploadMap, pendingUpload)
        } else {
            uploadStatusListener?.uploadFailed(pendingUpload.id)
        }
    }

    private fun upLoadMultipart(responseMap: Map<String, String>, videoUpload: VideoUpload) {
        debug("uploadMultipart")
        val file = File(videoUpload.videoFilePath)
        val requestBody: RequestBody = createCustomRequestBody(
            MediaType.parse("video/mp4")!!,
            file,
            object : ProgressListener {
                override fun onProgress(
                    totalBytes: Long,
                    remainingBytes: Long?,
                    done: Boolean
                ) {
                    if (remainingBytes != null) {
                        debug("File Uploading, bytes remaining $remainingBytes")
                    }
                }
            })


        // A value of 0 turns off OkHttp's connect, write and read timeouts, so a large video PUT
        // isn't cut off. Because this client is separate from the logging one, the file bytes
        // aren't logged.
        val client = OkHttpClient.Builder()
            .connectTimeout(0, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS).build()
        val request: Request = Request.Builder()
            .url(responseMap["put_url"])
            .put(requestBody)
            .addHeader("Content-Type", "video/mp4")
            .build()
        // The callbacks run on an OkHttp thread rather than the executor, so the cover steps that
        // follow also run on that thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                uploadStatusListener?.uploadFailed(videoUpload.id)
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val success = response.isSuccessful
                // The response is closed before any further work, so its connection is released
                // while the cover steps run.
                response.close()
                if (!success) {
                    uploadStatusListener?.uploadFailed(videoUpload.id)
                    return
                }
                // The row is marked FINISHED as soon as the video PUT succeeds, before the cover
                // image or the metadata are sent.
                db.videoUploadDao()
                    .setVideoUploadStatus(videoUpload.id, VideoUploadStatus.FINISHED.ordinal)
                // Only a row with a cover path goes on to the cover and metadata steps.
                if (videoUpload.coverImagePath != null) {
                    prepareCoverImageUrl(videoUpload, responseMap)
                }

            }
        })
    }


    /**
     * Repeats the put_url request for the cover image, using mime_type image/jpg and the full
     * cover path as filename. It then hands both the cover's map and the video's map to
     * uploadCoverImage.
     */
    private fun prepareCoverImageUrl(
        videoUpload: VideoUpload,
        responseMap: Map<String, String>
    ) {
        val params = HashMap<String, String>()
        params["mime_type"] = "image/jpg"
        params["filename"] = videoUpload.coverImagePath
        val call = networkService.postGetVideoUploadUrlRequest(params, getHeaders())
        var uploadResponse = try {
            // Runs synchronously on the OkHttp callback thread, and an IOException reports
            // failure.
            call.execute()
        } catch (e: IOException) {
            uploadStatusListener?.uploadFailed(videoUpload.id)
            return
        }
        var uploadMap = HashMapConverterFactory.HashMapConverter.INSTANCE.convert(uploadResponse.body())

        val url = uploadMap["put_url"]
        if (url != null) {
            debug("url is $url")
            uploadCoverImage(uploadMap, videoUpload, responseMap)
        } else {
            uploadStatusListener?.uploadFailed(videoUpload.id)
        }
    }

    private fun uploadCoverImage(
        uploadUrlMap: Map<String, String>,
        videoUpload: VideoUpload, params: Map<String, String>
    ) {

        val putUrl = uploadUrlMap["put_url"].toString()
        val coverImagePath = videoUpload.coverImagePath
        // The params map given to doPutRequest here is the video's URL response map, not the
        // cover's.
        val putCoverImageRequest: VolleyUploadRequest =
            VolleyRequest.doPutRequest(
                putUrl,
                object : ResponseSucc {
                    override fun onResponse(response: JSONObject?) {
                        if (response != null && !TextUtils.isEmpty(response.toString()) &&
                            response.has("statecode")
                        ) {

                            try {
                                // Only a statecode of 200 moves on to flushUpload. It is compared
                                // as text, so 200 sent as a number or as a string both match.
                                if (response.get("statecode").toString() == "200") {
                                    var uploadParams = HashMap<String, String>()
                                    // thumbnail_key comes from the cover's URL response, and a
                                    // missing key makes the !! throw inside this callback.
                                    uploadParams["thumbnail_key"] = uploadUrlMap["key"]!!
                                    uploadParams["width"] = "540"
                                    uploadParams["height"] = "960"
                                    uploadParams["quality"] = "540p"
                                    uploadParams["format"] = "mp4"
                                    uploadParams["access"] = videoUpload.videoVisibilityMode
                                    uploadParams["cover_time"] = videoUpload.coverTimeStamp
                                    // The video's response map is added last, so its entries
                                    // overwrite any fixed value above with the same key, and its
                                    // put_url and key are sent as well.
                                    uploadParams.putAll(params)

                                    flushUpload(videoUpload, uploadParams)

                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }, object : ResponseFaild {
                    override fun onErrorResponse(response: String?) {
                        uploadStatusListener?.uploadFailed(videoUpload.id)
                    }
                }, params, coverImagePath
            )
        // Volley sends the PUT and calls one of the two listeners above.
        VolleyUtils.mInstance.addToRequestQueue(putCoverImageRequest)

    }

    /**
     * Fills params with the row's metadata and POSTs it to the encrypted post URL. On success it
     * logs one event to Amplitude, Facebook and Firebase, removes the row, deletes the cover file
     * and calls finishedUpload.
     */
    internal fun flushUpload(
        videoUpload: VideoUpload, params: MutableMap<String, String>
    ) {
        params["caption"] = videoUpload.caption
        if (!videoUpload.challengeId.isNullOrEmpty()) {
            params["challenge_id"] = videoUpload.challengeId!!
        }
        if (!videoUpload.soundTrackId.isNullOrEmpty()) {
            params["soundtrack_id"] = videoUpload.soundTrackId!!
        }
        if (!videoUpload.watermark.isNullOrEmpty()) {
            params["watermark"] = videoUpload.watermark!!
        }
        // The app-wide watermark is written after the row's own, so when it is non-empty it
        // replaces the row value.
        if (MainApplication.getApp().watermark != null &&
            MainApplication.getApp().watermark != ""
        ) {
            params["watermark"] = MainApplication.getApp().watermark.toString()
        }

        // Mirror, Split, Stitch and React map to their video_type, and any other non-Normal type
        // sets none. A Normal row gets frameless only when isFrameless is set, so a collaboration
        // row is never labelled frameless.
        if (videoUpload.collabType != DataBean.Type.Normal.ordinal) {
            if (videoUpload.collabType == DataBean.Type.Mirror.ordinal) {
                params["video_type"] = "collab_mirror"
            } else if (videoUpload.collabType == DataBean.Type.Split.ordinal) {
                params["video_type"] = "collab_split"
            } else if (videoUpload.collabType == DataBean.Type.Stitch.ordinal) {
                params["video_type"] = "collab_stitch"
            } else if (videoUpload.collabType == DataBean.Type.React.ordinal) {
                params["video_type"] = "collab_react"
            }
            // Ids of 0 or below, including the -1 used for none, are not sent.
            if (videoUpload.collabVideoId > 0) {
                params["ref_video_id"] = videoUpload.collabVideoId.toString()
            }
        } else if (videoUpload.isFrameless) {
            params["video_type"] = "frameless"
        }

        // A chat upload overrides access with chat, replacing the visibility mode set in
        // uploadCoverImage, and needs both file paths to be non-null.
        if (!videoUpload.chatId.isNullOrEmpty()) {
            params["chat_id"] = videoUpload.chatId!!
            params["access"] = "chat"
            params["entity_type"] = "video"
            params["videoLocalURL"] = videoUpload.videoFilePath!!
            params["coverImageURL"] = videoUpload.coverImagePath!!
        }

        // The URL is built from params before unlock_time, labels and hashtags are added to the
        // JSON body, so those three are never passed to getEncryption.
        val url = WarpperURL.getEncryption(true, params, Apis.getPostThreeUrl())
        val postThreeParams = JSONObject(params)
        try {
            if (videoUpload.isFrameless) {
                // For example, an unlockTime of 2500000 is sent as 2.5.
                postThreeParams.put("unlock_time", videoUpload.unlockTime * 0.000001f);
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val imageLabels = videoUpload.imageLabels
        if (!imageLabels.isNullOrEmpty()) {
            // A value of a,b becomes the array [a, b]. Spaces are kept, so a, b yields a second
            // element with a leading space.
            var imageLabelsArray: List<String> = imageLabels.split(',')
            try {
                postThreeParams.put("labels", JSONArray(imageLabelsArray))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        val hasTags = videoUpload.hashTags
        if (!hasTags.isNullOrEmpty()) {
            var hasTagsArray: List<String> = hasTags.split(',')
            try {
                postThreeParams.put("hashtags", JSONArray(hasTagsArray))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        Log.d("FileUploadService", "request jsonObject: $postThreeParams")
        val postThreeRequest =
            object : JsonObjectRequest(Method.POST, url, postThreeParams,
                Response.Listener<JSONObject> { response: JSONObject ->
                    response.put("chat_id", videoUpload.chatId)
                    // chat_id is put into the response first, so the string handed to
                    // finishedUpload includes it. org.json drops the key instead when chatId is
                    // null.
                    var jsonString = response.toString()
                    val soundTrackId = videoUpload.soundTrackId
                    val chatId = videoUpload.chatId
                    // Amplitude receives soundtrack_id only when the row has one. Both branches
                    // set channel to feed without a chat id and to community with one. A null from
                    // buildTrackingProperties skips the channel, and the event is then logged with
                    // null properties.
                    if (!soundTrackId.isNullOrEmpty()) {
                        val jsonType: String
                        if (videoUpload.isFrameless) {
                            jsonType = "Frameless"
                        } else {
                            jsonType = "non_Frameless"
                        }
                        val property =
                            buildTrackingProperties(
                                "video_type",
                                jsonType,
                                "soundtrack_id",
                                soundTrackId
                            )
                        if (chatId.isNullOrEmpty()) {
                            property?.put("channel", "feed")
                        } else {
                            property?.put("channel", "community")
                        }
                        Amplitude.getInstance()
                            .logEvent("uploads:post_video", property)

                    } else {
                        val jsonType: String
                        if (videoUpload.isFrameless) jsonType = "Frameless" else jsonType =
                            "non_Frameless"

                        val property =
                            buildTrackingProperties(
                                "video_type",
                                jsonType
                            )
                        if (chatId.isNullOrEmpty()) {
                            property?.put("channel", "feed")
                        } else {
                            property?.put("channel", "community")
                        }
                        Amplitude.getInstance()
                            .logEvent("uploads:post_video", property)

                    }

                    val logger =
                        AppEventsLogger.newLogger(applicationContext)

                    val params = Bundle()
                    val jsonType: String = if (videoUpload.isFrameless) "Frameless" else
                        "non_Frameless"
                    params.putString("video_type", jsonType)
                    if (chatId.isNullOrEmpty()) {
                        params.putString("channel", "feed")
                    } else {
                        params.putString("channel", "community")
                    }

                    logger?.logEvent("uploads:post_video", params)

                    val firebaseAnalytics =
                        FirebaseAnalytics.getInstance(applicationContext)
                    // Firebase gets the event under an underscore name and with no parameters.
                    firebaseAnalytics.logEvent("uploads_post_video", null)
                    // The row is removed on its own thread so the database write doesn't run
                    // inside the response callback.
                    Thread(object : Runnable {
                        override fun run() {
                            if (videoUpload != null) {
                                MainApplication.getApp().db.videoUploadDao()
                                    .removeUploadedVideoEntry(videoUpload)
                            }

                        }
                    }).start()
                    // The cover file is deleted only once the POST has succeeded.
                    videoUpload.coverImagePath?.let { File(it).delete() }
                    uploadStatusListener?.finishedUpload(videoUpload.id, jsonString)
                }, Response.ErrorListener { error ->
                    uploadStatusListener?.run {
                        // networkResponse is null when no response arrived, and the empty catch
                        // absorbs that so uploadFailed still runs.
                        try {
                            Log.v(
                                "FileUploadService ",
                                "Error: " + error.networkResponse.statusCode.toString()
                            )
                        } catch (e: Exception) {
                        }
                        uploadFailed(videoUpload.id)
                    }
                }) {
                // Replaces Volley's default headers with the bearer token, the same value the
                // service's own getHeaders builds.
                override fun getHeaders(): Map<String, String> {
                    val params: MutableMap<String, String> = HashMap()

                    params["Authorization"] = "bearer: " + Apis.token

                    return params
                }
            }
        VolleyUtils.mInstance.addToRequestQueue(postThreeRequest)
    }


    /**
     * Returns null if either put fails, and callers then skip adding channel through ?. and log
     * the event anyway.
     */
    private fun buildTrackingProperties(
        key1: String,
        value1: String,
        key2: String,
        value2: String
    ): JSONObject? {
        val trackingEvent = JSONObject()
        try {
            trackingEvent.put(key1, value1)
            trackingEvent.put(key2, value2)
        } catch (e: JSONException) {
            return null
        }
        return trackingEvent
    }


    /**
     * Single-pair form used when the row has no soundtrack id, and it also returns null if put
     * fails.
     */
    private fun buildTrackingProperties(
        key1: String,
        value1: String
    ): JSONObject? {
        val trackingEvent = JSONObject()
        try {
            trackingEvent.put(key1, value1)
        } catch (e: JSONException) {
            return null
        }
        return trackingEvent
    }

    /**
     * Every bind gets the same stub, so all clients share the one listener slot.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // shutdown refuses new tasks but lets queued ones finish. Callbacks already on OkHttp or
        // Volley threads are not stopped.
        executor.shutdown()
        super.onDestroy()
    }

    private fun createCustomRequestBody(
        contentType: MediaType,
        file: File,
        listener: ProgressListener
    ): RequestBody {
        // The file is opened afresh on each writeTo, and contentLength is the file's size at the
        // time it is asked.
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return contentType
            }

            override fun contentLength(): Long {
                return file.length()
            }

            override fun writeTo(sink: BufferedSink) {
                var source: Source? = null
                try {
                    source = Okio.source(file)
                    var read: Long
                    val sinkBuffer = Buffer()
                    val DEFAULT_BUFFER_SIZE: Long = 512
                    var totalBytes = contentLength()
                    // Reads at most 512 bytes per loop. For a 1300-byte file the reads are 512,
                    // 512 and 276, leaving 788, 276 and 0, so done is true only on the last call.
                    while (source.read(sinkBuffer, DEFAULT_BUFFER_SIZE)
                            .also { read = it } != -1L
                    ) {
                        sink.write(sinkBuffer, read)
                        // totalBytes counts down the bytes still to be written
                        totalBytes -= read
                        listener.onProgress(contentLength(), totalBytes, totalBytes == 0.toLong())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } catch (error: OutOfMemoryError) {
                    System.gc()
                    error.printStackTrace()
                } finally {
                    // The source is closed on every path, and it stays null when opening the file
                    // failed.
                    source?.close()
                }

            }
        }
    }


    /**
     * Its body is empty, so every debug message above is dropped.
     */
    fun debug(msg: String) {
    }

}
