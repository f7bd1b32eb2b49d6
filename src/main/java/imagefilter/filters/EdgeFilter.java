/*
 * Converts every pixel to a grey level first, then combines the horizontal and vertical 3x3 Sobel
 * gradients at each pixel into one magnitude, written as opaque grey.
 */
package imagefilter.filters;

import android.graphics.Bitmap;

import imagefilter.ImageFilter;

/** Sobel edge strength of the grey image: edges light on black. */
public class EdgeFilter extends ImageFilter {
    @Override
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] g = new int[w * h];
        for (int i = 0; i < g.length; i++) {
            g[i] = gray(pixels[i]);
        }
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = 0;
                // Border pixels lack a full 3x3 neighbourhood and stay black, so an image only 1
                // or 2 pixels wide or high comes out all black.
                if (x > 0 && y > 0 && x < w - 1 && y < h - 1) {
                    int i = y * w + x;
                    int gx = g[i - w + 1] + 2 * g[i + 1] + g[i + w + 1] - g[i - w - 1] - 2 * g[i - 1] - g[i + w - 1];
                    int gy = g[i + w - 1] + 2 * g[i + w] + g[i + w + 1] - g[i - w - 1] - 2 * g[i - w] - g[i - w + 1];
                    // Each gradient spans -1020..1020, so the magnitude can reach about 1442 and
                    // is capped; for example, gx 300 and gy 400 give 500, stored as 255.
                    v = Math.min(255, (int) Math.hypot(gx, gy));
                }
                out[y * w + x] = 0xff000000 | v << 16 | v << 8 | v;
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
