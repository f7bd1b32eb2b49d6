// Stand-in for com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient (AWS SDK). DynamoDB can't be
// had here: queries run on the local tables of LocalTableStore (folder: -Dtornerix.aws.dir).
package com.amazonaws.services.dynamodbv2;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;

public class AmazonDynamoDBClient {

    public final CognitoCachingCredentialsProvider credentialsProvider;
    public final LocalTableStore store = new LocalTableStore();

    public AmazonDynamoDBClient(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public QueryResult query(QueryRequest request) {
        return store.query(request);
    }
}
