package com.velsalin.kamino.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels a photo with the on-device image labeller, as the post screen labels its cover, and
 * reports to the listener set last. The outcome arrives on the main thread.
 */
public class MlkitManager {

    private static final float CONFIDENCE_THRESHOLD = 0.8f;

    private static MlkitManager sInstance;

    private MlkitCallbackListener callbackListener;

    private MlkitManager() {
    }

    public static synchronized MlkitManager getInstance() {
        if (sInstance == null) {
            sInstance = new MlkitManager();
        }
        return sInstance;
    }

    public void setCallbackListener(MlkitCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void runModelInference(Bitmap bitmap) {
        // Each run answers the listener that was current when it started.
        final MlkitCallbackListener listener = callbackListener;
        FirebaseVisionOnDeviceImageLabelerOptions options =
                new FirebaseVisionOnDeviceImageLabelerOptions.Builder()
                        .setConfidenceThreshold(CONFIDENCE_THRESHOLD)
                        .build();
        FirebaseVisionImageLabeler labeler = FirebaseVision.getInstance().getOnDeviceImageLabeler(options);
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        labeler.processImage(image)
                .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionImageLabel>>() {
                    @Override
                    public void onSuccess(List<FirebaseVisionImageLabel> labels) {
                        List<String> texts = new ArrayList<>();
                        for (FirebaseVisionImageLabel label : labels) {
                            texts.add(label.getText());
                        }
                        if (listener != null) {
                            listener.onLabels(texts);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (listener != null) {
                            listener.onFailure(e);
                        }
                    }
                });
    }
}
