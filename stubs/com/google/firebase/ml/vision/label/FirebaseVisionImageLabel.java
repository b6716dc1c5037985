// Stand-in for Firebase ML Vision (not served by any registry): one label the on-device
// labeller found in an image.
package com.google.firebase.ml.vision.label;

public class FirebaseVisionImageLabel {

    private final String mText;

    FirebaseVisionImageLabel(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
