package com.telnonor.cctv.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The form parameters that every request starts from; each caller adds its own to the map.
 */
public class CommonParams {

    public Map<String, String> getParams() {
        return new HashMap<String, String>();
    }
}
