package app.media;

import imagefilter.filters.BlurSize;

/**
 * Plain holder with public mutable fields and no validation; sampleSize starts at 2 and blurSize
 * at BlurSize.BLURSIZE_BASE.
 */
public class ImageSettings {
    public int angle;
    public BlurSize blurSize = BlurSize.BLURSIZE_BASE;
    public int count;
    public boolean enhanced;
    public String filter;
    public boolean flipped;
    public int height;
    public int mode;
    public String outputPath;
    public int quality;
    public int sampleSize = 2;
    public String sourcePath;

    public float[] scales;
    public boolean autoDetect;
    public int[] cropEdges, pointsX, pointsY;
}
