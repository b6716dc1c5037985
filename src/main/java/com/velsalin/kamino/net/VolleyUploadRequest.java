/*
 * A Volley request whose body is the raw bytes of one file, with the reply parsed as JSON. getBody
 * reads the whole file into memory through getBytes, which counts bytes in length and reports
 * fractional progress to an optional listener. If no bytes are obtained, getBody throws
 * AuthFailureError so that Volley fails the request. parseNetworkResponse turns an empty 200 reply
 * into a small JSON object and otherwise parses the body as JSON, and deliverResponse hands the
 * result to the success listener.
 */
package com.velsalin.kamino.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:上传问题模块
 */
public class VolleyUploadRequest extends Request<JSONObject> {

    /**
     * Returned from getParams. Because getBody is overridden to send the file, Volley does not
     * encode these parameters into the body.
     */
    private Map<String, String> mMap;

    private Response.Listener<JSONObject> mListener;

    private String mFilePath;

    /**
     * Bytes of this upload's file read so far, reset at the start of each file read.
     */
    private int length = 0;

    /**
     * Receives progress as the text of a fraction from 0 to 1, called on the thread that reads the
     * body.
     */
    private Response.Listener<String> mprogresListener;

    public VolleyUploadRequest(int method, String url,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener,
                               Map<String, String> map, String file) {
        super(method, url, errorListener);
        // Initial timeout of 0 ms and up to 3 retries with Volley's default backoff multiplier.
        setRetryPolicy(new DefaultRetryPolicy(0, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mListener = listener;
        mMap = map;
        mFilePath = file;
    }

    /**
     * Bytes read so far by the most recent file read.
     */
    public int getLength() {
        return length;
    }

    public void setProgresListener(Response.Listener<String> listener) {//继承的接口  返回上传完成进度
        mprogresListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String str = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // An empty 200 reply becomes HashMap text "{statecode=200}", which org.json accepts
            // with '=' as the key separator. An empty reply with any other status fails JSON
            // parsing and becomes a ParseError.
            if (TextUtils.isEmpty(str) && response.statusCode == 200) {
                Map map = new HashMap();
                map.put("statecode", "200");
                return Response.success(
                        new JSONObject(map.toString()),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.success(
                    new JSONObject(str),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // The whole file is read into memory as the body. Any exception, or running out of
            // memory, makes the request fail.
            byte[] body = getBytes(mFilePath);
            // A null result means the file could not be opened or read, and control falls through
            // to the throw.
            if (body != null) {
                return body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            // A file too large for memory lands here; the request then fails through the throw
            // below.
            System.gc();
            error.printStackTrace();
        }
        // Volley delivers this exception to the error listener as a failed request.
        throw new AuthFailureError("Upload body could not be read");
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Only this header is returned, so any headers a caller might expect from the base class
        // are not sent.
        Map headers = new HashMap();
        headers.put("Content-Type", "multipart/form-data");
        return headers;
    }

    private byte[] getBytes(String path) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            File file = new File(path);
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int i = 0;
            // Reset so that each read of the file counts from zero.
            length = 0;
            long fileLength = file.length();
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
                length += i;
                // Float division: a 2500-byte file read in 1000-byte chunks reports 0.4, 0.8, then
                // 1.0. An empty file never enters the loop and yields an empty body with no
                // progress calls.
                float progress = Float.valueOf(length) / fileLength; //上传完成进度

                if (mprogresListener != null) {
                    mprogresListener.onResponse(String.valueOf(progress));
                }
            }
            in.close();
            out.close();
            // ByteArrayOutputStream still returns its contents after close.
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Reached only after a missing file or a read error, and getBody treats it as a failure.
        return null;
    }
}
