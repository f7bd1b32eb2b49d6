/*
 * Loads document photos, finds or applies a four-corner crop, filters the result and writes it out
 * as a JPEG. ProcessTask runs one named action on a background thread and takes all its input from
 * the public fields, so those fields must be set before the task is executed. Its onPostExecute
 * then reports the result to cropListener or filterListener. cropAndSave can be reached through
 * the task or called directly: it decodes through decodeBitmapSafe and decodeScaledBitmap, crops
 * with OpenCvImageOps.perspectiveCrop, rotates, and passes the bitmap to filterAndSave, which
 * returns the saved path that cropAndSave reports to a FilterProcessor callback. orderQuadPoints
 * sorts eight corner coordinates in place.
 */
package app.crop;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.core.processing.FilterProcessor;
import app.core.processing.ThumbnailProcessor;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import com.bumptech.glide.Glide;
import app.ui2.FileUtils;

import com.geniusscansdk.core.DocumentDetector;
import com.geniusscansdk.core.Quadrangle;
import com.google.firebase.analytics.FirebaseAnalytics;

import imagefilter.filters.BlurSize;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DocumentProcessor {
    public Context context;
    /**
     * cropListener receives the decoded source bitmap during getcropedge, on the background
     * thread, and also the results of getcropedge and getcropimage. Results of getfilterimage go
     * to filterListener, and saves made by getfilterimageandcrop go to resultListener.
     */
    public CropProcessor.CropCallback cropListener;
    public FilterProcessor.ProcessCallback resultListener;
    public ThumbnailProcessor.FilterCallback filterListener;
    public boolean done;

    /**
     * ProcessTask reads sourcePath in the decoding actions and sourceBitmap in the in-memory crop
     * and filter actions.
     */
    public String sourcePath;
    public Bitmap sourceBitmap;
    public float[] transform;
    public String label;
    public String outputPath;
    /**
     * Holds eight values, x,y for four corners. getcropimage passes them unchanged to
     * perspectiveCrop, while getfilterimageandcrop treats them as coordinates in an image maxWidth
     * pixels wide.
     */
    public int[] cropPoints;
    public boolean skipCrop;
    /**
     * Value 2 selects blur with blurSize, 4 the simple filter, and 3 or any other value
     * enhancement with enhanceMode. Only filterAndSave treats 1 as leaving the bitmap unfiltered.
     */
    public int filterMode;
    public int requestId;
    public BlurSize blurSize;
    /**
     * Defaults to 1 and is passed unchanged to OpenCvImageOps.enhanceBitmap.
     */
    public int enhanceMode = 1;
    /**
     * decodeRotation is the decode rotation in getfilterimageandcrop. angle is the decode rotation
     * in getcropedge and the rotation applied after cropping in getfilterimageandcrop.
     */
    public int decodeRotation;
    public int angle;
    public int count;
    public int rotation;
    public String name;
    /**
     * maxWidth and maxHeight form the box that the getcropedge preview and the points reported by
     * cropAndSave are fitted into. getfilterimageandcrop also passes maxWidth as the width that
     * cropPoints refer to.
     */
    public int maxWidth;
    public int maxHeight;
    public boolean autoCrop;

    public ProcessTask task;

    /**
     * Carries one action's output from doInBackground to onPostExecute. Which fields are filled
     * depends on the action; points and scale are set only by getcropedge.
     */
    public class TaskResult {
        public String action;
        public Bitmap originalBitmap;
        public Bitmap croppedBitmap;
        public int[] points;
        public float scale;
        public boolean failed;
    }

    /**
     * Only the first execute argument is read, and it names the action. Results reach listeners
     * only through onPostExecute, apart from the two callbacks that cropAndSave makes itself and
     * onSourceBitmapLoaded.
     */
    public class ProcessTask extends AsyncTask<String, Void, TaskResult> {

        @Override
        public TaskResult doInBackground(String... params) {
            TaskResult result = new TaskResult();
            String action = params[0];
            switch (action) {
                case "getcloudocr":
                    result.action = "getcloudocr";
                    break;
                case "getfilterimageandcrop":
                    result.action = "getfilterimageandcrop";
                    // Both trailing flags are false, so cropAndSave never runs detection here. A
                    // null cropPoints saves the whole image, filtered, and angle is used as a
                    // rotation in degrees.
                    cropAndSave(sourcePath, outputPath, maxWidth, cropPoints, skipCrop,
                            filterMode, blurSize, enhanceMode, decodeRotation, angle, requestId, false, false, resultListener);
                    break;
                case "getcropimage": {
                    result.action = "getcropimage";
                    // With no crop points, the result is the same sourceBitmap reference, not a
                    // cropped copy.
                    if (cropPoints == null) {
                        result.croppedBitmap = sourceBitmap;
                        break;
                    }
                    result.croppedBitmap = OpenCvImageOps.perspectiveCrop(context, sourceBitmap, cropPoints);
                    break;
                }
                // Decodes the file, detects the document quad on the full-size bitmap, then builds
                // a preview fitted to maxWidth x maxHeight and scales the quad points to match it.
                case "getcropedge": {
                    result.action = "getcropedge";
                    try {
                        // Corners are stored as x,y pairs in the order the detector returns them,
                        // without passing through orderQuadPoints.
                        int[] autoCropBounds = new int[8];
                        Log.v("mtest", "cropedge2  " + angle);

                        Bitmap originalBitmap = null;
                        if (sourcePath != null) {
                            // For a local file, the EXIF rotation replaces angle as the rotation
                            // used while decoding.
                            originalBitmap = decodeBitmapSafe(sourcePath, angle);
                        }
                        if (originalBitmap == null) {
                            result.failed = true;
                            break;
                        }
                        Log.v("mtest", "cropedge3");
                        // This callback runs on the background thread, before detection and
                        // scaling.
                        if (cropListener != null) {
                            cropListener.onSourceBitmapLoaded(originalBitmap);
                        }
                        Bitmap croppedBitmap = null;
                        int origW = originalBitmap.getWidth();
                        int origH = originalBitmap.getHeight();
                        try {
                            // The detector's points are multiplied by width and height, so they
                            // are read as fractions of the image. If detection throws, the whole
                            // image is the crop area.
                            Quadrangle quad = DocumentDetector.create(context, DocumentDetector.Mode.FAST)
                                    .detectDocument(originalBitmap);
                            if (!quad.isEmpty()) {
                                float[] detectedPts = quad.getPoints();
                                autoCropBounds[0] = (int) (detectedPts[0] * originalBitmap.getWidth());
                                autoCropBounds[1] = (int) (detectedPts[1] * originalBitmap.getHeight());
                                autoCropBounds[2] = (int) (detectedPts[2] * originalBitmap.getWidth());
                                autoCropBounds[3] = (int) (detectedPts[3] * originalBitmap.getHeight());
                                autoCropBounds[4] = (int) (detectedPts[4] * originalBitmap.getWidth());
                                autoCropBounds[5] = (int) (detectedPts[5] * originalBitmap.getHeight());
                                autoCropBounds[6] = (int) (detectedPts[6] * originalBitmap.getWidth());
                                autoCropBounds[7] = (int) (detectedPts[7] * originalBitmap.getHeight());
                            } else {
                                // An empty detection falls back to the full image, listed as
                                // top-left, top-right, bottom-right, bottom-left.
                                autoCropBounds[0] = 0;
                                autoCropBounds[1] = 0;
                                autoCropBounds[2] = origW;
                                autoCropBounds[3] = 0;
                                autoCropBounds[4] = origW;
                                autoCropBounds[5] = origH;
                                autoCropBounds[6] = 0;
                                autoCropBounds[7] = origH;
                            }
                        } catch (Exception e) {
                            // No detection (the detector refused): the whole image is the crop area
                            autoCropBounds = new int[] {0, 0, origW, 0, origW, origH, 0, origH};
                        }
                        // Both branches compute the same fit: scale to the box height, then to the
                        // box width if the width still overflows, so smaller images are enlarged
                        // too. Example: a 600x800 image in a 1080x1440 box gives 1440/800 = 1.8,
                        // and 600 x 1.8 = 1080 does not exceed 1080, so the scale stays 1.8.
                        float scale;
                        if (originalBitmap.getHeight() > maxHeight || originalBitmap.getWidth() > maxWidth) {
                            // Example: a 4000x3000 image in a 1080x1440 box first gives 1440/3000
                            // = 0.48, but 4000 x 0.48 = 1920 exceeds 1080, so the scale becomes
                            // 1080/4000 = 0.27.
                            scale = maxHeight / (float) originalBitmap.getHeight();
                            if (originalBitmap.getWidth() * scale > maxWidth) {
                                scale = maxWidth / (float) originalBitmap.getWidth();
                            }
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            try {
                                // If createBitmap throws, croppedBitmap stays null and failed is
                                // set, so onPostExecute reports onCropEdgeFailed.
                                croppedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, Math.max(1, origW), Math.max(1, origH), matrix, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                result.failed = true;
                            }
                            // The points are scaled by the same factor as the preview, so they
                            // stay in preview coordinates. The cast truncates: 1999 x 0.27 =
                            // 539.73 becomes 539.
                            for (int i = 0; i < 8; i++) {
                                autoCropBounds[i] = (int) (autoCropBounds[i] * scale);
                            }
                        } else {
                            scale = maxHeight / (float) originalBitmap.getHeight();
                            if (originalBitmap.getWidth() * scale > maxWidth) {
                                scale = maxWidth / (float) originalBitmap.getWidth();
                            }
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            try {
                                croppedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, Math.max(1, origW), Math.max(1, origH), matrix, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                result.failed = true;
                            }
                            for (int i = 0; i < 8; i++) {
                                autoCropBounds[i] = (int) (autoCropBounds[i] * scale);
                            }
                        }
                        // scale is the preview-to-original ratio, the factor the points were
                        // multiplied by, and originalBitmap keeps the full decoded size.
                        result.originalBitmap = originalBitmap;
                        result.scale = scale;
                        result.croppedBitmap = croppedBitmap;
                        result.points = autoCropBounds;
                    } catch (Exception e) {
                        // the result stays empty on failure
                    }
                    break;
                }
                // Filters sourceBitmap in memory. Unlike filterAndSave, mode 1 falls to the
                // default case here and is enhanced.
                case "getfilterimage": {
                    result.action = "getfilterimage";
                    Bitmap filteredBitmap;
                    switch (filterMode) {
                        case 2:
                            filteredBitmap = AppHelpers.applyBlurFilter(context, blurSize, sourceBitmap);
                            break;
                        case 3:
                            filteredBitmap = OpenCvImageOps.enhanceBitmap(context, sourceBitmap, enhanceMode, 2);
                            break;
                        case 4:
                            filteredBitmap = AppHelpers.applySimpleFilter(context, sourceBitmap);
                            break;
                        default:
                            filteredBitmap = OpenCvImageOps.enhanceBitmap(context, sourceBitmap, enhanceMode, 2);
                            break;
                    }
                    // Only a result smaller than the box in both dimensions goes through
                    // TorneRixUtils.scaleBitmap; any other result is kept at its own size.
                    if (filteredBitmap.getWidth() < maxWidth && filteredBitmap.getHeight() < maxHeight) {
                        filteredBitmap = TorneRixUtils.scaleBitmap(filteredBitmap, maxWidth, maxHeight);
                    }
                    result.croppedBitmap = filteredBitmap;
                    break;
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(TaskResult result) {
            // Runs on the UI thread. Each branch checks its listener for null, and getcloudocr
            // reports nothing.
            switch (result.action) {
                case "getfilterimage":
                    if (null != result.croppedBitmap && null != filterListener) {
                        filterListener.onFilterImageReady(result.croppedBitmap);
                    }
                    break;
                case "getcloudocr":
                    break;
                case "getcropedge":
                    // A preview takes precedence. With no preview and failed unset, as after the
                    // outer catch in doInBackground, neither callback runs.
                    if (result.croppedBitmap != null) {
                        if (null != cropListener) {
                            cropListener.onCropped(result.originalBitmap, result.croppedBitmap, result.points, result.scale, 0);
                        }
                    } else if (result.failed) {
                        if (null != cropListener) {
                            cropListener.onCropEdgeFailed();
                        }
                    }
                    break;
                case "getcropimage":
                    if (null != result.croppedBitmap) {
                        if (null != cropListener) {
                            cropListener.onCropImageReady(result.croppedBitmap);
                        }
                    }
                    break;
            }
        }
    }

    // ================================
    // Constructor
    // ================================

    public DocumentProcessor(Context context) {
        // The FirebaseAnalytics instance is obtained here but not stored.
        this.context = context;
        FirebaseAnalytics.getInstance(context);
    }

    // ================================
    // Quad Points Ordering
    // ================================

    public final void orderQuadPoints(int[] corners, int width, int height) {
        // Clamps each corner into 0..width and 0..height, then rewrites corners in place in the
        // order top-left, top-right, bottom-right, bottom-left.
        Point tl = new Point(corners[0], corners[1]);
        Point tr = new Point(corners[2], corners[3]);
        Point br = new Point(corners[4], corners[5]);
        Point bl = new Point(corners[6], corners[7]);

        tl.x = Math.max(tl.x, 0);
        tl.x = Math.min(tl.x, width);
        tl.y = Math.max(tl.y, 0);
        tl.y = Math.min(tl.y, height);

        tr.x = Math.max(tr.x, 0);
        tr.x = Math.min(tr.x, width);
        tr.y = Math.max(tr.y, 0);
        tr.y = Math.min(tr.y, height);

        br.x = Math.max(br.x, 0);
        br.x = Math.min(br.x, width);
        br.y = Math.max(br.y, 0);
        br.y = Math.min(br.y, height);

        bl.x = Math.max(bl.x, 0);
        bl.x = Math.min(bl.x, width);
        bl.y = Math.max(bl.y, 0);
        bl.y = Math.min(bl.y, height);

        // The list order tl, tr, bl, br only matters for ties: the strict comparisons keep the
        // earlier point when two y values are equal.
        ArrayList<Point> points = new ArrayList<>();
        points.add(tl);
        points.add(tr);
        points.add(bl);
        points.add(br);

        Point top1 = new Point();
        Point top2 = new Point();
        Point bottom1 = new Point();
        Point bottom2 = new Point();

        // The two points with the smallest y become the top pair. Each search removes its pick, so
        // the second search finds the next smallest y among the three remaining points.
        int idx = 0;
        top1 = points.get(idx);
        for (int i = 1; i < points.size(); i++) {
            Point point = points.get(i);
            if (top1.y > point.y) {
                idx = i;
                top1 = points.get(idx);
            }
        }
        points.remove(idx);

        idx = 0;
        top2 = points.get(idx);
        for (int i = 1; i < points.size(); i++) {
            Point point = points.get(i);
            if (top2.y > point.y) {
                idx = i;
                top2 = points.get(idx);
            }
        }
        points.remove(idx);

        bottom1 = points.get(0);
        bottom2 = points.get(1);

        // The top pair is ordered left then right. The bottom pair is ordered so that bottom1 is
        // the right-hand point, which matches the output order.
        if (top1.x >= top2.x) {
            Point t = top1;
            top1 = top2;
            top2 = t;
        }

        if (bottom1.x < bottom2.x) {
            Point t = bottom2;
            bottom2 = bottom1;
            bottom1 = t;
        }

        // Example: the scrambled input (95,200),(10,10),(5,190),(100,12) gives tops (10,10) and
        // (100,12) and bottoms (95,200) and (5,190), so corners becomes 10,10, 100,12, 95,200,
        // 5,190.
        corners[0] = top1.x;
        corners[1] = top1.y;
        corners[2] = top2.x;
        corners[3] = top2.y;
        corners[4] = bottom1.x;
        corners[5] = bottom1.y;
        corners[6] = bottom2.x;
        corners[7] = bottom2.y;
    }

    // ================================
    // Crop and Save
    // ================================

    public void cropAndSave(
            String sourcePath,
            String destPath,
            int refWidth,
            int[] cropPoints,
            boolean keepOriginal,
            int filterMode,
            BlurSize blurSize,
            int enhanceMode,
            int decodeRotation,
            int rotation,
            int index,
            boolean detectIfUncropped,
            boolean autoDetect,
            FilterProcessor.ProcessCallback callback
    ) {
        try {
            // decodeRotation is the rotation handed to decoding, and a local file's EXIF value
            // overrides it. If decoding fails, the page fails as below.
            Bitmap source = decodeBitmapSafe(sourcePath, decodeRotation);
            // A null decode is turned into an IOException, so it takes the same catch path as
            // every other failure.
            if (source == null) throw new IOException("cannot decode " + sourcePath);

            Bitmap result = source;

            // With no points or keepOriginal set, the image is saved uncropped unless detectIfUncropped
            // and autoDetect both ask for auto-detection.
            if (cropPoints == null || keepOriginal) {
                Log.v("mtest", "aaaaaatt" + keepOriginal);
                if (detectIfUncropped && autoDetect) {
                    int[] detectedPoints = new int[8];

                    // Detection runs on the full decoded bitmap, and its fractional points are
                    // turned into pixels as in getcropedge. Here a detector exception is not
                    // caught locally, so it fails the whole save.
                    DocumentDetector detector = DocumentDetector.create(context, DocumentDetector.Mode.FAST);
                    Quadrangle quad = detector.detectDocument(source);

                    if (!quad.isEmpty()) {
                        float[] originalPts = quad.getPoints();

                        detectedPoints[0] = (int) (originalPts[0] * source.getWidth());
                        detectedPoints[1] = (int) (originalPts[1] * source.getHeight());
                        detectedPoints[2] = (int) (originalPts[2] * source.getWidth());
                        detectedPoints[3] = (int) (originalPts[3] * source.getHeight());
                        detectedPoints[4] = (int) (originalPts[4] * source.getWidth());
                        detectedPoints[5] = (int) (originalPts[5] * source.getHeight());
                        detectedPoints[6] = (int) (originalPts[6] * source.getWidth());
                        detectedPoints[7] = (int) (originalPts[7] * source.getHeight());
                    } else {
                        detectedPoints[0] = 0;
                        detectedPoints[1] = 0;
                        detectedPoints[2] = source.getWidth();
                        detectedPoints[3] = 0;
                        detectedPoints[4] = source.getWidth();
                        detectedPoints[5] = source.getHeight();
                        detectedPoints[6] = 0;
                        detectedPoints[7] = source.getHeight();
                    }
                    // The detected quad is cropped in detector order, without orderQuadPoints.
                    result = OpenCvImageOps.perspectiveCrop(context, source, detectedPoints);

                    // The reported points are refitted to the maxWidth x maxHeight fields, not to
                    // refWidth, and are sent with the fitted width before the image is saved.
                    // Example: a 2000x3000 source in a 1000x1200 box gives 1200/3000 = 0.4, and
                    // 2000 x 0.4 = 800 fits, so scaledWidth is 800.
                    if (callback != null) {
                        int origW = source.getWidth();
                        int origH = source.getHeight();
                        float targetW = maxWidth;
                        float targetH = maxHeight;

                        boolean largerThanBox = origH > targetH || origW > targetW;
                        float scale;

                        if (largerThanBox) {
                            scale = targetH / origH;
                            if (origW * scale > targetW) {
                                scale = targetW / origW;
                            }
                        } else {
                            scale = targetH / origH;
                            if (origW * scale > targetW) {
                                scale = targetW / origW;
                            }
                        }
                        for (int i = 0; i < 8; i++) {
                            detectedPoints[i] = (int) (detectedPoints[i] * scale);
                        }
                        int scaledWidth = (int) (origW * scale);
                        callback.onCropPointsDetected(index, detectedPoints, scaledWidth);
                    }
                }
            } else {
                // cropPoints are taken to be in an image refWidth pixels wide. Example: a
                // 3000-pixel-wide source with refWidth 1000 gives scale 3, so x = 200 becomes
                // 600.
                float scale = source.getWidth() / (float) refWidth;
                Log.v("mtest", "aaaasa22  " + scale + "  " + source.getHeight() + "  " + source.getWidth() + "   " + refWidth);

                int[] scaledPoints = new int[8];
                for (int i = 0; i < 8; i++) {
                    // The same factor scales y, so the points must come from an image with the
                    // source's aspect ratio for the y values to line up.
                    scaledPoints[i] = (int) (cropPoints[i] * scale);
                }
                result = OpenCvImageOps.perspectiveCrop(context, source, scaledPoints);
            }

            // The rotation, in degrees, is applied after cropping, on whichever bitmap
            // resulted.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                result = Bitmap.createBitmap(
                        result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
            }

            // filterAndSave writes under a new name. The callback receives the path it returns, or
            // null if it failed on its own.
            String outputPath = filterAndSave(result, filterMode, blurSize, enhanceMode, destPath, false);
            if (callback != null) {
                callback.onImageSaved(index, outputPath);
            }

        } catch (Exception e) {
            // Any failure is logged and reaches the callback as a null output path.
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("aaaasa5"), "mtest");
            if (callback != null) {
                callback.onImageSaved(index, null);
            }
        }
    }

    // ================================
    // Filter and Save
    // ================================

    public String filterAndSave(
            Bitmap input,
            int filterType,
            BlurSize blurSize,
            int enhanceMode,
            String outputPath,
            boolean isFinalOutput
    ) {
        // Applies the chosen filter, writes the result as a JPEG under a freshly stamped name in
        // the same directory as outputPath, deletes the file at outputPath and returns the new
        // path. Any exception returns null instead.
        try {
            Bitmap processed;
            switch (filterType) {
                // Type 1 keeps the caller's input bitmap, and it is the only type whose bitmap is
                // not recycled after the write.
                case 1:
                    processed = input;
                    break;
                case 2:
                    processed = AppHelpers.applyBlurFilter(context, blurSize, input);
                    break;
                case 3:
                    processed = OpenCvImageOps.enhanceBitmap(context, input, enhanceMode, 2);
                    break;
                case 4:
                    processed = AppHelpers.applySimpleFilter(context, input);
                    break;
                default:
                    processed = OpenCvImageOps.enhanceBitmap(context, input, enhanceMode, 2);
                    break;
            }

            Timestamp now = new Timestamp(System.currentTimeMillis());
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");

            File outputFile = new File(outputPath);
            String parentDir = outputFile.getParent();
            // The name's first 17 characters, the length of the yyyyMMddHHmmssSSS pattern, are
            // treated as the old stamp, and each occurrence of it is replaced with the current
            // time. A name shorter than 21 characters throws here, so null is returned.
            String namePrefix = outputFile.getName().substring(0, 21);
            String oldStamp = namePrefix.substring(0, 17);

            String newName = outputFile.getName().replace(oldStamp, formatter.format(now));
            String finalPath = parentDir + "/" + newName;
            File finalFile = new File(finalPath);

            // isFinalOutput selects JPEG quality 100 rather than 85; cropAndSave always passes
            // false.
            int compressionQuality = isFinalOutput ? 100 : 85;

            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(finalFile));
            processed.compress(Bitmap.CompressFormat.JPEG, compressionQuality, out);
            out.flush();
            out.close();

            if (filterType != 1) {
                processed.recycle();
            }

            // The file at outputPath is deleted after the new file is written, so callers must
            // keep the returned path rather than outputPath.
            FileUtils.deleteFile(context, outputFile);
            return finalPath;

        } catch (Exception e) {
            AppHelpers.logException(e, AppHelpers.newBuilderFrom("timeas "), "mtest");
            return null;
        }
    }

    // ================================
    // Decode Scaled Bitmap
    // ================================

    public final Bitmap decodeScaledBitmap(String path, int requestedRotation) {
        // Returns a bitmap sized to a memory-based pixel budget, or null on any exception. No
        // pixels are rotated here; requestedRotation only decides whether the requested width and
        // height are swapped.
        try {
            InputStream stream;

            File file = new File(path);
            // A path naming an existing file is read directly, and its EXIF orientation replaces
            // requestedRotation. A normal or other orientation, or unreadable EXIF, gives 0. Any
            // other path is opened as a content URI.
            if (file.exists()) {
                int rotation = 0;
                try {
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotation = 270;
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                requestedRotation = rotation;
                stream = new FileInputStream(file);
            } else {
                stream = context.getContentResolver().openInputStream(Uri.parse(path));
            }

            Log.v("mtest", "aaaaaaaaaa 111 " + requestedRotation);

            // Only the bounds are decoded from this stream. Glide later loads the same path on its
            // own to get the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            int origHeight = options.outHeight;
            int origWidth = options.outWidth;

            Log.v("mtest", "aaaaaaaaaa 222");

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The budget is the large memory class times 130000 / 8 pixels, computed in integer
            // arithmetic and capped at 7,800,000. Example: a class of 512 gives 8,320,000, which
            // is capped to 7,800,000.
            float maxPixels = activityManager.getLargeMemoryClass() * 130000 / 8;
            float targetPixels = origHeight * origWidth;

            maxPixels = maxPixels > 7800000 ? 7800000 : maxPixels;

            float scale;
            // Above the budget, both sides shrink by sqrt(budget / pixels) so that the area
            // matches it. Example: 4000x3000 is 12,000,000 pixels, and with a budget of 7,800,000
            // the scale is sqrt(0.65) ≈ 0.806, giving 3224x2418.
            if (targetPixels < maxPixels) scale = 1;
            else scale = (float) Math.sqrt(maxPixels / targetPixels);

            int scaledWidth = (int) (origWidth * scale);
            int scaledHeight = (int) (origHeight * scale);

            // For 90 or 270 degrees, or any angle that is not a multiple of 180, the target width
            // and height swap. For example, 3224x2418 with 90 requests 2418x3224.
            int rotatedWidth = requestedRotation % 360 == 0 || requestedRotation % 360 == 180 || requestedRotation % 360 == -180 ? scaledWidth : scaledHeight;
            int rotatedHeight = rotatedWidth == scaledWidth ? scaledHeight : scaledWidth;

            // get() blocks the calling thread until Glide finishes the load.
            Bitmap approximationBitmap = Glide.with(context).asBitmap().load(path).submit(rotatedWidth, rotatedHeight).get();

            Log.v("mtest", "aaaaaaaaaa" + scaledHeight + "  " + scaledWidth + "   " + origHeight + "   " + origWidth + "   " + approximationBitmap.getHeight() + "  " + approximationBitmap.getWidth());

            return approximationBitmap;
        } catch (Exception e) {
            Log.v("mtest", "aaaaaaaaaa " + e.toString() + "  " + path);
            return null;
        }
    }

    // ================================
    // Decode Bitmap Safe Wrapper
    // ================================

    public final Bitmap decodeBitmapSafe(String path, int rotation) {
        // decodeScaledBitmap already returns null on its own exceptions; this wrapper also turns
        // anything thrown out of it into null, so callers test only for null.
        Bitmap bitmap = null;
        try {
            bitmap = decodeScaledBitmap(path, rotation);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }
}
