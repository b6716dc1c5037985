/*
 * Callback for file fetches: onFinished receives a result code and the file. Progress updates are
 * optional because their default does nothing.
 */
package com.velsalin.kamino.recorder.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public interface FetchListener {
    default void updateProgress(@NonNull Integer progress) {
    }
    void onFinished(int result, @Nullable File file);
}
