/*
 * Builds a DynamoDB client whose credentials come from a Cognito caching credentials provider in
 * the US East 1 region. The identity key is recovered at run time from the app's own signing
 * certificate hash.
 */
package app.cloudsync;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import tornerix.util.TorneRixUtils;

public class DynamoClientProvider {

    public AmazonDynamoDBClient client = null;

    public Context context;

    public DynamoClientProvider(Context context) {
        this.context = context;
    }

    public AmazonDynamoDBClient getClient() {
        try {
            // The SHA1 hash of this package's signature is passed as the second argument to
            // decryptAes, so the result depends on the certificate the app was signed with.
            String appkey = TorneRixUtils.getSignatureHash(context, context.getPackageName(), "SHA1");
            appkey = TorneRixUtils.decryptAes("vsjNuvF85pjKUQM6K52KUWlYXsbRJyxRSQli1DegnBSy5RUQq0umNAP1x6T6ThFi", appkey);
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    appkey,
                    Regions.US_EAST_1
            );
            client = new AmazonDynamoDBClient(credentialsProvider);
        } catch (Exception e) {
        }
        // If any step throws, the exception is dropped and the last stored client is returned,
        // which is null on a first failing call.
        return client;
    }

}
