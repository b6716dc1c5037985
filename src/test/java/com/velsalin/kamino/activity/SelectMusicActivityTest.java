package com.velsalin.kamino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meicam.sdk.NvsStreamingContext;
import com.velsalin.kamino.R;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.fragment.FragmentFavorites;
import com.velsalin.kamino.fragment.FragmentTrending;
import com.velsalin.kamino.recorder.capture.CaptureActivity;
import com.velsalin.kamino.testing.TestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Test
    public void pagesTrendingPreviewsFavouritesAndShootsWithASound() throws Exception {
        backend = server.start();
        String lanterns = backend.baseUrl() + "files/media/soundtracks/1.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lanterns), new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // The record entry readies the video SDK, then opens the sound picker.
        TmpActivity tmp = TestApp.launch(TmpActivity.class, null).get();
        assertNotNull(NvsStreamingContext.getInstance());
        tmp.findViewById(R.id.record_btn).performClick();
        SelectMusicActivity picker = TestApp.launch(SelectMusicActivity.class,
                TestApp.nextStarted(SelectMusicActivity.class)).get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_record).getVisibility());

        // Trending: a first page of 10 of the 12 sounds, the rest once scrolled to the footer.
        RecyclerView trending = list(picker, FragmentTrending.class);
        TestApp.idleUntil(() -> rows(trending) == 10);
        trending.scrollToPosition(10);
        TestApp.idleUntil(() -> rows(trending) == 12);
        trending.scrollToPosition(0);

        // Preview: the row opens with its shoot button and plays the sound's file.
        row(trending, 0).findViewById(R.id.bt_play).performClick();
        View row = row(trending, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_shoot).getVisibility());
        assertTrue(players.stream().anyMatch(p -> DataSource.toDataSource(lanterns).equals(shadowOf(p).getDataSource())
                && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));

        // Favourite: the sound becomes the user's newest favourite on the backend.
        row.findViewById(R.id.cb_like).performClick();
        TestApp.idleUntil(() -> backend.favourites(backend.username()).equals(List.of(1L, 3L, 8L, 5L)));

        // Shoot: capture opens with the sound.
        row.findViewById(R.id.bt_shoot).performClick();
        DataBean bean = (DataBean) TestApp.nextStarted(CaptureActivity.class)
                .getSerializableExtra("constants_record_jump_params");
        assertEquals("Paper Lanterns", bean.accompanyName);
        assertEquals(lanterns, bean.accompanyUrl);
        assertEquals(1, new JSONObject(bean.params).getInt("id"));
    }

    @Test
    public void favouritesTabDropsAnUnlikedSoundAndSearchFindsByTerm() throws Exception {
        backend = server.start();
        SelectMusicActivity picker = openPicker();

        // Favourites: the user's bookmarks, newest first; un-liking one drops it here and there.
        RecyclerView favourites = favourites(picker);
        assertEquals("Glass Garden", title(favourites, 0));
        row(favourites, 0).findViewById(R.id.cb_like).performClick();
        TestApp.idleUntil(() -> rows(favourites) == 2);
        assertEquals(List.of(8L, 5L), backend.favourites(backend.username()));
        assertEquals("Salt and Cedar", title(favourites, 0));

        // Search: the term matches a name or an artist; no match shows the empty view.
        EditText search = picker.findViewById(R.id.et_search);
        search.requestFocus();
        shadowOf(picker).setCurrentFocus(search);
        assertEquals(View.GONE, picker.findViewById(R.id.viewPager).getVisibility());
        RecyclerView results = picker.findViewById(R.id.rv_search);
        search.setText("harbor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("Low Tide", title(results, 0));
        assertEquals("Northbound", title(results, 1));
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ly_empty).getVisibility());
    }

    @Test
    public void unlikingASoundAboveThePlayingOneKeepsThatOneOpened() throws Exception {
        backend = server.start();
        SelectMusicActivity picker = openPicker();
        RecyclerView favourites = favourites(picker);

        row(favourites, 1).findViewById(R.id.bt_play).performClick();
        row(favourites, 0).findViewById(R.id.cb_like).performClick();
        TestApp.idleUntil(() -> rows(favourites) == 2);
        assertEquals("Salt and Cedar", title(favourites, 0));
        assertEquals(View.VISIBLE, row(favourites, 0).findViewById(R.id.bt_shoot).getVisibility());
        assertEquals(View.GONE, row(favourites, 1).findViewById(R.id.bt_shoot).getVisibility());
    }

    @Test
    public void searchingTheSameTermAfterCancelShowsItsResultsAgain() throws Exception {
        backend = server.start();
        SelectMusicActivity picker = openPicker();
        EditText search = picker.findViewById(R.id.et_search);
        RecyclerView results = picker.findViewById(R.id.rv_search);
        search.requestFocus();
        shadowOf(picker).setCurrentFocus(search);
        search.setText("harbor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 2);

        picker.findViewById(R.id.tv_cancel).performClick();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.viewPager).getVisibility());
        search.requestFocus();
        shadowOf(picker).setCurrentFocus(search);
        search.setText("harbor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.idleUntil(() -> results.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, results.getVisibility());
    }

    private static SelectMusicActivity openPicker() {
        return TestApp.launch(SelectMusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class)).get();
    }

    /** Turns to the Favourites page and waits for the user's three bookmarks. */
    private static RecyclerView favourites(SelectMusicActivity picker) {
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView favourites = list(picker, FragmentFavorites.class);
        TestApp.idleUntil(() -> rows(favourites) == 3);
        return favourites;
    }

    private static RecyclerView list(SelectMusicActivity picker, Class<? extends Fragment> page) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Sound rows; the pages' lists end with a load-more footer row. */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1;
    }

    /** The row's view once the list has been laid out. */
    private static View row(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }
}
