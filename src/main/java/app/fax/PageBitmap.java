package app.fax;

import android.graphics.Bitmap;

/**
 * 页面渲染结果
 */
public class PageBitmap {
    /**
     * Pairs one rendered page bitmap with the page it came from; pageIndex stays 0 and bitmap
     * stays null until the caller sets them.
     */
    public int pageIndex;
    public Bitmap bitmap;
}
