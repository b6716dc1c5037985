// Stand-in for Firebase ML Vision (not served by any registry): an on-device labeller that names
// an image from its colour and brightness statistics instead of a trained model.
package com.google.firebase.ml.vision.label;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionImageLabeler {

    // Upper hue bound in degrees of red, orange, yellow, green, cyan, blue, purple and pink;
    // red wraps round past 345.
    private static final float[] HUE_LIMITS = {15f, 40f, 70f, 160f, 200f, 260f, 300f, 345f, 360f};

    private final float mConfidenceThreshold;

    public FirebaseVisionImageLabeler(float confidenceThreshold) {
        mConfidenceThreshold = confidenceThreshold;
    }

    /**
     * Labels the image from the share of its pixels in each hue family and in the dark, bright,
     * colourful and monochrome ranges. A label's confidence is that share; labels below the
     * threshold are dropped and the rest come most confident first. The task is completed here,
     * so listeners run when the main looper next runs its queue (Task posts them there).
     */
    public Task<List<FirebaseVisionImageLabel>> processImage(FirebaseVisionImage image) {
        TaskCompletionSource<List<FirebaseVisionImageLabel>> source = new TaskCompletionSource<>();
        try {
            source.setResult(label(image.getBitmap()));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private List<FirebaseVisionImageLabel> label(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Slots 0-7 are the hue families (red counted once), then dark, bright, colourful, monochrome.
        String[] names = {"Red", "Orange", "Yellow", "Green", "Cyan", "Blue", "Purple", "Pink",
                "Dark", "Bright", "Colorful", "Monochrome"};
        int[] counts = new int[names.length];
        for (int pixel : pixels) {
            float r = ((pixel >> 16) & 0xff) / 255f;
            float g = ((pixel >> 8) & 0xff) / 255f;
            float b = (pixel & 0xff) / 255f;
            float max = Math.max(r, Math.max(g, b));
            float min = Math.min(r, Math.min(g, b));
            float value = max;
            float saturation = max == 0f ? 0f : (max - min) / max;

            if (value < 0.25f) {
                counts[8]++;
            } else if (value >= 0.75f) {
                counts[9]++;
            }
            if (saturation < 0.15f) {
                counts[11]++;
            } else if (saturation >= 0.25f && value >= 0.25f) {
                counts[10]++;
                counts[hueFamily(hue(r, g, b, max, min))]++;
            }
        }

        List<FirebaseVisionImageLabel> labels = new ArrayList<>();
        List<Float> confidences = new ArrayList<>();
        if (pixels.length == 0) {
            return labels;
        }
        for (int i = 0; i < names.length; i++) {
            float confidence = counts[i] / (float) pixels.length;
            if (confidence < mConfidenceThreshold) {
                continue;
            }
            // Insert keeping the list ordered by confidence, highest first.
            int at = 0;
            while (at < confidences.size() && confidences.get(at) >= confidence) {
                at++;
            }
            confidences.add(at, confidence);
            labels.add(at, new FirebaseVisionImageLabel(names[i]));
        }
        return labels;
    }

    private static float hue(float r, float g, float b, float max, float min) {
        float delta = max - min;
        float hue;
        if (max == r) {
            hue = 60f * (((g - b) / delta) % 6f);
        } else if (max == g) {
            hue = 60f * ((b - r) / delta + 2f);
        } else {
            hue = 60f * ((r - g) / delta + 4f);
        }
        return hue < 0f ? hue + 360f : hue;
    }

    // Index of the family slot in the counts array; the wrap-round red maps back to slot 0.
    private static int hueFamily(float hue) {
        for (int i = 0; i < HUE_LIMITS.length; i++) {
            if (hue < HUE_LIMITS[i]) {
                return i == HUE_LIMITS.length - 1 ? 0 : i;
            }
        }
        return 0;
    }
}
