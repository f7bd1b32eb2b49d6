package app.media;

import imagefilter.filters.BlurSize;

/**
 * Plain holder with public mutable fields and no validation; colorMode starts at 2 and blurSize
 * at BlurSize.BLURSIZE_BASE.
 */
public class ImageSettings {
    public int angle;
    public BlurSize blurSize = BlurSize.BLURSIZE_BASE;
    public int savedRotation;
    public boolean keepWhole;
    public String originalPath;
    public boolean failed;
    public int filterMode;
    public int rotation;
    public String outputPath;
    public int pointsWidth;
    public int colorMode = 2;
    public String sourcePath;

    public float[] scales;
    public boolean ready;
    public int[] detectedPoints, savedCropPoints, cropPoints;
}
