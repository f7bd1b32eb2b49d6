package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.fax.listener.ImagePagerAdapter;
import app.media.ImageSettings;

import com.tordaro.tornerix.activity.MultiImagesActivity;

import java.util.ArrayList;

/**
 * Deletes either one path or every item's output file on a background thread, then updates the
 * hosting image activity. When path is non-null, items is not read; otherwise items must be
 * non-null.
 */
public class DeleteImageClickListener implements DialogInterface.OnClickListener {
    public final ProgressDialogs progressDialogs;
    public final ProgressDialogs.ImageActivityHost host;
    public final String path;
    public final ArrayList<ImageSettings> items;

    public class DeleteTask implements Runnable {

        public class RefreshTask implements Runnable {
            public RefreshTask() {
            }

            @Override
            public void run() {
                // The host is cast to MultiImagesActivity.DeleteCallback, so any other
                // implementation throws ClassCastException.
                ProgressDialogs.ImageActivityHost imageActivityHost = host;
                if (imageActivityHost != null) {
                    MultiImagesActivity.DeleteCallback callback = (MultiImagesActivity.DeleteCallback) imageActivityHost;
                    callback.activity.binding.progressBar.setVisibility(8);
                    MultiImagesActivity multiImagesActivity = callback.activity;
                    // currentIndex must still point at the deleted page when this runs.
                    multiImagesActivity.pages.remove(multiImagesActivity.currentIndex);
                    // With no pages left the activity finishes instead of showing an empty pager.
                    if (callback.activity.pages.size() == 0) {
                        MultiImagesActivity multiImagesActivity2 = callback.activity;
                        multiImagesActivity2.pagerAdapter.notifyDataSetChanged();
                        callback.activity.finish();
                        return;
                    }
                    MultiImagesActivity multiImagesActivity3 = callback.activity;
                    // A fresh adapter makes the pager rebuild every page from the shortened list.
                    multiImagesActivity3.pagerAdapter = new ImagePagerAdapter(multiImagesActivity3, multiImagesActivity3.pages, multiImagesActivity3.imageLoader);
                    MultiImagesActivity multiImagesActivity4 = callback.activity;
                    ImagePagerAdapter pagerAdapter = multiImagesActivity4.pagerAdapter;
                    pagerAdapter.touchListener = multiImagesActivity4;
                    multiImagesActivity4.binding.viewPager.setAdapter(pagerAdapter);
                    MultiImagesActivity multiImagesActivity5 = callback.activity;
                    int i = multiImagesActivity5.currentIndex;
                    // Steps back one page. Deleting index 3 of 5 shows index 2; deleting index 0
                    // stays at 0, which is now the former second page.
                    if (i != 0) {
                        i--;
                        multiImagesActivity5.currentIndex = i;
                    }
                    multiImagesActivity5.binding.viewPager.setCurrentItem(multiImagesActivity5.currentIndex);
                    callback.activity.refreshCurrentPage();
                }
            }
        }

        public DeleteTask() {
        }

        @Override
        public void run() {
            // path takes precedence; items is used only when path is null.
            if (path != null) {
                FileUtils.deletePath(progressDialogs.context, path);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    FileUtils.deletePath(progressDialogs.context, items.get(i).outputPath);
                }
            }
            Context context = progressDialogs.context;
            // The refresh needs an Activity to reach the UI thread; with any other context no
            // refresh runs.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new RefreshTask());
            }
        }
    }

    public DeleteImageClickListener(ProgressDialogs progressDialogs, ProgressDialogs.ImageActivityHost imageActivityHost, String str, ArrayList<ImageSettings> arrayList) {
        this.progressDialogs = progressDialogs;
        this.host = imageActivityHost;
        this.path = str;
        this.items = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ProgressDialogs.ImageActivityHost imageActivityHost = this.host;
        // Progress is shown before the background deletion starts; RefreshTask hides it again.
        if (imageActivityHost != null) {
            ((MultiImagesActivity.DeleteCallback) imageActivityHost).activity.binding.progressBar.setVisibility(0);
        }
        new Thread(new DeleteTask()).start();
    }
}
