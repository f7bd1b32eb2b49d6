// Stand-in for Pdfium's com.shockwave.pdfium.PdfiumCore (native): opens, measures and renders
// PDF pages with Apache PDFBox, copying the rendered pixels into an android.graphics.Bitmap.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    static {
        // PDFBox draws with java.awt, which must not look for a display.
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * The context is ignored here, while Pdfium's constructor reads the screen density from it.
     */
    public PdfiumCore(Context context) {
    }

    /** Reads the whole file behind the descriptor into memory and parses it. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        // The stream is not closed: the descriptor still owns the file handle.
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        in.getChannel().position(0);
        return new PdfDocument(PDDocument.load(in.readAllBytes()));
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (doc) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Checks the page exists; PDFBox needs no per-page handle, so the index is returned. */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            doc.document.getPage(pageIndex);
            return pageIndex;
        }
    }

    /** Width of the page as shown (crop box, after its /Rotate), in whole points. */
    public int getPageWidthPoint(PdfDocument doc, int pageIndex) {
        // Pdfium returns 0 for a page that was not opened with openPage. This stub reads the size
        // of any existing page, whether or not it was opened.
        return (int) pageSize(doc, pageIndex)[0];
    }

    public int getPageHeightPoint(PdfDocument doc, int pageIndex) {
        return (int) pageSize(doc, pageIndex)[1];
    }

    /**
     * Renders the page scaled to drawSizeX x drawSizeY on white, placed at (startX, startY) in
     * the bitmap; the part outside the bitmap is dropped. Errors are logged, as Pdfium does.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        if (drawSizeX <= 0 || drawSizeY <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(Color.WHITE);
            g.setBackground(Color.WHITE);
            g.fillRect(0, 0, drawSizeX, drawSizeY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            float[] size = pageSize(doc, pageIndex);
            synchronized (doc) {
                doc.renderer.renderPageToGraphics(pageIndex, g, drawSizeX / size[0], drawSizeY / size[1]);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("PdfiumCore", "renderPageBitmap failed for page " + pageIndex, e);
        } finally {
            g.dispose();
        }
        int left = Math.max(0, startX);
        int top = Math.max(0, startY);
        int right = Math.min(bitmap.getWidth(), startX + drawSizeX);
        int bottom = Math.min(bitmap.getHeight(), startY + drawSizeY);
        if (right <= left || bottom <= top) {
            return;
        }
        int w = right - left;
        int h = bottom - top;
        int[] pixels = image.getRGB(left - startX, top - startY, w, h, null, 0, w);
        bitmap.setPixels(pixels, 0, w, left, top, w, h);
    }

    /** Releases the parsed document; the caller still owns the descriptor. */
    public void closeDocument(PdfDocument doc) {
        synchronized (doc) {
            try {
                // Pdfium's closeDocument also closes the document's ParcelFileDescriptor, but here
                // it stays open.
                doc.document.close();
            } catch (IOException e) {
                Log.e("PdfiumCore", "closeDocument failed", e);
            }
        }
    }

    private static float[] pageSize(PdfDocument doc, int pageIndex) {
        synchronized (doc) {
            PDPage page = doc.document.getPage(pageIndex);
            PDRectangle box = page.getCropBox();
            if (page.getRotation() % 180 != 0) {
                return new float[] {box.getHeight(), box.getWidth()};
            }
            return new float[] {box.getWidth(), box.getHeight()};
        }
    }
}
