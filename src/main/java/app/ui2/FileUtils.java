package app.ui2;

import android.content.Context;
import android.os.Environment;

import app.media.TimestampedName;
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
    public static Comparator<TimestampedName> modifiedComparator = new Comparator<TimestampedName>() {
        @Override
        public int compare(TimestampedName first, TimestampedName second) {
            // Equal timestamps compare as 0.
            return Long.compare(second.timestamp, first.timestamp);
        }
    };

    /**
     * Case-insensitive suffix match that includes the dot, e.g. ".png" accepts "scan.PNG".
     */
    public static class ExtensionFilter implements FilenameFilter {

        public String extension;

        public ExtensionFilter(String str) {
            this.extension = str.toLowerCase();
        }

        @Override
        public boolean accept(File file, String str) {
            return str.toLowerCase().endsWith(this.extension);
        }
    }

    /**
     * Returns false for a missing file. A regular file is deleted directly; a directory is deleted
     * recursively with its contents.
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

    /**
     * Same rules as deleteFile, but takes a path string.
     */
    public static boolean deletePath(Context context, String str) {
        String path = context.getExternalFilesDir("").toString();
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteSingleFilePath(str);
        }
        return deleteDirectoryPath(path, str);
    }

    /**
     * Deletes children depth-first and stops at the first failed child, leaving the rest in place.
     * The directory itself is removed only if every child went. An empty directory is deleted
     * straight away.
     */
    public static boolean deleteDirectory(String str, File file) {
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
                    deleted = deleteDirectory(str, listFiles[i]);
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

    public static boolean deleteDirectoryPath(String str, String str2) {
        // Appends a trailing separator, e.g. "/a/b" becomes "/a/b/".
        if (!str2.endsWith(File.separator)) {
            str2 = AppHelpers.concatTwo(str2, File.separator);
        }
        File file = new File(str2);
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
                    deleted = deleteDirectoryPath(str, listFiles[i].getAbsolutePath());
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
     * Deletes only regular files; a directory or a missing path returns false.
     */
    public static boolean deleteSingleFile(File file) {
        if (file.exists() && file.isFile()) {
            file.getName();
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteSingleFilePath(String str) {
        File file = new File(str);
        if (file.exists() && file.isFile()) {
            file.getName();
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    public static String getExternalFilesPath(Context context) {
        return context.getExternalFilesDir("").toString();
    }

    public static ArrayList<TimestampedName> listSignatures(Context context) {
        String str = context.getExternalFilesDir("").toString();
        // mkdir creates only the last level, so its parent folder must already exist.
        File file = new File(AppHelpers.concatTwo(str, "/TorneRix/Sign_Pic"));
        if (!file.exists()) {
            file.mkdir();
        }
        File[] listFiles = file.listFiles(new ExtensionFilter(".png"));
        ArrayList<TimestampedName> arrayList = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (int i = 0; i < listFiles.length; i++) {
                // Lists only PNGs whose names carry the prefix createSignatureFilePath writes.
                if (listFiles[i].getName().contains("TorneRix_Signature_")) {
                    TimestampedName item = new TimestampedName();
                    item.key = listFiles[i].getPath();
                    item.timestamp = listFiles[i].lastModified();
                    arrayList.add(item);
                }
            }
        }
        // An empty list is still returned and sorted, never null.
        Collections.sort(arrayList, modifiedComparator);
        return arrayList;
    }

    public static String getNoMediaDir(Context context) {
        File file;
        // Falls back to internal storage when external storage is not mounted; mkdirs creates
        // every missing parent.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = new File(context.getExternalFilesDir("").toString() + "/TorneRix/.nomedia");
        } else {
            file = new File(context.getFilesDir() + "/TorneRix/.nomedia");
        }
        file.mkdirs();
        return file.getPath();
    }

    public static String createSignatureFilePath(Context context) {
        String str = context.getExternalFilesDir("").toString();
        File file = new File(AppHelpers.concatTwo(str, "/TorneRix/Sign_Pic"));
        if (!file.exists()) {
            file.mkdir();
        }
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // Gives 17 digits down to the millisecond. Two calls in the same millisecond produce the
        // same name.
        String format = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(timestamp);
        return file.getPath() + "/TorneRix_Signature_" + format + ".png";
    }
}
