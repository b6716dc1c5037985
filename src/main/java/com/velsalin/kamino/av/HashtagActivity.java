/*
 * Screen for choosing up to three hashtags, shown as removable chips above a list of
 * server-suggested tags. Each keystroke schedules a search 500 ms later on a single-thread
 * scheduler, and a newer keystroke cancels a search that has not run yet. The search itself runs
 * on the UI thread and fills mDataList for the adapter. Tags are committed by tapping a
 * suggestion, typing a space, or pressing Done or Enter. Reaching three tags, or pressing back,
 * returns the selected tags (and the last query) to the caller through setResult.
 */
package com.velsalin.kamino.av;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.PostActivity;
import com.velsalin.kamino.av.adapter.HashtagAdapter;
import com.velsalin.kamino.av.widget.XListView;
import com.velsalin.kamino.net.ResponseFaild;
import com.velsalin.kamino.net.ResponseSucc;
import com.velsalin.kamino.net.VolleyBaseRequest;
import com.velsalin.kamino.net.VolleyRequest;
import com.velsalin.kamino.net.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick up to three hashtags, with suggestions searched on the server.
 */
public class HashtagActivity extends Activity implements XListView.IXListViewListener {

    private RelativeLayout backBtn;
    private XListView mListView;
    /**
     * Query key taken from the response's paging "next" URL, and used by onLoadMore.
     */
    private String paramKey;
    private String paramValue;
    /**
     * Shared request parameters; "q" always holds the latest search text, written before the
     * delayed search reads it.
     */
    private Map<String, String> param;
    /**
     * Suggestions backing the adapter; list row n maps to index n - 1, because row 0 is rejected
     * as a click target.
     */
    private ArrayList<String> mDataList;
    /**
     * Buffer for the names of one response, appended to mDataList in a single step.
     */
    private ArrayList<String> mDataListTmp;
    private HashtagAdapter hashtagAdapter;
    private EditText searchEt;
    private String paramSearchKey = "q";
    private String paramSearchValue;
    private View mEmptyTextView;
    private TextView mCountView;

    private ViewGroup mSelectedHashtagsViewGroup;
    /**
     * Number of chips shown; callers stop adding tags and exit once this reaches 3.
     */
    private int mcHashtagsSelected = 0;

    // key : text, value : index
    private Map<String, Integer> mhtHashtag = new HashMap<String, Integer>(3);

    /**
     * A single thread, so the debounced search tasks run one after another.
     */
    ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(1);
    FutureTask mFutureTask = null;

    FutureTask mFutureTaskOne = null;

    private String msEnterCharacters = " ";

    private String msNumbers = "0123456789";

    /**
     * Rejects leading digits, and turns a typed space into "commit the current text as a hashtag",
     * so a space never enters the field.
     */
    private InputFilter mFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start,
                int end, Spanned dest, int dStart, int dEnd) {

            // dEnd == 0 means the edit ends at the start of the field, so a digit typed first is
            // dropped. contains() also matches runs such as "345".
            if (msNumbers.contains(source) && dEnd == 0) {
                return "";
            }

            // contains() is also true for an empty source, which is what a deletion sends; the
            // check below passes that through unchanged.
            if (source != null && msEnterCharacters.contains(source)) {

                if (start == 0 && end == 0) {
                    // Softkey Event
                    return null;
                }
                // A space typed at the start of the field would commit an empty tag, so it is
                // dropped.
                if (dEnd == 0) {
                    return "";
                }

                // A fourth tag is refused: the screen saves and closes, and the user is told the
                // limit.
                if (mcHashtagsSelected == 3) {
                    autoSaveAndExit();

                    Toast.makeText(HashtagActivity.this, getResources().getString(R.string.hashtag_ui_no_more_three),
                            Toast.LENGTH_SHORT).show();
                    return "";
                }

                // startIndex 0 is stored as the map value. Duplicates are ignored inside
                // addToSelection.
                addToSelection(searchEt.getText().toString(), true, 0);

                mListView.setEmptyView(null);
                // Clearing the field fires the TextWatcher, so this also schedules a fresh search
                // with an empty query.
                searchEt.setText("");
                closeKeyboard();

                if (mcHashtagsSelected == 3) {
                    autoSaveAndExit();
                }
                return "";
            }
            return null;
        }

    };

    /**
     * Each remove button's tag is its chip view, and each chip's tag is the hashtag text. This is
     * how a click finds the tag to drop.
     */
    private View.OnClickListener mRemoveHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            View currentSelected = (View) v.getTag();
            String sTag = (String) currentSelected.getTag();

            // The tag goes back to the top of the suggestions only if it was tracked as selected.
            if (mhtHashtag.containsKey(sTag)) {
                mDataList.add(0, sTag);
            }

            mhtHashtag.remove(currentSelected.getTag());
            mSelectedHashtagsViewGroup.removeView(currentSelected);
            --mcHashtagsSelected;
            mCountView.setText("(" + mcHashtagsSelected + "/3)");
            hashtagAdapter.notifyDataSetChanged();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag);

        mEmptyTextView = findViewById(R.id.empty_view);

        initView();

        // Pre-selected tags are put into the map here, because addToSelection with false skips
        // both the duplicate check and the map insert.
        ArrayList<String> aInitialHashtags = getIntent().getStringArrayListExtra("hashtags");
        if (aInitialHashtags != null) {
            for (String text : aInitialHashtags) {
                mhtHashtag.put(text, 0);
                addToSelection(text, false, -1);
            }
        }

        String sInitial = getIntent().getStringExtra("q");
        if (sInitial != null && sInitial.length() > 0) {
            // This fires the TextWatcher, so the initial query is searched after the usual 500 ms
            // delay.
            searchEt.setText(sInitial);
        }

        // Enable soft keyboard
        searchEt.requestFocus();
        searchEt.setFocusableInTouchMode(true);

        searchEt.setFilters(new InputFilter[] {
            mFilter
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Enter is turned into a space key press. The focused EditText passes it
                // through mFilter, which commits the typed text just as a typed space does.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    HashtagActivity.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
                    HashtagActivity.this.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));

                    return true;
                }
                return false;
            }
        });

    }

    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initView() {
        param = new HashMap<String, String>();

        mCountView = (TextView) findViewById(R.id.count_view);

        backBtn = (RelativeLayout) findViewById(R.id.back_btn);

        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.setCursorVisible(true);
        // Keep the search field single-line
        searchEt.setRawInputType(searchEt.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        mSelectedHashtagsViewGroup = (ViewGroup) findViewById(R.id.selected_hashtags);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                executeGetHashtagTask(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loads the default suggestions. The delay, plus posting back to the UI thread, means the
        // task runs after onCreate has assigned mDataList and the adapter below.
        executeGetHashtagTask("");

        mListView = (XListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);

        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Row 0 is not a suggestion, so it is ignored.
                if (position == 0) {
                    Log.d("Firework.ChallengeAct", "illegal item clicked");
                    return;
                }

                if (mcHashtagsSelected == 3) {

                    autoSaveAndExit();

                    Toast.makeText(HashtagActivity.this, getResources().getString(R.string.hashtag_ui_no_more_three),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Guards the position - 1 lookup. For example, position 3 needs at least 3
                // entries.
                if (mDataList.size() >= position) {
                    String sTextValue = mDataList.get(position - 1);

                    if (mhtHashtag.containsKey(sTextValue)) {

                        Toast.makeText(HashtagActivity.this,
                                getResources().getString(R.string.hashtag_ui_duplicate_tag) + " " + sTextValue,
                                Toast.LENGTH_SHORT).show();

                        return;
                    } else {

                        addToSelection(sTextValue, true, 0);
                        // Marks the tapped row at once, without waiting for the adapter to rebind
                        // it.
                        View ckm = view.findViewById(R.id.checkmark);
                        ckm.setVisibility(View.VISIBLE);

                        if (mcHashtagsSelected == 3) {
                            autoSaveAndExit();
                        }
                    }
                }

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                autoSaveAndExit();
            }
        });

        // The adapter shares these very list and map instances, so the in-place edits elsewhere
        // show after notifyDataSetChanged.
        mDataList = new ArrayList<String>();
        mDataListTmp = new ArrayList<String>();
        hashtagAdapter = new HashtagAdapter(this, mDataList, mhtHashtag);
        mListView.setAdapter(hashtagAdapter);
    }

    /**
     * Debounces searches. If "a" and then "b" are typed within 500 ms, the "a" task is cancelled
     * and only "ab" is fetched. cancel(false) leaves an already running task alone.
     */
    private void executeGetHashtagTask(String sKeyword) {

        if (mFutureTask != null && !mFutureTask.isDone()) {
            mFutureTask.cancel(false);
        }

        mFutureTask = new FutureTask(new Callable() {

            @Override
            public Object call() throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Old suggestions are cleared before the request, so results from
                        // different queries are not mixed.
                        mDataList.clear();

                        hashtagAdapter.notifyDataSetChanged();

                        getHashtags();
                    }
                });

                return null;
            }
        });

        mExecutorService.schedule(mFutureTask, 500, TimeUnit.MILLISECONDS);
        // Written immediately rather than inside the task, so the task and the response's
        // staleness check always see the newest text.
        param.put(paramSearchKey, sKeyword);

    }

    private void autoSaveAndExit() {
        Intent intent = new Intent(HashtagActivity.this, PostActivity.class);

        ArrayList<String> aData = new ArrayList<String>();

        // Uses the map's keys, so the order follows HashMap iteration order, not the order of
        // selection.
        Set<String> keys = mhtHashtag.keySet();
        for (String key : keys) {
            aData.add(key);
        }

        intent.putExtra("hashtags", aData);

        // The query is returned only when at least one tag was chosen.
        if (mcHashtagsSelected > 0) {
            intent.putExtra("q", param.get("q"));
        }

        setResult(Activity.RESULT_OK, intent);
        HashtagActivity.this.finish();

    }

    private void addToSelection(String sHashtagName, boolean bAddToHashtagList,
            int startIndex) {

        // A tag that is already selected is ignored, so it never gets a second chip or a second
        // count.
        if (bAddToHashtagList) {
            Set<String> keys = mhtHashtag.keySet();
            for (String key : keys) {
                if (key.equals(sHashtagName)) {
                    return;
                }
            }
        }

        mSelectedHashtagsViewGroup.setVisibility(View.VISIBLE); // Make sure this
                                                                // is visible.
        ++mcHashtagsSelected;
        mCountView.setText("(" + mcHashtagsSelected + "/3)");

        // A chosen tag is removed from the suggestions, so it cannot be picked twice from the
        // list.
        mDataList.remove(sHashtagName);
        hashtagAdapter.notifyDataSetChanged();

        LinearLayout child = (LinearLayout) LayoutInflater.from(HashtagActivity.this).inflate(
                R.layout.selected_hashtag_item, mSelectedHashtagsViewGroup, false);

        TextView entry = (TextView) child.findViewById(R.id.hashtag);
        entry.setText("# " + sHashtagName);
        child.setTag(sHashtagName);

        if (bAddToHashtagList) {
            mhtHashtag.put(sHashtagName, startIndex);
        }
        mSelectedHashtagsViewGroup.addView(child);

        View removeButton = child.findViewById(R.id.remove);
        removeButton.setOnClickListener(mRemoveHandler);
        // Links the button to its chip for mRemoveHandler.
        removeButton.setTag(child);
    }

    @Override
    public void onRefresh() {
        // do nothing
    }

    @Override
    protected void onDestroy() {
        // Stops pending debounce tasks, so none posts work to a destroyed activity.
        mExecutorService.shutdownNow();
        super.onDestroy();
    }

    private void getHashtags() {
        Map<String, String> parameter = null;
        String text = param.get("q");
        // An empty query sends no parameters, which requests the default suggestions.
        if(!text.isEmpty()) {
            parameter = param;
        }
        VolleyBaseRequest request = VolleyRequest.doGetRequest(
                Apis.getHashtagsUrl(),
                new ResponseSucc() {
                    @Override
                    public void onResponse(JSONObject json) {
                        mListView.stopLoadMore();
                        // A response for a query that is no longer current is dropped.
                        if (!text.equals(param.get("q"))) {
                            return;
                        }
                        try {
                            JSONArray jArr = json.getJSONArray("hashtags");

                            for (int offset = 0; offset < jArr.length(); ++offset) {
                                JSONObject tag = jArr.getJSONObject(offset);

                                // An already selected name is not listed again; only its map value
                                // is updated. With 4 entries listed and 2 buffered, the value
                                // becomes 4 - 1 + 2 = 5. With an empty list it becomes 1.
                                if (mhtHashtag.containsKey(tag.getString("name"))) {
                                    mhtHashtag.put(tag.getString("name"),
                                            mDataList.size() == 0 ? 1
                                                    : mDataList.size() - 1
                                                    + mDataListTmp.size());
                                } else {
                                    mDataListTmp.add(tag.getString("name"));
                                }
                            }
                            mDataList.addAll(mDataListTmp);
                            mDataListTmp.clear();

                            // When the server returns nothing, the typed text itself is offered as
                            // the only suggestion, so it can still be tapped.
                            if (mDataList.size() == 0 && text != null && text.length() > 0) {
                                mDataList.add(text);
                            }

                            hashtagAdapter.notifyDataSetChanged();

                            // A missing "paging" object throws here, after the suggestions have
                            // already been shown, so only the paging state is skipped.
                            JSONObject object = json.getJSONObject("paging");
                            if (!TextUtils.isEmpty(object.toString())) {
                                String nextUrl = object.getString("next");
                                // Only the first query pair is kept. For "...?page=2", paramKey is
                                // "page" and paramValue is "2". Without "=", indexing [1] throws
                                // and the value becomes null.
                                if (!TextUtils.isEmpty(nextUrl) && nextUrl.split("\\?").length > 1) {
                                    paramKey = nextUrl.split("\\?")[1].split("=")[0];
                                    try {
                                        paramValue = nextUrl.split("\\?")[1].split("=")[1];
                                    } catch (Exception e) {
                                        paramValue = null;
                                        e.printStackTrace();
                                    }
                                } else {
                                    paramKey = null;
                                    paramValue = null;

                                    mListView.setPullLoadEnable(false);

                                }
                            } else {
                                paramKey = null;
                                paramValue = null;
                                mListView.setPullLoadEnable(false);
                            }
                        } catch (JSONException e) {
                            // Names still buffered from a response that failed to parse are
                            // discarded.
                            mDataListTmp.clear();
                            e.printStackTrace();
                        }
                    }
                },
                new ResponseFaild() {
                    @Override
                    public void onErrorResponse(String errInfo) {
                        Toast.makeText(HashtagActivity.this,
                                getResources().getString(R.string.hashtag_ui_network_error),
                                Toast.LENGTH_LONG).show();
                    }

                }, parameter
        );

        VolleyUtils.mInstance.addToRequestQueue(request);

        // Removing the empty view keeps the "no results" view from flashing while the request is
        // in flight.
        mListView.setEmptyView(null);
    }

    @Override
    public void onLoadMore() {
        // Both parts of the paging pair are needed; otherwise loading more is turned off.
        if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue)) {
            param.put(paramKey, paramValue);

            if (!TextUtils.isEmpty(paramSearchValue)) {
                param.put(paramSearchKey, paramSearchValue);
            }

            // The request is sent with the paging pair, plus the query when set.
            getHashtags();

            // The pair is consumed, so the same page is not requested again until a response
            // supplies the next one.
            paramKey = null;
            paramValue = null;
        } else {
            mListView.setPullLoadEnable(false);
        }

    }
}
