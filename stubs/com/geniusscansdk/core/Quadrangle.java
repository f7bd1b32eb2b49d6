// Stand-in for the Genius Scan SDK Quadrangle: four corners as x,y fractions of the image
// (top-left, top-right, bottom-right, bottom-left).
package com.geniusscansdk.core;

public class Quadrangle {
    private final float[] points;

    private Quadrangle(float[] points) {
        this.points = points;
    }

    /** The whole image. */
    public static Quadrangle createFullQuadrangle() {
        return new Quadrangle(new float[] {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f});
    }

    /** True when every corner is at 0,0, i.e. nothing was found. */
    public boolean isEmpty() {
        for (float point : points) {
            if (point != 0f) {
                return false;
            }
        }
        return true;
    }

    public float[] getPoints() {
        return points.clone();
    }
}
