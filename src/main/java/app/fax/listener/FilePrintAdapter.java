/*
 * Feeds an existing file to the Android print framework as one document. onLayout reports the name
 * and the page count given to the constructor without measuring anything. onWrite copies the
 * file's bytes unchanged into the destination the framework supplies.
 */
package app.fax.listener;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePrintAdapter extends PrintDocumentAdapter {

    public String filePath;
    public String documentName;
    /**
     * The count is only reported to the print framework; the file content itself decides what is
     * printed.
     */
    public int pageCount = 1;


    public FilePrintAdapter(String name, String path ,int pageCount) {
        this.filePath = path;
        this.pageCount = pageCount;
        this.documentName = name;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         PrintDocumentAdapter.LayoutResultCallback callback,
                         Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo
                .Builder(documentName).setContentType(
                PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pageCount)
                .build();
        // Passing true reports the content as changed on every layout pass, even when the
        // attributes are the same.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        PrintDocumentAdapter.WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            // The whole file is copied whatever pageRanges asked for, and ALL_PAGES is reported
            // back.
            input = new FileInputStream(new File(filePath));
            output = new FileOutputStream(
                    destination.getFileDescriptor());
            byte[] buf = new byte[1024];
            int bytesRead;

            // read returns -1 at end of file, which ends the loop; a 2500-byte file is copied as
            // 1024, 1024 and 452 bytes.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (FileNotFoundException ee) {
            callback.onWriteFailed(ee.toString());
        } catch (Exception e) {
            callback.onWriteFailed(e.toString());
        } finally {
            // Closing runs after the callback has already had its result, so a close error is only
            // printed.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
