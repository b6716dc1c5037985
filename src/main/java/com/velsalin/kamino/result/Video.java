/*
 * Holds the properties of one video entry: sixteen string fields, a bookmark flag, a float
 * duration and a nested Creator, each read and written through direct getters and setters. Every
 * field starts at its Java default until a setter assigns it: null for the strings and the
 * Creator, false for the flag and 0.0 for the duration.
 */
package com.velsalin.kamino.result;

public class Video {

    private boolean is_bookmarked;
    /**
     * Counts such as videos_count and bookmarks_count are kept as strings, so a caller needing a
     * number must parse them and handle null or non-numeric text itself.
     */
    private String id, genre_id, file_url, deleted_at, url, name, status, thumbnail_url,
            encoded_id, videos_url, videos_count, bookmarks_url, bookmarks_count, badge, artist, access;
    /**
     * Stays 0.0 when never set, which cannot be told apart from a real zero duration.
     */
    private float duration;
    /**
     * May be null; callers reaching into it, as in getCreator().getName(), must check first.
     */
    private Creator creator;

    /**
     * Returns the same field as getIs_bookmarked below; both names read is_bookmarked, so either
     * can be used.
     */
    public boolean isIs_bookmarked() {
        return is_bookmarked;
    }

    public String getEncoded_id() {
        return encoded_id;
    }

    public void setEncoded_id(String encoded_id) {
        this.encoded_id = encoded_id;
    }

    public String getVideos_url() {
        return videos_url;
    }

    public void setVideos_url(String videos_url) {
        this.videos_url = videos_url;
    }

    public String getVideos_count() {
        return videos_count;
    }

    public void setVideos_count(String videos_count) {
        this.videos_count = videos_count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Second reader of is_bookmarked, matching setIs_bookmarked in name.
     */
    public boolean getIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(boolean is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    /**
     * Returns the stored Creator itself, so setting fields on it changes this Video's creator.
     */
    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public String getBookmarks_url() {
        return bookmarks_url;
    }

    public void setBookmarks_url(String bookmarks_url) {
        this.bookmarks_url = bookmarks_url;
    }

    public String getBookmarks_count() {
        return bookmarks_count;
    }

    public void setBookmarks_count(String bookmarks_count) {
        this.bookmarks_count = bookmarks_count;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }
}
