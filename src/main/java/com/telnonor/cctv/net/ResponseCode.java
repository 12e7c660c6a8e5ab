package com.telnonor.cctv.net;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages of the server's error codes; "000" is success and has none.
 */
public class ResponseCode {
    private static final Map<String, String> MESSAGES = new HashMap<String, String>();

    static {
        MESSAGES.put("001", "请求参数错误");
        MESSAGES.put("002", "请求的数据不存在");
    }

    /**
     * The message for a code, or "" for a code without one.
     */
    public static String getCodeMessage(String code) {
        String message = MESSAGES.get(code);
        return message == null ? "" : message;
    }
}
