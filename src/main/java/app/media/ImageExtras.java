package app.media;

public class ImageExtras {
    public String title;
    public String subtitle;
    /**
     * Boxed Double, so zoom can be null when no value was set.
     */
    public Double zoom;
}
