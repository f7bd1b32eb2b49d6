package app.media;

/**
 * Pairs a key with a long timestamp; both fields are public and mutable.
 */
public class TimestampedName {
    public String key;
    public long timestamp;
}
