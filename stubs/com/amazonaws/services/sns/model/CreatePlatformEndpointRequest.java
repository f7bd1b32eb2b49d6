// Stand-in for com.amazonaws.services.sns.model.CreatePlatformEndpointRequest (AWS SDK): the
// platform application, device token and custom user data of an endpoint to create.
package com.amazonaws.services.sns.model;

/**
 * Lacks the SDK request's Attributes map and with-style setters.
 */
public class CreatePlatformEndpointRequest {

    private String platformApplicationArn;
    private String token;
    private String customUserData;

    public String getPlatformApplicationArn() {
        return platformApplicationArn;
    }

    public void setPlatformApplicationArn(String platformApplicationArn) {
        this.platformApplicationArn = platformApplicationArn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomUserData() {
        return customUserData;
    }

    public void setCustomUserData(String customUserData) {
        this.customUserData = customUserData;
    }
}
