package com.telnonor.cctv.net;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the values of a request's RECDATA field and writes them as one JSON object.
 */
public class JsonParams {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void addParams(String key, Object value) {
        params.put(key, value);
    }

    public String toJson() {
        return new Gson().toJson(params);
    }
}
