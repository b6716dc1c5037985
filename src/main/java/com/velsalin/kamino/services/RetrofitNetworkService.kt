/*
 * Declares two Retrofit calls: a form-encoded POST to api/upload_signatures with caller-supplied
 * fields and headers, and a multipart PUT that sends one file to a URL given per call.
 */
package com.velsalin.kamino.services

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

//retrofit related
internal interface RetrofitNetworkService {
    /**
     * The parameters become the form body and headerMap entries become request headers.
     */
    @FormUrlEncoded
    @POST("api/upload_signatures")
    fun postGetVideoUploadUrlRequest(@FieldMap parameters : Map<String, String>,
                                     @HeaderMap headerMap : Map<String, String>
    ) : Call<ResponseBody>

    @Multipart
    @PUT
    fun upload(@Url url : String,
               @PartMap headerMap : Map<String,String>,
               @Part file: MultipartBody.Part) : Call<ResponseBody>
}
