package app.fax;

import java.io.Serializable;

/**
 * 文档元信息
 */
public class DocumentInfo implements Serializable {
    public String name;
    public String path;
    public String creator;
    /**
     * Only title starts as an empty string. The other strings start null, so readers must
     * null-check them but not title.
     */
    public String title = "";
    public String author;
    public String subject;
    public String keywords;
    public int version;
    public int pageCount;
    /**
     * Held as an int, so a size above Integer.MAX_VALUE bytes (about 2 GB) cannot be stored.
     */
    public int fileSize;
    public boolean isEncrypted;
}
