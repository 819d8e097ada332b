/*
 * Chooses the service base URL: the system property xj.server.url when it is set, otherwise the
 * debug or release address picked by DebugUtils.isDebug(). Paths are appended directly.
 */
package com.xj.commercial.utils.http;

import com.xj.commercial.utils.DebugUtils;

public class HttpConfig {

    private static final String url = "http://www.service.example/";
    private static final String debugUrl = "http://203.0.113.10/";


    public static final String getServiceUrl() {
        if (System.getProperty("xj.server.url") != null) return System.getProperty("xj.server.url");
        String serviceUrl;
        if (DebugUtils.isDebug()) {
            serviceUrl = debugUrl;
        } else {
            serviceUrl = url;
        }
        return serviceUrl;
    }

}
