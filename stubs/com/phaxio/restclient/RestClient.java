// Stand-in for com.phaxio.restclient.RestClient of the Phaxio Java client: only the path escaping the app calls.
package com.phaxio.restclient;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RestClient {
    /** Escapes a value for use as one path segment: "+12245550100" gives "%2B12245550100". */
    public static String escape(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
