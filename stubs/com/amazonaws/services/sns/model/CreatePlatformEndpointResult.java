// Stand-in for com.amazonaws.services.sns.model.CreatePlatformEndpointResult (AWS SDK): the ARN of
// the created (or existing) endpoint.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {

    private String endpointArn;

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
