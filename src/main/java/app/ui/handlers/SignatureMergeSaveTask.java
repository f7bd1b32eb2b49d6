package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

import app.ui2.Matrix3x3;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import d.i.b.t0.c3;
import d.i.b.t0.u2;

import i.a.a.c_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Stamps the crop view's signature onto one page of the PDF at filePath, then finishes with
 * RESULT_OK.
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
        try {

            u2 r = new u2(tempFile.getAbsolutePath(),"PDF".getBytes());
            c3 stamper = new c3(r, new FileOutputStream(activity.filePath));
            // Page numbers passed here are one-based.
            int index = activity.pageIndex+1;
            d.i.b.g0 p = r.n(index);
            d.i.b.t0.u0 pdfContent = stamper.b(index);



            Matrix m1 =activity.binding.imageView.getImageViewMatrix();
            float[] m1_v = new float[9];
            m1.getValues(m1_v);
            Matrix3x3 matrix = new Matrix3x3(m1_v);
            matrix = matrix.inverse();



            Matrix m2 = new Matrix();
            m2.setValues(matrix.toArray());
            float[] m2v = new float[9];
            m2.getValues(m2v);
            float imageOffX = (int) m2v[2];
            float imageOffY = (int) m2v[5];
            float imageSclX = m2v[0];
            float imageSclY = m2v[4];
            int imageWidth = (int) (activity.binding.imageView.getBitmap().getWidth()/imageSclX);
            int imageHeight = (int) (activity.binding.imageView.getBitmap().getHeight()/imageSclX);


            int quality = 1;
            float scale;
            float dx=0, dy=0;
            if ((p.j() / (float)quality) / imageWidth <= (p.c() / (float)quality) / imageHeight) {
                scale = (p.j() / (float)quality) / imageWidth;
                dy = ((p.c()/(float)quality) - (imageHeight * scale)) /2;
            }
            else {
                scale = (p.c() / (float)quality) / imageHeight;
                dx = ((p.j()/(float)quality) - (imageWidth * scale)) /2;
            }

            Bitmap signatureBitmap = activity.binding.cropView.getImageBitmap();

            // Target size is the crop view minus padding on both sides, times scale; 500 wide,
            // padding 20, scale 2 gives 920.
            Bitmap sigmap_s = TorneRixUtils.scaleBitmapLogged(activity.binding.cropView.getImageBitmap(),(int)((activity.binding.cropView.getViewWidth()-activity.binding.cropView.getFramePadding()*2)*scale),(int)((activity.binding.cropView.getViewHeight()-activity.binding.cropView.getFramePadding()*2)*scale));

            // Crop view distances are added in view units before scaling.
            float imageOffX_s = ((imageOffX / imageSclX +activity.binding.cropView.getLeft_distance())) * scale;
            float imageOffY_s = ((imageOffY/ imageSclX +activity.binding.cropView.gettop_distance())) * scale;
            // sigmap_s only sets this ratio; the full-size bitmap is what gets written, sized by
            // that ratio.
            float scale_s = sigmap_s.getWidth() / (float)signatureBitmap.getWidth();

            ByteArrayOutputStream stream= new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            d.i.b.o image = d.i.b.o.H(byteArray);

            float y_offset = p.c() - signatureBitmap.getHeight() * scale_s- imageOffY_s-dy;
            image.K =  imageOffX_s+dx;
            image.L =  y_offset;
            image.M(signatureBitmap.getWidth() * scale_s, signatureBitmap.getHeight() * scale_s);
            pdfContent.g(image);

            stamper.a();
            // Deleted only after a successful stamp.
            tempFile.delete();
        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaaaasss"),"mmtest");
        }
        // Runs even if the stamp failed, as does the RESULT_OK below.
        c_2.b().f("imagegallerydatachanged");
        Intent intent = new Intent();
        intent.putExtra("path", activity.filePath);
        activity.setResult(Activity.RESULT_OK,intent);

        activity.finish();
    }
}
