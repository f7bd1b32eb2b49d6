// Stand-in for com.amazonaws.services.sns.AmazonSNSClient (AWS SDK). SNS can't be had here:
// platform endpoints are kept in the local table "sns.PlatformEndpoints" (see LocalTableStore).
// createExecutionContext/invoke/endClientExecution are public for the inlined call in SnsPushClient.
package com.amazonaws.services.sns;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.DefaultRequest;
import com.amazonaws.Response;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.services.dynamodbv2.LocalTableStore;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.transform.CreatePlatformEndpointRequestMarshaller;
import com.amazonaws.services.sns.model.transform.CreatePlatformEndpointResultStaxUnmarshaller;
import com.amazonaws.util.AWSRequestMetrics;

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

    @Override
    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        ExecutionContext executionContext = createExecutionContext(request);
        AWSRequestMetrics metrics = executionContext.awsRequestMetrics;
        metrics.startEvent(AWSRequestMetrics.Field.ClientExecuteTime);
        DefaultRequest marshalled = null;
        Response response = null;
        try {
            marshalled = new CreatePlatformEndpointRequestMarshaller().marshall(request);
            marshalled.setAWSRequestMetrics(metrics);
            response = invoke(marshalled, new CreatePlatformEndpointResultStaxUnmarshaller(), executionContext);
            return (CreatePlatformEndpointResult) response.response;
        } finally {
            metrics.endEvent(AWSRequestMetrics.Field.ClientExecuteTime);
            endClientExecution(metrics, marshalled, response, false);
        }
    }

    public ExecutionContext createExecutionContext(CreatePlatformEndpointRequest request) {
        return new ExecutionContext();
    }

    /**
     * Runs CreatePlatformEndpoint: one endpoint per (token, application); asking again with the
     * same token and user data returns the same ARN, with other user data it is refused.
     */
    public Response invoke(DefaultRequest request, CreatePlatformEndpointResultStaxUnmarshaller unmarshaller,
                           ExecutionContext executionContext) {
        Map<String, String> params = request.parameters;
        if (!"CreatePlatformEndpoint".equals(params.get("Action"))) {
            throw new AmazonServiceException("Unsupported action " + params.get("Action"), "InvalidAction");
        }
        String token = params.get("Token");
        String appArn = params.get("PlatformApplicationArn");
        String userData = params.get("CustomUserData");
        if (token == null || token.isEmpty()) {
            throw new AmazonServiceException("Invalid parameter: Token", "InvalidParameter");
        }
        if (appArn == null || appArn.isEmpty()) {
            throw new AmazonServiceException("Invalid parameter: PlatformApplicationArn", "InvalidParameter");
        }
        Map<String, AttributeValue> key = new LinkedHashMap<>();
        key.put("Token", new AttributeValue().withS(token));
        key.put("PlatformApplicationArn", new AttributeValue().withS(appArn));
        String endpointArn;
        synchronized (LocalTableStore.LOCK) {
            Map<String, AttributeValue> item = store.get(ENDPOINTS, key);
            if (item != null) {
                AttributeValue oldData = item.get("CustomUserData");
                if (!Objects.equals(userData, oldData == null ? null : oldData.getS())) {
                    throw new AmazonServiceException("Invalid parameter: Token Reason: Endpoint "
                            + item.get("EndpointArn").getS() + " already exists with the same Token, but different"
                            + " attributes.", "InvalidParameter");
                }
                endpointArn = item.get("EndpointArn").getS();
            } else {
                int app = appArn.indexOf(":app/");
                endpointArn = "arn:aws:sns:" + credentialsRegion() + ":000000000000:endpoint/"
                        + (app >= 0 ? appArn.substring(app + 5) : appArn) + "/" + UUID.randomUUID();
                Map<String, AttributeValue> values = new LinkedHashMap<>(key);
                values.put("EndpointArn", new AttributeValue().withS(endpointArn));
                values.put("CustomUserData", userData == null ? null : new AttributeValue().withS(userData));
                store.update(ENDPOINTS, "Token", "PlatformApplicationArn", values);
            }
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("EndpointArn", endpointArn);
        return new Response(unmarshaller.unmarshall(fields));
    }

    public void endClientExecution(AWSRequestMetrics metrics, DefaultRequest request, Response response,
                                   boolean loggingAwsRequestMetrics) {
        // Nothing to release: no connection is held.
    }

    private String credentialsRegion() {
        return credentialsProvider == null || credentialsProvider.region == null
                ? "us-east-1" : credentialsProvider.region.getName();
    }
}
