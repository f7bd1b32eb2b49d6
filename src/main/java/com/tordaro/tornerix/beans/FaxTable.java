/*
 * Holds one fax record: sender and recipient names and numbers, sender email, subject and comment,
 * an area code with its index, cost, page count, a path string, int codes for status, type, send
 * type, notice, cover and deletion, an error string and string timestamps. The record is found by
 * the UUID hash key, and DynamoDBMapper moves each value between the item and this bean through
 * the annotated getter and its matching setter.
 */
package com.tordaro.tornerix.beans;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Maps one item of TorneRixFaxInfo. The hash key is UUID, not faxId. faxId is an ordinary
 * attribute, so a mapper load needs the UUID, and nothing here stops two items from sharing a
 * faxId.
 */
@DynamoDBTable(tableName = "TorneRixFaxInfo")
public class FaxTable {
    private String areaCode;
    /**
     * areaCodeIndex is stored separately from areaCode, and nothing here keeps the two consistent,
     * so a change to one needs the other updated by the caller.
     */
    private int areaCodeIndex;
    private String comment;
    /**
     * cost and the other int fields, such as pages, status and isDelete, default to 0 and are
     * always written on save, so an unset value can't be told apart from a stored 0.
     */
    private int cost;
    private String createAt;
    /**
     * A plain string beside the int status; this class sets neither one from the other.
     */
    private String error;
    private String faxId;
    private String fromEmail;
    private String fromName;
    private String fromNumber;
    private int hasCover;
    private int isDelete;
    private int notice;
    private int status;
    private int pages;
    /**
     * Stored as a plain string with no checks, so whatever it refers to is resolved entirely by
     * callers.
     */
    private String path;
    private int sendtype;
    private String subject;
    private String toName;
    private String toNumber;
    private int type;
    /**
     * The field is lowercase, but the accessors are getUUID and setUUID. The mapper pairs getUUID
     * with setUUID by name, so both must keep that spelling.
     */
    private String uuid;
    private String updateAt;
    private String userID;

    @DynamoDBAttribute(attributeName = "areaCode")
    public String getAreaCode() {
        return areaCode;
    }

    @DynamoDBAttribute(attributeName = "areaCodeIndex")
    public int getAreaCodeIndex() {
        return areaCodeIndex;
    }

    @DynamoDBAttribute(attributeName = "comment")
    public String getComment() {
        return comment;
    }

    @DynamoDBAttribute(attributeName = "cost")
    public int getCost() {
        return cost;
    }

    /**
     * createAt and updateAt are strings with no format enforced here, so nothing guarantees that
     * updateAt sorts after createAt.
     */
    @DynamoDBAttribute(attributeName = "createAt")
    public String getCreateAt() {
        return createAt;
    }

    @DynamoDBAttribute(attributeName = "error")
    public String getError() {
        return error;
    }

    @DynamoDBAttribute(attributeName = "faxId")
    public String getFaxId() {
        return faxId;
    }

    @DynamoDBAttribute(attributeName = "fromEmail")
    public String getFromEmail() {
        return fromEmail;
    }

    @DynamoDBAttribute(attributeName = "fromName")
    public String getFromName() {
        return fromName;
    }

    @DynamoDBAttribute(attributeName = "fromNumber")
    public String getFromNumber() {
        return fromNumber;
    }

    @DynamoDBAttribute(attributeName = "hasCover")
    public int getHasCover() {
        return hasCover;
    }

    @DynamoDBAttribute(attributeName = "isDelete")
    public int getIsDelete() {
        return isDelete;
    }

    @DynamoDBAttribute(attributeName = "notice")
    public int getNotice() {
        return notice;
    }

    @DynamoDBAttribute(attributeName = "pages")
    public int getPages() {
        return pages;
    }

    @DynamoDBAttribute(attributeName = "path")
    public String getPath() {
        return path;
    }

    @DynamoDBAttribute(attributeName = "sendtype")
    public int getSendtype() {
        return sendtype;
    }

    @DynamoDBAttribute(attributeName = "status")
    public int getStatus() {
        return status;
    }

    @DynamoDBAttribute(attributeName = "subject")
    public String getSubject() {
        return subject;
    }

    @DynamoDBAttribute(attributeName = "toName")
    public String getToName() {
        return toName;
    }

    @DynamoDBAttribute(attributeName = "toNumber")
    public String getToNumber() {
        // Stored separately from areaCode, and this class never combines the two, so whether
        // toNumber already includes the area code depends on the writer.
        return toNumber;
    }

    @DynamoDBAttribute(attributeName = "type")
    public int getType() {
        return type;
    }

    /**
     * Maps to the attribute UUID in capitals, so key conditions and loads must use that exact
     * name, not uuid.
     */
    @DynamoDBHashKey(attributeName = "UUID")
    public String getUUID() {
        return uuid;
    }

    @DynamoDBAttribute(attributeName = "updateAt")
    public String getUpdateAt() {
        return updateAt;
    }

    @DynamoDBAttribute(attributeName = "userID")
    public String getUserID() {
        return userID;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaCodeIndex(int areaCodeIndex) {
        this.areaCodeIndex = areaCodeIndex;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFaxId(String faxId) {
        this.faxId = faxId;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public void setHasCover(int hasCover) {
        this.hasCover = hasCover;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSendtype(int sendtype) {
        this.sendtype = sendtype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToNumber(String toNumber) {
        this.toNumber = toNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
