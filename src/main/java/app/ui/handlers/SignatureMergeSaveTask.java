/*
 * Runs as a Runnable against the merge activity's state: the PDF path, the page index, the
 * background image view and the touch view holding the placed signature. The file is renamed to a
 * temp name and read through iText, and a stamper writes the new file at the original path. The
 * inverse of the image view's matrix gives pan and zoom. A fit-to-page scale and centring margins
 * then turn view pixels into page points, and the signature is placed at its touch-view position
 * in those units. A string event is posted before the result is set.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;
import android.util.Log;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

import app.ui2.Matrix3x3;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Stamps the touch view's signature onto one page of the PDF at filePath, then finishes with
 * RESULT_OK. On failure the original is put back, the user is told, and no result is set.
 */
public class SignatureMergeSaveTask implements Runnable {
    public final Signature_MergeActivity activity;

    public SignatureMergeSaveTask(Signature_MergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File original = new File(activity.filePath);
        // The temp name drops the last four characters of filePath, so a.pdf becomes atemp.pdf. If
        // the rename fails, the reader below throws and the catch path runs.
        original.renameTo(new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf"));
        File tempFile = new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf");
        Log.v("mtest", "aaaaaam"+activity.filePath+"  "+tempFile.getPath());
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
            Matrix viewMatrix =activity.binding.imageView.getImageViewMatrix();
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
            // Dividing by the inverse scale multiplies by the zoom, which gives the shown size in
            // view pixels: a 1000-pixel bitmap at zoom 0.5 gives 1000/2=500.
            int imageWidth = (int) (((IBitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap().getWidth()/imageScaleX);
            int imageHeight = (int) (((IBitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap().getHeight()/imageScaleX);


            float scale;
            float dx=0, dy=0;
            // Fits the shown image inside the page by the smaller ratio and centres it on the
            // other axis. Page 600x800 and image 1200x800 give 0.5 against 1, so scale is 0.5 and
            // dy=(800-400)/2=200.
            if (pageSize.getWidth() / imageWidth <= pageSize.getHeight() / imageHeight) {
                scale = pageSize.getWidth() / imageWidth;
                dy = (pageSize.getHeight() - (imageHeight * scale)) /2;
            }
            else {
                scale = pageSize.getHeight() / imageHeight;
                dx = (pageSize.getWidth() - (imageWidth * scale)) /2;
            }

            // The same getter is called again on the next line; signatureScale relies on both
            // calls returning the same bitmap.
            Bitmap signatureBitmap = activity.binding.touchView.getImageBitmap();

            // Target size is the sticker as shown, times scale; 500 wide, scale 2 gives 1000.
            Bitmap scaledSignature = TorneRixUtils.scaleBitmapLogged(activity.binding.touchView.getImageBitmap(),(int)(activity.binding.touchView.getViewWidth()*scale),(int)(activity.binding.touchView.getViewHeight()*scale));

            // Touch view distances are added in view units before scaling.
            float scaledOffX = ((imageOffX / imageScaleX +activity.binding.touchView.getLeftDistance())) * scale;
            // Example: inverse translation -50 at inverse scale 0.5 gives -100 view pixels. With a
            // left distance of 300 and scale 0.5, the x offset is (-100+300)*0.5=100 points.
            float scaledOffY = ((imageOffY/ imageScaleX +activity.binding.touchView.getTopDistance())) * scale;
            // scaledSignature only sets this ratio; the full-size bitmap is what gets written, sized by
            // that ratio.
            float signatureScale = scaledSignature.getWidth() / (float)signatureBitmap.getWidth();

            ByteArrayOutputStream stream= new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Image image = Image.getInstance(byteArray);

            // Flips to PDF's bottom-up y. A page 800 tall and a signature 200 pixels tall at ratio
            // 0.5, with top offset 100 and dy 200, give 800-100-100-200=400 for the bottom edge.
            float yOffset = pageSize.getHeight() - signatureBitmap.getHeight() * signatureScale- scaledOffY-dy;
            image.setAbsolutePosition(scaledOffX+dx, yOffset);
            image.scaleAbsolute(signatureBitmap.getWidth() * signatureScale, signatureBitmap.getHeight() * signatureScale);
            pdfContent.addImage(image);

            // Closing the stamper finishes writing the new file; the temp copy is deleted only
            // after that, so an exception before this point leaves it for the restore call.
            stamper.close();
            tempFile.delete();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaasss"),"mmtest");
            TorneRixUtils.restoreFailedPageSave(activity, reader, out, tempFile, activity.filePath);
            return;
        }
        // Posted only after a successful write; subscribers receive the plain string as the event.
        EventBus.getDefault().post("imagegallerydatachanged");
        // The caller receives the same path under the "path" extra; the file at that path now
        // holds the stamped page.
        Intent intent = new Intent();
        intent.putExtra("path", activity.filePath);
        activity.setResult(Activity.RESULT_OK,intent);

        activity.finish();
    }
}
