// Stand-in for com.amazonaws.http.ExecutionContext (AWS SDK): holds the metrics of one client call.
package com.amazonaws.http;

import com.amazonaws.util.AWSRequestMetrics;

public class ExecutionContext {

    public final AWSRequestMetrics awsRequestMetrics = new AWSRequestMetrics();
}
