/*
 * Room database implementation that owns one table, VideoUpload, at schema version 4.
 * createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite open helper factory,
 * and the delegate creates or drops the table, checks the schema after migrations and records the
 * opened database. The invalidation tracker watches VideoUpload so observers learn of writes,
 * clearAllTables empties the table, and videoUploadDao hands out one DAO that is built lazily on
 * this database.
 */
package com.velsalin.kamino;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velsalin.kamino.room.VideoUploadDao;
import com.velsalin.kamino.room.VideoUploadDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Declared volatile so that the double-checked locking in videoUploadDao makes a fully
   * constructed DAO visible to other threads.
   */
  private volatile VideoUploadDao _videoUploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version. RoomOpenHelper compares the first hash passed after the
    // delegate with the one stored in room_master_table to tell whether the schema on disk matches
    // this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Any change to these columns or their nullability must be mirrored in validateMigration,
        // or the next migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoUpload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_file_path` TEXT NOT NULL, `video_file_upload_status` INTEGER NOT NULL, `video_upload_url` TEXT, `cover_image_path` TEXT NOT NULL, `cover_image_upload_status` INTEGER NOT NULL, `cover_image_upload_url` TEXT, `video_visibility_mode` TEXT NOT NULL, `is_frameless` INTEGER NOT NULL, `frameless_unlock_time` REAL NOT NULL, `is_video_captured` INTEGER NOT NULL, `hashtags` TEXT, `challenge_id` TEXT, `cover_time_stamp` TEXT NOT NULL, `collab_type` INTEGER NOT NULL, `collab_video_id` INTEGER NOT NULL, `image_labels` TEXT, `video_duration` TEXT NOT NULL, `sound_track_id` TEXT, `watermark` TEXT, `access` TEXT, `entityType` TEXT, `chatId` TEXT, `video_title` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the single row with id 42, and REPLACE keeps that row
        // unique if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7a68d23289d5d3e27c68ddbad692d416\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes only VideoUpload, because createAllTables rewrites room_master_table through
        // INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `VideoUpload`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes the new database to each registered callback in list order, and the null check
        // skips the loop when no callback list exists.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is set up and before the callbacks
        // run, so both already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, whether the column is NOT NULL, and its
        // primary-key position, which is 1 only for id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsVideoUpload = new HashMap<String, TableInfo.Column>(24);
        _columnsVideoUpload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideoUpload.put("video_file_path", new TableInfo.Column("video_file_path", "TEXT", true, 0));
        _columnsVideoUpload.put("video_file_upload_status", new TableInfo.Column("video_file_upload_status", "INTEGER", true, 0));
        _columnsVideoUpload.put("video_upload_url", new TableInfo.Column("video_upload_url", "TEXT", false, 0));
        _columnsVideoUpload.put("cover_image_path", new TableInfo.Column("cover_image_path", "TEXT", true, 0));
        _columnsVideoUpload.put("cover_image_upload_status", new TableInfo.Column("cover_image_upload_status", "INTEGER", true, 0));
        _columnsVideoUpload.put("cover_image_upload_url", new TableInfo.Column("cover_image_upload_url", "TEXT", false, 0));
        _columnsVideoUpload.put("video_visibility_mode", new TableInfo.Column("video_visibility_mode", "TEXT", true, 0));
        _columnsVideoUpload.put("is_frameless", new TableInfo.Column("is_frameless", "INTEGER", true, 0));
        _columnsVideoUpload.put("frameless_unlock_time", new TableInfo.Column("frameless_unlock_time", "REAL", true, 0));
        _columnsVideoUpload.put("is_video_captured", new TableInfo.Column("is_video_captured", "INTEGER", true, 0));
        _columnsVideoUpload.put("hashtags", new TableInfo.Column("hashtags", "TEXT", false, 0));
        _columnsVideoUpload.put("challenge_id", new TableInfo.Column("challenge_id", "TEXT", false, 0));
        _columnsVideoUpload.put("cover_time_stamp", new TableInfo.Column("cover_time_stamp", "TEXT", true, 0));
        _columnsVideoUpload.put("collab_type", new TableInfo.Column("collab_type", "INTEGER", true, 0));
        _columnsVideoUpload.put("collab_video_id", new TableInfo.Column("collab_video_id", "INTEGER", true, 0));
        _columnsVideoUpload.put("image_labels", new TableInfo.Column("image_labels", "TEXT", false, 0));
        _columnsVideoUpload.put("video_duration", new TableInfo.Column("video_duration", "TEXT", true, 0));
        _columnsVideoUpload.put("sound_track_id", new TableInfo.Column("sound_track_id", "TEXT", false, 0));
        _columnsVideoUpload.put("watermark", new TableInfo.Column("watermark", "TEXT", false, 0));
        _columnsVideoUpload.put("access", new TableInfo.Column("access", "TEXT", false, 0));
        _columnsVideoUpload.put("entityType", new TableInfo.Column("entityType", "TEXT", false, 0));
        _columnsVideoUpload.put("chatId", new TableInfo.Column("chatId", "TEXT", false, 0));
        _columnsVideoUpload.put("video_title", new TableInfo.Column("video_title", "TEXT", true, 0));
        // The table declares no foreign keys or indices, so both sets are empty and any found on
        // disk makes the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoUpload = new TableInfo("VideoUpload", _columnsVideoUpload, _foreignKeysVideoUpload, _indicesVideoUpload);
        final TableInfo _existingVideoUpload = TableInfo.read(_db, "VideoUpload");
        // TableInfo.read reads the live table. For example, if a migration left video_title as
        // nullable TEXT, its Column differs in the NOT NULL flag, equals returns false, and the
        // exception prints both layouts.
        if (! _infoVideoUpload.equals(_existingVideoUpload)) {
          throw new IllegalStateException("Migration didn't properly handle VideoUpload(com.velsalin.kamino.room.VideoUpload).\n"
                  + " Expected:\n" + _infoVideoUpload + "\n"
                  + " Found:\n" + _existingVideoUpload);
        }
      }
    }, "7a68d23289d5d3e27c68ddbad692d416", "90b69ea5274dbc38ae9e102131e13f0a");
    // Uses the configured database name and the callback above, while the factory from the
    // configuration decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only VideoUpload is tracked, so observers hear only of writes to that table.
    return new InvalidationTracker(this, "VideoUpload");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread, since the delete and the vacuum
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VideoUpload`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even when the delete fails, and the full checkpoint flushes the write-ahead log
      // into the main file before the vacuum.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the vacuum is skipped when an outer
      // transaction is still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoUploadDao videoUploadDao() {
    // The fast path reads the volatile field without locking, and the synchronized block checks
    // again so that two racing threads create only one VideoUploadDao_Impl.
    if (_videoUploadDao != null) {
      return _videoUploadDao;
    } else {
      synchronized(this) {
        if(_videoUploadDao == null) {
          _videoUploadDao = new VideoUploadDao_Impl(this);
        }
        return _videoUploadDao;
      }
    }
  }
}
