// Stand-in for Firebase ML Vision (not served by any registry): an image handed to the labeller,
// here simply the bitmap it was made from.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

public class FirebaseVisionImage {

    private final Bitmap mBitmap;

    private FirebaseVisionImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap);
    }

    // Read by the labeller, which lives in another package.
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
