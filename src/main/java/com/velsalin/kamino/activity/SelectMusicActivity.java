/*
 * Lets the user pick a soundtrack and then return it to the screen that opened this one, or start
 * recording or uploading a video instead. A tab strip over a two-page pager shows the default
 * lists. Focusing the search box swaps that view for a result list filled by a remote search.
 * goBackToPre sends the chosen item back as the activity result, addressed to the caller named in
 * the "Activity" extra. Uploading runs a media picker, then the clip trimmer through
 * onActivityResult, and ends in EditActivity. onCreate also installs particle effect packages and
 * publishes the touch emitter map before any of this is used.
 */
package com.velsalin.kamino.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.CommonTab.CommonTabLayout;
import com.velsalin.kamino.CommonTab.OnTabSelectlistener;
import com.velsalin.kamino.CommonTab.TabEntity;
import com.velsalin.kamino.CommonTab.ViewFindUtils;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.adapter.SearchAdapter;
import com.velsalin.kamino.adapter.SelectMusicFragmentAdapter;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.recorder.capture.CaptureActivity;
import com.velsalin.kamino.recorder.capture.CollabActivity;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.edit.EditClipActivity;
import com.velsalin.kamino.recorder.particle.ParticleDescription;
import com.velsalin.kamino.recorder.particle.VideoUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.result.SoundsListResult;
import com.velsalin.kamino.result.Video;
import com.velsalin.kamino.rxhttp.BaseObserver;
import com.velsalin.kamino.rxhttp.HttpCall;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class SelectMusicActivity extends AppCompatActivity {
    private RecyclerView rv_search;
    private View ly_empty;

    private TextView tv_back;
    private TextView tv_record;
    private TextView tv_upload;
    private EditText et_search;
    private TextView tv_cancel;
    private Button bt_delete;
    private ViewPager viewPager;
    private View mDecorView;

    /**
     * Caller name copied from the "Activity" extra; goBackToPre compares it with three activity
     * names, and while it is null goBackToPre does nothing at all.
     */
    private String actionActivity;
    /**
     * Set from the "ChangeMusic" extra before views are bound: true hides the record and upload
     * buttons and makes finish() use the slide-down transition.
     */
    private boolean isChangeMusic = false;

    /**
     * Found in init by the same id as viewPager; tab clicks and page changes are wired through
     * this reference, while the adapter is set through viewPager.
     */
    private ViewPager mViewPager;
    public static final long MAXTIME = 30000000L;
    public static final long MINTIME = 5000000L;

    /**
     * Filled once in onCreate by installParticleAsset, keyed by installed package id.
     */
    private Map<String, ParticleDescription> mTouchFxEmitter;


    /**
     * Tab labels; init makes one TabEntity per entry, and the same two strings are passed to the
     * pager adapter, so tab index and page index line up.
     */
    private String[] mTitles = {"Trending", "Favorites"};
    private ArrayList<TabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout myTabLayout;
    private RelativeLayout rl;

    private SearchAdapter searchAdapter;
    /**
     * Owned here but handed to SearchAdapter, so results are replaced in place (clear then addAll)
     * and never by assigning a new list, or the adapter would keep showing the old one.
     */
    private List<Video> searchList = new ArrayList<>();

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Last term actually sent; a submit with the same text sends nothing, and cancel resets it to
     * "" so the same term can be searched again.
     */
    private String last_query_term = "";
    private AlertDialog m_dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        last_query_term = "";
        setContentView(R.layout.activity_select_music);
        // Order matters: findView reads isChangeMusic, so the extras must be read first, and init
        // dereferences the views bound in findView.
        getIntentValue();
        findView();
        init();
        // Runs on the main thread during creation and also stores the map in MainApplication,
        // where EditActivity later reads it.
        mTouchFxEmitter = installParticleAsset(this);
    }

    /**
     * Missing extras leave the defaults (not change-music, no caller); the "Activity" value goes
     * through toString, so any extra type is accepted.
     */
    private void getIntentValue() {
        if (getIntent().getExtras() != null) {
            isChangeMusic = getIntent().getExtras().getBoolean("ChangeMusic", false);
            if (getIntent().getExtras().get("Activity") != null) {
                actionActivity = getIntent().getExtras().get("Activity").toString();
            }
        }
    }

    /**
     * Wires the search box, result list and tabs; requires findView to have run, since every view
     * field used here is assigned there.
     */
    private void init() {
        searchAdapter = new SearchAdapter(this, searchList);
        rv_search.setAdapter(searchAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_search.setLayoutManager(manager);

        // Leaves search mode and undoes what focus did: hides the keyboard, clears the text and
        // last term, hides results and the empty view, brings back the tab header and pager, and
        // stops any preview playback.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cancel.setVisibility(View.GONE);
                et_search.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                tv_cancel.setVisibility(View.GONE);
                TextKeyListener.clear(et_search.getText());
                last_query_term = "";
                rv_search.setVisibility(View.GONE);
                ly_empty.setVisibility(View.GONE);
                rl.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                searchList.clear();
                searchAdapter.stopPlay();
                searchAdapter.notifyDataSetChanged();
            }
        });
        // Only gaining focus switches into search mode; losing focus changes nothing, so the
        // cancel button is the only way back to the tabs.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_cancel.setVisibility(View.VISIBLE);
                    rv_search.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    rl.setVisibility(View.GONE);
                }
            }
        });
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher below, which then hides this button.
                TextKeyListener.clear(et_search.getText());


            }
        });
        // Returns false in every case so the IME's own handling of the action still runs after the
        // search is sent.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!et_search.getText().toString().equals("") && actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //处理事件
                    String current_term = et_search.getText().toString();
                    // Example: pressing search twice on "rain" sends one request; typing "rains"
                    // and submitting sends another.
                    if (!current_term.equals(last_query_term)) {
                        last_query_term = current_term;
                        com.amplitude.api.Amplitude.getInstance().logEvent("Song_Search_Query", buildTrackingProperties("Query", current_term));
                        mFirebaseAnalytics.logEvent("Song_Search_Query", null);
                        // The token is sent as a bearer Authorization value; the call runs on the
                        // io scheduler and results come back on the main thread so the callbacks
                        // below can change views directly.
                        Observable<SoundsListResult> observable = HttpCall.getApiService()
                                .searchSoundsList("bearer " + Apis.token, current_term)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                        observable.subscribe(new BaseObserver<SoundsListResult>() {
                            @Override
                            public void onSuccess(SoundsListResult result) {
                                // Any non-empty result replaces the list and shows it; an empty or
                                // null track list clears the results and shows the empty-state
                                // view instead.
                                if (result.getSoundtracks() != null && result.getSoundtracks().size() > 0) {
                                    searchList.clear();
                                    searchList.addAll(result.getSoundtracks());
                                    searchAdapter.notifyDataSetChanged();
                                    rv_search.setVisibility(View.VISIBLE);
                                    ly_empty.setVisibility(View.GONE);
                                } else {
                                    searchList.clear();
                                    if (result.getSoundtracks() != null) searchList.addAll(result.getSoundtracks());
                                    searchAdapter.notifyDataSetChanged();
                                    rv_search.setVisibility(View.GONE);
                                    ly_empty.setVisibility(View.VISIBLE);

                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                Toast.makeText(SelectMusicActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当有内容时显示，否则隐藏
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    bt_delete.setVisibility(View.VISIBLE);
                } else {
                    bt_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mDecorView = getWindow().getDecorView();
        mViewPager = ViewFindUtils.find(mDecorView, R.id.viewPager);
        // The adapter gets the same two titles as mTitles, giving two pages that match the two
        // tabs.
        viewPager.setAdapter(new SelectMusicFragmentAdapter(getSupportFragmentManager(), "Trending", "Favorites"));
        myTabLayout.setTabData(mTabEntities);
        myTabLayout.setIndicatorColor(Color.parseColor("#F8E71C"));
        myTabLayout.setTextUnselectColor(Color.parseColor("#FFFFFF"));
        myTabLayout.setTextSelectColor(Color.parseColor("#F8E71C"));
        // Tab selection moves the pager and page selection moves the tab, keeping both in step in
        // either direction; reselecting a tab does nothing.
        myTabLayout.setOnTabSelectListener(new OnTabSelectlistener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                myTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops preview audio when the screen goes away; guarded because the adapter only exists
        // after init.
        if (searchAdapter != null) searchAdapter.stopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops preview playback whenever the screen leaves the foreground, including when the
        // record, upload or clip screens are opened.
        if (searchAdapter != null) {
            searchAdapter.stopPlay();
            searchAdapter.opened =-2;
        }

    }

    /**
     * Builds a one-key JSON object for analytics properties; if put throws, the method returns
     * null and that null is passed on as the event properties.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(key, value);
        } catch (JSONException exception) {
            return null;
        }
        return json;
    }

    /**
     * Binds views and the back, record and upload handlers; it reads isChangeMusic, so it must run
     * after getIntentValue.
     */
    private void findView() {
        et_search = findViewById(R.id.et_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        viewPager = findViewById(R.id.viewPager);
        myTabLayout = findViewById(R.id.my_tab_layout);
        rv_search = findViewById(R.id.rv_search);
        rl = findViewById(R.id.rl);
        tv_back = findViewById(R.id.cancel_btn);
        tv_record = findViewById(R.id.tv_record);
        tv_upload = findViewById(R.id.tv_upload);
        bt_delete = findViewById(R.id.bt_delete);
        ly_empty = findViewById(R.id.ly_empty);

        if (isChangeMusic) {
            tv_record.setVisibility(View.GONE);
            tv_upload.setVisibility(View.GONE);
        } else {
            tv_record.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.VISIBLE);
        }
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera with no second argument; this screen stays underneath.
                CaptureActivity.launchMe(SelectMusicActivity.this, null);
            }
        });
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.amplitude.api.Amplitude.getInstance().logEvent("Click_Upload");
                mFirebaseAnalytics.logEvent("Click_Upload", null);
                // Logs the upload click to both analytics services, then opens a video-only picker
                // that allows several selections.
                MediaOptions options = new MediaOptions.Builder().selectVideo().canSelectMultiVideo(true).build();
                MediaPickerUploadActivity.open(SelectMusicActivity.this, options);

            }
        });
    }


    public boolean getIsChangeMusic() {
        return isChangeMusic;
    }

    /**
     * Builds a result intent aimed at the class named by actionActivity and attaches the chosen
     * bean under "constants_record_jump_params". With an unmatched name the intent stays null, so
     * RESULT_OK is returned with no data. With a null name nothing is set and the screen stays
     * open.
     */
    public void goBackToPre(DataBean bean) {
        if (actionActivity == null) return;
        Intent intent1 = null;
        if (actionActivity.equals("CaptureActivity")) {
            intent1 = new Intent(SelectMusicActivity.this, CaptureActivity.class);
        }
        if (actionActivity.equals("EditActivity")) {
            intent1 = new Intent(SelectMusicActivity.this, EditActivity.class);
        }
        if (actionActivity.equals("CollabActivity")) {
            intent1 = new Intent(SelectMusicActivity.this, CollabActivity.class);
        }
        if (bean != null && intent1 != null) {
            intent1.putExtra("constants_record_jump_params", bean);
        }
        setResult(RESULT_OK, intent1);
        finish();
    }

    /**
     * Amplitude gets the track id as "Song_ID"; the Firebase event is logged with no parameters.
     */
    public void sendTracking_selectTrack(String id_string, String source) {
        com.amplitude.api.Amplitude.getInstance().logEvent("Select_Track", buildTrackingProperties("Song_ID", id_string));
        mFirebaseAnalytics.logEvent("Select_Track", null);
    }

    /**
     * 101 is matched against the media picker result and 202 against the clip trimmer result in
     * onActivityResult.
     */
    private static final int REQUEST_MEDIA = 101;
    private static final int REQUEST_CUT = 202;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either step are dropped with no message.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_MEDIA) {
            List<MediaItem> uriPaths = MediaPickerActivity.getMediaItemSelected(data);
            // Clears the shared timeline first, so only the newly picked videos, in picker order,
            // become clips.
            TimelineData.instance().removeAllClip();
            for (MediaItem path : uriPaths) {
                String realPath = path.getPathOrigin(SelectMusicActivity.this);
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setFilePath(realPath);
                TimelineData.instance().addClip(clipInfo);
            }
            Intent intent = new Intent(this, EditClipActivity.class);
            intent.putExtra("isCut", true);
            // Waits for the trimmer's result under REQUEST_CUT, which continues in the branch
            // below.
            startActivityForResult(intent, REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT) {
            if (data == null) {
                return;
            }
            // Apply the trim range chosen in the clip editor
            long trimIn = data.getLongExtra("trimIn", 0);
            long trimOut = data.getLongExtra("trimOut", 0);
            // The trim range is applied to the first clip only.
            ClipInfo clipInfo = TimelineData.instance().getClipByIndex(0);
            // A missing extra reads as 0, so trimIn always passes this check. trimOut is applied
            // only when it is positive and after trimIn: trimIn 2000 with trimOut 0 keeps the
            // clip's current end, while trimIn 0 with trimOut 5000 sets both ends.
            if (trimIn >= 0) {
                clipInfo.changeTrimIn(trimIn);
            }
            if (trimOut > trimIn && trimOut > 0) {
                clipInfo.changeTrimOut(trimOut);
            }

            Intent intent1 = new Intent(SelectMusicActivity.this, EditActivity.class);
            intent1.putExtra("fromCapture", false);
            // The touch effects reach EditActivity through MainApplication.mTouchFxEmitter: their
            // values are Parcelable only, so the map cannot travel as a Serializable extra.
            startActivity(intent1);

        }

    }

    @Override
    public void finish() {
        // The custom transition is applied right after super.finish() and only in change-music
        // mode; otherwise the default exit animation runs.
        super.finish();
        if (isChangeMusic) {
            // 下浮动画
            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
        }
    }

    /**
     * Installs particle effect packages, first from the "assetPackage" assets folder and then from
     * <external storage>/particles, and collects the touch emitters in mTouchFxEmitter. The map is
     * then published to MainApplication, even when it is empty, and returned.
     */
    public static Map<String, ParticleDescription> installParticleAsset(Context context) {
        // A failed asset listing leaves this null and skips the asset stage, but external storage
        // is still scanned.
        String[] particleIds = null;
        try {
            particleIds = context.getAssets().list("assetPackage");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, ParticleDescription> mTouchFxEmitter = new HashMap<>();
        ArrayList<String> particleList = new ArrayList<>();
        if (particleIds != null) {
            Map<String, String> fileUrlMap = new HashMap<>();
            for (int i = 0; i < particleIds.length; i++) {
                // Sorted by substring: for example "abc.jpg" becomes the key "abc.jpg" mapped to
                // "assets:/assetPackage/abc.jpg". Previews are later looked up as package id +
                // ".jpg", so a cover is found only when the image is named after its package.
                if (particleIds[i].contains(".jpg")) {
                    fileUrlMap.put(particleIds[i], "assets:/assetPackage/" + particleIds[i]);
                } else if (particleIds[i].contains(".videofx")) {
                    particleList.add("assets:/assetPackage/" + particleIds[i]);
                }
            }
            installParticlePackage(particleList, fileUrlMap, mTouchFxEmitter);
        }

        particleList.clear();
        // Load all videofx from <external storage>/particles
        String videofxPath = Environment.getExternalStorageDirectory().getPath() + "/particles";
        File sdfile = new File(videofxPath);
        if (sdfile.exists()) {
            ArrayList<String> files = VideoUtil.GetAllFilesFromSD(videofxPath, "videofx", true);
            // Uses the same map as the asset pass, so a storage package with an id already added
            // from assets replaces that entry.
            installParticlePackage(files, null, mTouchFxEmitter);
        }
        MainApplication.getApp().mTouchFxEmitter = mTouchFxEmitter;
        return mTouchFxEmitter;
    }

    /**
     * For each path it derives an id, uninstalls and reinstalls the package, and keeps it only if
     * it is a particle effect with a non-empty description whose ParticleDescription reports type
     * 1. A null list or no streaming context leaves the map unchanged.
     */
    private static void installParticlePackage(ArrayList<String> particlePathList, Map<String, String> previewPhotoUrl,
                                               Map<String, ParticleDescription> mTouchFxEmitter) {
        if (particlePathList == null) {
            return;
        }
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            return;
        }
        NvsAssetPackageManager assetPackageManager = streamingContext.getAssetPackageManager();
        StringBuilder particleID = new StringBuilder();
        for (int i = 0; i < particlePathList.size(); i++) {
            String particlePath = particlePathList.get(i);
            // The id is the text between the last "/" and the first "."; for example
            // "assets:/assetPackage/abc.videofx" gives "abc".
            String ppId = particlePath.substring(particlePath.lastIndexOf("/") + 1, particlePath.indexOf("."));
            // Removes any package already registered under that id before installing from this
            // path.
            assetPackageManager.uninstallAssetPackage(ppId, 0);
            // The SDK writes the installed package id into particleID, which is then used for
            // every later lookup instead of ppId.
            int result = assetPackageManager.installAssetPackage(particlePath, null, 0, true, particleID);
            // 0: installed, 2: already installed
            if (result == 0 || result == 2) {
                boolean isParticle = assetPackageManager.isParticleFX(particleID.toString());
                if (isParticle) {
                    String packageDesc = assetPackageManager.getVideoFxAssetPackageDescription(particleID.toString());
                    if (packageDesc != null && !packageDesc.isEmpty()) {
                        ParticleDescription particleDescription = new ParticleDescription();
                        particleDescription.setAssetPackageID(particleID.toString());
                        particleDescription.setAssetPackageDesc(packageDesc);
                        particleDescription.setDispalyName(Util.getDisplayNameFromID(particleID.toString()));
                        String previewPhoto = null;
                        // The cover stays null when there is no preview map or no image named
                        // after the id.
                        if (previewPhotoUrl != null) {
                            String idF = particleID.toString() + ".jpg";
                            if (previewPhotoUrl.containsKey(idF)) {
                                previewPhoto = previewPhotoUrl.get(idF);
                            }
                        }
                        particleDescription.setEffectCoverPath(previewPhoto);
                        if (particleDescription.getParticleType() == 1) {
                            mTouchFxEmitter.put(particleID.toString(), particleDescription);
                        }
                    }
                }
            }
        }

    }


}
