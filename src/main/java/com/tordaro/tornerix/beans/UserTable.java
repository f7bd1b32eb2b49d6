/*
 * Holds one user's profile and purchase state: email, device ID and platform, country, account
 * type, a fax number with its creation string, int counters and flags, and several time-like
 * strings. It also holds two parallel groups of fields under the rec_ and sen_ prefixes, each with
 * an order id, due date, release and renewing flags, purchase token, subAt and subId.
 * DynamoDBMapper maps every property through its annotated getter, and each attribute name equals
 * the property name, so the stored item mirrors this class field for field. Nothing is computed or
 * validated here; each getter returns what its setter last stored, or null or 0 if it was never
 * set.
 */
package com.tordaro.tornerix.beans;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Maps one TorneRixUser item per userID, which is the only key. Saving an object with an existing
 * userID writes onto that same item.
 */
@DynamoDBTable(tableName = "TorneRixUser")
public class UserTable {
    /**
     * accounttype and the other int fields default to 0 and are always written on save, so saving
     * a freshly built object with only a few fields set writes 0 into every int attribute of the
     * stored item.
     */
    private int accounttype;
    private int allpage;
    /**
     * checktime and watchtime are kept as strings, so any comparison on them is string comparison
     * unless callers parse them.
     */
    private String checktime;
    private String country;
    private String createAt;
    private String deviceID;
    /**
     * This user-level endpointArn is separate from the endpointArn stored on each job list item,
     * and nothing in these beans copies one to the other.
     */
    private String endpointArn;
    /**
     * faxNumber and faxNumberCreateAt are separate attributes, so code that assigns or clears a
     * number has to set both itself.
     */
    private String faxNumber;
    private String faxNumberCreateAt;
    private int hasbuy;
    /**
     * hascoversetspecial, showcheck and usespecialkey are public, yet the mapper reads them only
     * through their annotated getters, so a direct assignment to the field is saved just as a
     * setter call would be.
     */
    public int hascoversetspecial;
    private int hasgetfree;
    private int hassent;
    private int isblank;
    private String platform;
    /**
     * The rec_ fields parallel the sen_ fields one for one (OrderId, dueDate, isRelease,
     * isRenewing, purchaseToken, subAt, subId); the two groups share no code, so each field is
     * read and written on its own.
     */
    private String rec_OrderId;
    /**
     * Due dates are strings that the class doesn't parse, so any comparison depends on the format
     * callers write.
     */
    private String rec_dueDate;
    private int rec_isRelease;
    /**
     * isRelease and isRenewing are ints, so any value is accepted, and each one that is never set
     * holds 0.
     */
    private int rec_isRenewing;
    /**
     * Stored as an ordinary attribute, so it comes back with every full-item load of this user.
     */
    private String rec_purchaseToken;
    private String rec_subAt;
    private String rec_subId;
    /**
     * seecredit, seenumber and seesubs are ints while seetype is a string; all four are stored
     * under their own property names.
     */
    private int seecredit;
    private int seenumber;
    private int seesubs;
    private String seetype;
    private String sen_OrderId;
    private String sen_dueDate;
    private int sen_isRelease;
    private int sen_isRenewing;
    private String sen_purchaseToken;
    private String sen_subAt;
    private String sen_subId;
    public int showcheck;
    private String updateAt;
    private String userEmail;
    private String userID;
    public int usespecialkey;
    private String watchtime;

    @DynamoDBAttribute(attributeName = "accounttype")
    public int getAccounttype() {
        return accounttype;
    }

    @DynamoDBAttribute(attributeName = "allpage")
    public int getAllpage() {
        return allpage;
    }

    @DynamoDBAttribute(attributeName = "checktime")
    public String getChecktime() {
        return checktime;
    }

    @DynamoDBAttribute(attributeName = "country")
    public String getCountry() {
        return country;
    }

    @DynamoDBAttribute(attributeName = "createAt")
    public String getCreateAt() {
        return createAt;
    }

    @DynamoDBAttribute(attributeName = "deviceID")
    public String getDeviceID() {
        return deviceID;
    }

    @DynamoDBAttribute(attributeName = "endpointArn")
    public String getEndpointArn() {
        return endpointArn;
    }

    @DynamoDBAttribute(attributeName = "faxNumber")
    public String getFaxNumber() {
        return faxNumber;
    }

    @DynamoDBAttribute(attributeName = "faxNumberCreateAt")
    public String getFaxNumberCreateAt() {
        return faxNumberCreateAt;
    }

    @DynamoDBAttribute(attributeName = "hasbuy")
    public int getHasbuy() {
        return hasbuy;
    }

    @DynamoDBAttribute(attributeName = "hascoversetspecial")
    public int getHascoversetspecial() {
        return hascoversetspecial;
    }

    @DynamoDBAttribute(attributeName = "hasgetfree")
    public int getHasgetfree() {
        return hasgetfree;
    }

    @DynamoDBAttribute(attributeName = "hassent")
    public int getHassent() {
        return hassent;
    }

    @DynamoDBAttribute(attributeName = "isblank")
    public int getIsblank() {
        return isblank;
    }

    @DynamoDBAttribute(attributeName = "platform")
    public String getPlatform() {
        return platform;
    }

    /**
     * The attribute name keeps the underscore and the capital O. The mapper matches this getter
     * with setRec_OrderId by the text after get and set, so renaming one side without the other
     * breaks loading of the value.
     */
    @DynamoDBAttribute(attributeName = "rec_OrderId")
    public String getRec_OrderId() {
        return rec_OrderId;
    }

    @DynamoDBAttribute(attributeName = "rec_dueDate")
    public String getRec_dueDate() {
        return rec_dueDate;
    }

    @DynamoDBAttribute(attributeName = "rec_isRelease")
    public int getRec_isRelease() {
        return rec_isRelease;
    }

    @DynamoDBAttribute(attributeName = "rec_isRenewing")
    public int getRec_isRenewing() {
        return rec_isRenewing;
    }

    @DynamoDBAttribute(attributeName = "rec_purchaseToken")
    public String getRec_purchaseToken() {
        return rec_purchaseToken;
    }

    @DynamoDBAttribute(attributeName = "rec_subAt")
    public String getRec_subAt() {
        return rec_subAt;
    }

    @DynamoDBAttribute(attributeName = "rec_subId")
    public String getRec_subId() {
        return rec_subId;
    }

    @DynamoDBAttribute(attributeName = "seecredit")
    public int getSeecredit() {
        return seecredit;
    }

    @DynamoDBAttribute(attributeName = "seenumber")
    public int getSeenumber() {
        return seenumber;
    }

    @DynamoDBAttribute(attributeName = "seesubs")
    public int getSeesubs() {
        return seesubs;
    }

    @DynamoDBAttribute(attributeName = "seetype")
    public String getSeetype() {
        return seetype;
    }

    /**
     * Follows the same naming as rec_OrderId, capital O included, so both groups must be queried
     * with the exact case.
     */
    @DynamoDBAttribute(attributeName = "sen_OrderId")
    public String getSen_OrderId() {
        return sen_OrderId;
    }

    @DynamoDBAttribute(attributeName = "sen_dueDate")
    public String getSen_dueDate() {
        return sen_dueDate;
    }

    @DynamoDBAttribute(attributeName = "sen_isRelease")
    public int getSen_isRelease() {
        return sen_isRelease;
    }

    @DynamoDBAttribute(attributeName = "sen_isRenewing")
    public int getSen_isRenewing() {
        return sen_isRenewing;
    }

    @DynamoDBAttribute(attributeName = "sen_purchaseToken")
    public String getSen_purchaseToken() {
        return sen_purchaseToken;
    }

    @DynamoDBAttribute(attributeName = "sen_subAt")
    public String getSen_subAt() {
        return sen_subAt;
    }

    @DynamoDBAttribute(attributeName = "sen_subId")
    public String getSen_subId() {
        return sen_subId;
    }

    @DynamoDBAttribute(attributeName = "showcheck")
    public int getShowcheck() {
        return showcheck;
    }

    @DynamoDBAttribute(attributeName = "updateAt")
    public String getUpdateAt() {
        return updateAt;
    }

    @DynamoDBAttribute(attributeName = "userEmail")
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * The mapper needs a non-null userID here to address the item, so a save or load without one
     * fails.
     */
    @DynamoDBHashKey(attributeName = "userID")
    public String getUserID() {
        return userID;
    }

    @DynamoDBAttribute(attributeName = "usespecialkey")
    public int getUsespecialkey() {
        return usespecialkey;
    }

    @DynamoDBAttribute(attributeName = "watchtime")
    public String getWatchtime() {
        return watchtime;
    }


    /**
     * Setters only assign. The mapper calls them when it fills a loaded object, so any logic added
     * here would also run on every load.
     */
    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public void setAllpage(int allpage) {
        this.allpage = allpage;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setFaxNumberCreateAt(String faxNumberCreateAt) {
        this.faxNumberCreateAt = faxNumberCreateAt;
    }

    public void setHasbuy(int hasbuy) {
        this.hasbuy = hasbuy;
    }

    public void setHascoversetspecial(int hascoversetspecial) {
        this.hascoversetspecial = hascoversetspecial;
    }

    public void setHasgetfree(int hasgetfree) {
        this.hasgetfree = hasgetfree;
    }

    public void setHassent(int hassent) {
        this.hassent = hassent;
    }

    public void setIsblank(int isblank) {
        this.isblank = isblank;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRec_OrderId(String rec_OrderId) {
        this.rec_OrderId = rec_OrderId;
    }

    public void setRec_dueDate(String rec_dueDate) {
        this.rec_dueDate = rec_dueDate;
    }

    public void setRec_isRelease(int rec_isRelease) {
        this.rec_isRelease = rec_isRelease;
    }

    public void setRec_isRenewing(int rec_isRenewing) {
        this.rec_isRenewing = rec_isRenewing;
    }

    public void setRec_purchaseToken(String rec_purchaseToken) {
        this.rec_purchaseToken = rec_purchaseToken;
    }

    public void setRec_subAt(String rec_subAt) {
        this.rec_subAt = rec_subAt;
    }

    public void setRec_subId(String rec_subId) {
        this.rec_subId = rec_subId;
    }

    public void setSeecredit(int seecredit) {
        this.seecredit = seecredit;
    }

    public void setSeenumber(int seenumber) {
        this.seenumber = seenumber;
    }

    public void setSeesubs(int seesubs) {
        this.seesubs = seesubs;
    }

    public void setSeetype(String seetype) {
        this.seetype = seetype;
    }

    public void setSen_OrderId(String sen_OrderId) {
        this.sen_OrderId = sen_OrderId;
    }

    public void setSen_dueDate(String sen_dueDate) {
        this.sen_dueDate = sen_dueDate;
    }

    public void setSen_isRelease(int sen_isRelease) {
        this.sen_isRelease = sen_isRelease;
    }

    public void setSen_isRenewing(int sen_isRenewing) {
        this.sen_isRenewing = sen_isRenewing;
    }

    public void setSen_purchaseToken(String sen_purchaseToken) {
        this.sen_purchaseToken = sen_purchaseToken;
    }

    public void setSen_subAt(String sen_subAt) {
        this.sen_subAt = sen_subAt;
    }

    public void setSen_subId(String sen_subId) {
        this.sen_subId = sen_subId;
    }

    public void setShowcheck(int showcheck) {
        this.showcheck = showcheck;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsespecialkey(int usespecialkey) {
        this.usespecialkey = usespecialkey;
    }

    public void setWatchtime(String watchtime) {
        this.watchtime = watchtime;
    }
}
