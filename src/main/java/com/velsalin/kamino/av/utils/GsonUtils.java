package com.velsalin.kamino.av.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * JSON from the backend read into the plain maps the list screens bind.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /** A JSON array of objects as a list of maps; numbers come back as Double. */
    public static ArrayList<HashMap<String, Object>> toArray(String jsonArray) {
        return GSON.fromJson(jsonArray, new TypeToken<ArrayList<HashMap<String, Object>>>() {
        }.getType());
    }
}
