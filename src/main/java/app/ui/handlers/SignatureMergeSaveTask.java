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
        File f = new File(activity.filePath);
        // Same rename as the drawing save: "/d/a.pdf" becomes "/d/atemp.pdf"; the original path is
        // rewritten from it.
        f.renameTo(new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf"));
        File tempFile = new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf");
        Log.v("mtest", "aaaaaam"+activity.filePath+"  "+tempFile.getPath());
        PdfReader r = null;
        FileOutputStream out = null;
        try {

            r = new PdfReader(tempFile.getAbsolutePath(),"PDF".getBytes());
            out = new FileOutputStream(activity.filePath);
            PdfStamper stamper = new PdfStamper(r, out);
            // Page numbers passed here are one-based.
            int index = activity.pageIndex+1;
            Rectangle p = r.getPageSize(index);
            PdfContentByte pdfContent = stamper.getOverContent(index);



            Matrix m1 =activity.binding.imageView.getImageViewMatrix();
            float[] m1_v = new float[9];
            m1.getValues(m1_v);
            Matrix3x3 matrix = new Matrix3x3(m1_v);
            matrix = matrix.invert();



            Matrix m2 = new Matrix();
            m2.setValues(matrix.copyValues());
            float[] m2v = new float[9];
            m2.getValues(m2v);
            float imageOffX = (int) m2v[2];
            float imageOffY = (int) m2v[5];
            float imageSclX = m2v[0];
            float imageSclY = m2v[4];
            int imageWidth = (int) (((IBitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap().getWidth()/imageSclX);
            int imageHeight = (int) (((IBitmapDrawable) activity.binding.imageView.getDrawable()).getBitmap().getHeight()/imageSclX);


            int quality = 1;
            float scale;
            float dx=0, dy=0;
            if ((p.getWidth() / (float)quality) / imageWidth <= (p.getHeight() / (float)quality) / imageHeight) {
                scale = (p.getWidth() / (float)quality) / imageWidth;
                dy = ((p.getHeight()/(float)quality) - (imageHeight * scale)) /2;
            }
            else {
                scale = (p.getHeight() / (float)quality) / imageHeight;
                dx = ((p.getWidth()/(float)quality) - (imageWidth * scale)) /2;
            }

            Bitmap signatureBitmap = activity.binding.touchView.getImageBitmap();

            // Target size is the sticker as shown, times scale; 500 wide, scale 2 gives 1000.
            Bitmap sigmap_s = TorneRixUtils.scaleBitmapLogged(activity.binding.touchView.getImageBitmap(),(int)(activity.binding.touchView.getViewWidth()*scale),(int)(activity.binding.touchView.getViewHeight()*scale));

            // Touch view distances are added in view units before scaling.
            float imageOffX_s = ((imageOffX / imageSclX +activity.binding.touchView.getLeftDistance())) * scale;
            float imageOffY_s = ((imageOffY/ imageSclX +activity.binding.touchView.getTopDistance())) * scale;
            // sigmap_s only sets this ratio; the full-size bitmap is what gets written, sized by
            // that ratio.
            float scale_s = sigmap_s.getWidth() / (float)signatureBitmap.getWidth();

            ByteArrayOutputStream stream= new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            Image image = Image.getInstance(byteArray);

            float y_offset = p.getHeight() - signatureBitmap.getHeight() * scale_s- imageOffY_s-dy;
            image.setAbsolutePosition(imageOffX_s+dx, y_offset);
            image.scaleAbsolute(signatureBitmap.getWidth() * scale_s, signatureBitmap.getHeight() * scale_s);
            pdfContent.addImage(image);

            stamper.close();
            // Deleted only after a successful stamp.
            tempFile.delete();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaasss"),"mmtest");
            TorneRixUtils.restoreFailedPageSave(activity, r, out, tempFile, activity.filePath);
            return;
        }
        EventBus.getDefault().post("imagegallerydatachanged");
        Intent intent = new Intent();
        intent.putExtra("path", activity.filePath);
        activity.setResult(Activity.RESULT_OK,intent);

        activity.finish();
    }
}
