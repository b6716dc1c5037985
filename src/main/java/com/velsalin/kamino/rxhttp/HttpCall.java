package com.velsalin.kamino.rxhttp;

import com.velsalin.kamino.av.Apis;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService on Apis.baseUrl. The service is kept and built again only when
 * the base URL changes, since JS may hand in another one.
 */
public class HttpCall {

    private static ApiService apiService;
    private static String serviceBaseUrl;

    public static synchronized ApiService getApiService() {
        if (apiService == null || !Apis.baseUrl.equals(serviceBaseUrl)) {
            // Calls run where the caller subscribes (Schedulers.io()), so the adapter is synchronous.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Apis.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            serviceBaseUrl = Apis.baseUrl;
        }
        return apiService;
    }
}
