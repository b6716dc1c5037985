/*
 * Maps VideoUpload objects to and from rows of the VideoUpload table through the Room library,
 * implementing VideoUploadDao. The constructor builds four reusable statements on the one database
 * it receives: an insert that binds all 24 columns, a delete by id, and two updates that each
 * change a single upload status column. Each write runs inside a transaction on that database. The
 * transaction is marked successful only after the statement has run, so a thrown error makes
 * endTransaction roll it back. Each read binds its arguments to a pooled query, finds every column
 * index by name, and rebuilds each row into a VideoUpload through its caption constructor and then
 * its setters. It closes the cursor and releases the query in a finally block.
 */
package com.velsalin.kamino.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoUploadDao_Impl implements VideoUploadDao {
    /**
     * The one database every method uses. The adapters and shared statements built in the
     * constructor are tied to it, so an instance serves only this database.
     */
    private final RoomDatabase db;

    /**
     * The compiled insert for a whole VideoUpload. insertVideoUpload uses it and gets back the id
     * of the new row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVideoUpload;

    /**
     * Deletes by id alone, so removeUploadedVideoEntry needs only the id of the object it is given
     * to be right.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoUpload;

    /**
     * One compiled UPDATE that is reused across calls. Each use must pair acquire with release, as
     * setVideoUploadStatus does in its finally block, or the statement cannot be handed out again
     * cleanly.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetVideoUploadStatus;

    /**
     * Works like the video status statement but touches only cover_image_upload_status, so the two
     * statuses of a row change independently of each other.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetCoverImageUploadStatus;

    public VideoUploadDao_Impl(RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfVideoUpload = new EntityInsertionAdapter<VideoUpload>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an object whose id is still 0
                // does not store 0 but leaves the key to the table; a nonzero id is inserted as
                // given. OR ABORT makes a constraint conflict fail this statement with an
                // exception instead of replacing or ignoring the row.
                return "INSERT OR ABORT INTO `VideoUpload`(`id`,`video_file_path`,`video_file_upload_status`,`video_upload_url`,`cover_image_path`,`cover_image_upload_status`,`cover_image_upload_url`,`video_visibility_mode`,`is_frameless`,`frameless_unlock_time`,`is_video_captured`,`hashtags`,`challenge_id`,`cover_time_stamp`,`collab_type`,`collab_video_id`,`image_labels`,`video_duration`,`sound_track_id`,`watermark`,`access`,`entityType`,`chatId`,`video_title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoUpload value) {
                // Bind positions follow the column list in the query above, from 1 for id to 24
                // for video_title. Adding or moving a column means changing both the list and
                // every index below, or values land in the wrong columns.
                stmt.bindLong(1, value.getId());
                // Nullable text is bound with bindNull when absent, because bindString rejects a
                // null value. Every String field below follows this same pattern.
                if (value.getVideoFilePath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVideoFilePath());
                }
                // Status, collab and flag values are bound with no null check. The query methods
                // read them back with getInt.
                stmt.bindLong(3, value.getVideoFileUploadStatus());
                if (value.getVideoUploadUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getVideoUploadUrl());
                }
                if (value.getCoverImagePath() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCoverImagePath());
                }
                stmt.bindLong(6, value.getCoverImageUploadStatus());
                if (value.getCoverImageUploadUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCoverImageUploadUrl());
                }
                if (value.getVideoVisibilityMode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getVideoVisibilityMode());
                }
                // Booleans are stored as 1 for true and 0 for false. The readers turn any nonzero
                // value back into true.
                final int _tmp;
                _tmp = value.isFrameless() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                // The unlock time is bound with bindDouble, and the query methods read the same
                // column back with getFloat.
                stmt.bindDouble(10, value.getUnlockTime());
                final int _tmp_1;
                _tmp_1 = value.getVideoCaptured() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                if (value.getHashTags() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getHashTags());
                }
                if (value.getChallengeId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getChallengeId());
                }
                if (value.getCoverTimeStamp() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCoverTimeStamp());
                }
                // Both collab values are bound as integers, and each is read back later through
                // getInt.
                stmt.bindLong(15, value.getCollabType());
                stmt.bindLong(16, value.getCollabVideoId());
                if (value.getImageLabels() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getImageLabels());
                }
                if (value.getDuration() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getDuration());
                }
                if (value.getSoundTrackId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getSoundTrackId());
                }
                if (value.getWatermark() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getWatermark());
                }
                if (value.getAccess() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getAccess());
                }
                if (value.getEntityType() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getEntityType());
                }
                if (value.getChatId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getChatId());
                }
                // The caption fills the video_title column. On read it is the only value passed to
                // the VideoUpload constructor rather than to a setter.
                if (value.getCaption() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getCaption());
                }
            }
        };
        // The adapter binds one entity and runs the delete for it each time handle is called.
        this.__deletionAdapterOfVideoUpload = new EntityDeletionOrUpdateAdapter<VideoUpload>(db) {
            @Override
            public String createQuery() {
                // An id that matches no row deletes nothing and raises no error.
                return "DELETE FROM `VideoUpload` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoUpload value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Placeholder 1 is the new status and placeholder 2 is the row id. setVideoUploadStatus
        // binds them in that order, so swapping the bind calls would write the id as a status.
        this.__preparedStmtOfSetVideoUploadStatus = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE VideoUpload SET video_file_upload_status= ? WHERE id= ?";
                return _query;
            }
        };
        // Same placeholder order as the video status update: status first, row id second.
        this.__preparedStmtOfSetCoverImageUploadStatus = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE VideoUpload SET cover_image_upload_status= ? WHERE id= ?";
                return _query;
            }
        };
    }

    @Override
    public long insertVideoUpload(final VideoUpload videoUpload) {
        // The single insert runs in a transaction. If binding or the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
        db.beginTransaction();
        try {
            // The result is the row id of the inserted row. When the object carried id 0, this is
            // the only way the caller learns the assigned key, because the object itself is not
            // updated here.
            long _result = __insertionAdapterOfVideoUpload.insertAndReturnId(videoUpload);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void removeUploadedVideoEntry(final VideoUpload videoUpload) {
        // Same transaction pattern as the insert, so a failed delete leaves the table unchanged.
        db.beginTransaction();
        try {
            // handle binds only the id, so every other field of the passed object plays no part in
            // which row goes.
            __deletionAdapterOfVideoUpload.handle(videoUpload);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void setVideoUploadStatus(final int uid, final int uploadStatus) {
        // The shared statement is acquired before the transaction starts. It is released after
        // endTransaction, in the finally block, so it goes back for reuse even when the update
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetVideoUploadStatus.acquire();
        db.beginTransaction();
        try {
            // Binding follows the placeholder order of the prepared UPDATE: status at 1, uid at 2.
            _stmt.bindLong(1, uploadStatus);
            _stmt.bindLong(2, uid);
            // A uid with no row updates nothing. The count that executeUpdateDelete returns is
            // dropped, so the caller cannot tell that case from a real change.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfSetVideoUploadStatus.release(_stmt);
        }
    }

    @Override
    public void setCoverImageUploadStatus(final int uid, final int uploadStatus) {
        // Mirrors setVideoUploadStatus for the cover image column, with the same binding order,
        // transaction and release rules.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetCoverImageUploadStatus.acquire();
        db.beginTransaction();
        try {
            _stmt.bindLong(1, uploadStatus);
            _stmt.bindLong(2, uid);
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            __preparedStmtOfSetCoverImageUploadStatus.release(_stmt);
        }
    }

    @Override
    public VideoUpload[] getVideoUploads(final int uploadStatus) {
        // The same status fills both placeholders, so a row matches when either its video or its
        // cover image has that status. For example, status 2 selects a row with video status 2 and
        // cover status 0, and also a row with video status 0 and cover status 2.
        final String _sql = "SELECT * FROM VideoUpload WHERE video_file_upload_status= ? OR cover_image_upload_status= ?";
        // The 2 is the number of bind arguments. The pooled query is handed back in the finally
        // block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uploadStatus);
        _argIndex = 2;
        _statement.bindLong(_argIndex, uploadStatus);
        // The cursor must be closed on every path; the try block that follows ensures this even
        // when reading a row throws.
        final Cursor _cursor = db.query(_statement);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter.
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any of the
            // named columns.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVideoFilePath = _cursor.getColumnIndexOrThrow("video_file_path");
            final int _cursorIndexOfVideoFileUploadStatus = _cursor.getColumnIndexOrThrow("video_file_upload_status");
            final int _cursorIndexOfVideoUploadUrl = _cursor.getColumnIndexOrThrow("video_upload_url");
            final int _cursorIndexOfCoverImagePath = _cursor.getColumnIndexOrThrow("cover_image_path");
            final int _cursorIndexOfCoverImageUploadStatus = _cursor.getColumnIndexOrThrow("cover_image_upload_status");
            final int _cursorIndexOfCoverImageUploadUrl = _cursor.getColumnIndexOrThrow("cover_image_upload_url");
            final int _cursorIndexOfVideoVisibilityMode = _cursor.getColumnIndexOrThrow("video_visibility_mode");
            final int _cursorIndexOfIsFrameless = _cursor.getColumnIndexOrThrow("is_frameless");
            final int _cursorIndexOfUnlockTime = _cursor.getColumnIndexOrThrow("frameless_unlock_time");
            final int _cursorIndexOfIsVideoCaptured = _cursor.getColumnIndexOrThrow("is_video_captured");
            final int _cursorIndexOfHashTags = _cursor.getColumnIndexOrThrow("hashtags");
            final int _cursorIndexOfChallengeId = _cursor.getColumnIndexOrThrow("challenge_id");
            final int _cursorIndexOfCoverTimeStamp = _cursor.getColumnIndexOrThrow("cover_time_stamp");
            final int _cursorIndexOfCollabType = _cursor.getColumnIndexOrThrow("collab_type");
            final int _cursorIndexOfCollabVideoId = _cursor.getColumnIndexOrThrow("collab_video_id");
            final int _cursorIndexOfImageLabels = _cursor.getColumnIndexOrThrow("image_labels");
            final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
            final int _cursorIndexOfSoundTrackId = _cursor.getColumnIndexOrThrow("sound_track_id");
            final int _cursorIndexOfWatermark = _cursor.getColumnIndexOrThrow("watermark");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfEntityType = _cursor.getColumnIndexOrThrow("entityType");
            final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
            // video_title is looked up under the caption name because that column feeds the
            // constructor argument.
            final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("video_title");
            // The array is sized from getCount before iterating and filled in cursor order. With
            // no matching rows the method returns an empty array, never null.
            final VideoUpload[] _result = new VideoUpload[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final VideoUpload _item;
                final String _tmpCaption;
                // The caption is read first because each VideoUpload is built through its
                // one-argument constructor. Every other column is then applied by setter.
                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                _item = new VideoUpload(_tmpCaption);
                final int _tmpId;
                // id is read with getInt, although the insert bound it as a long.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpVideoFilePath;
                _tmpVideoFilePath = _cursor.getString(_cursorIndexOfVideoFilePath);
                _item.setVideoFilePath(_tmpVideoFilePath);
                final int _tmpVideoFileUploadStatus;
                _tmpVideoFileUploadStatus = _cursor.getInt(_cursorIndexOfVideoFileUploadStatus);
                _item.setVideoFileUploadStatus(_tmpVideoFileUploadStatus);
                final String _tmpVideoUploadUrl;
                _tmpVideoUploadUrl = _cursor.getString(_cursorIndexOfVideoUploadUrl);
                _item.setVideoUploadUrl(_tmpVideoUploadUrl);
                final String _tmpCoverImagePath;
                _tmpCoverImagePath = _cursor.getString(_cursorIndexOfCoverImagePath);
                _item.setCoverImagePath(_tmpCoverImagePath);
                final int _tmpCoverImageUploadStatus;
                _tmpCoverImageUploadStatus = _cursor.getInt(_cursorIndexOfCoverImageUploadStatus);
                _item.setCoverImageUploadStatus(_tmpCoverImageUploadStatus);
                final String _tmpCoverImageUploadUrl;
                _tmpCoverImageUploadUrl = _cursor.getString(_cursorIndexOfCoverImageUploadUrl);
                _item.setCoverImageUploadUrl(_tmpCoverImageUploadUrl);
                final String _tmpVideoVisibilityMode;
                _tmpVideoVisibilityMode = _cursor.getString(_cursorIndexOfVideoVisibilityMode);
                _item.setVideoVisibilityMode(_tmpVideoVisibilityMode);
                final boolean _tmpIsFrameless;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFrameless);
                // Any nonzero value in is_frameless reads as true, matching the 1 or 0 that the
                // insert writes.
                _tmpIsFrameless = _tmp != 0;
                _item.setFrameless(_tmpIsFrameless);
                final float _tmpUnlockTime;
                // frameless_unlock_time is read as a float, so setUnlockTime receives float
                // precision whatever was bound on insert.
                _tmpUnlockTime = _cursor.getFloat(_cursorIndexOfUnlockTime);
                _item.setUnlockTime(_tmpUnlockTime);
                final boolean _tmpIsVideoCaptured;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideoCaptured);
                // Same 1/0 rule as is_frameless, applied to is_video_captured.
                _tmpIsVideoCaptured = _tmp_1 != 0;
                _item.setVideoCaptured(_tmpIsVideoCaptured);
                final String _tmpHashTags;
                _tmpHashTags = _cursor.getString(_cursorIndexOfHashTags);
                _item.setHashTags(_tmpHashTags);
                final String _tmpChallengeId;
                _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
                _item.setChallengeId(_tmpChallengeId);
                final String _tmpCoverTimeStamp;
                _tmpCoverTimeStamp = _cursor.getString(_cursorIndexOfCoverTimeStamp);
                _item.setCoverTimeStamp(_tmpCoverTimeStamp);
                final int _tmpCollabType;
                _tmpCollabType = _cursor.getInt(_cursorIndexOfCollabType);
                _item.setCollabType(_tmpCollabType);
                final int _tmpCollabVideoId;
                _tmpCollabVideoId = _cursor.getInt(_cursorIndexOfCollabVideoId);
                _item.setCollabVideoId(_tmpCollabVideoId);
                final String _tmpImageLabels;
                _tmpImageLabels = _cursor.getString(_cursorIndexOfImageLabels);
                _item.setImageLabels(_tmpImageLabels);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfVideoDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpSoundTrackId;
                _tmpSoundTrackId = _cursor.getString(_cursorIndexOfSoundTrackId);
                _item.setSoundTrackId(_tmpSoundTrackId);
                final String _tmpWatermark;
                _tmpWatermark = _cursor.getString(_cursorIndexOfWatermark);
                _item.setWatermark(_tmpWatermark);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _item.setAccess(_tmpAccess);
                final String _tmpEntityType;
                _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
                _item.setEntityType(_tmpEntityType);
                final String _tmpChatId;
                _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                _item.setChatId(_tmpChatId);
                // _index points at the next free slot. It stays inside the array because the loop
                // runs once per row that getCount reported.
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            // The cursor is closed and then the query released, so both are freed even when a
            // column lookup or setter throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VideoUpload getVideoUploadWithId(final int videoId) {
        // Selects by id. The reading code below turns at most one row into an object.
        final String _sql = "SELECT * FROM VideoUpload WHERE id= ? ";
        // One bind argument, released back to the pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, videoId);
        final Cursor _cursor = db.query(_statement);
        try {
            // The column lookups and row mapping repeat those of getVideoUploads. A column added
            // to the table must be handled in both methods and in the insert binding.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVideoFilePath = _cursor.getColumnIndexOrThrow("video_file_path");
            final int _cursorIndexOfVideoFileUploadStatus = _cursor.getColumnIndexOrThrow("video_file_upload_status");
            final int _cursorIndexOfVideoUploadUrl = _cursor.getColumnIndexOrThrow("video_upload_url");
            final int _cursorIndexOfCoverImagePath = _cursor.getColumnIndexOrThrow("cover_image_path");
            final int _cursorIndexOfCoverImageUploadStatus = _cursor.getColumnIndexOrThrow("cover_image_upload_status");
            final int _cursorIndexOfCoverImageUploadUrl = _cursor.getColumnIndexOrThrow("cover_image_upload_url");
            final int _cursorIndexOfVideoVisibilityMode = _cursor.getColumnIndexOrThrow("video_visibility_mode");
            final int _cursorIndexOfIsFrameless = _cursor.getColumnIndexOrThrow("is_frameless");
            final int _cursorIndexOfUnlockTime = _cursor.getColumnIndexOrThrow("frameless_unlock_time");
            final int _cursorIndexOfIsVideoCaptured = _cursor.getColumnIndexOrThrow("is_video_captured");
            final int _cursorIndexOfHashTags = _cursor.getColumnIndexOrThrow("hashtags");
            final int _cursorIndexOfChallengeId = _cursor.getColumnIndexOrThrow("challenge_id");
            final int _cursorIndexOfCoverTimeStamp = _cursor.getColumnIndexOrThrow("cover_time_stamp");
            final int _cursorIndexOfCollabType = _cursor.getColumnIndexOrThrow("collab_type");
            final int _cursorIndexOfCollabVideoId = _cursor.getColumnIndexOrThrow("collab_video_id");
            final int _cursorIndexOfImageLabels = _cursor.getColumnIndexOrThrow("image_labels");
            final int _cursorIndexOfVideoDuration = _cursor.getColumnIndexOrThrow("video_duration");
            final int _cursorIndexOfSoundTrackId = _cursor.getColumnIndexOrThrow("sound_track_id");
            final int _cursorIndexOfWatermark = _cursor.getColumnIndexOrThrow("watermark");
            final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
            final int _cursorIndexOfEntityType = _cursor.getColumnIndexOrThrow("entityType");
            final int _cursorIndexOfChatId = _cursor.getColumnIndexOrThrow("chatId");
            final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("video_title");
            final VideoUpload _result;
            // Only the first row is read, even if more rows share the id. With no match the method
            // returns null, so callers must check the result before using it.
            if(_cursor.moveToFirst()) {
                final VideoUpload _item;
                final String _tmpCaption;
                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                // As in getVideoUploads, the caption from video_title goes to the constructor and
                // all other columns go through setters.
                _item = new VideoUpload(_tmpCaption);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpVideoFilePath;
                _tmpVideoFilePath = _cursor.getString(_cursorIndexOfVideoFilePath);
                _item.setVideoFilePath(_tmpVideoFilePath);
                final int _tmpVideoFileUploadStatus;
                _tmpVideoFileUploadStatus = _cursor.getInt(_cursorIndexOfVideoFileUploadStatus);
                _item.setVideoFileUploadStatus(_tmpVideoFileUploadStatus);
                final String _tmpVideoUploadUrl;
                _tmpVideoUploadUrl = _cursor.getString(_cursorIndexOfVideoUploadUrl);
                _item.setVideoUploadUrl(_tmpVideoUploadUrl);
                final String _tmpCoverImagePath;
                _tmpCoverImagePath = _cursor.getString(_cursorIndexOfCoverImagePath);
                _item.setCoverImagePath(_tmpCoverImagePath);
                final int _tmpCoverImageUploadStatus;
                _tmpCoverImageUploadStatus = _cursor.getInt(_cursorIndexOfCoverImageUploadStatus);
                _item.setCoverImageUploadStatus(_tmpCoverImageUploadStatus);
                final String _tmpCoverImageUploadUrl;
                _tmpCoverImageUploadUrl = _cursor.getString(_cursorIndexOfCoverImageUploadUrl);
                _item.setCoverImageUploadUrl(_tmpCoverImageUploadUrl);
                final String _tmpVideoVisibilityMode;
                _tmpVideoVisibilityMode = _cursor.getString(_cursorIndexOfVideoVisibilityMode);
                _item.setVideoVisibilityMode(_tmpVideoVisibilityMode);
                final boolean _tmpIsFrameless;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFrameless);
                // Nonzero means true, the same rule as in getVideoUploads.
                _tmpIsFrameless = _tmp != 0;
                _item.setFrameless(_tmpIsFrameless);
                final float _tmpUnlockTime;
                // Read as a float, as in getVideoUploads.
                _tmpUnlockTime = _cursor.getFloat(_cursorIndexOfUnlockTime);
                _item.setUnlockTime(_tmpUnlockTime);
                final boolean _tmpIsVideoCaptured;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideoCaptured);
                _tmpIsVideoCaptured = _tmp_1 != 0;
                _item.setVideoCaptured(_tmpIsVideoCaptured);
                final String _tmpHashTags;
                _tmpHashTags = _cursor.getString(_cursorIndexOfHashTags);
                _item.setHashTags(_tmpHashTags);
                final String _tmpChallengeId;
                _tmpChallengeId = _cursor.getString(_cursorIndexOfChallengeId);
                _item.setChallengeId(_tmpChallengeId);
                final String _tmpCoverTimeStamp;
                _tmpCoverTimeStamp = _cursor.getString(_cursorIndexOfCoverTimeStamp);
                _item.setCoverTimeStamp(_tmpCoverTimeStamp);
                final int _tmpCollabType;
                _tmpCollabType = _cursor.getInt(_cursorIndexOfCollabType);
                _item.setCollabType(_tmpCollabType);
                final int _tmpCollabVideoId;
                _tmpCollabVideoId = _cursor.getInt(_cursorIndexOfCollabVideoId);
                _item.setCollabVideoId(_tmpCollabVideoId);
                final String _tmpImageLabels;
                _tmpImageLabels = _cursor.getString(_cursorIndexOfImageLabels);
                _item.setImageLabels(_tmpImageLabels);
                final String _tmpDuration;
                _tmpDuration = _cursor.getString(_cursorIndexOfVideoDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpSoundTrackId;
                _tmpSoundTrackId = _cursor.getString(_cursorIndexOfSoundTrackId);
                _item.setSoundTrackId(_tmpSoundTrackId);
                final String _tmpWatermark;
                _tmpWatermark = _cursor.getString(_cursorIndexOfWatermark);
                _item.setWatermark(_tmpWatermark);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _item.setAccess(_tmpAccess);
                final String _tmpEntityType;
                _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
                _item.setEntityType(_tmpEntityType);
                final String _tmpChatId;
                _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                _item.setChatId(_tmpChatId);
                _result = _item;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Same cleanup as getVideoUploads, and it runs whether a row was found or not.
            _cursor.close();
            _statement.release();
        }
    }
}
