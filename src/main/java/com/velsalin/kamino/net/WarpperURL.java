package com.velsalin.kamino.net;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the URL a request is sent to. A GET carries its parameters in the query string; a POST
 * or PUT sends them in its body, so its URL is used as it is.
 */
public class WarpperURL {

    public static String getEncryption(boolean isPost, Map<String, String> params, String url) {
        if (isPost || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }
}
