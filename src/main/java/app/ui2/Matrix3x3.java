/*
 * Stores a 3x3 matrix as nine floats in android.graphics.Matrix index order and inverts it as a
 * pure scale-and-translate transform.
 */
package app.ui2;

import android.graphics.Matrix;

/**
 * Internal class used for inverting an affine image transformation.
 */
public class Matrix3x3 {
    public float[] values = new float[9];

    public Matrix3x3(float[] values) {
        // Copies as many values as given: fewer than nine leave trailing zeros, and more than nine
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0, n = values.length; i < n; ++i) {
            this.values[i] = values[i];
        }
    }

    public float[] copyValues() {
        float[] copy = new float[9];
        System.arraycopy(this.values, 0, copy, 0, 9);
        return copy;
    }

    /**
     * Skew and perspective inputs are ignored. For example, scale 2 with translation 10 gives
     * scale 0.5 and translation -10 / 2 = -5. A zero scale yields infinite entries.
     */
    public Matrix3x3 invert() {
        float[] copy = this.copyValues();
        float xScale = copy[Matrix.MSCALE_X];
        float yScale = copy[Matrix.MSCALE_Y];

        float[] inv = new float[9];
        inv[Matrix.MSCALE_X] = 1f / xScale;
        inv[Matrix.MSKEW_X] = 0.0f;
        inv[Matrix.MTRANS_X] = this.values[Matrix.MTRANS_X] / xScale * -1f;
        inv[Matrix.MSKEW_Y] = 0.0f;
        inv[Matrix.MSCALE_Y] = 1f / yScale;
        inv[Matrix.MTRANS_Y] = this.values[Matrix.MTRANS_Y] / yScale * -1f;
        inv[Matrix.MPERSP_0] = 0.0f;
        inv[Matrix.MPERSP_1] = 0.0f;
        inv[Matrix.MPERSP_2] = 1f;

        return new Matrix3x3(inv);
    }
}
