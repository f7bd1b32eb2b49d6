// Stand-in for com.amazonaws.services.sns.model.transform.CreatePlatformEndpointRequestMarshaller
// (AWS SDK): turns the request into SNS query parameters.
package com.amazonaws.services.sns.model.transform;

import com.amazonaws.DefaultRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;

public class CreatePlatformEndpointRequestMarshaller {

    public DefaultRequest marshall(CreatePlatformEndpointRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Invalid argument passed to marshall(...)");
        }
        DefaultRequest marshalled = new DefaultRequest(request, "AmazonSNS");
        marshalled.addParameter("Action", "CreatePlatformEndpoint");
        if (request.platformApplicationArn != null) {
            marshalled.addParameter("PlatformApplicationArn", request.platformApplicationArn);
        }
        if (request.token != null) {
            marshalled.addParameter("Token", request.token);
        }
        if (request.customUserData != null) {
            marshalled.addParameter("CustomUserData", request.customUserData);
        }
        return marshalled;
    }
}
