/*
 * Static helpers for the legacy Android Camera API that find a camera index by facing direction
 * and pick a preview size from a supported-size list. Two of the pickers take Camera.Parameters,
 * sort its preview-size list by width, keep only sizes near the target aspect ratio, and choose
 * the height closest to the target's short side, falling back to height alone. The third picker
 * scores every size on aspect and area error and returns the lowest score. No state is shared
 * beyond the constants.
 */
package com.velsalin.kamino.av.video.camera;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {

    private static final String TAG = CameraUtils.class.getSimpleName();

    /**
     * Fallback width and height for the size built when the scored picker receives a null or empty
     * list.
     */
    public static final int WIDTH_VGA = 540;
    public static final int HEIGHT_VGA = 960;

    /**
     * Returns the first index whose facing matches, or -1 if none does; e.g. with a back camera at
     * 0 and a front camera at 1, isFront true gives 1.
     */
    public static int getTheCameraId(boolean isFront){
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == (isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    /**
     * Logs each size under a fixed tag, then an end marker; a null list logs nothing.
     */
    private static void printLog(List<Camera.Size> supportedPreviewSizes){
        if (supportedPreviewSizes != null){
            for (Camera.Size size : supportedPreviewSizes) {
                Log.i("java_bing", "size.width:" + size.width + ", size.height:" + size.height);
            }
            Log.i("java_bing", "printLog end....");
        }
    }

    /**
     *选择预览的的尺寸，如果指定的长和默认的差值最小
     */
    public static Camera.Size getPreviewSize(Camera.Parameters parameters, final int targetWidth, int targetHeigh){
        // Null input or a non-positive target returns null before the parameters are read.
        Camera.Size result = null;
        if (parameters == null || targetWidth <= 0 || targetHeigh <= 0) {
            return null;
        }
        // try to find a size that matches the aspect ratio and has the closest height
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes == null) {
            return null;
        }
        // Sorts the list returned by getSupportedPreviewSizes itself, ascending by width, so
        // matching sizes are visited from smallest up.
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {

                return lhs.width - rhs.width;
            }
        });

        // Orientation of the target does not matter: 720x1280 and 1280x720 both give short side
        // 720 and ratio about 1.778.
        int targetWidthMax = Math.max(targetWidth, targetHeigh);
        int targetHeightMin = Math.min(targetWidth, targetHeigh);
        float targetRatio = (float) targetWidthMax / targetHeightMin;
        final float ASPECT_TOLERANCE = 0.05f;
        float minHeightDiff = Float.MAX_VALUE;
        float minWidthDiff = Float.MAX_VALUE;
        for(Camera.Size pitcureSize : supportedPreviewSizes){
            float ratio = (float) pitcureSize.width / pitcureSize.height;
            //这里最大尺寸不能超过app的设置的比例
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }

            // Once a match exists, the first taller matching size stops the scan, so a size above
            // the short side is kept only if nothing smaller matched; with matches 960x540 and
            // 1280x720 and short side 700, 960x540 is returned.
            if (result != null && pitcureSize.height > targetHeightMin) {
                break;
            }
            int height = pitcureSize.height;
            if (Math.abs(height - targetHeightMin) < minHeightDiff) {
                result = pitcureSize;
                minHeightDiff = Math.abs(height - targetHeightMin);
            }
        }
        // No size within the ratio tolerance, so the size whose height is nearest the short side
        // is taken regardless of ratio; strict comparison keeps the narrower size on ties.
        if (result == null) {
            for (Camera.Size size : supportedPreviewSizes) {
                int widthDiff = Math.abs(size.height - targetHeightMin);
                if (widthDiff < minWidthDiff) {
                    result = size;
                    minWidthDiff = Math.abs(size.height - targetHeightMin);
                }
            }
        }

        return result;
    }

    /**
     * 选择最佳预览的尺寸
     */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, int targetWidth, int targetHeight){
        Camera.Size optimalSize = null;
        // Same selection as getPreviewSize: ratio filter with 0.05 tolerance, nearest height at or
        // below the short side, then a ratio-free nearest-height fallback.
        if (parameters == null || targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPreviewSizes();
        if (supportedPictureSizes == null) {
            return null;
        }

        Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {

                return lhs.width - rhs.width;
            }
        });

        int targetWidthMax = Math.max(targetWidth, targetHeight);
        int targetHeightMin = Math.min(targetWidth, targetHeight);
        float targetRatio = (float) targetWidthMax / targetHeightMin;
        final float ASPECT_TOLERANCE = 0.05f;
        float minHeightDiff = Float.MAX_VALUE;
        for(Camera.Size pitcureSize : supportedPictureSizes){
            float ratio = (float) pitcureSize.width / pitcureSize.height;
            //这里最大尺寸不能超过app的设置的比例
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }

            if (optimalSize != null && pitcureSize.height > targetHeightMin) {
                break;
            }
            int height = pitcureSize.height;
            if (Math.abs(height - targetHeightMin) < minHeightDiff) {
                optimalSize = pitcureSize;
                minHeightDiff = Math.abs(height - targetHeightMin);
            }
        }
        if (optimalSize == null) {
            minHeightDiff = Float.MAX_VALUE;
            for (Camera.Size size : supportedPictureSizes) {
                if (Math.abs(size.height - targetHeightMin) < minHeightDiff) {
                    optimalSize = size;
                    minHeightDiff = Math.abs(size.height - targetHeightMin);
                }
            }
        }

        return optimalSize;
    }

    /**
     * 获取最佳的预览
     * @param sizes                 预览可供选择的尺寸
     * @param targetAspectRatio     目标宽高比
     * @param targetArea            目标面积
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetAspectRatio, double targetArea){
        Log.i(TAG, "getOptimalPreviewSize()\t -- targetAspectRatio: " + targetAspectRatio);
        double minScore=Double.MAX_VALUE;
        Camera.Size result=null;

        // If the reflective call throws, the trace is printed and null is returned.
        if(sizes==null || sizes.isEmpty()){
            // No Camera is at hand to build a Size from. Size reads nothing from its Camera, so
            // its constructor is called with none.
            try {
                result=Camera.Size.class.getConstructor(Camera.class, int.class, int.class).newInstance(null, WIDTH_VGA, HEIGHT_VGA);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        else{
            //找出最佳的尺寸
            for(Camera.Size size:sizes){
                double val=getScreenRating(size,targetAspectRatio,targetArea);
                if(val<minScore){
                    result=size;
                    minScore=val;
                }
            }
        }
        return result;
    }

    public static double getScreenRating(Camera.Size size, double targetAspectRatio, double targetArea){
        // Aspect error is multiplied by 20 before squaring, so it outweighs area error: against
        // 16:9 and 1280x720, 1920x1080 scores 1.25² = 1.5625, while 1280x960 scores 25 + 0.111 ≈
        // 25.11.
        double aspectRatio=size.width/(double)size.height;
        double area=(double)size.width*size.height;

        double aspectOffset=getNormalizedOffset(aspectRatio, targetAspectRatio);
        double areaOffset=getNormalizedOffset(area,targetArea);

        return Math.pow(20 * aspectOffset,2)+ Math.pow(areaOffset,2);
    }

    /**
     * Relative difference of a from b: 0 when equal, negative when a is smaller, and infinite or
     * NaN when b is 0.
     */
    private static double getNormalizedOffset(double a,double b){
        return (a/b)-1;
    }
}
