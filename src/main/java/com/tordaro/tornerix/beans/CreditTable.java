/*
 * Holds one credit record keyed by creditID, with an int credit count, purchase and fax number
 * strings, an int delete flag, an int type code and string timestamps. Nothing here validates or
 * derives any value, so callers set every field they want stored before saving.
 */
package com.tordaro.tornerix.beans;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Maps one item of the TorneRixCredit table. DynamoDBMapper reads and writes it through the
 * annotated getters and the matching setters, so each getter/setter pair must keep the same
 * property name.
 */
@DynamoDBTable(tableName = "TorneRixCredit")
public class CreditTable {
    private String createAt;
    private String creditID;
    /**
     * Primitive int, so an object built without setCredits carries 0, and a save writes that 0
     * instead of leaving the attribute absent.
     */
    private int credits;
    private String purchaseID;
    private String faxNumber;
    /**
     * Stored as an int, not a boolean, and the class accepts any value, so every writer has to
     * follow the same convention for what marks a record deleted.
     */
    private int isDelete;
    private int type;
    private String updateAt;
    private String userID;

    /**
     * Kept as a plain string with no format imposed, so any ordering or comparison on createAt or
     * updateAt depends on how callers format them.
     */
    @DynamoDBAttribute(attributeName = "createAt")
    public String getCreateAt() {
        return createAt;
    }

    /**
     * Only key of the table: loading needs just creditID, and saving an object whose creditID
     * already exists writes onto that item.
     */
    @DynamoDBHashKey(attributeName = "creditID")
    public String getCreditID() {
        return creditID;
    }

    @DynamoDBAttribute(attributeName = "credits")
    public int getCredits() {
        return credits;
    }

    @DynamoDBAttribute(attributeName = "faxNumber")
    public String getFaxNumber() {
        return faxNumber;
    }

    @DynamoDBAttribute(attributeName = "isDelete")
    public int getIsDelete() {
        return isDelete;
    }

    /**
     * The stored attribute is PurchaseID with a capital P, unlike the property name, so query or
     * scan conditions written by hand must use PurchaseID.
     */
    @DynamoDBAttribute(attributeName = "PurchaseID")
    public String getPurchaseID() {
        return purchaseID;
    }

    @DynamoDBAttribute(attributeName = "type")
    public int getType() {
        return type;
    }

    @DynamoDBAttribute(attributeName = "updateAt")
    public String getUpdateAt() {
        return updateAt;
    }

    @DynamoDBAttribute(attributeName = "userID")
    public String getUserID() {
        return userID;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setCreditID(String creditID) {
        this.creditID = creditID;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setPurchaseID(String purchaseID) {
        this.purchaseID = purchaseID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
