package com.velsalin.kamino.CommonTab;

public class TabEntity {

    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    public String getTabTitle() {
        return title;
    }
}
