/*
 * Callback that receives a failed request's response body as text.
 */
package com.velsalin.kamino.net;

public interface ResponseFaild {

    void onErrorResponse(String response);

}
