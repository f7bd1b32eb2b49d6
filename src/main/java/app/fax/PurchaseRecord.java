/*
 * Plain public fields with no behaviour; the rec and sen groups hold the store data of two
 * subscriptions side by side.
 */
package app.fax;

/** The signed-in user's row of the user table: account, credit state, subscriptions and fax number. */
public class PurchaseRecord {
    public String userID;
    public String userEmail;
    public String createAt;
    public String updateAt;
    public int showCheck;
    public int syncStatus;
    public int hasGetFree;
    public String checkTime;
    public String watchTime;
    public int hasBuy;
    public int hasSent;
    public String platform;
    public int isBlank;
    public String country;
    public int allPage;
    public int accountType;
    public String recSubId;
    public String recPurchaseToken;
    public String recOrderId;
    public String recSubAt;
    public int recIsRenewing;
    public int recIsRelease;
    public String recDueDate;
    public String faxNumber;
    public String endpointArn;
    public String faxNumberCreateAt;
    public int seeCredit;
    public int seeNumber;
    public String seeType;
    public String senSubId;
    public String senPurchaseToken;
    public String senOrderId;
    public String senSubAt;
    public int senIsRenewing;
    /**
     * The plans screen shows the subscription as active only when this is 0 and senSubId is not
     * empty.
     */
    public int senIsRelease;
    /**
     * The account screen parses this as yyyyMMddHHmmssSSS in UTC; when it is null or empty, that
     * screen shows no date.
     */
    public String senDueDate;
    public String deviceID;
    public int seeSubs;
}
