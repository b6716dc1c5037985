// Stand-in for the Facebook SDK's ShareVideoContent: a share made of one video.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    private final ShareVideo mVideo;

    private ShareVideoContent(Builder builder) {
        mVideo = builder.mVideo;
    }

    public ShareVideo getVideo() {
        return mVideo;
    }

    public static final class Builder {
        private ShareVideo mVideo;

        public Builder setVideo(ShareVideo video) {
            mVideo = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
