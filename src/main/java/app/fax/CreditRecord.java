/*
 * A plain data holder with public mutable fields; it has no behaviour and no checks on its values.
 */
package app.fax;

/** One row of the creditsinfo table: credits added (purchase, gift, check-in) or spent on a fax. */
public class CreditRecord {
    public String faxNumber;
    public String purchaseID;
    public String creditID;
    public int type;
    public int credits;
    public String createAt;
    public String userID;
    public int syncStatus;
    public String recreateAt;
    public int isDelete;
}
