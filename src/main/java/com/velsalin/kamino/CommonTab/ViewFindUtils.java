package com.velsalin.kamino.CommonTab;

import android.view.View;

public class ViewFindUtils {

    /**
     * findViewById typed by the assignment, so callers need no cast.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
