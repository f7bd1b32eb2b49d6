/*
 * Registers a device push token as an Amazon SNS platform endpoint. The constructor builds an SNS
 * client that authenticates through Cognito cached credentials in US_EAST_1. The identity pool id
 * for those credentials comes from TorneRixUtils.decryptAes, which is given an embedded string and
 * the package's SHA1 signature hash. registerEndpointArn calls createEndpoint, which fills a
 * CreatePlatformEndpointRequest and sends it through that client. Any failure is logged and turned
 * into an empty ARN, so no exception reaches the caller.
 */
package app.push;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNS;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;

import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

import java.util.HashMap;
import java.util.Map;

public class SnsPushClient {


    /**
     * Maps each listed platform to null, so in the shown code only the key set carries
     * information.
     */
    public static final Map<PushPlatform, Map<String, Object>> supportedPlatforms;

    static {
        supportedPlatforms = new HashMap<>();
        // Four of the PushPlatform constants are registered; the other constants have no key.
        supportedPlatforms.put(PushPlatform.ADM, null);
        supportedPlatforms.put(PushPlatform.GCM, null);
        supportedPlatforms.put(PushPlatform.APNS, null);
        supportedPlatforms.put(PushPlatform.APNS_SANDBOX, null);
    }


    /**
     * Assigned once by the constructor; createEndpoint needs it to be set before any request is
     * sent.
     */
    public AmazonSNS snsClient;

    /**
     * @param context The app context
     */
    public SnsPushClient(Context context, String token) {
        // The package's SHA1 signature hash is passed as the second argument, so the pool id
        // obtained here depends on the certificate that signed the app.
        String identityPoolId = TorneRixUtils.decryptAes("vsjThaX40xiETIO0F78LGBhBDnuOTocPVYtn1PvtiVQk7TRZk9qdMAK0y4C5WsRn", TorneRixUtils.getSignatureHash(context, context.getPackageName(), "SHA1"));
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                identityPoolId, // Identity Pool ID
                Regions.US_EAST_1 // Region
        );
        this.snsClient = new AmazonSNSClient(credentialsProvider);
    }

    /**
     * Copies the three values into a fresh request and returns SNS's result as is. customData may
     * be null, and any exception from SNS reaches the caller.
     */
    public final CreatePlatformEndpointResult createEndpoint(String customData,
                                                             String token, String platformApplicationArn) {
        CreatePlatformEndpointRequest request =
                new CreatePlatformEndpointRequest();
        request.setCustomUserData(customData);
        request.setToken(token);
        request.setPlatformApplicationArn(platformApplicationArn);

        return snsClient.createPlatformEndpoint(request);
    }


    public String registerEndpointArn(String registrationId) {
        // Stays empty if creating the endpoint throws, so callers must treat an empty string as a
        // failed registration.
        String endpointArn = "";
        try {
            CreatePlatformEndpointResult result = createEndpoint(null, registrationId, "YOUR_SNS_PLATFORM_APPLICATION_ARN");
            endpointArn = result.getEndpointArn();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaa"), "mtest");
        }
        return endpointArn;
    }
}
