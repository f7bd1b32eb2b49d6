/*
 * Rounds each grey level to the nearest multiple of 255 / (levels - 1); with 3 levels the step is
 * 127, so grey 100 becomes 127.
 */
package imagefilter.filters;

import android.graphics.Bitmap;

import imagefilter.ImageFilter;

/** Grey posterised to the given number of levels. */
public class LevelFilter extends ImageFilter {
    public final int levels;

    public LevelFilter(int levels) {
        // The floor of 2 keeps levels - 1 from being zero in the step division.
        this.levels = Math.max(2, levels);
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int step = 255 / (levels - 1);
        return mapGray(source, v -> Math.round(v / (float) step) * step);
    }
}
