/*
 * Shows the current user's fax number panel above a list of faxes read from local storage, and
 * lets the user open, delete or share each fax and share the number. onCreate must run first: it
 * sets activity, storage, preferences and the UTC date format, and registers a local receiver that
 * onDestroy unregisters. onCreateView binds the layout and calls refreshNumber(true), which picks
 * the panel and rebuilds the adapter with its action callbacks. The faxes list is shared with the
 * adapter and is edited in place on delete. Results from the preview screen (code 4) and the
 * number screen (code 8) call refreshNumber again.
 */
package app.fax.receive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import tornerix.util.TorneRixUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.BuyNumberActivity;
import com.tordaro.tornerix.activity.PreviewPdfActivity;

import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.PurchaseRecord;
import app.fax.listener.HistoryAdapter;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import app.util.AppHelpers;
import ui.binding.DialogSharenumberBinding;
import ui.binding.RecyclerListScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ReceiveFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by refreshNumber; onClick reads its faxNumber for the share dialog and does nothing
     * while it is null.
     */
    public PurchaseRecord user;
    public Activity activity;
    public FaxStorage faxRepository;
    public HistoryAdapter adapter;

    public RecyclerListScreen binding;

    public Preferences prefs;
    /**
     * Backs the adapter: refreshNumber replaces it on reload, and the delete callback removes from
     * it and hands it back to the adapter. Positions passed to adapter callbacks index into this
     * list.
     */
    public ArrayList<FaxRecord> faxes = new ArrayList<>();

    /**
     * Pattern gives 17-digit stamps (4 year, 2 each for month, day, hour, minute and second, 3 for
     * millis). onCreate sets it to UTC, so recDueDate parsing and updateTime writing are both done
     * in UTC.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public LocalBroadcastManager broadcastManager;

    /**
     * Updates one row's thumbnail once its image file is ready, for broadcasts with action
     * "filedownsuccess" carrying the extras "thumpath" and "faxid". It reads binding, so it relies
     * on onCreateView having run.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "filedownsuccess": {
                    String thumbPath = intent.getStringExtra("thumpath");
                    String faxid = intent.getStringExtra("faxid");
                    // The row is found by a view tag equal to the fax id; if no view in the list
                    // carries that tag, nothing is loaded.
                    ImageView imageView = binding.itemList.findViewWithTag(faxid);
                    if (imageView != null) {
                        // The file's last-modified time is used as the Glide cache signature, so a
                        // file rewritten at the same path gets a new cache key and is loaded again
                        // instead of being served from cache.
                        Glide.with(context).load(thumbPath).signature(new ObjectKey(new File(thumbPath).lastModified())).into(imageView);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Redraws the number panel and, when reloadFaxes is true, reloads the fax list and rebuilds the
     * adapter. With an empty user id the stored user record is not reloaded and the previous value
     * stays.
     */
    public void refreshNumber(boolean reloadFaxes) {
        if (!prefs.getUserId().equals("")) {
            user = faxRepository.getUserByUserId(prefs.getUserId());
        }

        // Only a user record with recIsRelease 0 and a non-empty recDueDate switches to showNumberLayout, which
        // shows the number and its expiry. A null record or any other state shows getNumberLayout
        // with the prompt to get a number.
        if (user != null && user.recIsRelease == 0 && user.recDueDate != null && !user.recDueDate.equals("")) {
            binding.showNumberLayout.setVisibility(View.VISIBLE);
            binding.getNumberLayout.setVisibility(View.GONE);
            binding.noHistoryText.setText(getResources().getString(R.string.norecieve));
            binding.noHistoryImage.setImageResource(R.mipmap.nohistory_iv);
            if (user.faxNumber != null && !user.faxNumber.equals("")) {
                String shownNumber = user.faxNumber;
                // Only numbers starting with "+1" are reformatted: "+1" is removed, the rest is
                // formatted with US rules, and "+1 " is put back in front. If formatting returns
                // null, the raw number is shown.
                if (shownNumber.startsWith("+1")) {
                    String formatted = PhoneNumberUtils.formatNumber(shownNumber.replace("+1", ""), "US");
                    if (formatted != null) {
                        StringBuilder sb = AppHelpers.newBuilderFrom("+1 ");
                        sb.append(formatted);
                        shownNumber = sb.toString();
                    }
                }
                binding.faxNumberText.setText(getResources().getString(R.string.showfaxnumber) + " " + shownNumber);
                // The title is made visible before parsing, so an unparseable recDueDate leaves it
                // shown with whatever text it already had.
                try {
                    binding.expireText.setVisibility(View.VISIBLE);
                    // The stored stamp is parsed as UTC and formatted by TorneRixUtils.formatDate,
                    // and the result replaces the "xxx" placeholder in the expireson string.
                    String expiryDate = TorneRixUtils.formatDate(dateFormat.parse(user.recDueDate));
                    binding.expireText.setText(getResources().getString(R.string.expireson) .replace("xxx", expiryDate));
                } catch (Exception e) {}
            }
        } else {
            binding.showNumberLayout.setVisibility(View.GONE);
            binding.getNumberLayout.setVisibility(View.VISIBLE);
            binding.noHistoryImage.setImageResource(R.mipmap.norecieve_iv);
            binding.noHistoryText.setText(getResources().getString(R.string.getnumbertip));
        }

        // With reloadFaxes false, the current list and adapter are kept as they are.
        if (reloadFaxes) {
            // Replaces the list with the faxes of status 5 for this user id. A new adapter is then
            // built on it, so any earlier adapter and its listener are dropped.
            faxes = faxRepository.getFaxInfosByStatus(5, prefs.getUserId());
            updateEmptyState();
            adapter = new HistoryAdapter(activity, faxes);
            binding.itemList.setLayoutManager(new LinearLayoutManager(activity));
            binding.itemList.setAdapter(adapter);

            // Each callback looks its position up in faxes at call time, so it sees the list as
            // changed by earlier deletes.
            adapter.listener = new HistoryAdapter.HistoryActionListener() {
                @Override
                public void onOpen(int pos) {
                    // The preview opens only when the file exists; a missing file makes the tap do
                    // nothing. Request code 4 makes onActivityResult reload the list on RESULT_OK.
                    File currentFile = new File(faxes.get(pos).path);
                    if (currentFile.exists()) {
                        Intent intent = new Intent();
                        intent.setClass(activity, PreviewPdfActivity.class);
                        intent.putExtra("faxUUID", faxes.get(pos).uuid);
                        startActivityForResult(intent, 4);
                    }
                }

                @Override
                public void onDelete(int position) {
                    // Nothing changes until the positive button is pressed; the cancel button has
                    // no listener and only closes the dialog. The position used is the one passed
                    // when the dialog was built.
                    AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(getResources().getString(R.string.deletefax))
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                        .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                FaxRecord fax = faxes.get(position);
                                // Thumbnail cleanup is requested only when the fax type is 1.
                                deletePDF(fax.path, fax.type == 1);
                                // The record is not removed from storage. It is flagged with
                                // isDelete 1 and a UTC timestamp from dateFormat, then written
                                // back through markFaxInfoRead. Only the in-memory list drops it,
                                // and updateEmptyState shows the empty panel if it was the last
                                // one.
                                fax.isDelete = 1;
                                fax.updateAt = dateFormat.format(System.currentTimeMillis());
                                faxRepository.markFaxInfoRead(fax);
                                faxes.remove(fax);
                                adapter.items = faxes;
                                adapter.notifyDataSetChanged();
                                updateEmptyState();
                            }
                        }).create();
                    dialog.show();
                }

                @Override
                public void onResend(int pos) {

                }

                @Override
                public void onShare(int pos) {
                    // Sharing happens only when the file exists. The list built here holds just
                    // that one file, so the chooser gets ACTION_SEND with a single EXTRA_STREAM
                    // Uri and the file name as the subject.
                    File file = new File(faxes.get(pos).path);
                    if (file.exists()) {
                        ArrayList<Uri> uris = new ArrayList<>();
                        List<File> toBeSharedList = new ArrayList<>();
                        toBeSharedList.add(file);
                        for (int i = 0; i < toBeSharedList.size(); i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", toBeSharedList.get(i)));
                            } else {
                                uris.add(Uri.fromFile(toBeSharedList.get(i)));
                            }
                        }

                        Intent intent;
                        if (uris.size() > 1) {
                            intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Fax");
                        } else {
                            intent = new Intent(android.content.Intent.ACTION_SEND);
                        }
                        intent.setType("application/pdf");
                        if (toBeSharedList.size() != 0) {
                            File first = toBeSharedList.get(0);
                            intent.putExtra(Intent.EXTRA_SUBJECT, first.getName() );
                        } else {
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Fax");
                        }
                        if (uris.size() == 1) {
                            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, uris);
                        }
                        ReceiveFragment.this.startActivity(Intent.createChooser(intent, "Share PDF file"));
                    }

                }
            };
        }
    }

    // Removes the fax file and, when one was made, its cached thumbnail image.
    private void deletePDF(String path, boolean hasThumbnail) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (hasThumbnail) {
            // Drops the directory and the last four characters. For example, ".../abc.pdf" maps to
            // "<external files>/TorneRix/thumbnail/abc.jpg".
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length() - 4);
            String thumbPath = activity.getExternalFilesDir("") + "/TorneRix/thumbnail/" + fileName + ".jpg";
            File thumbFile = new File(thumbPath);
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
        }
    }

    /**
     * Shows the empty-history panel when faxes is empty and hides it otherwise. It is called after
     * each load and each delete, so it tracks the list.
     */
    public final void updateEmptyState() {
        if (faxes.size() == 0) {
            binding.noHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            binding.noHistoryLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 4 comes from the preview started in onOpen and reloads both the number panel and
        // the list. Code 8 comes from BuyNumberActivity, started in onClick, and redraws only the
        // number panel, keeping the current list and adapter. Other codes, and results other than
        // RESULT_OK, change nothing.
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    refreshNumber(true);
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK) {
                    refreshNumber(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.getnumber_rl:
                // Request code 8 lets onActivityResult redraw the number panel when that screen
                // returns RESULT_OK.
                Intent intent = new Intent(activity, BuyNumberActivity.class);
                startActivityForResult(intent, 8);
                break;
            case R.id.shownumber_rl:
                // The share dialog opens only when a user record with a non-null fax number is
                // loaded; otherwise the tap does nothing.
                if (user != null) {
                    String shownNumber = user.faxNumber;
                    if (shownNumber != null) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                        DialogSharenumberBinding shareBinding = DialogSharenumberBinding.inflate(LayoutInflater.from(activity));
                        alert.setView(shareBinding.getRoot()).setTitle(getResources().getString(R.string.share_number_title));


                        // Prefills the message with the text saved under "sharetext", or with the
                        // share_text string when none is saved, and places the cursor at its end.
                        String shareText = prefs.prefs.getString("sharetext", prefs.context.getResources().getString(R.string.share_text));
                        shareBinding.shareEdit.setText(shareText);
                        shareBinding.shareEdit.setSelection(shareText.length());

                        shareBinding.shareEdit.setTextColor(getResources().getColor(R.color.text_color));
                        shareBinding.numberText.setTextColor(getResources().getColor(R.color.text_color));
                        if (shownNumber.startsWith("+1")) {
                            String formatted = PhoneNumberUtils.formatNumber(shownNumber.replace("+1", ""), "US");
                            if (formatted != null) {
                                StringBuilder sb = AppHelpers.newBuilderFrom("+1 ");
                                sb.append(formatted);
                                shownNumber = sb.toString();
                            }
                        }
                        shareBinding.numberText.setText(shownNumber);
                        // shownNumber is reassigned above, so the anonymous listener below cannot
                        // capture it. This copy is assigned only once, so it can.
                        String sharedNumber = shownNumber;
                        alert.setPositiveButton(getResources().getString(R.string.share), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Editable typedText = shareBinding.shareEdit.getText();
                                // Blank or whitespace-only text is not saved, so the earlier saved
                                // message stays for next time. The share still goes ahead, with
                                // the typed text followed by a space and the number.
                                if (typedText != null && typedText.toString().trim().length() > 0) {
                                    AppHelpers.putStringPref(prefs.prefs, "sharetext", typedText.toString());
                                }
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, typedText + " " + sharedNumber);
                                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
                            }
                        });
                        // The negative button has no listener, so it only closes the dialog;
                        // nothing is saved or shared.
                        alert.setNegativeButton(getResources().getString(R.string.cancel), null).create().show();

                    }
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: activity must be set before storage, preferences and the broadcast
        // manager are created from it.
        activity = getActivity();
        faxRepository = new FaxStorage(activity);
        prefs = Preferences.getInstance(activity);
        // Set before any parse or format, because refreshNumber and the delete callback both use
        // this formatter.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("filedownsuccess");
        // Registered here and unregistered in onDestroy, so thumbnail updates arrive for the whole
        // lifetime of the fragment.
        broadcastManager.registerReceiver(receiver, intentFilter);
        // Called only for its effect; the returned instance is not kept.
        PhaxioClient.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_receive, container, false);



        binding = RecyclerListScreen.bind(rootView);
        Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        binding.titleText.setTypeface(boldTypeface);
        // Both panels send their clicks to onClick, which tells them apart by view id.
        binding.getNumberLayout.setOnClickListener(this);
        binding.showNumberLayout.setOnClickListener(this);

        // Must come after binding and the click listeners are set, because it changes panel
        // visibility and creates the list adapter.
        refreshNumber(true);



        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiver);
    }

}
