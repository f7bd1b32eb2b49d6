/*
 * Renders a bitmap in two steps: it first runs the renderer's queued tasks, then applies
 * renderer.filter, else the session's own filter, else returns a mutable ARGB_8888 copy.
 */
package imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

/** Renders bitmaps through the renderer's filter. */
public class ImageFilterSession {
    public final Context context;
    public final FilterRenderer renderer = new FilterRenderer();
    public ImageFilter filter;

    public ImageFilterSession(Context context) {
        this.context = context;
    }

    public Bitmap renderBitmap(Bitmap source) {
        // Runs first so that a filter queued with runOnDraw already applies to this render.
        renderer.runPending();
        ImageFilter current = renderer.filter != null ? renderer.filter : filter;
        return current == null ? source.copy(Bitmap.Config.ARGB_8888, true) : current.apply(source);
    }
}
