package app.fax;

import android.graphics.Bitmap;

/**
 * 页面渲染结果
 */
public class PageBitmap {
    /**
     * Pairs one rendered page bitmap with the request it was rendered for; requestId stays 0 and
     * bitmap stays null until the caller sets them.
     */
    public int requestId;
    public Bitmap bitmap;
}
