/*
 * Queries the media store on each loadImages call, newest modification first, and builds three
 * views of the result: a list of every image, a map from folder name to that folder's images, and
 * an ordered list of names with allFolderName first. The new collections are built locally and
 * assigned to the fields only at the end, so a query that throws leaves the previous lists in
 * place.
 */
package app.crop;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gallery.ImageScanState;
import app.media.MediaStoreData;

/**
 * The device's images from the media store, newest first: all of them, and by folder (bucket).
 * The first folder name is the "all images" entry.
 */
public class ImageListManager {
    public final Context context;
    public final String allFolderName;
    public Map<String, List<MediaStoreData>> imagesByFolder = new HashMap<>();
    public List<MediaStoreData> images = new ArrayList<>();
    public ArrayList<String> folderNames = new ArrayList<>();
    public ImageScanState.ChooserView chooserView;

    public ImageListManager(Context context, String allFolderName) {
        this.context = context;
        this.allFolderName = allFolderName;
    }

    public synchronized void loadImages() {
        Map<String, List<MediaStoreData>> byFolder = new HashMap<>();
        List<MediaStoreData> all = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        names.add(allFolderName);
        // The all-images entry maps to the same list object that becomes images, so both hold
        // every item.
        byFolder.put(allFolderName, all);
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.ORIENTATION};
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(base, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // The column indexes read below follow the order of the columns array, so reordering
            // one means changing the other. A null cursor gives empty lists.
            while (cursor != null && cursor.moveToNext()) {
                MediaStoreData item = new MediaStoreData();
                item.rowId = cursor.getLong(0);
                item.uri = ContentUris.withAppendedId(base, item.rowId);
                String folder = cursor.getString(1);
                item.dateTaken = cursor.getLong(2);
                item.dateModified = cursor.getLong(3);
                item.orientation = cursor.getInt(4);
                all.add(item);
                // Images without a folder name appear only under the all-images entry. Names are
                // added in order of first appearance, so the newest image's folder comes right
                // after allFolderName.
                if (folder != null) {
                    if (!byFolder.containsKey(folder)) {
                        byFolder.put(folder, new ArrayList<>());
                        names.add(folder);
                    }
                    byFolder.get(folder).add(item);
                }
            }
        }
        imagesByFolder = byFolder;
        images = all;
        folderNames = names;
    }
}
