/*
 * Converts a map to a JSON string by handing it to GsonParser.object2String.
 */
package com.xj.commercial.utils;

import java.util.Map;

public class JsonUtil {

    /**
     * map 转 json 字符串
     */
    public static String MapToJson(Map<String, ?> map) {
        return GsonParser.object2String(map);
    }
}
