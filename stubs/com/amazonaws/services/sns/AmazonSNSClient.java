// Stand-in for com.amazonaws.services.sns.AmazonSNSClient (AWS SDK). SNS can't be had here:
// platform endpoints are kept in the local table "sns.PlatformEndpoints" (see LocalTableStore).
package com.amazonaws.services.sns;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.dynamodbv2.LocalTableStore;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class AmazonSNSClient implements AmazonSNS {

    static final String ENDPOINTS = "sns.PlatformEndpoints";

    public final CognitoCachingCredentialsProvider credentialsProvider;
    private final LocalTableStore store = new LocalTableStore();

    public AmazonSNSClient(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * One endpoint per (token, application); asking again with the same token and user data returns
     * the same ARN, with other user data it is refused.
     */
    @Override
    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        String token = request.getToken();
        String appArn = request.getPlatformApplicationArn();
        String userData = request.getCustomUserData();
        if (token == null || token.isEmpty()) {
            throw new AmazonServiceException("Invalid parameter: Token", "InvalidParameter");
        }
        if (appArn == null || appArn.isEmpty()) {
            throw new AmazonServiceException("Invalid parameter: PlatformApplicationArn", "InvalidParameter");
        }
        Map<String, AttributeValue> key = new LinkedHashMap<>();
        key.put("Token", new AttributeValue().withS(token));
        key.put("PlatformApplicationArn", new AttributeValue().withS(appArn));
        CreatePlatformEndpointResult result = new CreatePlatformEndpointResult();
        synchronized (LocalTableStore.LOCK) {
            // Endpoints are looked up in and written to the local table keyed by token and
            // application ARN, rather than being created in SNS.
            Map<String, AttributeValue> item = store.get(ENDPOINTS, key);
            if (item != null) {
                AttributeValue oldData = item.get("CustomUserData");
                if (!Objects.equals(userData, oldData == null ? null : oldData.getS())) {
                    throw new AmazonServiceException("Invalid parameter: Token Reason: Endpoint "
                            + item.get("EndpointArn").getS() + " already exists with the same Token, but different"
                            + " attributes.", "InvalidParameter");
                }
                result.setEndpointArn(item.get("EndpointArn").getS());
                return result;
            }
            int app = appArn.indexOf(":app/");
            // The ARN keeps the SNS endpoint form, with the platform and app name and a random
            // UUID, but its account part is fixed instead of being the owning account.
            result.setEndpointArn("arn:aws:sns:" + credentialsRegion() + ":000000000000:endpoint/"
                    + (app >= 0 ? appArn.substring(app + 5) : appArn) + "/" + UUID.randomUUID());
            Map<String, AttributeValue> values = new LinkedHashMap<>(key);
            values.put("EndpointArn", new AttributeValue().withS(result.getEndpointArn()));
            values.put("CustomUserData", userData == null ? null : new AttributeValue().withS(userData));
            store.update(ENDPOINTS, "Token", "PlatformApplicationArn", values);
        }
        return result;
    }

    private String credentialsRegion() {
        return credentialsProvider == null || credentialsProvider.region == null
                ? "us-east-1" : credentialsProvider.region.getName();
    }
}
