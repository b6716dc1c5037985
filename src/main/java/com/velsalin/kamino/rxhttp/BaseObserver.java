package com.velsalin.kamino.rxhttp;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Observer of one API call: the reply goes to onSuccess, any error to onFailure with the HTTP
 * status (-1 when no reply came) and a message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        int code = -1;
        String msg = e.getMessage();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            code = httpException.code();
            msg = errorMessage(httpException);
        }
        if (msg == null) {
            msg = e.toString();
        }
        onFailure(code, msg);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    /** Logs the failure; callers that override it call super first. */
    public void onFailure(int code, String msg) {
        Log.e(TAG, "request failed: " + code + " " + msg);
    }

    /**
     * The server's own message: the "error" or "message" field of a JSON error body, else the
     * body text, else the HTTP status message. Retrofit buffers error bodies, so this reads no
     * network.
     */
    private static String errorMessage(HttpException e) {
        String msg = e.message();
        try {
            ResponseBody body = e.response() == null ? null : e.response().errorBody();
            if (body != null) {
                String text = body.string();
                if (!text.isEmpty()) {
                    msg = text;
                    JsonElement json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        if (json.getAsJsonObject().has("error")) {
                            msg = json.getAsJsonObject().get("error").getAsString();
                        } else if (json.getAsJsonObject().has("message")) {
                            msg = json.getAsJsonObject().get("message").getAsString();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // Not JSON, or unreadable: keep what was found so far.
        }
        return msg;
    }
}
