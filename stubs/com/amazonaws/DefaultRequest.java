// Stand-in for com.amazonaws.DefaultRequest (AWS SDK): a marshalled service request, as
// app.push.SnsPushClient builds it (parameters plus the original request and its metrics).
package com.amazonaws;

import com.amazonaws.util.AWSRequestMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultRequest {

    public final Object originalRequest;
    public final String serviceName;
    public final Map<String, String> parameters = new LinkedHashMap<>();
    public AWSRequestMetrics metrics;

    public DefaultRequest(Object originalRequest, String serviceName) {
        this.originalRequest = originalRequest;
        this.serviceName = serviceName;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public void setAWSRequestMetrics(AWSRequestMetrics metrics) {
        this.metrics = metrics;
    }
}
