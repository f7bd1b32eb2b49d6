/*
 * Each grey level moves away from 128 by the factor strength; with 1.5, grey 200 gives (200 - 128)
 * * 1.5 + 128 = 236, and mapGray clamps results beyond 0..255.
 */
package imagefilter;

import android.graphics.Bitmap;

/** Grey contrast around the middle grey, multiplied by strength. */
public class StrengthFilter extends ImageFilter {
    public final float strength;

    public StrengthFilter(float strength) {
        this.strength = strength;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        return mapGray(source, v -> Math.round((v - 128) * strength + 128));
    }
}
