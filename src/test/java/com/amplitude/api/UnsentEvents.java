package com.amplitude.api;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test access to the real Amplitude client's database of unsent events; the client keeps it
 * package-private, hence this package.
 */
public final class UnsentEvents {

    private UnsentEvents() {
    }

    /**
     * The events the default client has stored, oldest first, once its log thread (a real
     * HandlerThread) has handled everything logged before this call.
     */
    public static List<JSONObject> list() throws Exception {
        AmplitudeClient client = Amplitude.getInstance();
        CountDownLatch caughtUp = new CountDownLatch(1);
        client.logThread.post(caughtUp::countDown);
        if (!caughtUp.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("Amplitude's log thread did not catch up");
        }
        return client.dbHelper.getEvents(-1, -1);
    }
}
