// Stand-in for com.phaxio.restclient.entities.RestRequest of the Phaxio Java client:
// a resource path (relative to the base URL) and its parameters.
package com.phaxio.restclient.entities;

import java.util.LinkedHashMap;
import java.util.Map;

public class RestRequest {
    public String resource;
    public final Map<String, Object> parameters = new LinkedHashMap<>();

    /** A value may be a String, number, boolean, File, or a Collection of these (sent once per element). */
    public void addParameter(String name, Object value) {
        parameters.put(name, value);
    }
}
