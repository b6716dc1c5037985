package com.velsalin.kamino.CommonTab;

public interface OnTabSelectlistener {
    /** A tap moved the selection to this tab. */
    void onTabSelect(int position);

    /** A tap on the tab that was already selected. */
    void onTabReselect(int position);
}
