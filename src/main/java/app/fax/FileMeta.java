/*
 * Holds a file's name, size, date, path, MIME type and content URI as strings.
 */
package app.fax;

/**
 * 文件元信息
 */
public class FileMeta {
    public String name;
    public String size;
    public String date;
    public String path;
    public String mimeType;
    public String contentUri;
}
