// Stand-in for the media picker library (a modified open-source copy no registry serves): the
// duration formatter shown over video thumbnails.
package vn.tungdx.mediapicker.utils;

import java.util.Locale;

public class Utils {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour up; 12000 gives "00:12". */
    public static String formatTime(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
