/*
 * Holds one fax row as public fields and bases equality on three of them, so records can be
 * matched in hash-based collections.
 */
package app.fax;

import java.util.Objects;

/**
 * One row of the faxinfo table: a fax being sent, a failed or sent fax, a draft or a received fax.
 * Status 1 sending, 2 failed, 3 draft, 4 sent, 5 received.
 */
public class FaxRecord {
    public int pages;
    public int cost;
    public int notice;
    public int status;
    public String toName;
    public String toNumber;
    public String areaCode;
    public int areaCodeIndex;
    public String faxId;
    public String fromName;
    public String fromNumber;
    public String fromEmail;
    public String subject;
    public String comment;
    public String path;
    public String userID;
    public String updateAt;
    public String createAt;
    public String error;
    public int hasCover;
    public int isDelete;
    public int hasView;
    public int syncStatus;
    public String uuid;
    public int type;
    public int sendType;

    /** Two records are the same download when they name the same fax, file and account type. */
    @Override
    public boolean equals(Object o) {
        // Null and objects of other types are never equal.
        if (!(o instanceof FaxRecord)) {
            return false;
        }
        FaxRecord other = (FaxRecord) o;
        // Status, pages and all other fields are ignored, so a record whose status changed still
        // matches its earlier copy; a null faxId or path equals another null.
        return type == other.type && Objects.equals(faxId, other.faxId) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal records always share a hash.
        return Objects.hash(faxId, path, type);
    }
}
