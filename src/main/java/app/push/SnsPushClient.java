package app.push;

import android.content.Context;

import com.amazonaws.DefaultRequest;
import com.amazonaws.Response;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNS;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.transform.CreatePlatformEndpointRequestMarshaller;
import com.amazonaws.services.sns.model.transform.CreatePlatformEndpointResultStaxUnmarshaller;
import com.amazonaws.util.AWSRequestMetrics;

import d.f.a.c.q;

import java.util.HashMap;
import java.util.Map;

public class SnsPushClient {


    /**
     * Only these four platforms are listed and every value is null, so the map records membership
     * only.
     */
    public static final Map<PushPlatform, Map<String, Object>> supportedPlatforms;

    static {
        new q(null, null, null);
        supportedPlatforms = new HashMap<>();
        supportedPlatforms.put(PushPlatform.ADM, null);
        supportedPlatforms.put(PushPlatform.GCM, null);
        supportedPlatforms.put(PushPlatform.APNS, null);
        supportedPlatforms.put(PushPlatform.APNS_SANDBOX, null);
    }


    public AmazonSNS snsClient;

    /**
     * @param context The app context
     */
    public SnsPushClient(Context context, String userName) {
        // The pool ID is computed at construction from the context and the package name, not
        // stored as a literal.
        String identityPollId = b.r.d0.a_2.o("vsjThaX40xiETIO0F78LGBhBDnuOTocPVYtn1PvtiVQk7TRZk9qdMAK0y4C5WsRn", b.r.d0.a_2.F(context, context.getPackageName(), "SHA1"));
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                identityPollId, // Identity Pool ID
                Regions.US_EAST_1 // Region
        );
        // Every call made by this object goes through these cached Cognito credentials in
        // US_EAST_1.
        this.snsClient = new AmazonSNSClient(credentialsProvider);
    }

    public final CreatePlatformEndpointResult createEndpoint(String customData,
                                                             String token, String platformApplicationArn) {
        CreatePlatformEndpointRequest cpeReq =
                new CreatePlatformEndpointRequest();
        cpeReq.customUserData = null;
        cpeReq.token = token;
        cpeReq.platformApplicationArn = platformApplicationArn;

        // This cast requires snsClient to still be an AmazonSNSClient; any other AmazonSNS
        // implementation throws ClassCastException.
        AmazonSNSClient client = (AmazonSNSClient) snsClient;
        AWSRequestMetrics.Field field1 = AWSRequestMetrics.Field.ClientExecuteTime;
        ExecutionContext executionContext = client.createExecutionContext(cpeReq);
        AWSRequestMetrics awsRequestMetrics = executionContext.awsRequestMetrics;
        // The event starts before the try block so the finally block can always end it.
        awsRequestMetrics.startEvent(field1);
        DefaultRequest request = null;
        Response response = null;
        try {
            request = new CreatePlatformEndpointRequestMarshaller().marshall(cpeReq);
            // Binds the request metrics to the current request.
            request.setAWSRequestMetrics(awsRequestMetrics);
            response = client.invoke(request, new CreatePlatformEndpointResultStaxUnmarshaller(),
                    executionContext);
            return (CreatePlatformEndpointResult) response.response;
        } finally {
            awsRequestMetrics.endEvent(field1);
            client.endClientExecution(awsRequestMetrics, request, response, false);

        }

    }


    public String registerEndpointArn(String registrationId) {
        // Callers get an empty string, not null, when endpoint creation fails.
        String endpointArn = "";
        try {
            CreatePlatformEndpointResult result = createEndpoint(null, registrationId, "YOUR_SNS_PLATFORM_APPLICATION_ARN");
            endpointArn = result.endpointArn;
        } catch (Exception e) {
            d.b.b.a.a_2.g0(e, d.b.b.a.a_2.L("aaaaa"), "mtest");
        }
        return endpointArn;
    }
}
