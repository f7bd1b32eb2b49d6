/*
 * Each filter reads the source pixels into an int array and returns a new ARGB_8888 bitmap, and
 * mapGray lets a subclass give just a grey-level function.
 */
package imagefilter;

import android.graphics.Bitmap;

/** A filter that turns one bitmap into a new one of the same size. */
public abstract class ImageFilter {
    public abstract Bitmap apply(Bitmap source);

    /** Runs op on every pixel's 0..255 grey level and writes it back as grey. */
    protected static Bitmap mapGray(Bitmap source, java.util.function.IntUnaryOperator op) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Clamped because op may leave 0..255; for example, 300 becomes 255.
            int v = Math.max(0, Math.min(255, op.applyAsInt(gray(pixels[i]))));
            pixels[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    protected static int gray(int p) {
        // The weights sum to 1000, so white gives 255000 / 1000 = 255 and the result never exceeds
        // 255.
        return (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
    }
}
