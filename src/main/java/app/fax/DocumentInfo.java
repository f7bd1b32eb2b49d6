package app.fax;

import java.io.Serializable;

/**
 * A fax's cover page: recipient, sender, subject and comment, and whether the cover is on.
 */
public class DocumentInfo implements Serializable {
    public String toNumber;
    public String fromNumber;
    public String comment;
    /**
     * Only toName starts as an empty string. The other strings start null, so readers must
     * null-check them but not toName.
     */
    public String toName = "";
    public String fromEmail;
    public String fromName;
    public String subject;
    public int pageTotal;
    public int countryIndex;
    /**
     * Copied to and from the fax record's notice column.
     */
    public int notice;
    public boolean hasCover;
}
