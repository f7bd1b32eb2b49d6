package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.tordaro.tornerix.activity.Activity_Subscription;

import com.itextpdf.text.pdf.PdfName;

import imagefilter.filters.BlurSize;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static helpers with no state; each one acts only on the arguments it is passed.
 */
public class AppHelpers {

  /**
   * Integer division truncates toward zero and throws ArithmeticException when diff is zero.
   */
  public static int scaleAndOffset(final int right, final int left, final int diff,
      final int minimum) {
    // The product can overflow int before dividing; for example right 7, left 3, diff 2, minimum
    // 10 gives 21/2=10, plus 10 is 20.
    final int absolutePerPixel = (right * left) / diff;
    return absolutePerPixel + minimum;
  }

  public static StringBuilder newBuilderFrom(final String initialString) {
    return new StringBuilder()
        .append(initialString);
  }

  public static void setTextColorFromResource(final Activity_Subscription activitySubscription,
      final int colorId, final TextView termsText) {
    final int color = activitySubscription.getResources()
        .getColor(colorId);
    termsText.setTextColor(color);
  }

  /**
   * setCornerRadii needs at least eight values, an x/y pair for each of the four corners.
   */
  public static StateListDrawable createStateListDrawable(final GradientDrawable drawable,
      final float[] fArr) {
    drawable.setCornerRadii(fArr);
    // The radii go on the passed drawable; the returned StateListDrawable is new and has no states
    // yet.
    return new StateListDrawable();
  }

  /**
   * The radii are applied to the passed drawable, not to the returned one.
   */
  public static GradientDrawable createRoundedDrawable(final GradientDrawable drawable, final float[] fArr,
      final int normalShape, final int strokedRadius,
      final int widthPx) {
    drawable.setCornerRadii(fArr);
    final GradientDrawable normalDrawable = new GradientDrawable();
    normalDrawable.setShape(normalShape);
    // setStroke takes width then colour, so strokedRadius is the width in pixels and widthPx is
    // the colour.
    normalDrawable.setStroke(strokedRadius, widthPx);
    return normalDrawable;
  }

  public static Bundle createBundleWithString(final String stringKey, final String text) {
    final Bundle bundle = new Bundle();
    bundle.putString(stringKey, text);
    return bundle;
  }

  public static String concatWithType(final String encodedPath, final Type type,
      final String decodedType) {
    return encodedPath + type + decodedType;
  }

  public static String concatWithObject(final String currentId, final Object valueObject) {
    return currentId + valueObject;
  }

  /**
   * max acts as a scale factor here, not an upper bound: in 5, min 2, max 0.5, out 1 gives 2.5.
   */
  public static float interpolate(final float in, final float min, final float max,
      final float out) {
    return (in - min) * max + out;
  }

  /**
   * Values are boxed to Character; if two keys are equal, the later put wins, so a key equal to d
   * maps to ch4.
   */
  public static void putCharMappings(final char ch, final HashMap charMap,
      final String offsets, final char ch2, final String nameMap, final char ch3,
      final String nameList, final char ch4, final String d) {
    charMap.put(offsets, ch);
    charMap.put(nameMap, ch2);
    charMap.put(nameList, ch3);
    charMap.put(d, ch4);
  }

  /**
   * commit() writes to disk synchronously before returning, unlike apply().
   */
  public static void putBooleanPref(final SharedPreferences prefs, final String key, final boolean bool) {
    prefs.edit()
        .putBoolean(key, bool)
        .commit();
  }

  /**
   * Copying first means later changes to the source map never show through; writes to the result
   * throw UnsupportedOperationException.
   */
  public static Map copyUnmodifiable(final HashMap map) {
    final HashMap copy = new HashMap<>(map);
    Map m = Collections.unmodifiableMap(copy);
    return m;
  }

  public static PdfName makeTokenPair(final String str1, final String str2) {
    // only the last instance is returned; the earlier one is built and dropped
    new PdfName(str1, true);
    return new PdfName(str2, true);
  }

  public static PdfName makeTokenTriple(final String str1, final String str2, final String str3) {
    // only the last instance is returned; the earlier ones are built and dropped
    new PdfName(str1, true);
    new PdfName(str2, true);
    return new PdfName(str3, true);
  }

  public static PdfName makeTokenQuad(final String str1, final String str2, final String str3,
      final String str4) {
    // only the last instance is returned; the earlier ones are built and dropped
    new PdfName(str1, true);
    new PdfName(str2, true);
    new PdfName(str3, true);
    return new PdfName(str4, true);
  }

  /**
   * String concatenation prints a null reference as "null" rather than throwing.
   */
  public static String concatStringIntString(String s, int i, String s2) {
    return s + i + s2;
  }

  public static StringBuilder buildIntString(String s, int i, String s2) {
    return new StringBuilder().append(s)
        .append(i)
        .append(s2);
  }

  public static StringBuilder buildLongString(String s, long l, String s2) {
    return new StringBuilder().append(s)
        .append(l)
        .append(s2);
  }

  public static GradientDrawable createStrokedDrawable(final int normalShape, final int strokedRadius,
      final int widthPx, final int fillPx) {
    final GradientDrawable pressedStateDrawable = new GradientDrawable();
    pressedStateDrawable.setShape(normalShape);
    pressedStateDrawable.setStroke(strokedRadius, widthPx);
    pressedStateDrawable.setColor(fillPx);
    return pressedStateDrawable;
  }

  public static String appendTwoStrings(final StringBuilder builder, final String right, final String left) {
    builder.append(right);
    builder.append(left);
    return builder.toString();
  }

  public static String appendThreeStrings(final StringBuilder builder, final String first,
      final String second, final String third) {
    builder.append(first);
    builder.append(second);
    builder.append(third);
    return builder.toString();
  }

  public static String concatTwo(final String first, final String second) {
    return first + second;
  }

  public static String concatThree(final String first, final String second, final String third) {
    return first + second + third;
  }

  /**
   * builder keeps the appended text after the call; out gets a copy of its full contents.
   */
  public static void appendAndCopy(final StringBuilder builder, final String right, final String left,
      final StringBuilder out) {
    builder.append(right);
    builder.append(left);
    String result = builder.toString();
    out.append(result);
  }

  /**
   * text is the log tag, and builder keeps the exception text appended to it.
   */
  public static void logException(final Exception exception, final StringBuilder builder,
      String text) {
    String exceptionString = exception.toString();
    builder.append(exceptionString);
    String combinedText = builder.toString();
    Log.v(text, combinedText);
  }

  public static void putStringPref(final SharedPreferences prefs, final String key, final String val) {
    prefs.edit()
        .putString(key, val)
        .commit();
  }

  public static String concatStringClass(String s, Class cl) {
    return s + cl;
  }

  public static String concatStringFile(String s, File f, String s2) {
    return s + f + s2;
  }

  public static String appendIntAndString(final StringBuilder builder, final int i, final String str) {
    builder.append(i);
    builder.append(str);
    return builder.toString();
  }

  public static String concatStringInt(String s, int i) {
    return s + i;
  }

  public static void putIntPref(final SharedPreferences prefs, final String key, final int val) {
    prefs.edit()
        .putInt(key, val)
        .commit();
  }

  public static String concatStringIntStringInt(String s, int i, String s2, int i2) {
    return s + i + s2 + i2;
  }

  public static String concatStringUri(String s, Uri uri) {
    return s + uri;
  }

  /**
   * The end index is length plus offsets, so offsets must be zero or negative and width must not
   * pass it: "abcdef", offsets -1, width 2 gives "cde".
   */
  public static String substringFromEnd(final String input, final int offsets, final int width) {
    int rem = input.length();
    return input.substring(width, rem + offsets);
  }

  public static void appendMixedFour(final StringBuilder builder, final int digit, final String bodyString,
      final int number2, final String throwString) {
    builder.append(digit);
    builder.append(bodyString);
    builder.append(number2);
    builder.append(throwString);
  }

  /**
   * total zero throws ArithmeticException; diff 10, min 3, total 2, offset 1 gives 7/2=3, plus 1
   * is 4.
   */
  public static int divideAndOffset(final int diff, final int min, final int total,
      final int offset) {
    final int range = diff - min;
    return (range / total) + offset;
  }

  public static void appendStringLong(final StringBuilder builder, final String name, final long limit,
      final String kind) {
    builder.append(name);
    builder.append(limit);
    builder.append(kind);
  }

  public static StringBuilder buildTriple(final String head, final String mid, final String tail) {
    return new StringBuilder().append(head)
        .append(mid)
        .append(tail);
  }

  public static String appendParserPosition(final XmlPullParser parser, final StringBuilder builder,
      final String value) {
    // getPositionDescription describes where the parser currently is in the input.
    final String file = parser.getPositionDescription();
    builder.append(file);
    builder.append(value);
    return builder.toString();
  }

  public static String concatStringLong(String s, long j) {
    return s + j;
  }

  public static StringBuilder concatFiveStrings(final String head, final String mid,
      final String tail, final String extra1, final String extra2) {
    return new StringBuilder().append(head)
        .append(mid)
        .append(tail)
        .append(extra1)
        .append(extra2);
  }

  public static StringBuilder buildPair(String a, String b) {
    return new StringBuilder().append(a)
        .append(b);
  }

  public static String concatFour(final String a, final String b, final String c,
      final String d) {
    return a + b + c + d;
  }

  public static void appendFourStrings(final StringBuilder builder, final String right, final String left,
      final String left2, final String left3) {
    builder.append(right);
    builder.append(left);
    builder.append(left2);
    builder.append(left3);
  }

  /**
   * getName gives the binary name, so nested classes show a '$' separator.
   */
  public static String appendClassName(final Class clazz, final StringBuilder builder) {
    builder.append(clazz.getName());
    final String className = builder.toString();
    return className;
  }

  public static String appendClassNameWithSuffix(final Class clazz, final StringBuilder builder,
      final String value) {
    builder.append(clazz.getName());
    builder.append(value);
    return builder.toString();
  }

  public static String concatStringFragment(String s, Fragment fragment, String s2) {
    return s + fragment + s2;
  }

  /**
   * A null obj throws NullPointerException before anything is appended.
   */
  public static String appendObjectClassName(final Object obj, final StringBuilder builder) {
    builder.append(obj.getClass()
        .getName());
    final String objectClassName = builder.toString();
    return objectClassName;
  }

  public static String appendObjectClassNameWithSuffix(final Object obj, final StringBuilder builder,
      final String value) {
    builder.append(obj.getClass().getName());
    builder.append(value);
    return builder.toString();
  }

  public static StringBuilder buildMixedString(final String a, final int b, final String c,
      final int d, final String e) {
    return new StringBuilder().append(a)
        .append(b)
        .append(c)
        .append(d)
        .append(e);
  }
  /**
   * Black-and-white page filter: an adaptive threshold whose window grows with the BlurSize step;
   * the L steps take a stronger offset, so more of the paper turns white.
   */
  public static Bitmap applyBlurFilter(Context context, BlurSize blurSize, Bitmap bitmap) {
    // OpenCV's natives, loaded once as OpenCvImageOps loads them, before the first Mat.
    nu.pattern.OpenCV.loadLocally();
    org.opencv.core.Mat mat = new org.opencv.core.Mat();
    app.crop.OpenCvImageOps.toMat(bitmap, mat);
    org.opencv.imgproc.Imgproc.cvtColor(mat, mat, org.opencv.imgproc.Imgproc.COLOR_RGBA2GRAY);
    int block = 8 * (blurSize.ordinal() % 5) + 11;
    int offset = blurSize.ordinal() < 5 ? 10 : 20;
    org.opencv.imgproc.Imgproc.adaptiveThreshold(mat, mat, 255,
        org.opencv.imgproc.Imgproc.ADAPTIVE_THRESH_MEAN_C, org.opencv.imgproc.Imgproc.THRESH_BINARY, block, offset);
    Bitmap result = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
    org.opencv.android.Utils.matToBitmap(mat, result);
    mat.release();
    return result;
  }

  /** Grey page filter. */
  public static Bitmap applySimpleFilter(Context context, Bitmap bitmap) {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
    return result;
  }
}
