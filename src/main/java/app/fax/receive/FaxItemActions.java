/*
 * Implements the history list's row actions for FaxListFragment, reading each row's FaxRecord from
 * the fragment's faxes list by adapter position. Share, open and resend act only when the fax file
 * still exists on disk. Delete asks for confirmation, then removes the file, soft-deletes the
 * record, drops it from the list and asks a parent HistoryFragment to recount its tabs.
 */
package app.fax.receive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MainActivity;
import com.tordaro.tornerix.activity.PreviewPdfActivity;

import app.fax.FaxRecord;
import app.fax.listener.HistoryAdapter;

import java.io.File;
import java.util.ArrayList;

public class FaxItemActions implements HistoryAdapter.HistoryActionListener {
    public final FaxListFragment fragment;

    public FaxItemActions(FaxListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(int position) {
        File file = new File(fragment.faxes.get(position).path);
        if (file.exists()) {
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(fragment.faxes.get(position).path));

            // The list always holds one file, so one URI results; from API 24 a FileProvider
            // content URI is used, because newer releases reject file URIs handed to other apps,
            // while older releases use a plain file URI.
            for (int i = 0; i < files.size(); i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uriForFile = FileProvider.getUriForFile(fragment.activity, fragment.activity.getPackageName() + ".fileprovider", files.get(i));
                    uris.add(uriForFile);
                } else {
                    uris.add(Uri.fromFile(files.get(i)));
                }
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            if (uris.size() > 1) {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Fax");
            }
            intent.setType("application/pdf");

            // With one file the subject becomes its name, for example "123.pdf", and EXTRA_STREAM
            // carries that single Uri rather than a list.
            if (files.size() != 0) {
                intent.putExtra(Intent.EXTRA_SUBJECT, files.get(0).getName());
            } else {
                intent.putExtra(Intent.EXTRA_SUBJECT, "Fax");
            }

            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, uris);
            }

            fragment.startActivity(Intent.createChooser(intent, "Share PDF file"));
        }
    }

    @Override
    public void onOpen(int position) {
        // Records with status 1 are never opened for preview.
        if (fragment.faxes.get(position).status != 1) {
            File file = new File(fragment.faxes.get(position).path);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setClass(fragment.activity, PreviewPdfActivity.class);
                intent.putExtra("faxUUID", fragment.faxes.get(position).uuid);
                // The preview's result returns to FaxListFragment.onActivityResult under code 4,
                // which either reopens the fax by uuid or reloads the parent's tabs.
                fragment.startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public void onResend(int position) {
        // Resend needs both the file on disk and a non-null uuid; the cast requires the host
        // activity to be MainActivity.
        if (new File(fragment.faxes.get(position).path).exists()) {
            String uuid = fragment.faxes.get(position).uuid;
            if (uuid != null) {
                ((MainActivity) fragment.activity).openFax(0, 1, uuid);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity)
                .setMessage(fragment.getResources().getString(R.string.deletefax))
                .setNegativeButton(fragment.getResources().getString(R.string.dialog_cancel), null)
                .setPositiveButton(fragment.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        FaxRecord fax = fragment.faxes.get(position);
                        // Only records of type 1 also have their cached thumbnail removed.
                        fragment.deleteFaxSafely(fax.path, fax.type == 1);

                        // The record is kept but flagged: isDelete is set and updateAt is
                        // restamped with the fragment's UTC formatter before being passed to
                        // storage. HistoryFragment's query filters on isDelete = 0.
                        fax.isDelete = 1;
                        fax.updateAt = fragment.dateFormat.format(System.currentTimeMillis());
                        fragment.faxStorage.markFaxInfoRead(fax);

                        // Removes by object rather than index; the adapter is then pointed at the
                        // same list and fully refreshed before the empty placeholder is updated.
                        fragment.faxes.remove(fax);
                        fragment.adapter.items = fragment.faxes;
                        fragment.adapter.notifyDataSetChanged();

                        fragment.updateEmptyView();

                        // Only a HistoryFragment parent reloads its counts and redraws its tab
                        // titles; updateTabViews also marks the current tab's faxes read.
                        Fragment parentFragment = fragment.getParentFragment();
                        if (parentFragment != null && (parentFragment instanceof HistoryFragment)) {
                            HistoryFragment parentHistory = (HistoryFragment) parentFragment;
                            parentHistory.loadFaxes();
                            parentHistory.updateTabViews(parentHistory.currentTab);
                        }
                    }
                });
        builder.create().show();
    }
}
