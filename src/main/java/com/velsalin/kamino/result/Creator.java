/*
 * Holds eight string properties of a creator, each with a plain getter and setter that read or
 * assign the field directly, so every value stays null until its setter runs. Accessor names keep
 * the underscores of the field names, as in getVideos_url and setAvatar_url.
 */
package com.velsalin.kamino.result;

public class Creator {
    /**
     * No setter validates or changes its argument, so an empty string or null is stored as given
     * and returned unchanged by the getter.
     */
    private String videos_url;
    private String username;
    private String url;
    private String name;
    private String liked_videos_url;
    private String followships_url;
    private String badge;
    private String avatar_url;

    public String getVideos_url() {
        return videos_url;
    }

    public void setVideos_url(String videos_url) {
        this.videos_url = videos_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiked_videos_url() {
        return liked_videos_url;
    }

    public void setLiked_videos_url(String liked_videos_url) {
        this.liked_videos_url = liked_videos_url;
    }

    public String getFollowships_url() {
        return followships_url;
    }

    public void setFollowships_url(String followships_url) {
        this.followships_url = followships_url;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

}
