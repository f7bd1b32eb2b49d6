/*
 * Describes one fax job entry: destination number and recipient name, a type code, page count,
 * file type, PDF size, the owning user, an endpointArn and an updatedAt string. DynamoDBMapper
 * reads these through the getters when saving and rebuilds objects through the setters when
 * loading.
 */
package com.tordaro.tornerix.beans;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Maps one item of TorneRixJobList, keyed by faxID alone, so saving another object with the same
 * faxID overwrites that item.
 */
@DynamoDBTable(tableName = "TorneRixJobList")
public class FaxJobListTable {
    private String endpointArn;
    private String faxID;
    private String faxNumber;
    private String recipientName;
    private int type;
    private String updatedAt;
    private String userID;
    private int pages;

    /**
     * filetype and pdfsize are public, but the mapper reads them through their annotated getters,
     * so a value assigned straight to the field is saved just like one set through its setter.
     */
    public int filetype;
    public int pdfsize;
    @DynamoDBAttribute(attributeName = "endpointArn")
    public String getEndpointArn() {
        return endpointArn;
    }

    @DynamoDBAttribute(attributeName = "filetype")
    public int getFiletype() {
        return filetype;
    }

    @DynamoDBAttribute(attributeName = "pdfsize")
    public int getPdfsize()
    {
        return pdfsize;
    }
    @DynamoDBHashKey(attributeName = "faxID")
    public String getFaxID() {
        return faxID;
    }

    @DynamoDBAttribute(attributeName = "faxNumber")
    public String getFaxNumber() {
        return faxNumber;
    }

    @DynamoDBAttribute(attributeName = "recipientName")
    public String getRecipientName() {
        return recipientName;
    }

    @DynamoDBAttribute(attributeName = "type")
    public int getType() {
        return type;
    }

    /**
     * The attribute name is updatedAt here, while the other beans in this package use updateAt, so
     * code that works across these tables can't use one name for both.
     */
    @DynamoDBAttribute(attributeName = "updatedAt")
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Neither this getter nor getPages carries an annotation, so the mapper derives their
     * attribute names from the getters themselves; renaming either getter or its setter changes or
     * drops the stored attribute.
     */
    public String getUserID() {
        return userID;
    }
    public int getPages(){return pages;}
    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }

    public void setFaxID(String faxID) {
        this.faxID = faxID;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setFiletype(int filetype)
    {
        this.filetype = filetype;
    }
    public void setPages(int pages){
        this.pages = pages;
    }
    public void setPdfsize(int pdfsize)
    {
        this.pdfsize = pdfsize;
    }
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
