/*
 * Gives Retrofit a response converter that turns a JSON object body into a flat map of string keys
 * to string values. The factory ignores the requested type and annotations and always returns one
 * shared converter. That converter reads the whole body, copies each top-level key with its value
 * read by getString, and turns JSON parse errors into IOException.
 */
package com.velsalin.kamino.services

import java.io.IOException
import java.lang.reflect.Type
import java.util.HashMap

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Converter
import retrofit2.Retrofit

internal class HashMapConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // Returned even when the declared return type is not a HashMap.
        return HashMapConverter.INSTANCE
    }

    class HashMapConverter : Converter<ResponseBody, HashMap<String, String>> {
        @Throws(IOException::class)
        override fun convert(responseBody: ResponseBody?): HashMap<String, String> {
            val map = hashMapOf<String, String>()
            // A null body skips parsing and yields an empty map.
            responseBody?.let {
                try {
                    val jsonObject = JSONObject(it.string())
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        map[key] = jsonObject.getString(key)
                    }
                } catch (e: JSONException) {
                    // Rethrown as IOException to match the @Throws declaration, keeping the
                    // JSONException as cause.
                    throw IOException("Failed to parse JSON", e)
                }
            }
            return map
        }

        companion object {
            val INSTANCE = HashMapConverter()
        }
    }
}
