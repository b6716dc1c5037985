package com.velsalin.kamino.utils;

import com.facebook.react.bridge.Promise;

import java.util.List;

/**
 * Settles a JS labelPhoto promise with the labelling outcome: resolved with the label texts
 * joined by commas, most confident first ("" when none passed the threshold), the same form the
 * app stores as a video's image labels; rejected when labelling fails.
 */
public class MlkitCallbackListener {

    private final Promise promise;

    public MlkitCallbackListener(Promise promise) {
        this.promise = promise;
    }

    public void onLabels(List<String> labels) {
        StringBuilder joined = new StringBuilder();
        for (String label : labels) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(label);
        }
        promise.resolve(joined.toString());
    }

    public void onFailure(Exception e) {
        promise.reject("E_LABEL_PHOTO", e);
    }
}
