/*
 * Static factories that build Volley requests without sending them; callers must add the returned
 * request to a queue themselves. Each factory passes the url and parameter map through
 * WarpperURL.getEncryption, with false for GET and true for POST and PUT. It then wraps the two
 * callback interfaces in Volley listeners. Failures are reduced to the response body text by
 * getVolleyErrorData, so callbacks never receive the VolleyError itself.
 */
package com.velsalin.kamino.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest {

    private static final String TAG = "Firework.VolleyRequest";

    /**
     * Both callbacks are invoked without null checks, so neither may be null.
     */
    public static VolleyBaseRequest doGetRequest(String url, final ResponseSucc responseSuccPar, final ResponseFaild responseFaildPar, Map<String, String> map) {

        String newurl = WarpperURL.getEncryption(false, map, url);

        VolleyBaseRequest request = new VolleyBaseRequest(Request.Method.GET, newurl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        responseSuccPar.onResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error body text is passed on. Status code and error type are dropped.
                responseFaildPar.onErrorResponse(getVolleyErrorData(error));
            }
        }, map);

        return request;

    }

    public static VolleyBaseRequest doPostRequest(String url, final ResponseSucc responseSuccPar, final ResponseFaild responseFaildPar, Map<String, String> map) {

        String newurl = WarpperURL.getEncryption(true, map, url);

        VolleyBaseRequest request = new VolleyBaseRequest(Request.Method.POST, newurl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        responseSuccPar.onResponse(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                responseFaildPar.onErrorResponse(getVolleyErrorData(error));
            }
        }, map);

        return request;

    }

    //自定义上传put请求
    public static VolleyUploadRequest doPutRequest(String url, final ResponseSucc responseSuccPar, final ResponseFaild responseFaildPar, Map<String, String> map, String filepath) {

        // Unlike GET and POST, the body of this request is the file at filepath rather than the
        // parameter map.
        String newurl = WarpperURL.getEncryption(true, map, url);

        VolleyUploadRequest request = new VolleyUploadRequest(Request.Method.PUT,
                newurl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                responseSuccPar.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseFaildPar.onErrorResponse(getVolleyErrorData(error));
            }
        }, map, filepath);

        return request;
    }

    /**
     * Returns an empty string when there is no network response, such as a timeout or no
     * connection. Volley's parseCharset falls back to ISO-8859-1 when the headers give no charset.
     * An unsupported charset also leaves the result empty.
     */
    public static String getVolleyErrorData(VolleyError volleyError) {
        String realData = "";
        if (volleyError != null && volleyError.networkResponse != null) {
            try {
                realData = new String(volleyError.networkResponse.data,
                        HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return realData;
    }

}
