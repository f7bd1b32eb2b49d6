package app.ui.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.tordaro.tornerix.activity.Activity_TextSignature;

import app.ui2.Matrix3x3;
import app.util.a_2;
import d.i.b.g0;
import d.i.b.o;
import d.i.b.t0.c3;
import d.i.b.t0.u0;
import d.i.b.t0.u2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class TextSignatureSaveTask implements Runnable {
    public final Activity_TextSignature activity;
    public TextSignatureSaveTask(Activity_TextSignature a) {
        activity = a;
    }
    @Override
    public void run() {
        // Stamps the signature bitmap onto the current page of the PDF
        String path = activity.pdfPath;
        File original = new File(path);
        boolean scaleDown = false;
        // The path's last four characters are dropped, so "/a/doc.pdf" becomes "/a/doctemp.pdf". A
        // path shorter than four characters throws here, outside the try.
        String tempPath = path.substring(0, path.length() - 4) + "temp.pdf";
        File tempFile = new File(tempPath);
        // The original is moved aside so the output stream can be written under the original path.
        original.renameTo(tempFile);

        try {
            u2 reader = new u2(tempFile.getAbsolutePath(), "PDF".getBytes());
            c3 stamper = new c3(reader, new FileOutputStream(path));
            // pageIndex is zero-based and the page number is one-based, so index 0 becomes 1.
            int pageNumber = activity.pageIndex + 1;
            g0 pageSize = reader.n(pageNumber);
            u0 content = stamper.b(pageNumber);
            Matrix imageViewMatrix = activity.binding.pageImage.getImageViewMatrix();
            float[] values = new float[9];
            imageViewMatrix.getValues(values);
            // The inverse maps view coordinates back to bitmap coordinates.
            Matrix3x3 inverted = new Matrix3x3(values).inverse();
            Matrix matrix = new Matrix();
            matrix.setValues(inverted.values());
            float[] invertedValues = new float[9];
            matrix.getValues(invertedValues);
            // In Android's matrix layout, indices 2 and 5 are the translations and 0 and 4 are the
            // scales. The translations are truncated to whole units.
            float translateX = (int) invertedValues[2];
            float translateY = (int) invertedValues[5];
            float scaleX = invertedValues[0];
            float scaleY = invertedValues[4];
            int imageWidth = (int) (activity.binding.pageImage.getBitmap().getWidth() / scaleX);
            int imageHeight = (int) (activity.binding.pageImage.getBitmap().getHeight() / scaleX);
            float pageWidth = pageSize.j();
            float bitmapScale = 1.0F;
            float widthF = imageWidth;
            float pageScale = pageWidth / 1.0F / widthF;
            float pageHeight = pageSize.c() / 1.0F;
            float heightF = imageHeight;
            float heightScale = pageHeight / heightF;
            float offsetWidth = 0.0F;
            float offsetHeight;
            // The smaller scale fits the image inside the page, centred on the other axis. For a
            // 612x792 page and a 1000x1000 image, the scale is 0.612 and offsetHeight is (792 -
            // 612) / 2 = 90.
            if (pageScale > heightScale) {
                offsetWidth = (pageSize.j() - widthF * heightScale) / 2.0F;
                offsetHeight = 0.0F;
                pageScale = heightScale;
            } else {
                offsetHeight = (pageSize.c() - heightF * pageScale) / 2.0F;
            }
            // Below 1, the bitmap stays at natural size and is shrunk when placed. Otherwise it is
            // rendered at pageScale and placed unscaled.
            if (pageScale < 1.0F) {
                scaleDown = true;
            } else {
                bitmapScale = pageScale;
            }
            float x = translateX / scaleX * pageScale;
            float y = translateY / scaleX * pageScale;
            Bitmap signature = activity.createSignatureBitmap(activity.binding.signatureView, bitmapScale);
            Log.v("mtest", "aaaaaasss" + x + "  " + y + "   " + pageScale);
            if (signature != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                signature.compress(Bitmap.CompressFormat.PNG, 100, stream);
                o image = o.H(stream.toByteArray());
                if (scaleDown) {
                    // PDF y runs up from the bottom, so the top-based y is flipped using the page
                    // height.
                    float bottom = pageSize.c() - signature.getHeight() * pageScale - y - offsetHeight;
                    image.K = x + offsetWidth;
                    image.L = bottom;
                    image.M(signature.getWidth() * pageScale, signature.getHeight() * pageScale);
                } else {
                    float bottom = pageSize.c() - signature.getHeight() - y - offsetHeight;
                    image.K = x + offsetWidth;
                    image.L = bottom;
                    image.M(signature.getWidth(), signature.getHeight());
                }
                content.g(image);
            }

            stamper.a();
            tempFile.delete();
        } catch (Exception e) {
            a_2.g0(e, a_2.L("aaaaaasss"), "mmtest");
        }

        // This runs after a failure too, so the caller always gets RESULT_OK (-1) with the path.
        Intent v = new Intent();
        v.putExtra("path", activity.pdfPath);
        activity.setResult(-1, v);
        activity.finish();
    }
}
