/*
 * Plain holder of four path strings, all null until assigned.
 */
package app.media;

public class FilePaths {
    public String cachePath;
    public String exportPath;
    public String originalPath;
    public String thumbPath;
}
