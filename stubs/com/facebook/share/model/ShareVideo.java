// Stand-in for the Facebook SDK's ShareVideo: a video file to share, by its local URI.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {

    private final Uri mLocalUrl;

    private ShareVideo(Builder builder) {
        mLocalUrl = builder.mLocalUrl;
    }

    public Uri getLocalUrl() {
        return mLocalUrl;
    }

    public static final class Builder {
        private Uri mLocalUrl;

        public Builder setLocalUrl(Uri localUrl) {
            mLocalUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
