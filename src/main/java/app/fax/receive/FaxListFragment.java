/*
 * Shows one page of the history pager: the current user's faxes whose status equals the position
 * argument plus one, with a placeholder when none remain, and row actions handled by
 * FaxItemActions. While the fragment exists it listens on the local broadcast manager for
 * download-complete broadcasts and reloads the matching row thumbnail. The receiver is registered
 * in onCreate and unregistered in onDestroy, so the two must stay paired. The activity, storage
 * and preferences set in onCreate must exist before onCreateView runs.
 */
package app.fax.receive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import app.fax.FaxRecord;
import app.fax.listener.HistoryAdapter;
import app.database.FaxStorage;
import app.ui2.Preferences;
import ui.binding.ListScreenBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class FaxListFragment extends Fragment {

    public ListScreenBinding binding;
    /**
     * Shared with the adapter and with FaxItemActions, which removes deleted records from it.
     */
    public ArrayList<FaxRecord> faxes = new ArrayList<>();
    public HistoryAdapter adapter;
    /**
     * Page index taken from the arguments, 0 when absent; page 0 lists status 1.
     */
    public int position;
    public Activity activity;

    public FaxStorage faxStorage;
    /**
     * Produces fixed-width digit timestamps from year down to millisecond; it is set to UTC in
     * onCreate and used for updateAt stamps.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public Preferences settings;
    public LocalBroadcastManager broadcastManager;

        /**
         * Called after every list change so that the placeholder shows exactly when the list is
         * empty.
         */
        public void updateEmptyView() {
            if (faxes.size() == 0) {
                binding.noHistoryLayout.setVisibility(View.VISIBLE);
            } else {
                binding.noHistoryLayout.setVisibility(View.GONE);
            }
        }

    // Deletes the fax file and, if it has one, its cached thumbnail image.
    public void deleteFaxSafely(String path, boolean hasThumbnail) {
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is ignored, and a missing file is simply skipped.
            file.delete();
        }
        if (hasThumbnail) {
            // Takes the text after the last slash and drops its last four characters, which
            // presumes a three-letter extension: "/a/b/123.pdf" gives "123", so the thumbnail is
            // "123.jpg" under the app's external TorneRix/thumbnail folder.
            String name = path.substring(path.lastIndexOf("/") + 1, path.length() - 4);
            String thumbnailPath = activity.getExternalFilesDir("") + "/TorneRix/thumbnail/" + name + ".jpg";
            File thumbnail = new File(thumbnailPath);
            if (thumbnail.exists()) {
                thumbnail.delete();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 is the preview launched by FaxItemActions.onOpen.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (!(activity instanceof MainActivity)) {
                    return;
                }
                // When the preview returns a faxUUID, the fax is reopened in MainActivity and the
                // parent is not refreshed. A result with data but no uuid does nothing. Only a
                // result with no data reloads the parent's faxes and tab titles.
                if (data != null) {
                    String faxUUID = data.getStringExtra("faxUUID");
                    if (faxUUID != null) {
                        ((MainActivity) activity).openFax(0, 1, faxUUID);
                        return;
                    }
                    return;
                }
                Fragment fragment = getParentFragment();

                if (fragment != null && (fragment instanceof HistoryFragment)) {
                    HistoryFragment parent = (HistoryFragment) fragment;
                    parent.loadFaxes();
                    parent.updateTabViews(parent.currentTab);

                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position", 0);
        }
        activity = getActivity();
        faxStorage = new FaxStorage(activity);
        // Fixed to UTC so that stamps do not depend on the device time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        settings = Preferences.getInstance(activity);
        broadcastManager = LocalBroadcastManager.getInstance(activity);

        // Registered for the whole fragment lifetime, matching the unregister in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("filedownsuccess");
        broadcastManager.registerReceiver(downloadReceiver, filter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflated = inflater.inflate(R.layout.fragment_historypage, container, false);
        binding = ListScreenBinding.bind(inflated);
        // Reloads from storage each time the view is created, replacing the list object that an
        // earlier adapter held.
        faxes = faxStorage.getFaxInfosByStatus(position + 1, settings.getUserId());
        adapter = new HistoryAdapter(activity, faxes);

        binding.listView.setLayoutManager(new LinearLayoutManager(activity));
        binding.listView.setAdapter(adapter);
        updateEmptyView();

        adapter.listener = new FaxItemActions(this);

        return binding.rootLayout;
    }

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The filter admits only filedownsuccess, so the default branch is not reached through
            // this registration.
            switch (action) {
                case "filedownsuccess": {
                    String thumbPath = intent.getStringExtra("thumpath");
                    String faxId = intent.getStringExtra("faxid");
                    // Finds the row ImageView whose tag is the fax id; when no such view is
                    // currently attached, nothing is updated.
                    ImageView imageView = binding.listView.findViewWithTag(faxId);
                    if (imageView != null) {
                        File thumbFile = new File(thumbPath);
                        // The file's modification time serves as the Glide cache signature, so a
                        // rewritten thumbnail at the same path is loaded afresh instead of from
                        // cache.
                        Glide.with(context).load(thumbPath).signature(new ObjectKey(thumbFile.lastModified())).into(imageView);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(downloadReceiver);
    }
}
