/*
 * Stores one log line per item, with the text in logstr and the user in userID, under a key made
 * of logoID and createAt.
 */
package com.tordaro.tornerix.beans;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "FaxLog")
public class FaxLog {
    public String createAt;
    public String logoID;
    public String logstr;
    public String userID;
    /**
     * Range key paired with the logoID hash key: many entries share a logoID and differ by
     * createAt, and saving the same pair again overwrites that entry. As a string it sorts by
     * characters, so a query returns timestamps in time order only if they are written
     * fixed-width; for example, "9" sorts after "10".
     */
    @DynamoDBRangeKey(attributeName = "createAt")
    public String getCreateAt() {
        return createAt;
    }

    @DynamoDBHashKey(attributeName = "logoID")
    public String getLogoID() {
        return logoID;
    }

    @DynamoDBAttribute(attributeName = "logstr")
    public String getLogstr() {
        return logstr;
    }

    @DynamoDBAttribute(attributeName = "userID")
    public String getUserID() {
        return userID;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public void setLogstr(String logstr) {
        this.logstr = logstr;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
