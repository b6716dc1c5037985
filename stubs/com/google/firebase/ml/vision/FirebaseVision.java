// Stand-in for Firebase ML Vision (not served by any registry): the entry point that hands out
// the on-device image labeller.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;

public class FirebaseVision {

    private static FirebaseVision sInstance;

    private FirebaseVision() {
    }

    public static synchronized FirebaseVision getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseVision();
        }
        return sInstance;
    }

    public FirebaseVisionImageLabeler getOnDeviceImageLabeler(FirebaseVisionOnDeviceImageLabelerOptions options) {
        return new FirebaseVisionImageLabeler(options.getConfidenceThreshold());
    }
}
