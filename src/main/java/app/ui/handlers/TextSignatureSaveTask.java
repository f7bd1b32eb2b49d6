/*
 * Stamps the signature from Activity_TextSignature onto one page of its PDF. The file is renamed
 * to a temp sibling, read with iText's PdfReader and rewritten to the original path through a
 * PdfStamper. The image view's inverted matrix maps the view's offset and zoom back to image
 * coordinates. The page is fitted by the smaller of its width and height scales, with centring
 * offsets. On failure, restoreFailedPageSave gets the reader, stream, temp file and path, and the
 * activity stays open. On success the temp file is deleted and RESULT_OK is set before the
 * activity finishes.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;
import android.util.Log;

import com.tordaro.tornerix.activity.Activity_TextSignature;

import app.ui2.Matrix3x3;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class TextSignatureSaveTask implements Runnable {
    public final Activity_TextSignature activity;
    public TextSignatureSaveTask(Activity_TextSignature activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        // Stamps the signature bitmap onto the current page of the PDF
        String path = activity.pdfPath;
        File original = new File(path);
        boolean scaleDown = false;
        // Removes the last four characters of the path, so /x/doc.pdf becomes /x/doctemp.pdf.
        String tempPath = path.substring(0, path.length() - 4) + "temp.pdf";
        File tempFile = new File(tempPath);
        original.renameTo(tempFile);

        PdfReader reader = null;
        FileOutputStream out = null;
        try {
            reader = new PdfReader(tempFile.getAbsolutePath(), "PDF".getBytes());
            out = new FileOutputStream(path);
            PdfStamper stamper = new PdfStamper(reader, out);
            // iText numbers pages from 1, while pageIndex counts from 0.
            int pageNumber = activity.pageIndex + 1;
            Rectangle pageSize = reader.getPageSize(pageNumber);
            // Over content draws above the page's existing content, so the signature sits on top
            // of it.
            PdfContentByte content = stamper.getOverContent(pageNumber);
            Matrix imageViewMatrix = activity.binding.imageView.getImageViewMatrix();
            float[] values = new float[9];
            imageViewMatrix.getValues(values);
            // Inverting the view matrix maps view coordinates back to the bitmap. In Android's
            // value order, index 2 is the x translation, index 5 the y translation and index 0 the
            // x scale.
            Matrix3x3 inverted = new Matrix3x3(values).invert();
            Matrix matrix = new Matrix();
            matrix.setValues(inverted.copyValues());
            float[] invertedValues = new float[9];
            matrix.getValues(invertedValues);
            // The int cast drops fractional pixels of the translation.
            float translateX = (int) invertedValues[2];
            float translateY = (int) invertedValues[5];
            float scaleX = invertedValues[0];
            // Dividing by the inverse scale gives the on-screen size. A 1000-pixel-wide bitmap at
            // 2x zoom has scaleX 0.5, which gives 2000.
            int imageWidth = (int) (((IBitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap().getWidth() / scaleX);
            int imageHeight = (int) (((IBitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap().getHeight() / scaleX);
            float pageWidth = pageSize.getWidth();
            float bitmapScale = 1.0F;
            float pageScale = pageWidth / imageWidth;
            float pageHeight = pageSize.getHeight();
            float heightScale = pageHeight / imageHeight;
            float offsetWidth = 0.0F;
            float offsetHeight;
            // For a 600x800 page and a 1200x1200 image, pageScale is 0.5 and heightScale is about
            // 0.667. The else branch keeps 0.5 and centres vertically with offsetHeight (800 -
            // 600) / 2 = 100.
            if (pageScale > heightScale) {
                offsetWidth = (pageSize.getWidth() - imageWidth * heightScale) / 2.0F;
                offsetHeight = 0.0F;
                pageScale = heightScale;
            } else {
                offsetHeight = (pageSize.getHeight() - imageHeight * pageScale) / 2.0F;
            }
            // When the page is smaller, the bitmap is rendered at scale 1 and the PDF image is
            // shrunk. When the page is larger, the bitmap is rendered at pageScale and placed at
            // its own size.
            if (pageScale < 1.0F) {
                scaleDown = true;
            } else {
                bitmapScale = pageScale;
            }
            float x = translateX / scaleX * pageScale;
            float y = translateY / scaleX * pageScale;
            Bitmap signature = activity.createSignatureBitmap(activity.binding.stickerView, bitmapScale);
            Log.v("mtest", "aaaaaasss" + x + "  " + y + "   " + pageScale);
            // If createSignatureBitmap returns null, the page is rewritten without any image.
            if (signature != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                signature.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                if (scaleDown) {
                    // The PDF origin is at the bottom left, so the top-down y and the image height
                    // are subtracted from the page height.
                    float bottom = pageSize.getHeight() - signature.getHeight() * pageScale - y - offsetHeight;
                    image.setAbsolutePosition(x + offsetWidth, bottom);
                    image.scaleAbsolute(signature.getWidth() * pageScale, signature.getHeight() * pageScale);
                } else {
                    float bottom = pageSize.getHeight() - signature.getHeight() - y - offsetHeight;
                    image.setAbsolutePosition(x + offsetWidth, bottom);
                    image.scaleAbsolute(signature.getWidth(), signature.getHeight());
                }
                content.addImage(image);
            }

            // Closing the stamper writes the output file, which must happen before the temp source
            // is deleted.
            stamper.close();
            tempFile.delete();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaasss"), "mmtest");
            TorneRixUtils.restoreFailedPageSave(activity, reader, out, tempFile, path);
            return;
        }

        // Only a finished stamp gets here, so the caller gets RESULT_OK (-1) with the path.
        Intent intent = new Intent();
        intent.putExtra("path", activity.pdfPath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
