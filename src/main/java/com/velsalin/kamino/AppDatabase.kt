/*
 * Room database that holds the VideoUpload table and hands out its DAO, at schema version 4.
 */
package com.velsalin.kamino

import androidx.room.Database
import androidx.room.RoomDatabase

import com.velsalin.kamino.room.VideoUpload
import com.velsalin.kamino.room.VideoUploadDao

@Database(entities = [VideoUpload::class], version = 4)
abstract class AppDatabase : RoomDatabase() {
    abstract fun videoUploadDao(): VideoUploadDao
}
