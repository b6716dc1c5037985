// Stand-in for the Facebook SDK's ShareDialog: hands a video to the installed Facebook app and
// reports the outcome through the registered callback. Without the app it reports an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {

    static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    static final int REQUEST_CODE = 0xface + 2;

    private final Activity mActivity;
    private FacebookCallback<Sharer.Result> mCallback;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * True for the content types the dialog shares: links and videos.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == ShareVideoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        mCallback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_APP_PACKAGE);
        // Only videos can be built (a link has no builder here).
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, ((ShareVideoContent) content).getVideo().getLocalUrl());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            if (mCallback != null) {
                mCallback.onError(new FacebookException("The Facebook app is not installed"));
            }
            return;
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
