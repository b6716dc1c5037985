package com.velsalin.kamino.av;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.widget.XListView;
import com.velsalin.kamino.testing.TestApp;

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
}
