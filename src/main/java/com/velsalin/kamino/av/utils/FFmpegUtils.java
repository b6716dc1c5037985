/*
 * Runs an ffmpeg executable shipped in the app's native library folder as libffmpeg_exe.so,
 * passing a command string and returning the process exit code. execute checks the command, and
 * run starts it through exec. run then reads stderr and then stdout line by line into Log and an
 * optional FFmpegListener, waits for exit and destroys the process. exec finds the binary with
 * loadFFmpegFilePath, which looks in nativeLibraryDir first and otherwise reads the class loader's
 * native library directories by reflection.
 */
package com.velsalin.kamino.av.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 命令行工具类
 */
public class FFmpegUtils {
    private static final String TAG = "FFmpegUtils";
    /**
     * A lazily created instance. The class has no other fields, so every instance behaves the
     * same.
     */
    private static FFmpegUtils mInstance;

    public static FFmpegUtils get() {
        if (null == mInstance) {
            synchronized (FFmpegUtils.class) {
                mInstance = new FFmpegUtils();
            }
        }
        return mInstance;
    }

    private FFmpegUtils() {
    }

    /**
     * Blocks until the process ends, so calls belong off the main thread. Returns -1 for an empty
     * command, a missing binary or any exception, and otherwise ffmpeg's exit code.
     */
    public int execute(final Context context, String commond) {
        if (TextUtils.isEmpty(commond)) {
            return -1;
        }

        return run(context, commond, null);
    }

    public int execute(final Context context, String commond, FFmpegListener listener) {
        if (TextUtils.isEmpty(commond)) {
            return -1;
        }
        return run(context, commond, listener);
    }

    /**
     * Runtime.exec(String) splits the command on whitespace, so an argument containing spaces
     * cannot be kept whole inside commond. Returns null when the binary is not found; an
     * IOException from starting the process propagates.
     */
    public Process exec(final Context context, String commond) throws IOException {
        String ffmpegFilePath = loadFFmpegFilePath(context);
        if (!TextUtils.isEmpty(ffmpegFilePath)) {
            String exec = String.format("%s %s", ffmpegFilePath, commond);
            return Runtime.getRuntime().exec(exec);
        } else {
            return null;
        }
    }

    private String loadFFmpegFilePath(Context context) {
        String filePath = "";
        // The first choice is the directory the installer extracts .so files into.
        String binPath = context.getApplicationInfo().nativeLibraryDir;
        File file = new File(binPath, "libffmpeg_exe.so");
        if (file.exists()) {
            filePath = file.getAbsolutePath();
            Log.i(TAG, "FFmpegUtils loadFFmpegFile nativeLibraryDir:" + binPath);
            return filePath;
        } else {
            try {
                // Otherwise each directory in the class loader's native path list is scanned for
                // the same file name and the first match is returned. An empty list, a value that
                // is not a List, or a reflection failure gives an empty string.
                Object dirs = getExSoFilePathList();
                if (dirs != null && dirs instanceof List) {
                    ArrayList<File> sos = (ArrayList<File>) dirs;
                    if (sos.size() > 0) {
                        for (int i = 0; i < sos.size(); i++) {
                            File d = sos.get(i);
                            if (d.exists() && d.isDirectory()) {
                                File tmp = new File(d.getAbsoluteFile(), "libffmpeg_exe.so");
                                if (tmp.exists()) {
                                    return tmp.getAbsolutePath();
                                }
                            }
                        }
                    } else {
                        return filePath;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    //调用系统隐藏的API获取so库的path的集合
    private Object getExSoFilePathList() {
        Object nativeLibraryDirectories = null;
        try {
            // Reads the nativeLibraryDirectories field of the class loader's pathList object by
            // reflection. Any failure, such as a loader that is not a PathClassLoader or a field
            // missing on the running Android version, is caught and yields null.
            PathClassLoader pathClassLoader = (PathClassLoader) getClass().getClassLoader();
            Object pathList = getPathList(pathClassLoader);
            Field nativeLibraryDirectoriesF = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
            nativeLibraryDirectoriesF.setAccessible(true);
            nativeLibraryDirectories = nativeLibraryDirectoriesF.get(pathList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeLibraryDirectories;
    }

    private static Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * The field is looked up on cl rather than on obj's runtime class, so a superclass field such
     * as BaseDexClassLoader.pathList can be read; setAccessible opens private fields.
     */
    private static Object getField(Object obj, Class cl, String field) throws NoSuchFieldException, IllegalAccessException {
        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        return localField.get(obj);
    }

    private int run(final Context context, String commond, FFmpegListener listener) {
        Process process = null;
        int exitValue = -1;
        try {
            process = exec(context, commond);
            if (null != process) {
                // stderr is read to its end before stdout, and each stderr line goes to the
                // listener with isError true.
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = errorReader.readLine()) != null) {
                    if (listener != null) {
                        listener.onStdOut(true, line);
                    }
                    Log.i(TAG, line);
                }

                BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String linein;
                while ((linein = inputReader.readLine()) != null) {
                    if (listener != null) {
                        listener.onStdOut(false, linein);
                    }
                    Log.i(TAG, linein);
                }

                // waitFor runs only after both streams reach end of file, and its value becomes
                // the returned exit code.
                exitValue = process.waitFor();
            } else {
                //因为当前设备不支持相应命令而退出
                if (listener != null) {
                    // A missing binary is reported to the listener as an error line followed by
                    // onComplete(false).
                    listener.onStdOut(true, "libffmpeg_exe.so isn't exists!");
                    listener.onComplete(false);
                }
                return -1;
            }
        } catch (Exception e) {
            Log.e(TAG, "exe error", e);
            if (listener != null) {
                listener.onStdOut(true, e.getMessage());
                listener.onComplete(false);
            }
            return -1;
        } finally {
            if (process != null) {
                // destroy in finally ends the child process on every path, including exceptions.
                process.destroy();
            }
        }
        // onComplete is true only for exit code 0; the raw code is still returned to the caller.
        if (listener != null) {
            listener.onComplete((exitValue == 0));
        }
        return exitValue;
    }

    /**
     * onStdOut receives each output line, with isError telling stderr from stdout, and onComplete
     * gives the final outcome.
     */
    public interface FFmpegListener {
        void onStdOut(boolean isError, String text);

        void onComplete(boolean success);
    }
}
