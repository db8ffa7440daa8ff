/*
 * Parses JSON text into the given class with one shared Gson instance.
 */
package com.talviren.ttzc.util;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson GSON = new Gson();

    public static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
