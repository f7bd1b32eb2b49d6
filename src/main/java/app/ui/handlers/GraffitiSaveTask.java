/*
 * Runs as a Runnable against the graffiti activity's state: the PDF path, the page index, the
 * zoomable image view and the drawing view. The file is moved to a temp name and read through
 * iText, and a stamper writes the new file at the original path. The inverse of the image view's
 * matrix gives pan and zoom. A fit-to-page scale and centring margins then turn view pixels into
 * page points, and the paint bitmap is placed in those units.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;
import android.util.Log;

import com.tordaro.tornerix.activity.Avtivity_GraffitiEditImage;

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

/**
 * Stamps the drawing mask onto one page of the PDF at filePath, then returns RESULT_OK with the
 * path. On failure the original is put back, the user is told, and no result is set.
 */
public class GraffitiSaveTask implements Runnable {
    public final Avtivity_GraffitiEditImage activity;

    public GraffitiSaveTask(Avtivity_GraffitiEditImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File original = new File(activity.filePath);
        // The temp name drops the last four characters of filePath, so a.pdf becomes atemp.pdf. If
        // the rename fails, the reader below throws and the catch path runs.
        original.renameTo(new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf"));
        File tempFile = new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf");
        PdfReader reader = null;
        FileOutputStream out = null;
        try {

            // Reader and output point at different files, so the stamper can read the old pages
            // from the temp copy while it writes the new file at filePath.
            reader = new PdfReader(tempFile.getAbsolutePath(),"PDF".getBytes());
            out = new FileOutputStream(activity.filePath);
            PdfStamper stamper = new PdfStamper(reader, out);
            // pageIndex is zero-based while iText page numbers start at 1, so index 0 stamps page
            // 1.
            int pageNumber = activity.pageIndex+1;
            Rectangle pageSize = reader.getPageSize(pageNumber);
            PdfContentByte pdfContent = stamper.getOverContent(pageNumber);



            // The view matrix maps bitmap pixels to screen pixels; its inverse maps back, so its
            // entries express the pan and zoom in bitmap terms.
            Matrix viewMatrix =activity.imageView.getImageViewMatrix();
            float[] viewValues = new float[9];
            viewMatrix.getValues(viewValues);
            Matrix3x3 matrix = new Matrix3x3(viewValues);
            matrix = matrix.invert();



            Matrix invertedMatrix = new Matrix();
            invertedMatrix.setValues(matrix.copyValues());
            float[] invertedValues = new float[9];
            invertedMatrix.getValues(invertedValues);
            // Entries 2 and 5 are the inverse's x and y translation and entry 0 its x scale, which
            // is 1/zoom for a plain zoom-and-pan matrix. The translations are truncated to whole
            // numbers.
            float imageOffX = (int) invertedValues[2];
            float imageOffY = (int) invertedValues[5];
            float imageScaleX = invertedValues[0];
            // Dividing by the inverse scale multiplies by the zoom, which gives the image size as
            // shown in view pixels: a 1000-pixel bitmap at zoom 0.5 gives 1000/2=500.
            int imageWidth = (int) (((IBitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth()/imageScaleX);
            int imageHeight = (int) (((IBitmapDrawable) activity.imageView.getDrawable()).getBitmap().getHeight()/imageScaleX);


            float scale;
            float dx=0, dy=0;
            // Uses the smaller ratio and splits the leftover on the other axis evenly. Example:
            // pageSize 600x800 and image 300x600 give 2 vs 1.33, so scale 1.33 and
            // dx=(600-400)/2=100.
            if (pageSize.getWidth() / imageWidth <= pageSize.getHeight() / imageHeight) {
                scale = pageSize.getWidth() / imageWidth;
                dy = (pageSize.getHeight() - (imageHeight * scale)) /2;
            }
            else {
                scale = pageSize.getHeight() / imageHeight;
                dx = (pageSize.getWidth() - (imageWidth * scale)) /2;
            }
            // A scale below 1 means the shown image is larger than the page, so the mask is shrunk
            // by scale; otherwise the mask is written at its own pixel size.
            boolean scaleDown = false;
            if (scale < 1) scaleDown = true;



            // Dividing by 1/zoom turns the inverse translation back into view pixels: pan 100 at
            // zoom 2 gives -50/0.5=-100. Multiplying by scale then gives page points.
            float scaledOffX = imageOffX / imageScaleX * scale;
            float scaledOffY = imageOffY/ imageScaleX * scale;


            Bitmap maskBitmap = activity.drawingView.getPaintBitmap();
            Log.v("mmtest", "aaaaaasss"+scaledOffX+"  "+scaledOffY+"   "+scale);
            // When the paint bitmap is null nothing is stamped, yet the file is still rewritten
            // and RESULT_OK is still set.
            if(maskBitmap!=null){
                ByteArrayOutputStream stream= new ByteArrayOutputStream();
                maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Image image = Image.getInstance(byteArray);
                float yOffset=0;
                if (scaleDown){
                    // PDF y grows upward from the page bottom and view y grows downward, so the
                    // bottom edge is flipped. With page 800, a mask 600 tall at scale 0.5, offset
                    // 0 and dy 100, it is 800-300-0-100=400.
                    yOffset = pageSize.getHeight() - maskBitmap.getHeight() * scale- scaledOffY-dy;
                    image.setAbsolutePosition(scaledOffX+dx, yOffset);
                    image.scaleAbsolute(maskBitmap.getWidth() * scale, maskBitmap.getHeight() * scale);
                }else {
                    // Here the mask keeps its pixel height, so the unscaled height is subtracted,
                    // while the offset and dy are still in scaled page points.
                    yOffset = pageSize.getHeight() - maskBitmap.getHeight() - scaledOffY-dy;
                    image.setAbsolutePosition(scaledOffX+dx, yOffset);
                    image.scaleAbsolute(maskBitmap.getWidth(), maskBitmap.getHeight());
                }


                pdfContent.addImage(image);
            }

            // Closing the stamper finishes writing the new file; the temp copy is deleted only
            // after that, so an exception before this point leaves it for the restore call.
            stamper.close();
            tempFile.delete();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaasss"),"mmtest");
            TorneRixUtils.restoreFailedPageSave(activity, reader, out, tempFile, activity.filePath);
            return;
        }

        // The caller receives the same path under the "path" extra; the file at that path now
        // holds the stamped page.
        Intent intent = new Intent();
        intent.putExtra("path", activity.filePath);
        activity.setResult(Activity.RESULT_OK,intent);

        activity.finish();
    }
}
