// Stand-in for the media picker library (a modified open-source copy no registry serves): one
// picked video, its MediaStore content Uri and file path. Travels back in the result Intent.
package vn.tungdx.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class MediaItem implements Parcelable {

    private final Uri mUriOrigin;
    private final String mPathOrigin;

    /** pathOrigin may be null; the path is then looked up from the content Uri. */
    public MediaItem(Uri uriOrigin, String pathOrigin) {
        mUriOrigin = uriOrigin;
        mPathOrigin = pathOrigin;
    }

    /** The file path of the picked video. */
    public String getPathOrigin(Context context) {
        if (mPathOrigin != null) {
            return mPathOrigin;
        }
        Cursor cursor = context.getContentResolver().query(mUriOrigin,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUriOrigin, flags);
        dest.writeString(mPathOrigin);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            return new MediaItem(uri, in.readString());
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
