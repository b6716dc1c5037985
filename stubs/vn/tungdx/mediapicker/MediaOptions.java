// Stand-in for the media picker library (a modified open-source copy no registry serves): what the
// picker may select. Travels to the picker in its Intent.
package vn.tungdx.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaOptions implements Parcelable {

    private final boolean mSelectVideo;
    private final boolean mCanSelectMultiVideo;
    private boolean mLaunchFromReact;

    private MediaOptions(boolean selectVideo, boolean canSelectMultiVideo) {
        mSelectVideo = selectVideo;
        mCanSelectMultiVideo = canSelectMultiVideo;
    }

    /** Whether the picker lists the device's videos. */
    public boolean canSelectVideo() {
        return mSelectVideo;
    }

    public boolean canSelectMultiVideo() {
        return mCanSelectMultiVideo;
    }

    /** Set when the picker is opened from the React Native side, for the screen that follows it. */
    public void setLaunchFromReact(boolean launchFromReact) {
        mLaunchFromReact = launchFromReact;
    }

    public boolean isLaunchFromReact() {
        return mLaunchFromReact;
    }

    public static class Builder {
        private boolean mSelectVideo;
        private boolean mCanSelectMultiVideo;

        public Builder selectVideo() {
            mSelectVideo = true;
            return this;
        }

        public Builder canSelectMultiVideo(boolean canSelectMultiVideo) {
            mCanSelectMultiVideo = canSelectMultiVideo;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(mSelectVideo, mCanSelectMultiVideo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSelectVideo ? 1 : 0);
        dest.writeInt(mCanSelectMultiVideo ? 1 : 0);
        dest.writeInt(mLaunchFromReact ? 1 : 0);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            MediaOptions options = new MediaOptions(in.readInt() != 0, in.readInt() != 0);
            options.mLaunchFromReact = in.readInt() != 0;
            return options;
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };
}
