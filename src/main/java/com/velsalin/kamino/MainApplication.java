package com.velsalin.kamino;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.room.Room;

import com.brentvatne.react.ReactVideoPackage;
import com.facebook.CallbackManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velsalin.kamino.av.utils.FileDownloaderHelper;
import com.velsalin.kamino.net.VolleyUtils;
import com.velsalin.kamino.recorder.particle.ParticleDescription;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: hosts React Native and holds what the native screens of one creation hand to
 * each other (challenge, soundtrack, cover bitmap, ...), the upload queue's database and the
 * network and image-loading set-up.
 */
public class MainApplication extends Application implements ReactApplication {

    private static MainApplication sApp;
    private static CallbackManager sCallbackManager;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new KaminoPackage(), new ReactVideoPackage());
        }
    };

    public ReactApplicationContext reactContext;
    public AppDatabase db;
    public ImageLoader imageLoader;

    // Set from JS (JavaMediaPicker.show's "user"); kept across creations.
    public boolean allowPublicPost = true;
    public String web_share_url;
    public double creator_value;

    // One creation's data; clearData() resets it.
    public String soundtrackId;
    public String challengeID;
    public String challengeName;
    public String watermark;
    public String action;
    public String VideoID;
    public String preSelectedHashTag;
    public String musicIconURl;
    public Bitmap bitmap;
    public Map<String, ParticleDescription> mTouchFxEmitter;
    public boolean isLoadFromDraftInfo;

    public Activity currentActivity;
    public ReactApplicationContext currentContext;

    private Runnable mBackgroundListener;

    public static MainApplication getApp() {
        return sApp;
    }

    public static CallbackManager getCallbackManager() {
        if (sCallbackManager == null) {
            sCallbackManager = CallbackManager.Factory.create();
        }
        return sCallbackManager;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // No migration is written for the upload queue; an older schema is dropped.
        db = Room.databaseBuilder(this, AppDatabase.class, "kamino-uploads.db")
                .fallbackToDestructiveMigration()
                .build();
        VolleyUtils.init(this);
        FileDownloaderHelper.init(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Forgets the data of the creation that just ended.
     */
    public void clearData() {
        soundtrackId = null;
        challengeID = null;
        challengeName = null;
        watermark = null;
        action = null;
        VideoID = null;
        preSelectedHashTag = null;
        musicIconURl = null;
        bitmap = null;
    }

    public void setBackgroundListener(Runnable listener) {
        mBackgroundListener = listener;
    }

    /**
     * The "id" of a soundtrack's JSON, such as {"id":42} → "42"; "" when there is none.
     */
    public String getSoundtrackID(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("id")) {
                return object.get("id").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
