package com.velsalin.kamino.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.widget.XListView;
import com.velsalin.kamino.testing.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashtagActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Test
    public void picksThreeHashtagsFromTheSuggestions() throws Exception {
        server.start();
        // PostActivity starts it with the last query and the tags chosen so far.
        Intent intent = new Intent().putExtra("q", "").putStringArrayListExtra("hashtags", new ArrayList<>());
        Activity activity = Robolectric.buildActivity(HashtagActivity.class, intent).setup().get();
        XListView list = activity.findViewById(R.id.listView);
        EditText search = activity.findViewById(R.id.search_et);
        TestApp.idleUntil(() -> suggestions(list).size() == 6);

        search.setText("7");
        assertEquals("", search.getText().toString());

        search.setText("dan");
        TestApp.idleUntil(() -> suggestions(list).equals(Arrays.asList("dance", "dancechallenge")));
        click(list, 1);
        click(list, 1);
        search.setText("rooftop");
        search.getText().append(" ");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(new HashSet<>(Arrays.asList("dance", "dancechallenge", "rooftop")),
                new HashSet<>((ArrayList<?>) result.getSerializableExtra("hashtags")));
        assertTrue(result.hasExtra("q"));
    }

    /** The suggestion rows (the list's header row is not one). */
    private static ArrayList<Object> suggestions(XListView list) {
        ArrayList<Object> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static void click(XListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }
}
