package com.velsalin.kamino.FooterRecyclerView;

import static org.junit.Assert.assertEquals;

import static com.velsalin.kamino.testing.TestApp.idle;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The paged list as HttpVideoListActivity builds it (footer first, then a 3-column grid and the
 * adapter): the next page is asked for once, only in state 3 and only when the list reaches its end.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreFooterTest {

    private int rows;
    private int loads;

    @Test
    public void asksForMoreOnceWhenScrolledToTheEndWithMoreToLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderAndFooterRecyclerView list = new HeaderAndFooterRecyclerView(activity);
        activity.setContentView(list);
        LoadMoreFooter footer = new LoadMoreFooter(activity, list, () -> loads++);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        };
        list.setAdapter(adapter);

        // A first page that fills the screen: the footer is below it, nothing is asked.
        rows = 60;
        adapter.notifyDataSetChanged();
        footer.setState(3);
        idle();
        assertEquals(0, loads);

        // Reaching the end asks once and shows loading; further scrolling asks no more.
        list.scrollToPosition(rows);
        idle();
        list.scrollBy(0, 10);
        idle();
        assertEquals(1, loads);
        assertEquals(1, footer.getState());
        TextView text = list.findViewById(R.id.load_more_text);
        assertEquals(activity.getString(R.string.load_more_loading), text.getText().toString());
        // The footer takes a whole grid row.
        View footerRow = (View) text.getParent();
        assertEquals(list.getWidth(), footerRow.getWidth());

        // A last, short page: state 0 at the end asks nothing.
        rows = 65;
        adapter.notifyItemRangeInserted(60, 5);
        footer.setState(0);
        list.scrollToPosition(rows);
        idle();
        assertEquals(1, loads);
        assertEquals(65 + 1, list.getAdapter().getItemCount());
    }
}
