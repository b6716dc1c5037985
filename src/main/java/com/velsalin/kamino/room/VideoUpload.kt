/*
 * Room entity for one pending video post: file paths, upload URLs, per-part upload progress, and
 * posting options such as visibility, watermark, sound track and collaboration details. The video
 * file and the cover image each track their upload progress separately, stored as
 * VideoUploadStatus ordinals, which the DAO filters on and updates by id.
 */
package com.velsalin.kamino.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The table name defaults to the class name, VideoUpload, which the DAO queries name directly; the
 * caption constructor property is stored in the video_title column.
 */
@Entity
data class VideoUpload(
        @ColumnInfo(name = "video_title") var caption: String
) {
    /**
     * Left at 0 so that Room assigns a fresh row id on insert; insertVideoUpload returns the
     * assigned value.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "video_file_path")
    var videoFilePath: String = ""

    /**
     * Stored as an enum ordinal, so reordering VideoUploadStatus would change the meaning of rows
     * already saved.
     */
    @ColumnInfo(name = "video_file_upload_status")
    var videoFileUploadStatus: Int = VideoUploadStatus.NOT_STARTED.ordinal

    @ColumnInfo(name = "cover_image_path")
    var coverImagePath: String = ""

    @ColumnInfo(name = "cover_image_upload_status")
    var coverImageUploadStatus: Int = VideoUploadStatus.NOT_STARTED.ordinal

    @ColumnInfo(name = "video_upload_url")
    var videoUploadUrl: String? = null

    @ColumnInfo(name = "cover_image_upload_url")
    var coverImageUploadUrl: String? = null

    @ColumnInfo(name = "video_visibility_mode")
    var videoVisibilityMode: String = ""

    @ColumnInfo(name = "watermark")
    var watermark: String? = null

    @ColumnInfo(name = "sound_track_id")
    var soundTrackId: String? = null

    @ColumnInfo(name = "hashtags")
    var hashTags: String? = null

    @ColumnInfo(name = "image_labels")
    var imageLabels: String? = null

    @ColumnInfo(name = "challenge_id")
    var challengeId: String? = ""

    @ColumnInfo(name = "cover_time_stamp")
    var coverTimeStamp: String = ""

    // Formats a timestamp given in microseconds as HH:mm:ss.SSS; negative values fall back to two seconds.
    fun setCoverTimeStamp(coverTimestamp: Long) {
        if (coverTimestamp < 0) {
            coverTimeStamp = "00:00:02.000"
        } else {
            // Example: 3,723,456,000 µs gives hours 1, minutes 62 % 60 = 2, seconds 3723 % 60 = 3
            // and millis 3723456 % 1000 = 456, so the result is "01:02:03.456".
            coverTimeStamp = String.format(Locale.US, "%02d:%02d:%02d.%03d",
                    TimeUnit.MICROSECONDS.toHours(coverTimestamp),
                    TimeUnit.MICROSECONDS.toMinutes(coverTimestamp) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MICROSECONDS.toSeconds(coverTimestamp) % TimeUnit.MINUTES.toSeconds(1),
                    TimeUnit.MICROSECONDS.toMillis(coverTimestamp) % TimeUnit.SECONDS.toMillis(1))
        }
    }

    @ColumnInfo(name = "collab_type")
    var collabType: Int = -1

    @ColumnInfo(name = "collab_video_id")
    var collabVideoId: Int = -1

    @ColumnInfo(name = "entityType")
    var entityType: String? = null

    /**
     * The duration is kept as text, defaulting to "0".
     */
    @ColumnInfo(name = "video_duration")
    var duration = "0"

    @ColumnInfo(name = "chatId")
    var chatId: String? = null

    fun setImageLabels(imageLabels: List<String>?) {
        this.imageLabels = ""
    }

    fun setHashTags(hashTags: ArrayList<String>?) {
        this.hashTags = ""
    }

    @ColumnInfo(name = "access")
    var access: String? = null

    @ColumnInfo(name = "is_frameless")
    var isFrameless = false

    @ColumnInfo(name = "frameless_unlock_time")
    var unlockTime = 0f

    @ColumnInfo(name = "is_video_captured")
    var videoCaptured = false
}
