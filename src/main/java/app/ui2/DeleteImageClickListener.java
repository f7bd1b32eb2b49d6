/*
 * On a dialog click, shows the host's progress bar and starts a background thread that deletes
 * either the single path or each item's output path. It then posts back to the UI thread to drop
 * the current page from the host activity. The host is cast to MultiImagesActivity.DeleteCallback,
 * whose activity field supplies the pages list, pager adapter, current index and binding. If the
 * last page is removed the activity finishes; otherwise the pager is rebuilt and steps back one
 * page.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.fax.listener.ImagePagerAdapter;
import app.media.ImageSettings;

import com.tordaro.tornerix.activity.MultiImagesActivity;

import java.util.ArrayList;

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
                if (host != null) {
                    MultiImagesActivity.DeleteCallback callback = (MultiImagesActivity.DeleteCallback) host;
                    callback.activity.binding.progressBar.setVisibility(View.GONE);
                    MultiImagesActivity activity = callback.activity;
                    // Removes the page at currentIndex from the shared pages list before the empty
                    // check, so the check sees the shortened size.
                    activity.pages.remove(activity.currentIndex);
                    if (callback.activity.pages.size() == 0) {
                        activity.pagerAdapter.notifyDataSetChanged();
                        callback.activity.finish();
                        return;
                    }
                    activity.pagerAdapter = new ImagePagerAdapter(activity, activity.pages, activity.imageLoader);
                    ImagePagerAdapter pagerAdapter = activity.pagerAdapter;
                    pagerAdapter.touchListener = activity;
                    activity.binding.viewPager.setAdapter(pagerAdapter);
                    // Steps back one page unless already at the first. Deleting index 2 of 5 shows
                    // index 1, while deleting index 0 stays at 0, which now holds the former
                    // second page.
                    int i = activity.currentIndex;
                    if (i != 0) {
                        i--;
                        activity.currentIndex = i;
                    }
                    activity.binding.viewPager.setCurrentItem(activity.currentIndex);
                    callback.activity.refreshCurrentPage();
                }
            }
        }

        public DeleteTask() {
        }

        @Override
        public void run() {
            // A non-null path wins and items is ignored; only when path is null is every item's
            // outputPath deleted, so items must then be non-null.
            if (path != null) {
                FileUtils.deletePath(progressDialogs.context, path);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    FileUtils.deletePath(progressDialogs.context, items.get(i).outputPath);
                }
            }
            Context context = progressDialogs.context;
            // The UI refresh is posted only when the context is an Activity; otherwise the
            // progress bar stays visible and the page list is unchanged.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new RefreshTask());
            }
        }
    }

    public DeleteImageClickListener(ProgressDialogs progressDialogs, ProgressDialogs.ImageActivityHost host, String path, ArrayList<ImageSettings> items) {
        this.progressDialogs = progressDialogs;
        this.host = host;
        this.path = path;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (host != null) {
            ((MultiImagesActivity.DeleteCallback) host).activity.binding.progressBar.setVisibility(View.VISIBLE);
        }
        new Thread(new DeleteTask()).start();
    }
}
