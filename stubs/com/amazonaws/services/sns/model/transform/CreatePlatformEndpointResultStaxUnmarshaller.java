// Stand-in for com.amazonaws.services.sns.model.transform.CreatePlatformEndpointResultStaxUnmarshaller
// (AWS SDK): builds the result from the fields of the service answer.
package com.amazonaws.services.sns.model.transform;

import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;

import java.util.Map;

public class CreatePlatformEndpointResultStaxUnmarshaller {

    public CreatePlatformEndpointResult unmarshall(Map<String, String> fields) {
        CreatePlatformEndpointResult result = new CreatePlatformEndpointResult();
        result.endpointArn = fields.get("EndpointArn");
        return result;
    }
}
