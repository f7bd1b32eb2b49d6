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
        File f = new File(activity.filePath);
        // Drops the last four characters: "/d/a.pdf" becomes "/d/atemp.pdf". The temp copy is read
        // while output overwrites the original path.
        f.renameTo(new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf"));
        File tempFile = new File(activity.filePath.substring(0, activity.filePath.length()-4)+"temp.pdf");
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



            Matrix m1 =activity.imageView.getImageViewMatrix();
            float[] m1_v = new float[9];
            m1.getValues(m1_v);
            Matrix3x3 matrix = new Matrix3x3(m1_v);
            // Inverting the view matrix maps view coordinates back to bitmap coordinates; offsets
            // are truncated to whole values.
            matrix = matrix.invert();



            Matrix m2 = new Matrix();
            m2.setValues(matrix.copyValues());
            float[] m2v = new float[9];
            m2.getValues(m2v);
            float imageOffX = (int) m2v[2];
            float imageOffY = (int) m2v[5];
            float imageSclX = m2v[0];
            float imageSclY = m2v[4];
            int imageWidth = (int) (((IBitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth()/imageSclX);
            int imageHeight = (int) (((IBitmapDrawable) activity.imageView.getDrawable()).getBitmap().getHeight()/imageSclX);


            int quality = 1;
            float scale;
            float dx=0, dy=0;
            // Uses the smaller ratio and splits the leftover on the other axis evenly. Example:
            // p.getWidth()=600, p.getHeight()=800, image 300x600 gives 2 vs 1.33, so scale 1.33 and
            // dx=(600-400)/2=100.
            if ((p.getWidth() / (float)quality) / imageWidth <= (p.getHeight() / (float)quality) / imageHeight) {
                scale = (p.getWidth() / (float)quality) / imageWidth;
                dy = ((p.getHeight()/(float)quality) - (imageHeight * scale)) /2;
            }
            else {
                scale = (p.getHeight() / (float)quality) / imageHeight;
                dx = ((p.getWidth()/(float)quality) - (imageWidth * scale)) /2;
            }
            boolean isZoomed = false;
            if (scale < 1) isZoomed = true;



            float imageOffX_s = imageOffX / imageSclX * scale;
            float imageOffY_s = imageOffY/ imageSclX * scale;


            Bitmap maskBitmap = activity.drawingView.getPaintBitmap();
            Log.v("mmtest", "aaaaaasss"+imageOffX_s+"  "+imageOffY_s+"   "+scale);
            if(maskBitmap!=null){
                ByteArrayOutputStream stream= new ByteArrayOutputStream();
                maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Image image = Image.getInstance(byteArray);
                float y_offset=0;
                // Below scale 1 the mask is shrunk by scale; otherwise it is placed at pixel size.
                if (isZoomed){
                    y_offset = p.getHeight() - maskBitmap.getHeight() * scale- imageOffY_s-dy;
                    image.setAbsolutePosition(imageOffX_s+dx, y_offset);
                    image.scaleAbsolute(maskBitmap.getWidth() * scale, maskBitmap.getHeight() * scale);
                }else {
                    y_offset = p.getHeight() - maskBitmap.getHeight() - imageOffY_s-dy;
                    image.setAbsolutePosition(imageOffX_s+dx, y_offset);
                    image.scaleAbsolute(maskBitmap.getWidth(), maskBitmap.getHeight());
                }


                pdfContent.addImage(image);
            }

            stamper.close();
            // The temp file is deleted only after a successful stamp.
            tempFile.delete();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaasss"),"mmtest");
            TorneRixUtils.restoreFailedPageSave(activity, r, out, tempFile, activity.filePath);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("path", activity.filePath);
        activity.setResult(Activity.RESULT_OK,intent);

        activity.finish();
    }
}
