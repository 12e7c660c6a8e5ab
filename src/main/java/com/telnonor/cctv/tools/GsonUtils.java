/*
 * Parses JSON into the full generic type a TypeToken keeps, such as a list of beans.
 */
package com.telnonor.cctv.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {

    public static <T> T parseJsonObject(String json, TypeToken<T> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }
}
