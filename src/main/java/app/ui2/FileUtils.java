/*
 * Deletes single files or whole directory trees, given as File objects or path strings, and
 * manages signature PNGs in a folder under the app's external files directory. The deleteFile and
 * deletePath entry points check existence and dispatch to the single-file helpers or the recursive
 * directory helpers. Directory recursion stops at the first failed entry and reports false.
 * createSignatureFilePath builds names with the prefix and .png suffix that listSignatures filters
 * on, and listSignatures orders them with modifiedComparator.
 */
package app.ui2;

import android.content.Context;
import android.os.Environment;

import app.media.TimestampedPath;
import app.util.AppHelpers;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileUtils {
    // Newest first
    public static Comparator<TimestampedPath> modifiedComparator = new Comparator<TimestampedPath>() {
        // Arguments are swapped to sort in descending order: timestamps 200 and 100 give
        // Long.compare(100, 200) = -1, so 200 comes first.
        @Override
        public int compare(TimestampedPath first, TimestampedPath second) {
            // Equal timestamps compare as 0.
            return Long.compare(second.timestamp, first.timestamp);
        }
    };

    public static class ExtensionFilter implements FilenameFilter {

        public String extension;

        /**
         * The extension is lowercased once here and each file name is lowercased in accept, so
         * ".PNG" matches "photo.png" and ".png" matches "PHOTO.PNG".
         */
        public ExtensionFilter(String extension) {
            this.extension = extension.toLowerCase();
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith(this.extension);
        }
    }

    /**
     * Returns false when nothing exists at the path; a regular file is deleted directly and
     * anything else goes to the recursive directory helper. getExternalFilesDir must return
     * non-null, because toString is called on it before the existence check.
     */
    public static boolean deleteFile(Context context, File file) {
        String path = context.getExternalFilesDir("").toString();
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFile(file);
        }
        return deleteDirectory(path, file);
    }

    public static boolean deletePath(Context context, String filePath) {
        String path = context.getExternalFilesDir("").toString();
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFilePath(filePath);
        }
        return deleteDirectoryPath(path, filePath);
    }

    /**
     * Deletes children depth-first and the directory itself last, since File.delete removes only
     * empty directories. At the first child that fails it stops and returns false, leaving the
     * remaining entries in place. It also returns false when the argument is not an existing
     * directory.
     */
    public static boolean deleteDirectory(String rootPath, File file) {
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            boolean deleted = true;
            int i = 0;
            while (true) {
                if (i >= listFiles.length) {
                    break;
                } else if (listFiles[i].isFile()) {
                    deleted = deleteSingleFile(listFiles[i]);
                    if (!deleted) {
                        break;
                    }
                } else if (listFiles[i].isDirectory()) {
                    deleted = deleteDirectory(rootPath, listFiles[i]);
                    if (!deleted) {
                        break;
                    }
                }
                i++;
            }
            // The && short-circuits, so the directory is deleted only when every child was
            // removed.
            if (deleted && file.delete()) {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteDirectoryPath(String rootPath, String dirPath) {
        // Makes the path end with a separator, so "/a/b" becomes "/a/b/", before the directory
        // File is built.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = AppHelpers.concatTwo(dirPath, File.separator);
        }
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            boolean deleted = true;
            int i = 0;
            while (true) {
                if (i >= listFiles.length) {
                    break;
                } else if (listFiles[i].isFile()) {
                    deleted = deleteSingleFilePath(listFiles[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                } else if (listFiles[i].isDirectory()) {
                    deleted = deleteDirectoryPath(rootPath, listFiles[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                }
                i++;
            }
            if (deleted && file.delete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the file existed, is a regular file and File.delete succeeded; directories
     * are never deleted here.
     */
    public static boolean deleteSingleFile(File file) {
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteSingleFilePath(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    public static String getExternalFilesPath(Context context) {
        return context.getExternalFilesDir("").toString();
    }

    /**
     * Creates the signature folder if it is absent, then returns the .png files whose names
     * contain the signature prefix, newest first. An empty list comes back when nothing matches or
     * the listing is null.
     */
    public static ArrayList<TimestampedPath> listSignatures(Context context) {
        String rootPath = context.getExternalFilesDir("").toString();
        File file = new File(AppHelpers.concatTwo(rootPath, "/TorneRix/Sign_Pic"));
        if (!file.exists()) {
            // mkdir creates only the last folder level and its result is not checked; if it fails,
            // listFiles returns null, which the check below handles.
            file.mkdir();
        }
        File[] listFiles = file.listFiles(new ExtensionFilter(".png"));
        ArrayList<TimestampedPath> signatures = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].getName().contains("TorneRix_Signature_")) {
                    TimestampedPath item = new TimestampedPath();
                    item.path = listFiles[i].getPath();
                    item.timestamp = listFiles[i].lastModified();
                    signatures.add(item);
                }
            }
        }
        Collections.sort(signatures, modifiedComparator);
        return signatures;
    }

    /**
     * Uses the external files directory when storage is mounted and the internal files directory
     * otherwise, creating the whole ".nomedia" directory chain with mkdirs. The path is returned
     * whether or not creation succeeded.
     */
    public static String getNoMediaDir(Context context) {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(context.getExternalFilesDir("").toString() + "/TorneRix/.nomedia");
        } else {
            file = new File(context.getFilesDir() + "/TorneRix/.nomedia");
        }
        file.mkdirs();
        return file.getPath();
    }

    /**
     * Returns a new path only and creates no file. The timestamp is formatted to 17 digits down to
     * the millisecond, so names sort by creation time, and two calls in the same millisecond get
     * the same name.
     */
    public static String createSignatureFilePath(Context context) {
        String rootPath = context.getExternalFilesDir("").toString();
        File file = new File(AppHelpers.concatTwo(rootPath, "/TorneRix/Sign_Pic"));
        if (!file.exists()) {
            file.mkdir();
        }
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        String format = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(timestamp);
        return file.getPath() + "/TorneRix_Signature_" + format + ".png";
    }
}
