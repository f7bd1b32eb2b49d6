// Stand-in for com.amazonaws.services.dynamodbv2.model.ComparisonOperator (AWS SDK): the key
// condition operators the app uses.
package com.amazonaws.services.dynamodbv2.model;

/**
 * Only EQ and GT; the SDK has more.
 */
public enum ComparisonOperator {
    EQ,
    GT
}
