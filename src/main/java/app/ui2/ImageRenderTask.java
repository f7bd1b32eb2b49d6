/*
 * Abstract AsyncTask that copies an input bitmap into a mutable ARGB_8888 bitmap on a background
 * thread. A subclass draws on that copy using the inverse of the transform matrix it supplies. The
 * finished bitmap is handed to onBitmapReady on the UI thread. Subclasses provide
 * getTransformMatrix, drawOnCanvas and onBitmapReady.
 */
package app.ui2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;

public abstract class ImageRenderTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Activity activity;

    public ImageRenderTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap doInBackground(Bitmap... params) {
        Matrix matrix = getTransformMatrix();
        // Only the first argument is used; the copy is made mutable because a Canvas can only draw
        // into a mutable bitmap.
        Bitmap canvasBitmap = Bitmap.createBitmap(params[0]).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(canvasBitmap);

        // Build the inverse of the transform matrix
        float[] values = new float[9];
        matrix.getValues(values);

        Matrix3x3 orig = new Matrix3x3(values);
        // Matrix3x3.invert undoes only scale and translation, so any skew or perspective in the
        // transform is dropped from the inverse.
        Matrix3x3 inverse = orig.invert();
        Matrix inverseMatrix = new Matrix();
        inverseMatrix.setValues(inverse.copyValues());

        drawOnCanvas(canvas, inverseMatrix);
        return canvasBitmap;
    }

    public abstract void drawOnCanvas(Canvas canvas, Matrix matrix);

    public abstract Matrix getTransformMatrix();

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        onBitmapReady(result);
    }

    public abstract void onBitmapReady(Bitmap result);

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCancelled(Bitmap bitmap) {
        super.onCancelled(bitmap);
    }
}
