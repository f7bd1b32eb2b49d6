/*
 * Both fields start as null and 0 until set; nothing checks them.
 */
package app.media;

/**
 * Pairs a file path with a long timestamp; both fields are public and mutable.
 */
public class TimestampedPath {
    public String path;
    public long timestamp;
}
