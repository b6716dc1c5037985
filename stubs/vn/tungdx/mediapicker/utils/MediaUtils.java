// Stand-in for the media picker library (a modified open-source copy no registry serves): decodes
// an image file at a reduced size.
package vn.tungdx.mediapicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MediaUtils {

    /**
     * Decodes the file with the largest power-of-two inSampleSize that keeps both sides at least
     * reqWidth x reqHeight (a 2880x5760 image asked for 720x1440 is read at 1/4). Returns null
     * when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
