package com.velsalin.kamino.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velsalin.kamino.av.Apis;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the app's Volley requests send: a GET's parameters in its query string, a POST's in a form
 * body, and the bearer token on both.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {

    @Test
    public void getSendsParamsInTheQueryPostInAFormBodyBothWithTheToken() throws Exception {
        Apis.token = "tok-1";
        Map<String, String> query = new LinkedHashMap<>();
        query.put("q", "sun set");
        query.put("cursor", "a&b=c");
        query.put("pagesize", null);
        VolleyBaseRequest get = VolleyRequest.doGetRequest("http://backend.test/api/users?scope=all",
                response -> { }, error -> { }, query);
        // Values are escaped, a parameter already in the URL stays, a null one is left out.
        assertEquals("http://backend.test/api/users?scope=all&q=sun%20set&cursor=a%26b%3Dc", get.getUrl());
        assertEquals(Collections.singletonMap("Authorization", "bearer tok-1"), get.getHeaders());
        assertEquals("http://backend.test/api/users", WarpperURL.getEncryption(false, null, "http://backend.test/api/users"));

        Map<String, String> form = new LinkedHashMap<>();
        form.put("caption", "Beach day");
        form.put("tag", "#sea");
        VolleyBaseRequest post = VolleyRequest.doPostRequest("http://backend.test/api/videos",
                response -> { }, error -> { }, form);
        assertEquals("http://backend.test/api/videos", post.getUrl());
        // Volley ends the form body with a separator.
        assertEquals("caption=Beach+day&tag=%23sea&", new String(post.getBody(), StandardCharsets.UTF_8));
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", post.getBodyContentType());
        assertEquals(Collections.singletonMap("Authorization", "bearer tok-1"), post.getHeaders());
        assertNull(VolleyRequest.doPostRequest("http://backend.test/api/videos", response -> { }, error -> { }, null).getBody());
    }
}
