// Stand-in for com.amazonaws.services.sns.model.CreatePlatformEndpointRequest (AWS SDK); the
// fields are public because app.push.SnsPushClient assigns them directly.
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointRequest {

    public String platformApplicationArn;
    public String token;
    public String customUserData;
}
