/*
 * Room queries over the VideoUpload table that find rows by status or id, update either status
 * column in place, and insert or delete rows.
 */
package com.velsalin.kamino.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface VideoUploadDao {
    /**
     * A row matches when either its video or its cover image has the given status, so a row is
     * returned even if only one part matches.
     */
    @Query("SELECT * FROM VideoUpload WHERE video_file_upload_status= :status OR cover_image_upload_status= :status")
    fun getVideoUploads(status: Int): Array<VideoUpload>

    @Query("SELECT * FROM VideoUpload WHERE id= :id ")
    fun getVideoUploadWithId(id: Int): VideoUpload?

    @Query("UPDATE VideoUpload SET video_file_upload_status= :status WHERE id= :upload_id")
    fun setVideoUploadStatus(upload_id: Int, status: Int)

    @Query("UPDATE VideoUpload SET cover_image_upload_status= :status WHERE id= :upload_id")
    fun setCoverImageUploadStatus(upload_id: Int, status: Int)

    @Insert
    fun insertVideoUpload(videoUpload: VideoUpload): Long

    @Delete
    fun removeUploadedVideoEntry(videoUploaded: VideoUpload)
}
