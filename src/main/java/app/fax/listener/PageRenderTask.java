/*
 * Renders one PDF page to a bitmap off the main thread and shows it in a page holder if that
 * holder still expects this request. doInBackground opens the page with Pdfium and draws it at
 * half its point size into an RGB_565 bitmap. onPostExecute compares the holder's tag with
 * requestId, then sets the image and stores it in the adapter's LRU cache under cacheKey. The
 * execute parameters are ignored; all inputs come from the constructor.
 */
package app.fax.listener;

import android.graphics.Bitmap;
import androidx.collection.LruCache;
import android.os.AsyncTask;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.ui2.BitmapCache;
import app.fax.PageBitmap;

public class PageRenderTask extends AsyncTask<Integer, Void, PageBitmap> {

    public final PageAdapter adapter;
    /**
     * Compared as a string with the image view's tag. A holder rebound to another request carries
     * a different tag and discards this result.
     */
    public final int requestId;
    public final PdfiumCore pdfiumCore;
    public final PdfDocument document;
    public final int pageIndex;
    public final PageAdapter.PageViewHolder holder;
    public final String cacheKey;

    public PageRenderTask(PageAdapter adapter,
                          int requestId,
                          PdfiumCore pdfiumCore,
                          PdfDocument document,
                          int pageIndex,
                          PageAdapter.PageViewHolder holder,
                          String cacheKey) {
        super();
        this.adapter = adapter;
        this.requestId = requestId;
        this.pdfiumCore = pdfiumCore;
        this.document = document;
        this.pageIndex = pageIndex;
        this.holder = holder;
        this.cacheKey = cacheKey;
    }

    @Override
    public PageBitmap doInBackground(Integer[] params) {
        PageBitmap pageBitmap = new PageBitmap();
        pageBitmap.requestId = requestId;
        // The page is opened before its size is read and before it is rendered.
        pdfiumCore.openPage(document, pageIndex);
        // Half the point size: a 612 x 792 pt page renders at 306 x 396 pixels, and integer
        // division drops the odd half. RGB_565 uses two bytes per pixel and stores no alpha.
        int width = pdfiumCore.getPageWidthPoint(document, pageIndex) /2;
        int height = pdfiumCore.getPageHeightPoint(document, pageIndex) /2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        pdfiumCore.renderPageBitmap(document, bitmap, pageIndex, 0, 0, width, height);
        pageBitmap.bitmap = bitmap;
        return pageBitmap;
    }

    @Override
    public void onPostExecute(PageBitmap pageBitmap) {
        // Only show and cache the page if the view still belongs to this request
        if (pageBitmap != null && holder.binding.docImage.getTag().equals(""+pageBitmap.requestId)) {
            holder.binding.docImage.setImageBitmap(pageBitmap.bitmap);

            BitmapCache cache = adapter.cache;
            Bitmap bitmap = pageBitmap.bitmap;
            // A null cacheKey skips caching, but the page is still shown.
            if (cacheKey != null && bitmap != null) {
                LruCache<String, Bitmap> memoryCache = cache.cache;
                if (memoryCache != null) {
                    memoryCache.put(cacheKey, bitmap);
                }
            }
        }
    }
}
