/*
 * Callback that receives a successful request's reply parsed as JSON.
 */
package com.velsalin.kamino.net;

import org.json.JSONObject;

public interface ResponseSucc {

    void onResponse(JSONObject response);
}
