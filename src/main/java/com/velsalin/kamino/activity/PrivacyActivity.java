/*
 * Lets the user choose who can see a post being created (global, followers only or private) and
 * returns that choice to the calling screen as an activity result. onCreate reads the current
 * choice and a permission flag from the launch intent, then initView sets the check marks, lock
 * hint and text colours to match and wires every click handler. Choosing followers or private
 * always returns RESULT_OK with a "privateVideo" extra and closes the screen. Choosing global does
 * the same only when public posting is allowed; otherwise a dialog explains the follower
 * requirement and can reveal a panel that shares the profile link through SMS, Messenger, WhatsApp
 * or the system chooser.
 */
package com.velsalin.kamino.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.JavaNativeNavigation;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends Activity {

    private String TAG="Firework.PrivacyActivity";
    private RelativeLayout backBtn;
    private RelativeLayout publicBtn;
    private RelativeLayout followersBtn;
    private RelativeLayout privateBtn;
    /**
     * Current visibility choice, one of "private", "followers" or "public" as compared in initView
     * and written by the click handlers; it starts from the "privateVideo" launch extra.
     */
    private String privateVideo;
    private ImageView privateCheckImg;
    private ImageView publicCheckImag;
    private ImageView followersCheckImag;

    private ImageView privacyLockIv;
    private TextView privacyLockTv;
    private TextView globalTxtView, pushToEveryoneTxtView;
    /**
     * Whether the global option may be picked; false unless the "allowPublicPost" extra says
     * otherwise, and forced true when MINIMUM_REQUIRED_FOLLOWERS is zero.
     */
    private boolean m_allowPublicPost;

    private LinearLayout shareProfileLayout;
    private LinearLayout shareProfileToSMSLayout;
    private LinearLayout shareProfileToMessengerLayout;
    private LinearLayout shareProfileToWhatsAppLayout;
    private LinearLayout shareProfileToMoreLayout;
    private Button btnCancelShare;

    /**
     * Holds the most recent follower-requirement dialog built by the global button's handler.
     */
    private AlertDialog m_dialog = null;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Follower count inserted into the lock hint; with 10 the hint string is formatted with "10".
     * A value of zero turns the lock off: getIntentValue then allows public posts and initView
     * leaves the hint text unset.
     */
    private static int MINIMUM_REQUIRED_FOLLOWERS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any handler is wired, because every selection and share handler logs
        // through this instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        setContentView(R.layout.activity_privacy);

        // Must run before initView, which reads privateVideo and m_allowPublicPost to choose the
        // initial check mark and lock state.
        getIntentValue();
        initView();
    }

    /**
     * Each extra is read only when its key is present, so a missing key leaves the field at its
     * default: null for privateVideo and false for m_allowPublicPost.
     */
    private void getIntentValue(){
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("privateVideo") != null) {
                privateVideo = getIntent().getExtras().getString("privateVideo");
            }
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("allowPublicPost") != null) {
                m_allowPublicPost = getIntent().getExtras().getBoolean("allowPublicPost");
            }
        }
        // Runs after the extras, so a zero threshold overrides an "allowPublicPost" value of
        // false.
        if(MINIMUM_REQUIRED_FOLLOWERS == 0)
            m_allowPublicPost = true;
    }

    private void initView(){
        backBtn = findViewById(R.id.back_btn);
        publicBtn = findViewById(R.id.public_btn);
        followersBtn = findViewById(R.id.followers_btn);
        privateBtn = findViewById(R.id.private_btn);
        privateCheckImg = findViewById(R.id.private_img);
        publicCheckImag = findViewById(R.id.public_img);
        followersCheckImag = findViewById(R.id.follwers_img);

        privacyLockIv = findViewById(R.id.privacy_lock_iv);
        privacyLockTv = findViewById(R.id.privacy_lock_info_tv);
        globalTxtView = findViewById(R.id.global_tv);
        pushToEveryoneTxtView = findViewById(R.id.push_toeveryone_tv);
        shareProfileLayout = findViewById(R.id.share_profile_layout);
        // The share panel stays hidden until the user confirms the follower dialog; INVISIBLE
        // keeps its space in the layout until the cancel fade sets it GONE.
        shareProfileLayout.setVisibility(View.INVISIBLE);
        shareProfileToSMSLayout = findViewById(R.id.sms_layout);
        shareProfileToMessengerLayout = findViewById(R.id.messenger_layout);
        shareProfileToWhatsAppLayout = findViewById(R.id.whatsapp_layout);
        shareProfileToMoreLayout = findViewById(R.id.more_layout);
        btnCancelShare = findViewById(R.id.btn_cancel_share);
        btnCancelShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the panel out over 500 ms and only then sets it GONE in the end listener,
                // so it stops taking space and touches after the fade; hiding it at once would cut
                // the animation short.
                shareProfileLayout
                        .animate()
                        .alpha(0.0f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                shareProfileLayout.setVisibility(View.GONE);
                            }
                        });

            }
        });

        // The formatted hint is applied only for a nonzero threshold; at zero the lock text keeps
        // whatever the layout defines.
        String message = getResources().getString(R.string.post_ui_followers_required, String.valueOf(MINIMUM_REQUIRED_FOLLOWERS));
        if(MINIMUM_REQUIRED_FOLLOWERS != 0) {
            privacyLockTv.setText(message);
        }
        // Unlocked state: lock hidden, title white and subtitle grey. The public mark is shown
        // before the branch below, so a privateVideo value that matches none of the three names
        // leaves global checked.
        if (m_allowPublicPost) {
            privacyLockIv.setVisibility(View.INVISIBLE);
            privacyLockTv.setVisibility(View.INVISIBLE);
            publicCheckImag.setVisibility(View.VISIBLE);
            globalTxtView.setTextColor(Color.WHITE);
            pushToEveryoneTxtView.setTextColor(0xff9B9B9B);

            if (privateVideo.equals("private")){
                privateCheckImg.setVisibility(View.VISIBLE);
                publicCheckImag.setVisibility(View.INVISIBLE);
                followersCheckImag.setVisibility(View.INVISIBLE);
            } else if (privateVideo.equals("followers")){
                privateCheckImg.setVisibility(View.INVISIBLE);
                publicCheckImag.setVisibility(View.INVISIBLE);
                followersCheckImag.setVisibility(View.VISIBLE);
            } else if (privateVideo.equals("public")){
                privateCheckImg.setVisibility(View.INVISIBLE);
                publicCheckImag.setVisibility(View.VISIBLE);
                followersCheckImag.setVisibility(View.INVISIBLE);
            }
        } else {
            // Locked state: both texts use alpha 0xb3, 179 of 255 or about 70 percent opacity, the
            // lock and its hint are shown and the public mark is hidden. Only "private" and
            // "followers" are handled here, so a "public" value leaves no mark set by this code.
            globalTxtView.setTextColor(0xb3ffffff);
            pushToEveryoneTxtView.setTextColor(0xb39b9b9b);
            privacyLockIv.setVisibility(View.VISIBLE);
            privacyLockTv.setVisibility(View.VISIBLE);
            publicCheckImag.setVisibility(View.INVISIBLE);

            if (privateVideo.equals("private")){
                privateCheckImg.setVisibility(View.VISIBLE);
                publicCheckImag.setVisibility(View.INVISIBLE);
                followersCheckImag.setVisibility(View.INVISIBLE);
            } else if (privateVideo.equals("followers")){
                privateCheckImg.setVisibility(View.INVISIBLE);
                publicCheckImag.setVisibility(View.INVISIBLE);
                followersCheckImag.setVisibility(View.VISIBLE);
            }
        }


        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        publicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Global is returned only when allowed; otherwise the screen stays open and the
                // dialog explains the requirement.
                if (m_allowPublicPost) {
                    // The intent is never started; it only carries the "privateVideo" extra back
                    // to the caller through setResult before finish.
                    Intent intent = new Intent(PrivacyActivity.this, PostActivity.class);
                    privateVideo = "public";
                    intent.putExtra("privateVideo", privateVideo);
                    setResult(Activity.RESULT_OK, intent);
                    Amplitude.getInstance().logEvent("creation:click_post_global");
                    mFirebaseAnalytics.logEvent("creation_click_post_global", null);
                    finish();
                } else {
                    // OK reveals the share panel so the user can gain followers, and the neutral
                    // button opens the creator program screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrivacyActivity.this);
                    builder.setMessage("To be able to post to the global feed, you need at least ten followers.")
                            .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The panel is made visible at alpha 0 and faded to 1 over
                                    // 1000 ms. setListener(null) clears the cancel button's end
                                    // listener, which stays on this view's animator and would
                                    // otherwise set the panel GONE as soon as this fade-in ends.
                                    shareProfileLayout.setVisibility(View.VISIBLE);
                                    shareProfileLayout.setAlpha(0.0f);
                                    shareProfileLayout
                                            .animate()
                                            .alpha(1.0f)
                                            .setDuration(1000)
                                            .setListener(null);

                                }
                            })
                            .setNeutralButton(getResources().getString(R.string.apply_to_creator_program), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens the "CreatorProgramWrapper" component through
                                    // JavaNativeNavigation with no further arguments.
                                    JavaNativeNavigation.launchComponent(PrivacyActivity.this, "CreatorProgramWrapper" , null, null, null);
                                }
                            });

                    // Back presses and outside taps do not dismiss the dialog, so the user must
                    // choose one of its two buttons.
                    builder.setCancelable(false);
                    m_dialog = builder.create();
                    m_dialog.show();
                }
            }
        });

        privateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Private needs no follower check and is returned at once with RESULT_OK.
                privateVideo = "private";
                Intent intent = new Intent(PrivacyActivity.this, PostActivity.class);
                intent.putExtra("privateVideo", privateVideo);
                setResult(Activity.RESULT_OK, intent);
                Amplitude.getInstance().logEvent("creation:click_post_private");
                mFirebaseAnalytics.logEvent("creation_click_post_private", null);
                finish();
            }
        });

        followersBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Followers only is likewise always allowed and returned with RESULT_OK.
                privateVideo = "followers";
                Intent intent = new Intent(PrivacyActivity.this, PostActivity.class);
                intent.putExtra("privateVideo", privateVideo);
                setResult(Activity.RESULT_OK, intent);
                Amplitude.getInstance().logEvent("creation:click_post_followers");
                mFirebaseAnalytics.logEvent("creation_click_post_followers", null);
                finish();
            }
        });

        shareProfileToSMSLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                shareProfileToSMS();

            }
        });
        shareProfileToMessengerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                shareProfileToMessenger();

            }
        });
        shareProfileToWhatsAppLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareProfileToWhatsApp();
            }
        });
        shareProfileToMoreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareProfileToMore();
            }
        });

    }

    /**
     * Sends the profile link to the default SMS app. It returns before any analytics when the
     * application's share URL is null or empty, so nothing is logged for a share that cannot
     * happen.
     */
    private void shareProfileToSMS() {

        String sharePost = MainApplication.getApp().web_share_url;
        if( (sharePost == null) || (sharePost.isEmpty()) ) {
            return;
        }

        // Log analytics
        Amplitude.getInstance().logEvent("profiles:share_profile", buildTrackingProperties("utm_content", "sms"));
        mFirebaseAnalytics.logEvent("share_profile", null);
        // Build SMS/MMS intent
        Intent intent = new Intent();
        // This MIME type asks for the SMS/MMS composer, and sms_body supplies the message body.
        intent.setType("vnd.android-dir/mms-sms");
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_TEXT, sharePost);
        intent.putExtra("sms_body", sharePost);

        // When a default SMS app exists, the intent is aimed straight at its package; when there
        // is none, the user picks a handler from a chooser.
        String packageName = Telephony.Sms.getDefaultSmsPackage(this);
        if (packageName != null) {
            intent.setPackage(packageName);
            startActivity(intent);
        }
        else {
            startActivity(Intent.createChooser(intent, "Share Profile"));
        }
    }

    /**
     * Shares the profile link to Messenger by finding its share activity among every activity that
     * accepts plain-text ACTION_SEND, then launching it with an explicit component. It returns
     * early, with no analytics, when the share URL is null or empty.
     */
    private void shareProfileToMessenger() {
        String sharePost = MainApplication.getApp().web_share_url;
        if( (sharePost == null) || (sharePost.isEmpty()) ) {
            return;
        }
        //Log analytics
        Amplitude.getInstance().logEvent("profiles:share_profile", buildTrackingProperties("utm_content", "messenger"));
        mFirebaseAnalytics.logEvent("share_profile", null);

        Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");
        final PackageManager packageManager = getPackageManager();
        // Flags 0 applies no extra filtering, so every activity that can receive shared plain text
        // is listed.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(facebookIntent, 0);

        List<LabeledIntent> sharedIntents = new ArrayList<LabeledIntent>();
        Boolean appInstalled = false;

        for (int i = 0; i < resolveInfoList.size(); i++)
        {
            final ResolveInfo resolveInfo = resolveInfoList.get(i);
            final String packageName = resolveInfo.activityInfo.packageName;

            System.out.println("packageName"+"---->"+packageName);

            // Both the package name and the activity class name must match; a Messenger package
            // without that share handler counts as not installed.
            if (!resolveInfo.activityInfo.packageName.contains("com.facebook.orca"))
                continue;

            if (!resolveInfo.activityInfo.name.contains("com.facebook.messenger.intents.ShareIntentHandler"))
                continue;

            Intent newIntent = new Intent();
            newIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
            newIntent.setAction(Intent.ACTION_SEND);
            newIntent.setType("text/plain");
            newIntent.putExtra(Intent.EXTRA_TEXT, sharePost);
            startActivity(newIntent);
            // Set only after a launch, so the toast below appears only when no activity matched.
            appInstalled = true;
            sharedIntents.add(new LabeledIntent(newIntent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            // Stops at the first match so at most one activity is launched.
            break;
        }
        if(!appInstalled) {
            // The not-installed message is formatted with the app's display name from resources.
            String ac_name = getResources().getString(R.string.post_app_messenger);
            Toast.makeText(PrivacyActivity.this, getResources().getString(R.string.post_info_not_install, ac_name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same search and launch pattern as shareProfileToMessenger, but it matches the WhatsApp
     * package and its ContactPicker activity, so the user lands on WhatsApp's contact selection
     * with the link as the message text.
     */
    private void shareProfileToWhatsApp() {
        String sharePost = MainApplication.getApp().web_share_url;
        if( (sharePost == null) || (sharePost.isEmpty()) ) {
            return;
        }
        //Log analytics
        Amplitude.getInstance().logEvent("profiles:share_profile", buildTrackingProperties("utm_content", "whatsapp"));
        mFirebaseAnalytics.logEvent("share_profile", null);

        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        final PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(whatsappIntent, 0);

        List<LabeledIntent> sharedIntents = new ArrayList<LabeledIntent>();
        Boolean appInstalled = false;

        for (int i = 0; i < resolveInfoList.size(); i++)
        {
            final ResolveInfo resolveInfo = resolveInfoList.get(i);
            final String packageName = resolveInfo.activityInfo.packageName;

            System.out.println("packageName"+"---->"+packageName);

            // Skips every share target outside the WhatsApp package before checking the activity
            // class.
            if (!resolveInfo.activityInfo.packageName.contains("com.whatsapp"))
                continue;

            if (!resolveInfo.activityInfo.name.contains("com.whatsapp.ContactPicker"))
                continue;

            Intent newIntent = new Intent();
            newIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
            newIntent.setAction(Intent.ACTION_SEND);
            newIntent.setType("text/plain");
            newIntent.putExtra(Intent.EXTRA_TEXT, sharePost);
            startActivity(newIntent);
            appInstalled = true;
            sharedIntents.add(new LabeledIntent(newIntent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon));
            break;
        }
        // Reached with appInstalled false when no listed activity passed both name checks, so the
        // user sees a toast naming WhatsApp.
        if(!appInstalled) {
            String ac_name = getResources().getString(R.string.post_app_whatsapp);
            Toast.makeText(PrivacyActivity.this, getResources().getString(R.string.post_info_not_install, ac_name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Falls back to the system chooser for any app that accepts plain text, logging "other" as the
     * share target. It keeps the same early return for a null or empty share URL.
     */
    private void shareProfileToMore() {
        String sharePost = MainApplication.getApp().web_share_url;
        if( (sharePost == null) || (sharePost.isEmpty()) ) {
            return;
        }
        Amplitude.getInstance().logEvent("profiles:share_profile", buildTrackingProperties("utm_content", "other"));
        mFirebaseAnalytics.logEvent("share_profile", null);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sharePost);
        startActivity(Intent.createChooser(intent, "Share Profile"));
    }

    /**
     * Builds a one-key property object for Amplitude; for example ("utm_content", "sms") gives
     * {"utm_content":"sms"}. If put throws JSONException the method returns null instead of an
     * object.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject ret = new JSONObject();
        try {
            ret.put(key, value);
            return ret;
        }
        catch (JSONException e) { return null; }
    }

}
