/*
 * Stateless static helpers used across the app: string building through concatenation or a
 * caller's StringBuilder, SharedPreferences writes, GradientDrawable setup, PdfName construction,
 * and two bitmap filters for page images. The methods share no state. Besides returning values,
 * they act only on the arguments passed in: a StringBuilder keeps what was appended, a drawable
 * has its corner radii set, or preferences are written. One method also writes to the log. The
 * OpenCV filter loads native code before it builds its first Mat, while the grey filter uses only
 * Android's graphics classes.
 */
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

public class AppHelpers {

  public static StringBuilder newBuilderFrom(final String initialString) {
    return new StringBuilder()
        .append(initialString);
  }

  public static void setTextColorFromResource(final Activity_Subscription activitySubscription,
      final int colorId, final TextView termsText) {
    // The color resolves through the activity's resources, so an unknown id throws
    // Resources.NotFoundException.
    final int color = activitySubscription.getResources()
        .getColor(colorId);
    termsText.setTextColor(color);
  }

  public static StateListDrawable createStateListDrawable(final GradientDrawable drawable,
      final float[] radii) {
    // GradientDrawable reads radii as four x/y pairs, eight values, ordered top-left, top-right,
    // bottom-right, bottom-left. They are applied to the caller's drawable, while the returned
    // StateListDrawable is a new one with no states added.
    drawable.setCornerRadii(radii);
    return new StateListDrawable();
  }

  public static GradientDrawable createRoundedDrawable(final GradientDrawable drawable, final float[] radii,
      final int shape, final int strokeWidth,
      final int strokeColor) {
    // The radii use the same eight-value layout and go on the caller's drawable; the shape and
    // stroke settings go only on the new drawable that is returned.
    drawable.setCornerRadii(radii);
    final GradientDrawable strokedDrawable = new GradientDrawable();
    // shape takes a GradientDrawable constant such as RECTANGLE or OVAL, and strokeWidth is in
    // pixels.
    strokedDrawable.setShape(shape);
    strokedDrawable.setStroke(strokeWidth, strokeColor);
    return strokedDrawable;
  }

  public static Bundle createBundleWithString(final String stringKey, final String text) {
    final Bundle bundle = new Bundle();
    bundle.putString(stringKey, text);
    return bundle;
  }

  public static String concatWithType(final String prefix, final Type type,
      final String suffix) {
    // The Type is turned into text through toString, so a Class argument puts a word such as class
    // or interface before its name.
    return prefix + type + suffix;
  }

  public static String concatWithObject(final String prefix, final Object value) {
    return prefix + value;
  }

  public static void putBooleanPref(final SharedPreferences prefs, final String key, final boolean bool) {
    // commit writes synchronously on the calling thread, unlike apply, so a call on the main
    // thread waits until storage is written.
    prefs.edit()
        .putBoolean(key, bool)
        .commit();
  }

  public static Map copyUnmodifiable(final HashMap map) {
    // Copying first means later changes to the source map do not show through the returned view,
    // and the view throws UnsupportedOperationException on any write.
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

  public static String concatStringIntString(String s, int i, String s2) {
    return s + i + s2;
  }

  public static StringBuilder buildIntString(String s, int i, String s2) {
    // Returns the builder rather than a String, so callers can keep appending; the int is written
    // in decimal, so "w=", 3, "px" gives w=3px.
    return new StringBuilder().append(s)
        .append(i)
        .append(s2);
  }

  public static StringBuilder buildLongString(String s, long l, String s2) {
    return new StringBuilder().append(s)
        .append(l)
        .append(s2);
  }

  public static GradientDrawable createStrokedDrawable(final int shape, final int strokeWidth,
      final int strokeColor, final int fillColor) {
    final GradientDrawable strokedDrawable = new GradientDrawable();
    strokedDrawable.setShape(shape);
    strokedDrawable.setStroke(strokeWidth, strokeColor);
    strokedDrawable.setColor(fillColor);
    return strokedDrawable;
  }

  public static String appendTwoStrings(final StringBuilder builder, final String first, final String second) {
    // The returned text is the builder's whole contents, not just the two pieces: a builder
    // holding "a" with "b" and "c" returns "abc", and the builder keeps that text.
    builder.append(first);
    builder.append(second);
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

  public static void appendAndCopy(final StringBuilder builder, final String first, final String second,
      final StringBuilder out) {
    builder.append(first);
    builder.append(second);
    // out receives everything in builder, including any text it held before this call, not only
    // first and second.
    String result = builder.toString();
    out.append(result);
  }

  /**
   * builder keeps the exception text appended to it.
   */
  public static void logException(final Exception exception, final StringBuilder builder,
      String tag) {
    // Throwable.toString gives the class name, followed by a colon and the message when there is
    // one.
    String exceptionString = exception.toString();
    builder.append(exceptionString);
    String combinedText = builder.toString();
    Log.v(tag, combinedText);
  }

  public static void putStringPref(final SharedPreferences prefs, final String key, final String val) {
    prefs.edit()
        .putString(key, val)
        .commit();
  }

  public static String concatStringClass(String s, Class cl) {
    // Class.toString puts class or interface before the name, unlike appendClassName below, which
    // uses getName alone.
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
    // Evaluation runs left to right and s is a String, so each + concatenates text: "a", 1, "b", 2
    // gives a1b2 rather than adding the ints.
    return s + i + s2 + i2;
  }

  public static String concatStringUri(String s, Uri uri) {
    // A null uri becomes the text null instead of throwing.
    return s + uri;
  }

  /**
   * The end index is length plus endOffset, so endOffset must be zero or negative and beginIndex
   * must not pass it: "abcdef", endOffset -1, beginIndex 2 gives "cde".
   */
  public static String substringFromEnd(final String input, final int endOffset, final int beginIndex) {
    int length = input.length();
    // Outside that range substring throws StringIndexOutOfBoundsException, for example when
    // endOffset is below minus the length or beginIndex is past length plus endOffset.
    return input.substring(beginIndex, length + endOffset);
  }

  public static void appendMixedFour(final StringBuilder builder, final int first, final String second,
      final int third, final String fourth) {
    builder.append(first);
    builder.append(second);
    builder.append(third);
    builder.append(fourth);
  }

  /**
   * divisor zero throws ArithmeticException; end 10, start 3, divisor 2, offset 1 gives 7/2=3,
   * plus 1 is 4.
   */
  public static int divideAndOffset(final int end, final int start, final int divisor,
      final int offset) {
    final int range = end - start;
    // Integer division truncates toward zero, so end 3, start 10, divisor 2 gives -7/2 = -3, and
    // offset 1 makes -2.
    return (range / divisor) + offset;
  }

  public static void appendStringLong(final StringBuilder builder, final String name, final long number,
      final String kind) {
    builder.append(name);
    builder.append(number);
    builder.append(kind);
  }

  public static StringBuilder buildTriple(final String head, final String mid, final String tail) {
    return new StringBuilder().append(head)
        .append(mid)
        .append(tail);
  }

  public static String appendParserPosition(final XmlPullParser parser, final StringBuilder builder,
      final String value) {
    // getPositionDescription gives text that describes where the parser is. The return value is
    // everything in builder, including its earlier contents.
    final String position = parser.getPositionDescription();
    builder.append(position);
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

  public static void appendFourStrings(final StringBuilder builder, final String first, final String second,
      final String third, final String fourth) {
    builder.append(first);
    builder.append(second);
    builder.append(third);
    builder.append(fourth);
  }

  public static String appendClassName(final Class clazz, final StringBuilder builder) {
    // getName returns the binary name, so a nested class appears with a dollar sign, as in
    // Outer$Inner.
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
    // Null parts become the text null, and the fragment is rendered through its own toString.
    return s + fragment + s2;
  }

  public static String appendObjectClassName(final Object obj, final StringBuilder builder) {
    // The runtime class is used, so a subclass instance gives the subclass name; a null obj throws
    // NullPointerException.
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
    // The image is converted in place to one 8-bit channel, the input adaptiveThreshold requires.
    org.opencv.imgproc.Imgproc.cvtColor(mat, mat, org.opencv.imgproc.Imgproc.COLOR_RGBA2GRAY);
    // block runs through 11, 19, 27, 35 and 43 for ordinals 0 to 4 and starts again at 11 for
    // ordinal 5. It is always odd and above 1, as adaptiveThreshold requires.
    int block = 8 * (blurSize.ordinal() % 5) + 11;
    // A pixel becomes 255 when it is brighter than its window mean minus offset. Ordinals 5 and
    // above therefore use 20 rather than 10, and more pixels pass as white.
    int offset = blurSize.ordinal() < 5 ? 10 : 20;
    org.opencv.imgproc.Imgproc.adaptiveThreshold(mat, mat, 255,
        org.opencv.imgproc.Imgproc.ADAPTIVE_THRESH_MEAN_C, org.opencv.imgproc.Imgproc.THRESH_BINARY, block, offset);
    // The output is sized from the Mat, not the input bitmap; matToBitmap expands the single gray
    // channel into ARGB_8888 pixels.
    Bitmap result = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
    org.opencv.android.Utils.matToBitmap(mat, result);
    // This frees the native pixel buffer now instead of when the Java object is collected; the
    // copied Bitmap no longer needs it.
    mat.release();
    return result;
  }

  /** Grey page filter. */
  public static Bitmap applySimpleFilter(Context context, Bitmap bitmap) {
    // A new bitmap of the same size is used, so the input bitmap is left unchanged.
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    ColorMatrix matrix = new ColorMatrix();
    // Saturation 0 turns each pixel into a luminance-weighted gray and keeps its alpha.
    matrix.setSaturation(0);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    // Drawing at 0,0 through this paint applies the filter to every pixel of the copy.
    new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
    return result;
  }
}
