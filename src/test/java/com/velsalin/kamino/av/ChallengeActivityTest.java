package com.velsalin.kamino.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.widget.XListView;
import com.velsalin.kamino.testing.TestApp;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChallengeActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Test
    public void returnsTheChosenChallenge() throws Exception {
        server.start();
        ChallengeActivity activity = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
        XListView list = activity.findViewById(R.id.listView);
        // The header row comes first, then the server's challenges.
        TestApp.idleUntil(() -> list.getAdapter().getCount() > 3);

        list.performItemClick(null, 2, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        HashMap<?, ?> hash = (HashMap<?, ?>) result.getSerializableExtra("hash");
        assertEquals("One Take Kitchen", hash.get("name"));
        assertEquals("2", hash.get("id").toString());
    }

    @Test
    public void aChallengeWithANullAndNestedFieldsIsReturnedThroughAParcel() throws Exception {
        byte[] reply = ("{\"challenges\":[{\"id\":5,\"name\":\"Night Run\",\"description\":null,"
                + "\"owner\":{\"id\":7},\"tags\":[\"run\"]}],\"paging\":{}}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Apis.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ChallengeActivity activity = Robolectric.buildActivity(ChallengeActivity.class).setup().get();
            XListView list = activity.findViewById(R.id.listView);
            TestApp.idleUntil(() -> list.getAdapter().getCount() > 1);

            list.performItemClick(null, 1, 0);

            // The result travels to the caller as a parcel.
            Parcel parcel = Parcel.obtain();
            shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent result = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            HashMap<?, ?> hash = (HashMap<?, ?>) result.getSerializableExtra("hash");
            assertEquals("Night Run", hash.get("name"));
            assertNull(hash.get("description"));
            assertEquals("{\"id\":7}", hash.get("owner"));
            assertEquals("[\"run\"]", hash.get("tags"));
        } finally {
            server.stop(0);
        }
    }
}
