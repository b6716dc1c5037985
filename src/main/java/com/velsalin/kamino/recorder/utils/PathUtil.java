/*
 * Resolves and creates the on-disk folders for drafts, recordings, compiled videos and downloaded
 * resources, each a fixed Firework subfolder under the app files directory, cache directory or
 * external storage root as chosen by the StorageType fields. Path getters create their folder on
 * demand; directory getters report failure with null, while draft, compile and record file-path
 * getters return an empty string. Draft JSON files in the draft folder are counted and parsed into
 * DraftInfo objects with Gson, skipping the two auto-saved names. The remaining helpers delete
 * file trees, unzip archives and split file names.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.velsalin.kamino.av.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PathUtil {

    private static final String TAG = PathUtil.class.getCanonicalName();

    /**
     * Relative subpaths only; each is joined under the root picked by the matching StorageType
     * field below.
     */
    private static String DRAFT_DIRECTORY = "Firework" + File.separator + "Draft";
    private static String RECORD_DIRECTORY = "Firework" + File.separator + "Record";
    private static String COMPILE_DIRECTORY = "Firework" + File.separator + "Compile";
    private static String DOWNLOAD_ROOT_DIRECTORY = "Firework" + File.separator + "Download";
    /**
     * Resource type codes accepted by getDownloadDestDir and getDownloadFullName; any other value
     * gives no folder.
     */
    public static final int RESOURCE_TYPE_MUSICIMAGE = 0;
    public static final int RESOURCE_TYPE_MUSICFILE = 1;
    public static final int RESOURCE_TYPE_STICKERIMAGE = 2;
    public static final int RESOURCE_TYPE_STICKERFILE = 3;
    public static final int RESOURCE_TYPE_FUIMAGE = 4;
    public static final int RESOURCE_TYPE_FUFILE = 5;

    private enum StorageType {App, Cache, Storage}

    /**
     * Draft, record and compile files live in the app files directory, public compiles in the
     * external storage root, downloads in the cache directory.
     */
    private static StorageType DRAFT_SRC = StorageType.App;
    private static StorageType RECORD_SRC = StorageType.App;
    private static StorageType COMPILE_SRC = StorageType.App;
    private static StorageType PUBLIC_COMPILE_SRC = StorageType.Storage;
    private static StorageType DOWNLOAD_SRC = StorageType.Cache;

    /**
     * Fixed file names used when getDraftFilePath gets no project name; getDraftCount and
     * listDrafts exclude both.
     */
    public static final String DRAFT_FROM_CAPTURE_JSON = "AutoSavedFromCapture.json";
    public static final String DRAFT_FROM_IMPORT_JSON = "AutoSavedFromImport.json";

    //download root path + /resource type/(file or image)/{asset id}.{format}
    private static String getDownloadDestDir(Context context, int resType) {
        // Stays null for an unrecognised type because the default branch sets nothing.
        String destDir = null;
        switch (resType) {
            case RESOURCE_TYPE_MUSICIMAGE:
                // For example a cache root of /c gives /c/Firework/Download/Music/Image.
                destDir = getDownloadRootDirectory(context) + File.separator +"Music" + File.separator +"Image";
                break;
            case RESOURCE_TYPE_MUSICFILE:
                destDir = getDownloadRootDirectory(context) +  File.separator +"Music" + File.separator +"File";
                break;
            case RESOURCE_TYPE_STICKERIMAGE:
                destDir = getDownloadRootDirectory(context) +File.separator + "Sticker" + File.separator +"Image";
                break;
            case RESOURCE_TYPE_STICKERFILE:
                destDir = getDownloadRootDirectory(context) +  File.separator +"Sticker" + File.separator +"File";
                break;
            case RESOURCE_TYPE_FUIMAGE:
                destDir = getDownloadRootDirectory(context) +  File.separator +"Fu" + File.separator +"Image";
                break;
            case RESOURCE_TYPE_FUFILE:
                destDir = getDownloadRootDirectory(context) +  File.separator +"Fu" + File.separator +"File";
                break;
            default:
                break;
        }
        return destDir;
    }

    public static String getDownloadFullName(Context context, int resType, String id) {
        String destDir = getDownloadDestDir(context, resType);
        String fullname = null;

        // Creates the folder as a side effect, so a null result means it could not be made.
        if (!checkDownloadDir(new File(destDir))) {
            return null;
        } else {
            switch (resType) {
                case RESOURCE_TYPE_MUSICIMAGE:
                case RESOURCE_TYPE_FUIMAGE:
                    // All three image types use .jpg; for example a sticker file with id 42
                    // becomes .../Sticker/File/42.zip.
                    fullname = destDir + File.separator + id +".jpg";
                    break;
                case RESOURCE_TYPE_STICKERIMAGE:
                    fullname = destDir + File.separator + id +".jpg";
                    break;
                case RESOURCE_TYPE_FUFILE:
                    fullname = destDir + File.separator + id +".asset";
                    break;
                case RESOURCE_TYPE_MUSICFILE:
                    fullname = destDir + File.separator + id +".mp3";
                    break;
                case RESOURCE_TYPE_STICKERFILE:
                    fullname = destDir + File.separator + id +".zip";
                    break;
                default:
                    break;
            }
        }
        return fullname;
    }

    /**
     * App maps to getFilesDir, Cache to getCacheDir and Storage to
     * Environment.getExternalStorageDirectory.
     */
    private static File getStorageSourcePath(Context context, StorageType srcType) {
        File srcDir = null;
        if (srcType == StorageType.App) {
            srcDir = context.getFilesDir();
        } else if (srcType == StorageType.Cache) {
            srcDir = context.getCacheDir();
        } else if (srcType == StorageType.Storage) {
            srcDir = Environment.getExternalStorageDirectory();
        }

        return srcDir;
    }

    public static String getDraftFilePath(Context context, boolean fromCapture, String projName) {
        // A null context gives null, whereas a failed mkdirs below gives an empty string, so
        // callers must test for both.
        if (context == null) {
            return null;
        }
        File draftDir = new File(getStorageSourcePath(context, DRAFT_SRC), DRAFT_DIRECTORY);
        if (!draftDir.exists() && !draftDir.mkdirs()) {
            Log.e(TAG, "Failed to make draft directory");
            return "";
        }
        String draftFileName = projName;
        // The project name is used as the file name as is, so the caller supplies any .json suffix
        // the draft filters rely on.
        if (draftFileName == null || draftFileName.isEmpty()) {
            draftFileName = fromCapture ? DRAFT_FROM_CAPTURE_JSON : DRAFT_FROM_IMPORT_JSON;
        }
        File draft = new File(draftDir, draftFileName);
       return draft.getAbsolutePath();
    }

    public static int getDraftCount(Context context) {
        if (context == null) {
            return 0;
        }

        // Does not create the folder; when it is missing listFiles returns null and the count is
        // 0.
        File draftDir = new File(getStorageSourcePath(context,DRAFT_SRC), DRAFT_DIRECTORY);
        File afiles[] = draftDir.listFiles();

        int len = 0;
        if (afiles != null) {
            for (File file : afiles) {
                // Matching is by name alone: any entry whose name contains "json" anywhere counts,
                // not just a .json suffix.
                if (file.getName() != null && file.getName().contains("json") && !file.getName().contentEquals(DRAFT_FROM_CAPTURE_JSON) && !file.getName().contentEquals(DRAFT_FROM_IMPORT_JSON)) {
                    len += 1;
                }
            }
        }
        return len;
    }

    /**
     * Applies the same name filter as getDraftCount, so the list is shorter than that count only
     * when a file fails to read or parse, because such files are skipped.
     */
    public static ArrayList<DraftInfo> listDrafts(Context context) {
        ArrayList<DraftInfo> draftInfos = new ArrayList<>();
        File draftDir = new File(getStorageSourcePath(context, DRAFT_SRC), DRAFT_DIRECTORY);
        // The result follows listFiles order, which File does not define.
        File afiles[] = draftDir.listFiles();
        if (afiles == null) {
            return draftInfos;
        }

        for (int i = 0; i < afiles.length; i++) {
            File file = afiles[i];
            if (file.getName() != null && file.getName().contains("json") && !file.getName().contentEquals(DRAFT_FROM_CAPTURE_JSON) && !file.getName().contentEquals(DRAFT_FROM_IMPORT_JSON)) {
                String result = "";
                FileInputStream fis = null;

                try {

                    fis = new FileInputStream(file);
                    // Sizes the buffer from available() and reads once, assuming the whole file
                    // arrives in a single read.
                    byte[] buf = new byte[fis.available()];
                    fis.read(buf);
                    // Closing here and again in finally is harmless; the finally covers the path
                    // where reading throws.
                    fis.close();

                    result = new String(buf, "UTF-8");

                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                } finally {
                    FileUtils.closeQuietly(fis);
                }

                Gson gson = new Gson();
                DraftInfo info = null;

                try {
                    // Gson returns null for empty content, which is skipped like a parse error.
                    info = gson.fromJson(result, DraftInfo.class);
                    if (info == null) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                draftInfos.add(info);
            }

        }
        return draftInfos;
    }

    private static boolean checkDownloadDir(File destDir) {
        // True when the folder already exists or mkdirs succeeds.
        if (!destDir.exists() && !destDir.mkdirs()) {
            Log.e(TAG, "Failed to make download directory");
            return false;
        }
        return true;
    }

    /**
     * Only files are deleted; every directory in the tree, including the argument, is left in
     * place once emptied.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()){
            File []f = file.listFiles();
            for (int i = 0; i < f.length; i++){
                deleteFile(f[i]);
            }
        }
        else if (file.exists()){
            file.delete();
        }
    }

    /**
     * targetPath is joined to each entry name by plain concatenation, so it needs a trailing
     * separator: "/x/out/" plus "a/b.txt" gives /x/out/a/b.txt. Without it, "/x/out" plus "a.txt"
     * gives /x/outa.txt, which fails the containment check and is skipped.
     */
    public static void Unzip (String zipFile, String targetPath){
        int BUFFER = 4096;
        String strEntry; //a container to hold each filename

            FileInputStream fis = null;
            ZipInputStream zis = null;
            try {
                fis = new FileInputStream(zipFile);
                zis = new ZipInputStream(new BufferedInputStream(fis));
                ZipEntry entry; //each zip entry can be either file or directory
                // An exception inside one entry is caught below, so extraction continues with the
                // next entry.
                while((entry = zis.getNextEntry()) != null){
                    try{
                        Log.i("Unzip: ","="+ entry);
                        byte data[] = new byte[BUFFER];
                        strEntry = entry.getName();
                        File entryIO = new File(targetPath + strEntry);
                        // skip entries that would land outside the target path
                        if (!entryIO.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        File entryParent = new File(entryIO.getParent());
                        if(!entryParent.exists()) //create missing parent directories
                        {
                            // Intermediate folders are not stored as entries in every archive, so
                            // they are created here before the file is opened.
                            entryParent.mkdirs();
                        }
                        FileOutputStream fos = null;
                        fos = new FileOutputStream(entryIO);
                        BufferedOutputStream bos = new BufferedOutputStream(fos,BUFFER);
                        try {
                            int count;
                            //write the current file to disk
                            while ((count = zis.read(data,0,BUFFER)) != -1){
                                bos.write(data,0,count);
                            }
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                zis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(zis);
                FileUtils.closeQuietly(fis);
            }
    }
    /**
     * Returns the text between the last '/' and the last '.', so "/a/b/song.mp3" gives "song".
     * Returns null when either character is absent or the last '.' comes before the last '/'.
     */
    public static String getFileName(String name){
        int start = name.lastIndexOf("/");
        int end = name.lastIndexOf(".");
        if ((start!=-1)&&(end!=-1)&&(end>start)){
            return name.substring(start + 1, end);
        }else {
            return null;
        }
    }
    public static String getUnZipPath(String path) {
        if (path == null){
            return null;
        }
        String id = getFileName(path);
        if ((id != null) && id.isEmpty()) {
        }
        return null;
    }

    /**
     * Returns null when the folder cannot be created, so callers that concatenate onto it must
     * check first.
     */
    public static String getDownloadRootDirectory(Context context) {
        File destDir = new File(getStorageSourcePath(context, DOWNLOAD_SRC), DOWNLOAD_ROOT_DIRECTORY);
        if (!destDir.exists() && !destDir.mkdirs()) {
            return null;
        }
        return destDir.getAbsolutePath();
    }

    public static String getCompileDirectory(Context context) {
        File destDir = new File(getStorageSourcePath(context, COMPILE_SRC), COMPILE_DIRECTORY);
        if (!destDir.exists() && !destDir.mkdirs()) {
            return null;
        }
        return destDir.getAbsolutePath();
    }

    /**
     * Any existing file with the generated name is removed, and the new path is registered with
     * deleteOnExit so it is deleted at normal VM exit; the public and record variants do not
     * register this.
     */
    public static String getCompileFilePath(Context context) {
        File destDir = new File(getStorageSourcePath(context, COMPILE_SRC), COMPILE_DIRECTORY);
        if (!destDir.exists() && !destDir.mkdirs()) {
            Log.e(TAG, "Failed to make compile directory");
            return "";
        }
        // The name comes from Util.getCharacterAndNumber with .mp4 appended.
        String compileFileName = Util.getCharacterAndNumber() + ".mp4";
        File compileFile = new File(destDir, compileFileName);
        if (compileFile.exists()) {
           compileFile.delete();
        }
        compileFile.deleteOnExit();
        return compileFile.getAbsolutePath();
    }

    public static String getPublicCompileFilePath(Context context) {
        // Same layout as getCompileFilePath but rooted at the external storage directory, and the
        // file is not registered for deletion at exit.
        File destDir = new File(getStorageSourcePath(context, PUBLIC_COMPILE_SRC), COMPILE_DIRECTORY);
        if (!destDir.exists() && !destDir.mkdirs()) {
            Log.e(TAG, "Failed to make public compile directory");
            return "";
        }
        String compileFileName = Util.getCharacterAndNumber() + ".mp4";
        File compileFile = new File(destDir, compileFileName);
        if (compileFile.exists()) {
            compileFile.delete();
        }
        Log.v("PathUtil", compileFile.getAbsolutePath());
        return compileFile.getAbsolutePath();
    }

    public static String getRecordDirectory(Context context) {
        File destDir = new File(getStorageSourcePath(context, RECORD_SRC), RECORD_DIRECTORY);
        if (!destDir.exists() && !destDir.mkdirs()) {
            return null;
        }
        return destDir.getAbsolutePath();
    }

    /**
     * Same scheme as getCompileFilePath but in the record folder under the app files directory,
     * with no deleteOnExit.
     */
    public static String getRecordFilePath(Context context) {
        File destDir = new File(getStorageSourcePath(context, RECORD_SRC), RECORD_DIRECTORY);
        if (!destDir.exists() && !destDir.mkdirs()) {
            Log.e(TAG, "Failed to make record directory");
            return "";
        }

        String recordFileName = Util.getCharacterAndNumber() + ".mp4";
        File recordFile = new File(destDir, recordFileName);
        if (recordFile.exists()) {
            recordFile.delete();
        }
        return recordFile.getAbsolutePath();
    }

    /**
     * A non-empty directory has its children removed but is itself kept; for a folder holding one
     * file, the first call deletes the file and only a second call deletes the now-empty folder.
     */
    public static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                RecursionDeleteFile(childFile);
            }
        }
    }

    /**
     * Cuts at the last dot anywhere in the string: "clip.final.mp4" gives "clip.final"; with no
     * dot, or for null or empty input, the input is returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * "song.mp3" gives "mp3"; with no dot, or a dot as the last character such as "name.", the
     * whole input is returned rather than an empty string.
     */
    public static String getExtension(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot >-1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot+1);
            }
        }
        return filename;
    }

    /**
     * Returns the path of the first regular file, in listFiles order, whose path ends with
     * extension, or null when the folder cannot be listed or nothing matches.
     */
    public static String getFileByExtension(String path, String extension) {
        File file=new File(path);

        File[] array = file.listFiles();

        if (array != null) {

            for (int i=0; i<array.length; i++) {

                File item = array[i];
                if (item.isFile()) {
                    String filePath = item.getPath();
                    // A plain suffix comparison, so "mp4" also matches a name ending in "xmp4";
                    // pass ".mp4" to require the dot.
                    String suffix = filePath.substring(filePath.length() - extension.length());
                    if (suffix.equals(extension)) {
                        return filePath;
                    }
                }
            }
        }
        return null;
    }

}
