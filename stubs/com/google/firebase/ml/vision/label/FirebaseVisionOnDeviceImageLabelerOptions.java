// Stand-in for Firebase ML Vision (not served by any registry): labeller options, of which only
// the confidence threshold is used.
package com.google.firebase.ml.vision.label;

public class FirebaseVisionOnDeviceImageLabelerOptions {

    private final float mConfidenceThreshold;

    private FirebaseVisionOnDeviceImageLabelerOptions(float confidenceThreshold) {
        mConfidenceThreshold = confidenceThreshold;
    }

    public float getConfidenceThreshold() {
        return mConfidenceThreshold;
    }

    public static class Builder {
        // Labels below half confidence are dropped unless the caller sets another threshold.
        private float mConfidenceThreshold = 0.5f;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            mConfidenceThreshold = confidenceThreshold;
            return this;
        }

        public FirebaseVisionOnDeviceImageLabelerOptions build() {
            return new FirebaseVisionOnDeviceImageLabelerOptions(mConfidenceThreshold);
        }
    }
}
