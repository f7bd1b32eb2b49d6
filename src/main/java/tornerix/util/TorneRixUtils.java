/*
 * Static helpers for a fax app on Android, grouped by job: tagged logging, passphrase-based AES
 * decryption, getter and annotation reflection for DynamoDB mapping, RecyclerView scrollbar
 * arithmetic, HTML and text to PDF conversion, date formatting from the device's date order,
 * bitmap scaling and compositing, network time lookup, and copying fax, credit and user records
 * between cursor rows, local beans and remote table beans. The PDF converters chain together:
 * convertHtmlToPdf and convertTxtToPdf check the file and pick a name, then hand a stream to
 * saveHtmlAsPdf or writeTextToPdf, which write into a temporary folder under the app's external
 * files directory and return the path. Both date formatters read getDateFormatType, whose codes 0,
 * 1 and 2 choose the day, month and year order. The WorkManager enum converters map between stored
 * integers and enum values in both directions, so their codes must stay in step. The only shared
 * mutable state is the reflection cache used by isTraceEnabled.
 */
package tornerix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.Trace;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMappingException;
import com.amazonaws.regions.Region;
import com.amazonaws.util.StringUtils;
import com.tordaro.tornerix.R;
import com.tordaro.tornerix.beans.CreditTable;
import com.tordaro.tornerix.beans.FaxTable;
import com.tordaro.tornerix.beans.UserTable;
import com.tordaro.view.SingleTouchView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import app.fax.CreditRecord;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.font.FontLoader;
import app.util.AppHelpers;
import logproto.EmptyLog;
import logproto.LogBuilder;
import logproto.RequestLog;
import logproto.ResultInfo;
import logproto.ResultLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members and keeps no per-call state; the two trace fields below are filled
 * lazily by isTraceEnabled and then reused for the life of the process.
 */
public final class TorneRixUtils {
    /**
     * Value of the hidden Trace.TRACE_TAG_APP constant, read by reflection the first time
     * isTraceEnabled needs the reflective path, then passed to traceIsTagEnabled on every later
     * call.
     */
    public static long traceTagApp;
    /**
     * Cached reflective handle to Trace.isTagEnabled(long); once set, isTraceEnabled skips the
     * direct Trace.isEnabled call and always uses this handle.
     */
    public static Method traceIsTagEnabled;
    public static List<Field> cachedFields;
    @SuppressLint("StaticFieldLeak") public static Application application;

    /**
     * The tag is built first because Log.isLoggable is checked against the prefixed tag, and
     * String.format only runs when debug output is enabled for it, so a disabled tag costs no
     * formatting.
     */
    public static void logDebug(String tag, String content, Object o) {
        String newTag = tag(tag);
        if (Log.isLoggable(newTag, Log.DEBUG)) {
            Log.d(newTag, String.format(content, o));
        }
    }

    /**
     * Same as logDebug but passes any number of format arguments; with a single Object argument
     * logDebug would treat an array as one value, while here each array element fills its own
     * placeholder.
     */
    public static void logDebugVarargs(String tag, String content, Object... objects) {
        String newTag = tag(tag);
        if (Log.isLoggable(newTag, Log.DEBUG)) {
            Log.d(newTag, String.format(content, objects));
        }
    }

    /**
     * Info-level counterpart of logDebug: the message is formatted only when the prefixed tag is
     * loggable at INFO.
     */
    public static void logInfo(String tag, String content, Object o) {
        String newTag = tag(tag);
        if (Log.isLoggable(newTag, Log.INFO)) {
            Log.i(newTag, String.format(content, o));
        }
    }

    /**
     * The throwable goes to Log.e as is, so its stack trace is printed; the content string is not
     * run through String.format.
     */
    public static void logError(String tag, String content, Throwable error) {
        String newTag = tag(tag);
        if (Log.isLoggable(newTag, Log.ERROR)) {
            Log.e(newTag, content, error);
        }
    }

    /**
     * Prefixes the base tag with the fixed runtime prefix; on API levels before 26 the result is
     * cut to 23 characters, the tag length limit enforced there. For example, a 20-character base
     * tag plus the 9-character prefix gives 29 characters, trimmed to the first 23.
     */
    public static String tag(String baseTag) {
        // From API 26 on the full prefixed tag is returned, so the same base tag can yield
        // different tag strings on old and new devices.
        if (Build.VERSION.SDK_INT < 26) {
            String tag = AppHelpers.concatTwo("TRuntime.", baseTag);
            if (tag.length() > 23) {
                tag = tag.substring(0, 23);
            }
            return tag;
        } else {
            return AppHelpers.concatTwo("TRuntime.", baseTag);
        }
    }

    /**
     * Builds a 256-bit AES key as the SHA-256 digest of the passphrase's bytes in the default
     * charset; the same passphrase always yields the same key, which is what lets decryptAes
     * reverse data encrypted with it elsewhere.
     */
    public static SecretKeySpec deriveAesKey(String password) {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 0);
        byte[] digest = null;
        if (password != null) {
            try {
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(password.getBytes());
                digest = sha.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        // A SHA-256 digest is 32 bytes, so the whole 32-byte key array is overwritten by it.
        System.arraycopy(digest, 0, key, 0, digest.length < 32 ? digest.length : 32);

        return new SecretKeySpec(key, "AES");
    }

    /**
     * Base64-decodes msg and decrypts it with AES in CBC mode and PKCS7 padding, using the key
     * from deriveAesKey. On any of the caught crypto failures, including a wrong passphrase that
     * leaves bad padding, the stack trace is printed and the empty string is returned, so callers
     * cannot tell a failure from an empty plaintext.
     */
    public static String decryptAes(String msg, String passPhrase){
        String decryptedValue = "";
        try {
            SecretKeySpec aesKeySpec = deriveAesKey(passPhrase);
            byte[] vectorBytes = new byte[16];
            Arrays.fill(vectorBytes, (byte) 0x00);
            IvParameterSpec initializationVector = new IvParameterSpec(vectorBytes);

            // Base64.decode throws IllegalArgumentException on malformed input, and that exception
            // is not caught here, so it reaches the caller.
            byte[] encryptedTextBytes = Base64.decode(msg, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, initializationVector);
            byte[] decryptedTextBytes = cipher.doFinal(encryptedTextBytes);

            // The plaintext bytes are turned into a String with the platform default charset.
            decryptedValue = new String(decryptedTextBytes);
        } catch (InvalidKeyException ie){
            ie.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return decryptedValue;
    }
    /**
     * Looks for the annotation first on the getter; if absent, derives the backing field name from
     * the getter (getFoo to foo) and checks that field. Only fields declared directly in the
     * getter's declaring class are searched, so a field in a superclass is not seen; a missing
     * field yields null, while a SecurityException is rethrown as a DynamoDBMappingException.
     */
    public static <T extends Annotation> T getAnnotationFromGetterOrField(Method getter, Class<T> anno) {
        Annotation anno2 = getter.getAnnotation(anno);
        if (anno2 != null) return (T) anno2;
        String fieldName = getFieldNameByGetter(getter, true);
        Field field = null;
        Class<?> getterClz = getter.getDeclaringClass();

        try {
            field = getterClz.getDeclaredField(fieldName);
        } catch (SecurityException ex) {
            throw new DynamoDBMappingException("Denied access to the ["+fieldName+"] field in class ["+getterClz+"].", ex);
        } catch (NoSuchFieldException ex) {
            // We will ignore if we do not find an annotation at the field level.
        }
        return field != null ? field.getAnnotation(anno) : null;
    }
    /**
     * Calls the method reflectively and wraps every reflection failure, including an exception
     * thrown inside the invoked method, in a DynamoDBMappingException that names the method; the
     * original exception stays attached as the cause.
     */
    public static Object safeInvoke(Method getter, Object target, Object... args) {
        try {
            return getter.invoke(target, args);
        } catch (final IllegalAccessException ex) {
            throw new DynamoDBMappingException("Couldn't invoke " + getter, ex);
        } catch (final IllegalArgumentException ex) {
            throw new DynamoDBMappingException("Couldn't invoke " + getter, ex);
        } catch (final InvocationTargetException ex) {
            throw new DynamoDBMappingException("Couldn't invoke " + getter, ex);
        }
    }
    /**
     * Strips a leading get or is and optionally lowercases the first remaining character:
     * getUserId gives UserId or userId, isActive gives Active or active. A name with neither
     * prefix, or one that is exactly get or is, leaves an empty property and throws.
     */
    public static String getFieldNameByGetter(Method getter, boolean lowerCaseFirstChar) {
        String getterName = getter.getName();
        String prop = "";
        // get is tested before is, and any name beginning with these letters counts, so the prefix
        // is removed even when it is just the start of a longer word.
        if (getterName.startsWith("get")) {
            prop = getterName.substring(3);
        } else if (getterName.startsWith("is")) {
            prop = getterName.substring(2);
        }
        if (prop.length() == 0) {
            throw new DynamoDBMappingException("Getter must begin with 'get' or 'is', and the field name must contain at least one character.");
        }
        if (!lowerCaseFirstChar) return prop;

        String f0 = prop.substring(0, 1);
        String nonCapitalFirst = StringUtils.lowerCase(f0) + prop.substring(1);
        return nonCapitalFirst;
    }
    public static <T extends Annotation> boolean getterOrFieldHasAnnotation(Method getter, Class<T> anno) {
        return getAnnotationFromGetterOrField(getter, anno) != null;
    }
    /**
     * Reduces a Type to its Class: a plain class is returned as is and a parameterized type such
     * as List<String> gives its raw List class. Type variables, wildcards and generic array types
     * are not Classes and end in a DynamoDBMappingException.
     */
    public static Class<?> resolveClass(Type type) {
        Type rawType = type;
        if (type instanceof ParameterizedType) {
            rawType = ((ParameterizedType) type).getRawType();
        }
        if (rawType instanceof Class) {
            return (Class)rawType;
        }
        throw new DynamoDBMappingException("Cannot resolve class for type " + type);
    }

    /**
     * Writes straight into the region's three lookup maps, all keyed by the service name, so a
     * later lookup for that service on this Region object returns the new endpoint and protocol
     * flags. An existing entry for the same name is replaced.
     */
    public static void updateRegion(Region region, String serviceName, String endpoint, boolean httpSupported,
                                    boolean httpsSupported) {
        Map<String, String> serviceEndpoints = region.serviceEndpoints;
        Map<String, Boolean> httpSupport = region.httpSupport;
        Map<String, Boolean> httpsSupport = region.httpsSupport;
        serviceEndpoints.put(serviceName, endpoint);
        httpSupport.put(serviceName, httpSupported);
        httpsSupport.put(serviceName, httpsSupported);
    }

    /**
     * Returns the scrollbar thumb extent for a RecyclerView layout manager, in the same units as
     * computeScrollOffset and computeItemRange. Without children, items or the two edge views the
     * result is 0 so no scrollbar is drawn.
     */
    public static int computeScrollExtent(RecyclerView.State state, OrientationHelper orientationHelper,
                                   View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
                                   boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null
                || endChild == null) {
            return 0;
        }
        // Without smooth scrolling the extent is counted in items rather than pixels.
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        // Pixel span from the start edge of the first visible child to the end edge of the last,
        // including decorations. For example, children at positions 10 to 14 spanning 500 px give
        // 5 items and 100 px per row, so 200 items give an extent of 20000.
        final int extremity =
                orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);
        final int itemsVisible = Math.abs(layoutManager.getPosition(startChild)
                - layoutManager.getPosition(endChild)) + 1;
        final float avgSizePerRow = (float) extremity / itemsVisible;
        return (int) (avgSizePerRow * state.getItemCount());
    }

    /**
     * Returns the scrollbar thumb position: the number of items before the first visible one times
     * the average row size, plus how far that first child has already scrolled past the start
     * padding. It must use the same average row size as computeScrollExtent so the thumb stays
     * inside the track.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientationHelper,
                                   View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
                                   boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null
                || endChild == null) {
            return 0;
        }
        // The two edge views may come in either order, so min and max give the true first and last
        // visible adapter positions.
        final int startPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        final int endPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        // In a reversed layout the items before the first visible one are counted from the other
        // end: with 200 items and 150 as the last visible position, 200 - 150 - 1 = 49 items
        // precede the view.
        final int minPosition = reverseLayout
                ? Math.max(0, state.getItemCount() - endPosition - 1) : Math.max(0, startPosition);
        if (!smoothScrollbarEnabled) {
            return minPosition;
        }
        final int extremity =
                Math.abs(orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild));
        final int itemsVisible =
                Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        final float avgSizePerRow = (float) extremity / itemsVisible;

        // For example, 10 items before the view at 100 px each, with the first child's decorated
        // start 30 px above the start padding, gives 10 * 100 + 30 = 1030.
        return Math.round(minPosition * avgSizePerRow
                + (orientationHelper.getStartAfterPadding() - orientationHelper.getDecoratedStart(startChild)));
    }

    /**
     * Returns the scrollbar range, that is the length of the visible window in the same units as
     * the extent: the visible item count when smooth scrolling is off, otherwise the pixel span of
     * the visible children.
     */
    public static int computeItemRange(RecyclerView.State state, OrientationHelper orientationHelper,
                                        View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
                                        boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null
                || endChild == null) {
            return 0;
        }

        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild)
                    - layoutManager.getPosition(endChild)) + 1;
        }

        final int extremity =
                orientationHelper.getDecoratedEnd(endChild) - orientationHelper.getDecoratedStart(startChild);

        // The pixel span is capped at the layout's usable space, so children partly outside the
        // viewport do not make the range larger than the viewport.
        return Math.min(orientationHelper.getTotalSpace(), extremity);
    }


    /**
     * Reads the whole HTML stream into memory, closes it, makes sure the temporary output folder
     * exists, and passes the markup to writePdf. Returns the PDF path, or null on an I/O error.
     */
    public static String saveHtmlAsPdf(InputStream source, String fileName, Context context) {
        try {
            // The bytes are decoded once at the end, so a character split between chunks stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = source.read(buf)) != -1)
                bytes.write(buf, 0, len);
            source.close();

            // Output always goes to the TorneRix/temporary folder under the app's external files
            // directory; mkdirs creates any missing parent folders.
            String dest = context.getExternalFilesDir("") + "/TorneRix/temporary/";
            File destF = new File(dest);
            if (!destF.exists())
                destF.mkdirs();
            // The collected bytes are decoded with the platform default charset.
            String doc = bytes.toString();
            // The context is cast to ContextWrapper, so a Context of another kind throws
            // ClassCastException here.
            return writePdf(dest, doc, fileName, (ContextWrapper) context);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Renders HTML into an A4 PDF named fileName inside dest with iText's XML worker. The head
     * section is passed as the CSS source and the body as the XHTML source, and the body is first
     * made well-formed by fixHtmlTags. Returns the file path, or null if writing or parsing fails.
     */
    public static String writePdf(String dest, String doc, String fileName, ContextWrapper context){
        File f = new File(dest, fileName);

        try {
            Document document = new Document(PageSize.A4);
            PdfWriter pdfWriter;
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(f));
            // The document must be open before parseXHtml adds content to it.
            document.open();

            // A page without a head has no header; one without a body tag is parsed whole.
            String header=doc.indexOf("<head>") < 0 || doc.indexOf("</head>") < 0 ? "" : doc.substring(doc.indexOf("<head>"),doc.indexOf("</head>"));
            // The body slice starts at <body rather than <body> so body tag attributes are kept,
            // and the 7 added characters keep the closing </body> tag in the slice.
            String body=doc.indexOf("<body") < 0 || doc.indexOf("</body>") < 0 ? doc : doc.substring(doc.indexOf("<body"),doc.indexOf("</body>") + 7);
            // The XML worker needs well-formed markup, so void tags such as line breaks are turned
            // into self-closing ones before parsing.
            body = fixHtmlTags(body, context);
            ByteArrayInputStream pdfBodyMemoryFileStream= new ByteArrayInputStream(body.getBytes());

            ByteArrayInputStream pdfHeaderMemoryFileStream= new ByteArrayInputStream(header.getBytes());
            // Both streams hold bytes in the platform default charset, which matches the charset
            // passed here; FontLoader supplies the fonts the worker uses.
            XMLWorkerHelper.getInstance().parseXHtml(pdfWriter, document, pdfBodyMemoryFileStream,pdfHeaderMemoryFileStream, Charset.defaultCharset(),new FontLoader());
            // Closing the document finishes the PDF and closes the writer, so the file is complete
            // only after this call.
            document.close();
            return f.getPath();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a 17-digit GMT timestamp of the form yyyyMMddHHmmssSSS and prints it to the minute in
     * the device's time zone, in the day, month and year order the device uses. Returns null if
     * the string cannot be parsed.
     */
    public static String formatDateTime(Context context, String inputDate){
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat inputDateFormat=new SimpleDateFormat("yyyyMMddHHmmssSSS", locale);
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so the input is
        // read as GMT in either case.
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        try {
            Date parsedDate= inputDateFormat.parse(inputDate);
            SimpleDateFormat outputDateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm", locale);
            // getDateFormatType codes are 0 day first, 1 month first, 2 year first; -1 or any
            // other value keeps the year-first default built above.
            int dateType = getDateFormatType(context);

            switch (dateType){
                //        year/month/day
                case 2:
                    outputDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", locale);
                    break;
                //        month/day/year
                case 1:
                    outputDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", locale);
                    break;
                //        day/month/year
                case 0:
                    outputDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", locale);
                    break;
            }
            // Parsing used GMT and formatting uses the device zone, so the printed time is shifted
            // by the device's offset.
            outputDateFormat.setTimeZone(TimeZone.getDefault());
            String outputDate=outputDateFormat.format(parsedDate);
            return outputDate;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fixed US-English month abbreviations in the current default zone, independent of the device
     * date order.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MMM dd yyyy", Locale.US).format(date);
    }

    /**
     * For each tag name in the html_tag string array that occurs in the body, turns plain open
     * tags into self-closing ones. First a bare <tag> becomes <tag/>; then every <tag ...> whose
     * attribute text does not already end in a slash has that text followed by /> instead of >.
     * For example, with tag br, <br class="x"> becomes <br class="x"/>.
     */
    public static String fixHtmlTags(String body, Context context){

        for (String tag : context.getResources().getStringArray(R.array.html_tag)){
            if (body.contains("<"+ tag)) {
                // The tag name is used inside a regular expression here, so it must be free of
                // regex metacharacters.
                body=body.replaceAll(AppHelpers.concatThree("<", tag, ">"), "<" + tag + "/>");
                ArrayList<String> titles = new ArrayList<>();
                // The lazy group captures everything between the tag name and the first closing >,
                // that is the attribute text.
                Matcher mat = Pattern.compile("<" + tag + "(.+?)>").matcher(body);
                while (mat.find()) {
                    if (!mat.group(1).endsWith("/")){
                        titles.add(mat.group(1));
                    }
                }
                // String.replace swaps every occurrence of the captured attribute text followed by
                // >, so identical attribute text elsewhere in the body gets the slash too.
                for(String title: titles){
                    body=body.replace(AppHelpers.concatTwo(title, ">"), title + "/>");
                }

            }
        }
        return body;
    }

    /**
     * Builds a feedback message subject that carries the app version, device model and API level,
     * and offers it only to installed mail apps. Each matching app gets its own intent pinned to
     * its package; the first becomes the chooser target and the rest go in as initial intents.
     * When no activity handles ACTION_SEND at all, nothing is shown.
     */
    public static void sendFeedbackEmail(Activity context){
        String text = "";
        StringBuilder builder = AppHelpers.newBuilderFrom(text);
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The subject detail reads as version , model , API level, for example 2.1 , Pixel 5 , API
        // 33.
        text=builder.append(info.versionName).append(" , ").append(Build.MODEL)
                    .append(" , API ").append(Build.VERSION.SDK_INT).toString();

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        String[] sendTo = {"feedback@mail.example"};
        String subject = AppHelpers.concatThree("Super Fax Feedback(", text, ")");
        // prompts email clients only
        final List<Intent> emailIntents = new ArrayList<>();
        // Every activity that accepts a send intent of this type is listed; the name checks below
        // narrow the list to mail clients.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo ri : resInfo) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                // Package or activity names containing mail or inbox count as mail clients; the
                // next branch accepts a second set of names with the same extras.
                if (ri.activityInfo.packageName.toLowerCase().contains("mail") || ri.activityInfo.name.toLowerCase().contains("mail")
                        || ri.activityInfo.packageName.toLowerCase().contains("inbox")) {
                    intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.setPackage(ri.activityInfo.packageName);
                    emailIntents.add(intent);
                } else if (ri.activityInfo.packageName.toLowerCase().contains("outlook") || ri.activityInfo.name.toLowerCase().contains("blue")){
                    intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.setPackage(ri.activityInfo.packageName);
                    emailIntents.add(intent);
                }
            }
            // convert emailIntents to array
            if (emailIntents.size() > 0) {
                // The first pinned intent is removed from the list so it is not offered twice,
                // once as the target and once among the initial intents.
                Intent chooser = Intent.createChooser(emailIntents.remove(0), context.getResources().getString(R.string.feedback));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toArray(new Parcelable[]{}));
                // Request code 3 is what the activity's onActivityResult receives when the chooser
                // returns.
                context.startActivityForResult(chooser,3);
            } else {
                Toast.makeText(context, "Can't find mail application", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Opens the app's store listing, preferring the installed store app so the market URI is
     * handled there, and falls back to the web listing in a browser when that package is not
     * installed.
     */
    public static void openAppStore(Context context){
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        ApplicationInfo store = null;
        // The whole installed-app list is scanned for the store package name; if several entries
        // matched, the last would be kept.
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).packageName.equals("com.android.vending")) {
                store = packages.get(i);
            }
        }
        if (store != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="
                    + "com.tordaro.tornerix"
                    + "&hl=en"));
            intent.setPackage(store.packageName);
            context.startActivity(intent);
        }else {
            // Without the store app the listing opens through any activity that views https links;
            // if none exists, startActivity throws ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tordaro.tornerix")));
        }
    }
    public static void showToast (Context context, String text){
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Scales a page size to fill the screen while keeping its aspect ratio, but only when it
     * already fits in both directions; a larger size is returned unchanged and never shrunk. For
     * example, 595 by 842 on a 1080 by 1920 screen has ratios 1.815 and 2.280, so the smaller one
     * gives 1080 by 1528.
     */
    public static int[] fitToScreen(Activity activity, int width, int height){
        int[] fitted = new int[2];
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A zero width or height passes this test and then divides by zero; the float ratio
        // becomes infinite.
        if (width <= screenWidth && height <= screenHeight){
            float widthRatio = (float)screenWidth/width;
            float heightRatio = (float)screenHeight/height;
            float min;
            if (widthRatio > heightRatio) {
                min = heightRatio;
            } else {
                min = widthRatio;
            }
            fitted[0] = (int)(width * min);
            fitted[1] = (int)(height * min);
        } else {
            // Sizes larger than the screen in either direction come back as given, so callers may
            // get a bitmap bigger than the display.
            fitted[0] = width;
            fitted[1] = height;
        }
        return fitted;
    }

    /** One page of a PDF rendered into RGB_565 at the size fitToScreen gives it. */
    public static Bitmap renderPdfPage(Activity activity, String pdfPath, int pageIndex) throws IOException {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfiumCore core = new PdfiumCore(activity);
            PdfDocument doc = core.newDocument(fd);
            // The page must be opened before its size can be queried or it can be rendered.
            core.openPage(doc, pageIndex);
            // Page sizes come in PDF points and are used directly as pixel counts before
            // fitToScreen scales them.
            int[] size = fitToScreen(activity, core.getPageWidthPoint(doc, pageIndex), core.getPageHeightPoint(doc, pageIndex));
            Bitmap page = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.RGB_565);
            // The page is drawn at the origin, filling the whole bitmap.
            core.renderPageBitmap(doc, page, pageIndex, 0, 0, size[0], size[1]);
            // The native document is released before returning; the file descriptor is closed by
            // the try-with-resources block.
            core.closeDocument(doc);
            return page;
        }
    }

    /**
     * After a failed page save in an editor: the reader and the unfinished output are closed, the
     * original (moved aside to tempFile) is moved back to path, the user is told, and the screen
     * closes with no result.
     */
    public static void restoreFailedPageSave(Activity activity, PdfReader reader, OutputStream out, File tempFile, String path) {
        if (reader != null) reader.close();
        try {
            // The partial output is closed before the rename so the target file is not still held
            // open when the original is moved back.
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        tempFile.renameTo(new File(path));
        // The toast is posted to the UI thread because this may be called from a worker thread
        // where Toast cannot be shown.
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getResources().getString(R.string.savepagefailed), Toast.LENGTH_SHORT).show());
        // Finishing without setting a result makes the caller see RESULT_CANCELED.
        activity.finish();
    }

    /**
     * Decodes an image file scaled down by a whole-number sample size chosen from the requested
     * size. The first pass reads only the dimensions; the second decodes the pixels. Returns null
     * if decoding throws.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight){
        try {
            int inSampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
            // memory is allocated.
            BitmapFactory.decodeFile(filePath, options);
            int height = options.outHeight;
            int width = options.outWidth;
            if (height > reqHeight || width > reqWidth) {
                int heightRatio = Math.round((float) height / (float) reqHeight);
                int widthRatio = Math.round((float) width / (float) reqWidth);
                // The smaller ratio is taken so that at least one side stays at or above the
                // requested size. For example, 4000 by 3000 into 1000 by 1000 gives ratios 4 and
                // 3, so the sample size is 3.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(filePath, options);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Draws a sticker onto a copy of a page bitmap and returns the copy; bottom itself is left
     * unchanged. Returns null if bottom is already recycled; a null or recycled top yields a plain
     * copy of bottom.
     */
    public static Bitmap overlayBitmap(Bitmap bottom, Bitmap top, float drawLeft, float drawTop, float centerX, float centerY, SingleTouchView stickerView){
        if(bottom.isRecycled()){
            return null;
        }
        // The result has the same size and pixel format as bottom, so sticker parts outside its
        // bounds are clipped.
        Bitmap bm = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), bottom.getConfig());
        Canvas canvas = new Canvas(bm);
        Matrix matrix = new Matrix();
        // An identity matrix draws bottom at the origin at full size.
        canvas.drawBitmap(bottom, matrix, null);
        if (top != null && !top.isRecycled()){
            // The zoomed branch centres the sticker on the given centre point and rotates it by
            // the view's angle; the other branch places it at the given top-left corner with no
            // rotation.
            if (stickerView.isZoomed()){
                matrix = new Matrix();
                // top already comes scaled to the sticker as shown, so only the place and the
                // rotation are set here.
                matrix.setTranslate(centerX - (top.getWidth() / 2 * 1.0F) , centerY - (top.getHeight() / 2 * 1.0F));
                matrix.postRotate(stickerView.getDegree(), centerX, centerY);
                canvas.drawBitmap(top, matrix, null);
            }else {
                canvas.drawBitmap(top, drawLeft, drawTop, null);
            }
        }
        return bm;
    }

    /**
     * Uses the system status_bar_height dimension when it exists; otherwise it assumes 20 dp
     * converted to pixels.
     */
    public static int getStatusBarHeight(Context context) {
        int result = dpToPx(context, 20);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 20 dp at density 2.625 is 52.5,
     * giving 53.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns the current time from an HTTP Date header, trying a second built-in host when the
     * first gives 0. Both calls read the same tornerix.time.url system property, so when it is set
     * both attempts use the same URL. The result is epoch milliseconds, or 0 if both fail.
     */
    public static long getNetworkTime(){
        long time = fetchTimeFromUrl(System.getProperty("tornerix.time.url", "https://www.google.com"));
        if (time == 0) {
            time = fetchTimeFromUrl(System.getProperty("tornerix.time.url", "https://www.amazon.com"));
        }
        return time;
    }

    /**
     * Opens a connection, reads the Date response header and returns it as epoch milliseconds. Any
     * failure returns 0, and getDate also returns 0 when the header is missing, so 0 means no
     * time. Only the connect step has the 30-second limit. This makes a network call and must run
     * off the main thread.
     */
    public static long fetchTimeFromUrl(String link){
        HttpURLConnection urlConnection = null;
        long time = 0;
        try {
            urlConnection = (HttpURLConnection) new URL(link).openConnection();
            urlConnection.setConnectTimeout(30 * 1000); // timeout = 30 seconds
            urlConnection.connect();
            time = urlConnection.getDate();
            // Converting through Date leaves the millisecond value unchanged.
            time = new Date(time).getTime();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }catch (Exception e) {
        }
        // The connection is disconnected whether the lookup worked or not.
        if (urlConnection != null)
            urlConnection.disconnect();

        return time;
    }
    /**
     * Same as fetchTimeFromUrl but gives up connecting after 2.5 seconds, for callers that would
     * rather get 0 than wait.
     */
    public static long fetchTimeWithShortTimeout(String link){
        HttpURLConnection urlConnection = null;
        long time = 0;
        try {
            urlConnection = (HttpURLConnection) new URL(link).openConnection();
            urlConnection.setConnectTimeout(2500); // timeout = 2.5 seconds
            urlConnection.connect();
            time = urlConnection.getDate();
            time = new Date(time).getTime();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }catch (Exception e) {
        }
        if (urlConnection != null)
            urlConnection.disconnect();

        return time;
    }
    /**
     * Copies a remote fax row into a local record field by field. syncStatus is set to 0 for every
     * record built this way, and fields not listed, such as hasView, keep FaxRecord's defaults.
     */
    public static FaxRecord toFaxBean(FaxTable faxTable){
        FaxRecord faxRecord=new FaxRecord();
        faxRecord.pages = faxTable.getPages();
        faxRecord.cost = faxTable.getCost();
        faxRecord.notice = faxTable.getNotice();
        faxRecord.status = faxTable.getStatus();
        faxRecord.toName = faxTable.getToName();
        faxRecord.toNumber = faxTable.getToNumber();
        faxRecord.areaCode = faxTable.getAreaCode();
        faxRecord.faxId = faxTable.getFaxId();
        faxRecord.fromName = faxTable.getFromName();
        faxRecord.fromNumber = faxTable.getFromNumber();
        faxRecord.fromEmail = faxTable.getFromEmail();
        faxRecord.subject = faxTable.getSubject();
        faxRecord.comment = faxTable.getComment();
        faxRecord.path = faxTable.getPath();
        faxRecord.userID = faxTable.getUserID();
        faxRecord.updateAt = faxTable.getUpdateAt();
        faxRecord.createAt = faxTable.getCreateAt();
        faxRecord.error = faxTable.getError();
        faxRecord.hasCover = faxTable.getHasCover();
        faxRecord.isDelete = faxTable.getIsDelete();
        faxRecord.areaCodeIndex = faxTable.getAreaCodeIndex();
        faxRecord.syncStatus = 0;
        faxRecord.uuid = faxTable.getUUID();
        faxRecord.type = faxTable.getType();
        faxRecord.sendType = faxTable.getSendtype();

        return faxRecord;
    }
    /**
     * Copies a local purchase record into the remote user table bean field by field; this is the
     * reverse of toUserBean except that syncStatus is not carried over.
     */
    public static UserTable toUserTable(PurchaseRecord purchaseRecord){
        UserTable userTable =new UserTable();
        userTable.setCreateAt(purchaseRecord.createAt);
        userTable.setUpdateAt(purchaseRecord.updateAt);
        userTable.setUserEmail(purchaseRecord.userEmail);
        userTable.setUserID(purchaseRecord.userID);
        userTable.setChecktime(purchaseRecord.checkTime);
        userTable.setHasgetfree(purchaseRecord.hasGetFree);
        userTable.setWatchtime(purchaseRecord.watchTime);

        userTable.setHasbuy(purchaseRecord.hasBuy);
        userTable.setHassent(purchaseRecord.hasSent);
        userTable.setPlatform(purchaseRecord.platform);
        userTable.setCountry(purchaseRecord.country);
        userTable.setIsblank(purchaseRecord.isBlank);
        userTable.setAllpage(purchaseRecord.allPage);
        userTable.setAccounttype(purchaseRecord.accountType);
        userTable.setRec_subId(purchaseRecord.recSubId);
        userTable.setRec_purchaseToken(purchaseRecord.recPurchaseToken);
        userTable.setRec_OrderId(purchaseRecord.recOrderId);
        userTable.setRec_subAt(purchaseRecord.recSubAt);
        userTable.setRec_isRenewing(purchaseRecord.recIsRenewing);
        userTable.setRec_isRelease(purchaseRecord.recIsRelease);
        userTable.setRec_dueDate(purchaseRecord.recDueDate);
        userTable.setFaxNumber(purchaseRecord.faxNumber);
        userTable.setEndpointArn(purchaseRecord.endpointArn);
        userTable.setFaxNumberCreateAt(purchaseRecord.faxNumberCreateAt);
        userTable.setSeecredit(purchaseRecord.seeCredit);
        userTable.setSeenumber(purchaseRecord.seeNumber);
        userTable.setSeetype(purchaseRecord.seeType);
        userTable.setShowcheck(purchaseRecord.showCheck);
        userTable.setSen_subId(purchaseRecord.senSubId);
        userTable.setSen_purchaseToken(purchaseRecord.senPurchaseToken);
        userTable.setSen_OrderId(purchaseRecord.senOrderId);
        userTable.setSen_subAt(purchaseRecord.senSubAt);
        userTable.setSen_isRenewing(purchaseRecord.senIsRenewing);
        userTable.setSen_isRelease(purchaseRecord.senIsRelease);
        userTable.setSen_dueDate(purchaseRecord.senDueDate);
        userTable.setDeviceID(purchaseRecord.deviceID);
        userTable.setSeesubs(purchaseRecord.seeSubs);

        return userTable;
    }
    /**
     * Reverse of toUserTable: builds a local purchase record from a remote user row, with
     * syncStatus always 0.
     */
    public static PurchaseRecord toUserBean(UserTable userTable){
        PurchaseRecord purchaseRecord=new PurchaseRecord();
        purchaseRecord.createAt = userTable.getCreateAt();
        purchaseRecord.updateAt = userTable.getUpdateAt();
        purchaseRecord.userEmail = userTable.getUserEmail();
        purchaseRecord.userID = userTable.getUserID();
        purchaseRecord.checkTime = userTable.getChecktime();
        purchaseRecord.hasGetFree = userTable.getHasgetfree();
        purchaseRecord.watchTime = userTable.getWatchtime();
        purchaseRecord.syncStatus = 0;
        purchaseRecord.hasBuy = userTable.getHasbuy();
        purchaseRecord.hasSent = userTable.getHassent();
        purchaseRecord.platform = userTable.getPlatform();
        // A null or empty country becomes the string 0, so the local record always holds a
        // non-empty country value.
        if (userTable.getCountry() !=null && !userTable.getCountry().equals("")){
            purchaseRecord.country = userTable.getCountry();
        }else {
            purchaseRecord.country = "0";
        }
        purchaseRecord.isBlank = userTable.getIsblank();
        purchaseRecord.allPage = userTable.getAllpage();
        purchaseRecord.accountType = userTable.getAccounttype();
        purchaseRecord.recSubId = userTable.getRec_subId();
        purchaseRecord.recPurchaseToken = userTable.getRec_purchaseToken();
        purchaseRecord.recOrderId = userTable.getRec_OrderId();
        purchaseRecord.recSubAt = userTable.getRec_subAt();
        purchaseRecord.recIsRenewing = userTable.getRec_isRenewing();
        purchaseRecord.recIsRelease = userTable.getRec_isRelease();
        purchaseRecord.recDueDate = userTable.getRec_dueDate();
        purchaseRecord.faxNumber = userTable.getFaxNumber();
        purchaseRecord.endpointArn = userTable.getEndpointArn();
        purchaseRecord.faxNumberCreateAt = userTable.getFaxNumberCreateAt();
        purchaseRecord.seeCredit = userTable.getSeecredit();
        purchaseRecord.seeNumber = userTable.getSeenumber();
        purchaseRecord.seeType = userTable.getSeetype();
        purchaseRecord.showCheck = userTable.getShowcheck();
        purchaseRecord.senSubId = userTable.getSen_subId();
        purchaseRecord.senPurchaseToken = userTable.getSen_purchaseToken();
        purchaseRecord.senOrderId = userTable.getSen_OrderId();
        purchaseRecord.senSubAt = userTable.getSen_subAt();
        purchaseRecord.senIsRenewing = userTable.getSen_isRenewing();
        purchaseRecord.senIsRelease = userTable.getSen_isRelease();
        purchaseRecord.senDueDate = userTable.getSen_dueDate();
        purchaseRecord.deviceID = userTable.getDeviceID();
        purchaseRecord.seeSubs = userTable.getSeesubs();

        return purchaseRecord;
    }

    /**
     * Reverse of toFaxBean; syncStatus and hasView exist only on the local record and are not
     * sent.
     */
    public static FaxTable toFaxTable(FaxRecord faxRecord){
        FaxTable faxTable =new FaxTable();
        faxTable.setPages(faxRecord.pages);
        faxTable.setCost(faxRecord.cost);
        faxTable.setNotice(faxRecord.notice);
        faxTable.setStatus(faxRecord.status);
        faxTable.setToName(faxRecord.toName);
        faxTable.setToNumber(faxRecord.toNumber);
        faxTable.setAreaCode(faxRecord.areaCode);
        faxTable.setFaxId(faxRecord.faxId);
        faxTable.setFromName(faxRecord.fromName);
        faxTable.setFromNumber(faxRecord.fromNumber);
        faxTable.setFromEmail(faxRecord.fromEmail);
        faxTable.setSubject(faxRecord.subject);
        faxTable.setComment(faxRecord.comment);
        faxTable.setPath(faxRecord.path);
        faxTable.setUserID(faxRecord.userID);
        faxTable.setUpdateAt(faxRecord.updateAt);
        faxTable.setCreateAt(faxRecord.createAt);
        faxTable.setError(faxRecord.error);
        faxTable.setHasCover(faxRecord.hasCover);
        faxTable.setIsDelete(faxRecord.isDelete);
        faxTable.setAreaCodeIndex(faxRecord.areaCodeIndex);
        faxTable.setUUID(faxRecord.uuid);
        faxTable.setType(faxRecord.type);
        faxTable.setSendtype(faxRecord.sendType);
        return faxTable;
    }
    /**
     * Builds a local credit record from a remote row with syncStatus 0. recreateAt takes the row's
     * updateAt, or its createAt when updateAt is null or empty.
     */
    public static CreditRecord toCreditBean(CreditTable table){
        CreditRecord bean=new CreditRecord();
        bean.createAt = table.getCreateAt();
        bean.credits = table.getCredits();
        bean.faxNumber = table.getFaxNumber();
        bean.purchaseID = table.getPurchaseID();
        bean.type = table.getType();
        bean.userID = table.getUserID();
        bean.creditID = table.getCreditID();
        bean.syncStatus = 0;
        if (table.getUpdateAt() !=null && !table.getUpdateAt().equals("")){
            bean.recreateAt =table.getUpdateAt();
        }else {
            bean.recreateAt =table.getCreateAt();
        }


        return bean;
    }
    /**
     * Reverse of toCreditBean: the remote updateAt comes from recreateAt, falling back to
     * createAt, so the value that toCreditBean reads back is preserved.
     */
    public static CreditTable toCreditTable(CreditRecord bean){
        CreditTable table = new CreditTable();
        table.setCreateAt(bean.createAt);
        table.setCredits(bean.credits);
        table.setFaxNumber(bean.faxNumber);
        table.setPurchaseID(bean.purchaseID);
        table.setType(bean.type);
        table.setUserID(bean.userID);
        table.setCreditID(bean.creditID);

        if (bean.recreateAt !=null && !bean.recreateAt.equals("")){
            table.setUpdateAt(bean.recreateAt);
        }else {
            table.setUpdateAt(bean.createAt);
        }
        return table;
    }
    /**
     * Reads every remaining cursor row into a FaxRecord and closes the cursor, so the cursor
     * cannot be reused afterwards. A null cursor gives an empty list. Column names must match the
     * local table exactly, including the lowercase hasview, syncstatus and sendtype.
     */
    public static ArrayList<FaxRecord> readFaxList(Cursor cursor) {
        ArrayList<FaxRecord> faxes = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FaxRecord fax = new FaxRecord();
                fax.pages = cursor.getInt(cursor.getColumnIndex("pages"));
                fax.cost = cursor.getInt(cursor.getColumnIndex("cost"));
                fax.notice = cursor.getInt(cursor.getColumnIndex("notice"));
                fax.status = cursor.getInt(cursor.getColumnIndex("status"));
                fax.toName = cursor.getString(cursor.getColumnIndex("toName"));
                fax.toNumber = cursor.getString(cursor.getColumnIndex("toNumber"));
                fax.areaCode = cursor.getString(cursor.getColumnIndex("areaCode"));
                fax.areaCodeIndex = cursor.getInt(cursor.getColumnIndex("areaCodeIndex"));
                fax.faxId = cursor.getString(cursor.getColumnIndex("faxId"));
                fax.fromName = cursor.getString(cursor.getColumnIndex("fromName"));
                fax.fromNumber = cursor.getString(cursor.getColumnIndex("fromNumber"));
                fax.fromEmail = cursor.getString(cursor.getColumnIndex("fromEmail"));
                fax.subject = cursor.getString(cursor.getColumnIndex("subject"));
                fax.comment = cursor.getString(cursor.getColumnIndex("comment"));
                fax.path = cursor.getString(cursor.getColumnIndex("path"));
                fax.userID = cursor.getString(cursor.getColumnIndex("userID"));
                fax.updateAt = cursor.getString(cursor.getColumnIndex("updateAt"));
                fax.createAt = cursor.getString(cursor.getColumnIndex("createAt"));
                fax.error = cursor.getString(cursor.getColumnIndex("error"));
                fax.hasCover = cursor.getInt(cursor.getColumnIndex("hasCover"));
                fax.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                fax.hasView = cursor.getInt(cursor.getColumnIndex("hasview"));
                fax.syncStatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                fax.uuid = cursor.getString(cursor.getColumnIndex("UUID"));
                fax.type = cursor.getInt(cursor.getColumnIndex("type"));
                fax.sendType = cursor.getInt(cursor.getColumnIndex("sendtype"));

                faxes.add(fax);
            }
            // The cursor is closed only after the loop ends normally; an exception while reading
            // leaves it open.
            cursor.close();
        }
        return faxes;
    }
    /**
     * Reads credit rows the same way as readFaxList and closes the cursor; a null cursor gives an
     * empty list.
     */
    public static ArrayList<CreditRecord> readCreditList(Cursor cursor) {
        ArrayList<CreditRecord> credits = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CreditRecord credit = new CreditRecord();
                credit.faxNumber = cursor.getString(cursor.getColumnIndex("faxNumber"));
                credit.purchaseID = cursor.getString(cursor.getColumnIndex("PurchaseID"));
                credit.type = cursor.getInt(cursor.getColumnIndex("type"));
                credit.credits = cursor.getInt(cursor.getColumnIndex("credits"));
                credit.createAt = cursor.getString(cursor.getColumnIndex("createAt"));
                credit.userID = cursor.getString(cursor.getColumnIndex("userID"));
                credit.syncStatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                credit.creditID = cursor.getString(cursor.getColumnIndex("creditID"));
                credit.recreateAt = cursor.getString(cursor.getColumnIndex("recreateAt"));
                credit.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                // Rows with no recreateAt get their createAt, matching the fallback used by
                // toCreditBean and toCreditTable.
                if (credit.recreateAt == null || credit.recreateAt.equals("")) {
                    credit.recreateAt = credit.createAt;
                }

                credits.add(credit);
            }
            cursor.close();
        }
        return credits;
    }
    /**
     * Reads user rows into PurchaseRecord objects and closes the cursor; a null cursor gives an
     * empty list. The column names here are the local lowercase and underscore spellings, unlike
     * the bean field names.
     */
    public static ArrayList<PurchaseRecord> readUserList(Cursor cursor) {
        ArrayList<PurchaseRecord> users = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PurchaseRecord user = new PurchaseRecord();
                user.userID = cursor.getString(cursor.getColumnIndex("userID"));
                user.userEmail = cursor.getString(cursor.getColumnIndex("userEmail"));
                user.watchTime = cursor.getString(cursor.getColumnIndex("watchtime"));
                user.syncStatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                user.hasGetFree = cursor.getInt(cursor.getColumnIndex("hasgetfree"));
                user.checkTime = cursor.getString(cursor.getColumnIndex("checktime"));
                user.createAt = cursor.getString(cursor.getColumnIndex("createAt"));
                user.updateAt = cursor.getString(cursor.getColumnIndex("updateAt"));
                user.hasBuy = cursor.getInt(cursor.getColumnIndex("hasbuy"));
                user.hasSent = cursor.getInt(cursor.getColumnIndex("hassent"));
                user.platform = cursor.getString(cursor.getColumnIndex("platform"));
                user.allPage = cursor.getInt(cursor.getColumnIndex("allpage"));
                user.isBlank = cursor.getInt(cursor.getColumnIndex("isblank"));
                user.country = cursor.getString(cursor.getColumnIndex("country"));
                user.accountType = cursor.getInt(cursor.getColumnIndex("accounttype"));
                user.recSubId = cursor.getString(cursor.getColumnIndex("rec_subId"));
                user.recPurchaseToken = cursor.getString(cursor.getColumnIndex("rec_purchaseToken"));
                user.recOrderId = cursor.getString(cursor.getColumnIndex("rec_OrderId"));
                user.recSubAt = cursor.getString(cursor.getColumnIndex("rec_subAt"));
                user.recIsRenewing = cursor.getInt(cursor.getColumnIndex("rec_isRenewing"));
                user.recIsRelease = cursor.getInt(cursor.getColumnIndex("rec_isRelease"));
                user.recDueDate = cursor.getString(cursor.getColumnIndex("rec_dueDate"));
                user.faxNumber = cursor.getString(cursor.getColumnIndex("faxNumber"));
                user.endpointArn = cursor.getString(cursor.getColumnIndex("endpointArn"));
                user.faxNumberCreateAt = cursor.getString(cursor.getColumnIndex("faxNumberCreateAt"));
                user.seeNumber = cursor.getInt(cursor.getColumnIndex("seenumber"));
                user.seeCredit = cursor.getInt(cursor.getColumnIndex("seecredit"));
                user.seeType = cursor.getString(cursor.getColumnIndex("seetype"));
                user.showCheck = cursor.getInt(cursor.getColumnIndex("showcheck"));
                user.senSubId = cursor.getString(cursor.getColumnIndex("sen_subId"));
                user.senPurchaseToken = cursor.getString(cursor.getColumnIndex("sen_purchaseToken"));
                user.senOrderId = cursor.getString(cursor.getColumnIndex("sen_OrderId"));
                user.senSubAt = cursor.getString(cursor.getColumnIndex("sen_subAt"));
                user.senIsRenewing = cursor.getInt(cursor.getColumnIndex("sen_isRenewing"));
                user.senIsRelease = cursor.getInt(cursor.getColumnIndex("sen_isRelease"));
                user.senDueDate = cursor.getString(cursor.getColumnIndex("sen_dueDate"));
                user.deviceID =cursor.getString(cursor.getColumnIndex("deviceID"));
                user.seeSubs =cursor.getInt(cursor.getColumnIndex("seesubs"));
                users.add(user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * Looks up a column by its plain name and, if absent, by the name wrapped in backticks, the
     * way a quoted column can appear; if neither exists getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public static int getColumnIndex(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + name + "`");
    }

    /**
     * Formats a date without time in the device's day, month and year order, in the default time
     * zone; any getDateFormatType code other than 0, 1 or 2 keeps the month-first default.
     */
    public static String formatDateOnly(Context context, Date date) {
        Locale locale = Locale.ENGLISH;
        SimpleDateFormat inputDateFormat=new SimpleDateFormat("yyyyMMddHHmmssSSS", locale);
        SimpleDateFormat outputDateFormat=new SimpleDateFormat("MM/dd/yyyy", locale);
        int dateType = TorneRixUtils.getDateFormatType(context);
        switch (dateType){
            //        year/month/day
            case 2:
                outputDateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
                break;
            //        month/day/year
            case 1:
                outputDateFormat = new SimpleDateFormat("MM/dd/yyyy", locale);
                break;
            //        day/month/year
            case 0:
                outputDateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);
                break;
        }
        outputDateFormat.setTimeZone(TimeZone.getDefault());
        String outputDate=outputDateFormat.format(date);
        return outputDate;

    }
    /**
     * Returns the device's date order as 0 for day first, 1 for month first and 2 for year first,
     * or -1 if reading settings fails. The system DATE_FORMAT setting is used when present;
     * otherwise the locale order from DateFormat is used.
     */
    public static int getDateFormatType(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String strDateFormat = android.provider.Settings.System.getString(resolver, Settings.System.DATE_FORMAT);
            String format;
            if (TextUtils.isEmpty(strDateFormat)){
                // getDateFormatOrder gives the three characters d, M and y in locale order.
                char[] order = DateFormat.getDateFormatOrder(context);
                String temp = String.valueOf(order);
                format= temp;
                format=format.toLowerCase();
                Log.i("month",format);
                // After lowercasing, the position of d is the code itself: dmy gives 0, mdy gives
                // 1 and ymd gives 2, matching the codes of the settings branch.
                return format.indexOf("d");
            }
            format= strDateFormat;
            format=format.toLowerCase();
            Log.i("month",format);
            // A setting that starts with dd is day first and one that ends with dd is year first;
            // anything else, including month-first patterns, gives 1.
            if (format.startsWith("dd")) {
                return 0;
            }else if (format.endsWith("dd")){
                return 2;
            }else{
                return 1;
            }
        }catch (Exception e){
            return -1;
        }

    }

    /**
     * Scales a bitmap by the smaller of the two ratios so it fits inside the wanted box without
     * changing its aspect ratio. For example, 2000 by 1000 into 500 by 500 gives ratios 0.25 and
     * 0.5, so the result is 500 by 250. A zero-sized source returns null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = ((float)wantedWidth + 0.0F) / width;
        float scaleY = ((float)wantedHeight + 0.0F) / height;
        float scale;
        // The smaller ratio is the one that fits; the larger would push one side past the box.
        if (scaleX > scaleY){
            scale = scaleY;
        }else{
            scale = scaleX;
        }
        //keep same aspect ratio
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The zero check follows the divisions, but float division by zero gives infinity rather
        // than an exception, so the check is still reached.
        if (width>0 && height>0){
            return  Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }else{
            return null;
        }
    }

    /**
     * Same scaling as scaleBitmap but logs the sizes at verbose level and has no zero-size check,
     * so createBitmap receives an empty source as is.
     */
    public static Bitmap scaleBitmapLogged(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = ((float)wantedWidth + 0.0F) / width;
        float scaleY = ((float)wantedHeight + 0.0F) / height;
        float scale;
        if (scaleX > scaleY){
            scale = scaleY;
        }else{
            scale = scaleX;
        }
        Log.v("mtest","aaaaaaaaa" + width + "  " + height + "  " + wantedWidth + "   "+wantedHeight);
        //keep same aspect ratio
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Scales both sides by the same factor with filtering; a factor of 0.5 halves each side.
     */
    public static Bitmap scaleBitmapByFactor(Bitmap bm, float scale){
        Matrix matrix = new Matrix();
        //keep aspect ratio
        matrix.postScale(scale, scale);
        return  Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Moves the rectangle so that its centre ends up where rotating that centre about the pivot
     * would place it; the size and the axis alignment of the rectangle do not change. For example,
     * a rectangle centred at (10, 0) rotated 90 degrees about (0, 0) is offset by (-10, 10), so
     * its centre lands at (0, 10).
     */
    public static void rotateRectAroundPoint(RectF rect, float pivotX, float pivotY, float degrees) {
        float centerX = rect.centerX();
        float centerY = rect.centerY();
        double angle = degrees;
        float sin = (float) Math.sin(Math.toRadians(angle));
        float cos = (float) Math.cos(Math.toRadians(angle));
        float dx = centerX - pivotX;
        float dy = centerY - pivotY;
        // move the rect so that its center lands on the rotated center
        rect.offset(dx * cos + pivotX - dy * sin - centerX, dx * sin + (dy * cos + pivotY) - centerY);
    }

    /**
     * Replaces the colour's alpha with the given fraction, clamped to 0 to 255, and keeps the RGB
     * bits. For example, 0.5 gives 127, so 0xFF112233 becomes 0x7F112233. The low 24 bits are
     * masked first, so adding the shifted alpha gives the same result as OR.
     */
    public static int applyAlpha(float alpha, int color) {
        return (Math.min(255, Math.max(0, (int) (alpha * 255.0F))) << 24) + (color & 0xffffff);
    }

    /**
     * Validates the path and converts an .html file to a PDF of the same base name. Returns the
     * PDF path, null on a write failure, or one of the strings error_no_file and
     * error_file_not_support, so callers must check for those before using the result as a path.
     */
    public static String convertHtmlToPdf(Context context, String file){
        File f =new File(file);
        if (!f.exists()){
            return "error_no_file";
        }else{
            String fileName = f.getName();
            if (!fileName.endsWith(".html")){
                return "error_file_not_support";
            }
            try {
                InputStream is = new FileInputStream(f);
                // Every occurrence of the extension text in the name is replaced: report.html
                // becomes report.pdf.
                String pdfName =fileName.replace(fileName.substring(fileName.lastIndexOf("."),fileName.length()), ".pdf");
                // saveHtmlAsPdf closes the stream once it has read it.
                return saveHtmlAsPdf(is, pdfName, context);
            } catch (FileNotFoundException e) {
                return "error_no_file";
            }

        }
    }

    /**
     * Converts a .txt file of at most 20 MB to a PDF. It checks the file, reads it fully into
     * memory, guesses the encoding from those bytes, and writes the PDF from a second copy of the
     * same bytes. Returns the path, null on an I/O error, or error_no_file, error_file_not_support
     * or error_over_limit.
     */
    public static String convertTxtToPdf(Context context,String file){
        File f;
        try {
            f =new File(file);
            if (!f.exists()){
                return "error_no_file";
            }else{
                String fileName = f.getName();
                if (!fileName.endsWith(".txt")){
                    return "error_file_not_support";
                }
                long size = f.length();
//                20 mb
                if (size >  1024*1024*20){
                    // The limit is 20 * 1024 * 1024 = 20971520 bytes; a file of exactly that size
                    // is still accepted.
                    return "error_over_limit";
                }
                InputStream is = new FileInputStream(f);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) > -1 ) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                baos.flush();
                // detectEncoding closes the stream it reads, so the probe and the text stream are
                // separate streams over the same bytes.
                InputStream probe = new ByteArrayInputStream(baos.toByteArray());
                String encoding = detectEncoding(probe);
                String pdfName =fileName.replace(fileName.substring(fileName.lastIndexOf("."),fileName.length()), ".pdf");
                InputStream textStream = new ByteArrayInputStream(baos.toByteArray());
                return writeTextToPdf(context, textStream, pdfName, encoding);
            }
        } catch (FileNotFoundException e) {
            return "error_no_file";
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Guesses a text encoding from the start of the stream and closes it. A byte order mark names
     * UTF-16LE, UTF-16BE or UTF-8 directly. Without one, bytes are scanned until the first byte
     * that decides the question, and only a complete three-byte UTF-8 sequence gives UTF-8; plain
     * ASCII, two-byte sequences alone, or an empty stream leave the GBK default.
     */
    public static String detectEncoding(InputStream ins) {
        String code = "GBK";

        BufferedInputStream bin;
        try {
            bin = new BufferedInputStream(ins);

            int p;
            int step = 0;
            byte[] buf = new byte[3];

            // The mark lets reset go back to the first byte after the three-byte probe, so the
            // scan below starts from the beginning.
            bin.mark(0);
            if (bin.read(buf, 0, 3) == -1) {
                return "GBK";
            } else if (buf[0] == -1 && buf[1] == -2) {
                code = "UTF-16LE";
                step = 1;
            } else if (buf[0] == -2 && buf[1] == -1) {
                code = "UTF-16BE";
                step = 1;
            } else if (buf[0] == -17 && buf[1] == -69 && buf[2] == -65) {
                code = "UTF-8";
                step = 1;
            }
            // Back to the start so the scan below sees the first bytes again.
            bin.reset();
            // no byte order mark: look for UTF-8 multi-byte sequences
            if (step == 0) {
                // ASCII bytes below 0x80 match none of the tests and the loop simply moves on.
                while ((p = bin.read()) != -1) {
                    // A byte of 0xF0 or higher stops the scan and leaves the default.
                    if (p >= 0xf0)
                        break;
                    // a continuation byte cannot start a character
                    if (0x80 <= p && p <= 0xbf)
                        break;
                    // two-byte sequence
                    if (0xc0 <= p && p <= 0xdf) {
                        // A lead byte from 0xC0 to 0xDF must be followed by one continuation byte
                        // from 0x80 to 0xBF; if it is, scanning goes on, otherwise it stops with
                        // the default.
                        p = bin.read();
                        if (0x80 <= p && p <= 0xbf) {
                            continue;
                        } else {
                            break;
                        }
                    } else if (0xe0 <= p && p <= 0xef) {
                        // three-byte sequence decides UTF-8
                        p = bin.read();
                        if (0x80 <= p && p <= 0xbf) {
                            // A lead byte from 0xE0 to 0xEF followed by two continuation bytes,
                            // such as 0xE4 0x80 0x80, settles the result as UTF-8; any other
                            // outcome stops with the default.
                            p = bin.read();
                            if (0x80 <= p && p <= 0xbf) {
                                code = "UTF-8";
                            }
                            break;
                        } else {
                            break;
                        }
                    }
                }
            }
            // The caller's stream is closed through the buffered wrapper, so it cannot be read
            // again.
            bin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
    /**
     * Writes each line of the text stream as its own justified 8-point paragraph into an A4 PDF in
     * the temporary folder and returns the path, or null on failure. The encoding argument decides
     * how bytes become lines.
     */
    public static String writeTextToPdf(Context context,InputStream is, String fileName, String encoding){
        BufferedReader reader = null;
        try {
            String dest = context.getExternalFilesDir("") + "/TorneRix/temporary/";

            File destF = new File(dest);
            if (!destF.exists())
                destF.mkdirs();

            Document document = new Document(PageSize.A4);
            // Slashes are removed from the name so the file always lands directly in the temporary
            // folder.
            File f = new File(dest, fileName.replaceAll("/", ""));
            PdfWriter pdfWriter;
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(f));
            // The PDF version must be set before document.open writes the file header.
            pdfWriter.setPdfVersion(PdfWriter.VERSION_1_7);
            document.open();


            // The font is loaded from the bundled assets and not embedded in the PDF.
            BaseFont bfChinese = BaseFont.createFont("/assets/fonts/DroidSansFallback.ttf","Identity-H", BaseFont.NOT_EMBEDDED);
            Font chinese =new Font(bfChinese, 8, Font.NORMAL);
            String str = "";
            // A blank first paragraph puts an empty line at the top of the first page.
            Paragraph paragraph = new Paragraph("\n");
            document.add(paragraph);
            // The decoding charset comes from the caller, typically the result of detectEncoding;
            // an unknown name throws UnsupportedEncodingException, an IOException, and the method
            // returns null.
            InputStreamReader fr = new InputStreamReader(is, encoding);
            reader = new BufferedReader(fr);
            while((str = reader.readLine()) != null){
                str = EncodingUtils.getString(str.getBytes(), "UTF-8");
                // readLine drops the line break, so it is added back to keep each source line on
                // its own line.
                paragraph = new Paragraph(str + "\n", chinese);
                paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
                document.add(paragraph);
            }
            is.close();
            document.close();
            reader.close();
            return f.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if(reader!=null)
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();

                }
        }
        return null;
    }


    /**
     * Turns bytes into lowercase two-digit hex. Integer.toHexString widens a negative byte to
     * eight digits, such as -100 to ffffff9c, so the last two are kept; a single digit such as 5
     * is padded to 05.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder bd = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String x = Integer.toHexString(bytes[i]);
            if (x.length() == 1) {
                bd.append("0");
            } else if (x.length() == 8) {
                x = x.substring(6);
            }
            bd.append(x);
        }
        return StringUtils.lowerCase(bd.toString());
    }
    /**
     * Brings the number to at most 999 by repeated subtraction of 999 and prints it with at least
     * three digits: 42 gives 042 and 1000 gives 001.
     */
    public static String formatThreeDigits(int i) {
        int x = i;
        while (x > 999) {
            x -= 999;
        }
        return new DecimalFormat("000").format(x);
    }

    /**
     * Reads content URI triggers from the layout written for them: an int count, then for each URI
     * its string in modified UTF-8 and a boolean for descendant triggering. Null input gives an
     * empty set, and on a read error the triggers read so far are kept and returned.
     */
    public static ContentUriTriggers deserializeUris(byte[] bytes) {
        ContentUriTriggers triggers = new ContentUriTriggers();
        if (bytes == null) return triggers;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // The count drives the loop, so bytes that end early throw EOFException, which is
            // caught as an IOException.
            int numUris = ois.readInt();
            for (int i = 0; i < numUris; i++) {
                Uri uri = Uri.parse(ois.readUTF());
                boolean isTriggeredForDescendants = ois.readBoolean();
                triggers.add(uri, isTriggeredForDescendants);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return triggers;
    }

    /**
     * Maps a stored integer to a backoff policy; these codes must match whatever writes them, and
     * any other value throws IllegalArgumentException.
     */
    public static BackoffPolicy intToBackoffPolicy(int value) {
        switch (value) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;
            case 1:
                return BackoffPolicy.LINEAR;
            default:
                throw new IllegalArgumentException(AppHelpers.concatStringIntString("Could not convert ", value, " to BackoffPolicy"));
        }
    }

    /**
     * Maps stored codes 0 to 4 to network types; code 5 is accepted only on API 30 and up, and on
     * older devices it throws like any unknown code.
     */
    public static NetworkType intToNetworkType(int value) {
        switch (value) {
            case 0:
                return NetworkType.NOT_REQUIRED;
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
            default:
                if (Build.VERSION.SDK_INT >= 30 && value == 5) {
                    return NetworkType.TEMPORARILY_UNMETERED;
                }
                throw new IllegalArgumentException(AppHelpers.concatStringIntString("Could not convert ", value, " to NetworkType"));
        }
    }

    public static OutOfQuotaPolicy intToOutOfQuotaPolicy(int value) {
        switch (value) {
            case 0:
                return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;
            case 1:
                return OutOfQuotaPolicy.DROP_WORK_REQUEST;
            default:
                throw new IllegalArgumentException(AppHelpers.concatStringIntString("Could not convert ", value, " to OutOfQuotaPolicy"));
        }
    }

    /**
     * Maps stored codes 0 to 5 to work states; stateToInt is its inverse, so the two must change
     * together.
     */
    public static WorkInfo.State intToState(int value) {
        switch (value) {
            case 0:
                return WorkInfo.State.ENQUEUED;
            case 1:
                return WorkInfo.State.RUNNING;
            case 2:
                return WorkInfo.State.SUCCEEDED;
            case 3:
                return WorkInfo.State.FAILED;
            case 4:
                return WorkInfo.State.BLOCKED;
            case 5:
                return WorkInfo.State.CANCELLED;
            default:
                throw new IllegalArgumentException(AppHelpers.concatStringIntString("Could not convert ", value, " to State"));
        }
    }

    /**
     * Uses the enum's declaration order as the stored code, so this stays the inverse of
     * intToState only while WorkInfo.State keeps ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED,
     * CANCELLED in that order.
     */
    public static int stateToInt(WorkInfo.State state) {
        switch (state.ordinal()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    /**
     * Reports whether system tracing is active. It first tries the public Trace.isEnabled; where
     * that method does not exist, it falls back to the hidden isTagEnabled with the app trace tag
     * via reflection and caches both lookups. Reflection lookup failures are logged and give
     * false, while an exception thrown inside isTagEnabled is rethrown unchecked.
     */
    @SuppressLint("NewApi")
    public static boolean isTraceEnabled() {
        try {
            if (traceIsTagEnabled == null) {
                // Trace.isEnabled exists only on newer API levels; on older ones this throws
                // NoSuchMethodError, which sends control to the reflection path.
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            // fall back to reflection below
        }

        boolean enabled = false;
        try {
            if (traceIsTagEnabled == null) {
                // Both lookups are cached in static fields, so later calls go straight to invoke;
                // the first call from several threads at once may do the lookup twice.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                traceIsTagEnabled = Trace.class.getMethod("isTagEnabled", long.class);
            }
            // A null result from invoke would throw here on unboxing; isTagEnabled returns a
            // primitive boolean, so it is always boxed to a non-null value.
            enabled = (Boolean) traceIsTagEnabled.invoke(null, traceTagApp);
        } catch (Exception e) {
            // Failures inside the invoked method are unwrapped so their real cause reaches the
            // caller; every other reflection error is only logged.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }

        return enabled;
    }
    /**
     * Returns the lowercase hex SHA-1 digest of the first signing signature of the named package,
     * or null if the package is not found or the hash type is not SHA1. error! is returned only
     * when the SHA-1 digest is unavailable.
     */
    public static String getSignatureHash(Context context, String packageName, String hashType) {
        String result = null;
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Signature[] signatures = packageInfo.signatures;

        int count = signatures.length;

        for (int index = 0; index < count; ++index) {
            Signature signature = signatures[index];
            // Any hash type other than SHA1 skips every signature, so the loop ends and null is
            // returned.
            if (!"SHA1".equals(hashType)) {
                continue;
            }
            byte[] signatureBytes = signature.toByteArray();

            try {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                if (digest != null) {
                    byte[] hash = digest.digest(signatureBytes);
                    StringBuilder builder = new StringBuilder();
                    for (byte value : hash) {
                        // OR-ing 256 forces three hex digits and substring keeps the last two:
                        // byte -1 gives 1ff, so ff; byte 10 gives 10a, so 0a.
                        builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
                    }

                    return builder.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // Reached only when the digest could not be produced; the loop stops after the first
            // signature either way.
            result = "error!";
            break;
        }

        return result;
    }

    /**
     * Returns a placeholder value for a Jackson type: zero or false for types ClassUtil maps to a
     * primitive, the empty string for String, the epoch for Date and Calendar types, and null for
     * other simple types.
     */
    public static Object getDefaultValue(JavaType type) {
        Class rawClass = type.getRawClass();
        // ClassUtil returns null here for types it does not map to a primitive, which sends them
        // to the checks below.
        Class primitive = ClassUtil.primitiveType(rawClass);
        if (primitive != null) {
            Object value;
            if (primitive == int.class) {
                value = 0;
            } else if (primitive == long.class) {
                value = 0L;
            } else if (primitive == boolean.class) {
                value = Boolean.FALSE;
            } else if (primitive == double.class) {
                value = 0.0;
            } else if (primitive == float.class) {
                value = 0.0F;
            } else if (primitive == byte.class) {
                value = (byte) 0;
            } else if (primitive == short.class) {
                value = (short) 0;
            } else {
                if (primitive != char.class) {
                    throw new IllegalArgumentException(AppHelpers.appendClassNameWithSuffix(primitive,
                            AppHelpers.newBuilderFrom("Class "), " is not a primitive type"));
                }
                // Reached only for char, the one primitive not tested above, whose placeholder is
                // the zero character.
                value = '\0';
            }
            return value;
        }
        if (!type.isContainerType() && !type.isReferenceType()) {
            if (rawClass == String.class) {
                return "";
            }
            if (type.isTypeOrSubTypeOf(Date.class)) {
                return new Date(0L);
            }
            if (type.isTypeOrSubTypeOf(Calendar.class)) {
                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(0L);
                return calendar;
            }
            return null;
        }
        return JsonInclude.Include.NON_EMPTY;
    }

    /**
     * Builds a request log protobuf holding a nested result log with the code, message and network
     * type from info and the given network type, and the event code. The nested result is built
     * first because setResult takes a finished message.
     */
    public static RequestLog buildRequestProto(int networkType,
                                            int eventCode,
                                            ResultInfo info) {
        LogBuilder builder = RequestLog.newBuilder();
        LogBuilder infoBuilder = ResultLog.newBuilder();
        // Each setter writes straight into builder.instance, so copyOnWrite is called before every
        // write to make sure the builder owns a mutable copy of the message first.
        infoBuilder.copyOnWrite();
        ResultLog.setCode((ResultLog) infoBuilder.instance, info.code);
        infoBuilder.copyOnWrite();
        ResultLog.setMessage((ResultLog) infoBuilder.instance, info.message);
        infoBuilder.copyOnWrite();
        ResultLog.setNetworkType((ResultLog) infoBuilder.instance, networkType);
        builder.copyOnWrite();
        // The result message is built from its own builder and then stored in the request; later
        // changes to infoBuilder would not reach it.
        RequestLog.setResult((RequestLog) builder.instance, (ResultLog) infoBuilder.build());
        builder.copyOnWrite();
        RequestLog.setEventCode((RequestLog) builder.instance, eventCode);
        return (RequestLog) builder.build();
    }
    /**
     * Builds an empty-events log that carries only the count of null events, using the same
     * copyOnWrite-then-set pattern as buildRequestProto.
     */
    public static EmptyLog buildEmptyProto(int nullEventsCount) {
        LogBuilder builder = EmptyLog.newBuilder();
        builder.copyOnWrite();
        EmptyLog.setCount((EmptyLog) builder.instance, nullEventsCount);
        return (EmptyLog) builder.build();
    }

    /**
     * Posts a plain String event on the default EventBus; subscribers must take a String parameter
     * and compare it with this exact text to react.
     */
    public static void postMainDataChanged() {
        EventBus.getDefault().post("maindatachanged");
    }
}
