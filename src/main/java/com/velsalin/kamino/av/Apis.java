package com.velsalin.kamino.av;

/**
 * The app's backend. JS hands in the base URL (ending in '/') and the bearer token through
 * JavaMediaPicker.show; the endpoints are paths under it.
 */
public class Apis {

    public static String baseUrl;
    public static String token;

    /** Signs an upload: returns the put_url that takes the file. */
    public static String getPostOneUrl() {
        return baseUrl + "api/upload_signatures";
    }

    /** Creates the video post from the signed upload. */
    public static String getPostThreeUrl() {
        return baseUrl + "api/videos";
    }

    public static String getHashtagsUrl() {
        return baseUrl + "api/hashtags";
    }

    public static String getAllUsers() {
        return baseUrl + "api/users";
    }

    public static String getVideoTypeListUrl() {
        return baseUrl + "api/video_types";
    }

    /** The challenges a post can join: {"challenges":[{id, name}], "paging":{...}}. */
    public static String getChallengesUrl() {
        return baseUrl + "api/challenges";
    }
}
