/*
 * Upload stages, persisted by ordinal, so their order must stay fixed.
 */
package com.velsalin.kamino.room

enum class VideoUploadStatus {
    NOT_STARTED,
    STARTED,
    FINISHED
}
