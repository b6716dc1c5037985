package com.velsalin.kamino.rxhttp;

import com.google.gson.JsonObject;
import com.velsalin.kamino.result.SoundsListResult;

import io.reactivex.Observable;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The soundtrack calls of the app's backend. auth is "bearer " + token; paths are relative to
 * Apis.baseUrl, while @Url arguments are URLs the server handed out (paging.next, bookmarks_url).
 */
public interface ApiService {

    /** The first page of trending soundtracks. */
    @GET("api/soundtracks")
    Observable<SoundsListResult> getSoundsListFirst(@Header("Authorization") String auth);

    /** A following page: url is the paging.next of the previous page. */
    @GET
    Observable<SoundsListResult> getSoundsList(@Header("Authorization") String auth, @Url String url);

    /** The soundtracks the user bookmarked. */
    @GET("api/soundtracks/bookmarked")
    Observable<SoundsListResult> getSoundtracksMarked(@Header("Authorization") String auth);

    @GET("api/soundtracks")
    Observable<SoundsListResult> searchSoundsList(@Header("Authorization") String auth, @Query("q") String term);

    /** Adds a favourite: POST to the soundtrack's bookmarks_url. */
    @POST
    Observable<JsonObject> addFav(@Header("Authorization") String auth, @Url String url);

    /** Removes a favourite: DELETE on the soundtrack's bookmarks_url. */
    @DELETE
    Observable<JsonObject> removeFav(@Header("Authorization") String auth, @Url String url);
}
