// Stand-in for com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMappingException
// (AWS Android SDK): a bean cannot be mapped to or from an item.
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

public class DynamoDBMappingException extends RuntimeException {

    public DynamoDBMappingException(String message) {
        super(message);
    }

    public DynamoDBMappingException(String message, Throwable cause) {
        super(message, cause);
    }
}
