package com.velsalin.kamino.av.utils;

import java.io.File;

/**
 * File deletes and renames for the recorder's segment and temporary files.
 */
public class FileUtils {

    /** Deletes a file, or a directory with everything under it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean delete(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Moves from onto to, replacing what was at to. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists()) {
            target.delete();
        }
        return new File(from).renameTo(target);
    }
}
