// Stand-in for react-native-branch's RNBranchModule: starts a Branch deep-link session for the
// activity's link. The Branch service is not reachable here, so the session only keeps its link.
package io.branch.rnbranch;

import android.app.Activity;
import android.net.Uri;

public class RNBranchModule {

    private static Uri sLastSessionLink;

    public static void initSession(Uri uri, Activity activity) {
        sLastSessionLink = uri;
    }

    /**
     * The link the last session started with (null when the activity had none).
     */
    public static Uri getLastSessionLink() {
        return sLastSessionLink;
    }
}
