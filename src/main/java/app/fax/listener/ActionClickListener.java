/*
 * Handles the action buttons in the send-fax page list, choosing a branch by the action string
 * fixed at construction. Each click logs analytics and flags an edited draft for clearing. It then
 * opens a bottom dialog for choosing a document source, opens the preview, or starts the cover
 * editor. It reads and writes the SendFaxFragment's state directly: pages, coverInfo, the phone
 * and name inputs, and the country index.
 */
package app.fax.listener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.AddCoverActivity;
import com.tordaro.tornerix.activity.PreviewActivity;

import app.dialog.DialogHolder;
import app.dialog.ImageChooserLauncher;
import app.fax.DocumentInfo;
import app.fax.receive.PageListener;
import app.fax.receive.SendFaxFragment;
import app.util.AppHelpers;

/**
 * One instance per bound item; position is the adapter position, where slot 0 is taken by the
 * cover.
 */
public class ActionClickListener implements View.OnClickListener {

    public final PageAdapter pageAdapter;

    public final int position;

    public final String action;

    public ActionClickListener(PageAdapter pageAdapter, int position, String action) {
        this.pageAdapter = pageAdapter;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener. The listener is cast to PageListener, so any other
        // type throws ClassCastException.
        if (pageAdapter.listener != null) {
            int previewPosition = this.position;
            PageListener pageListener = (PageListener) pageAdapter.listener;
            SendFaxFragment fragment = pageListener.fragment;
            boolean needSaveCover = true;
            if (fragment.editingDraft) {
                fragment.draftClearRequested = true;
            }
            Bundle bundle = new Bundle();
            // The analytics key depends on whether the settings' show-subs flag is 1.
            if (fragment.settings.getShowSubs() == 1) {
                bundle.putString("setkey", "press_addpages_us");
            } else {
                bundle.putString("setkey", "press_addpages");
            }
            fragment.analytics.logEvent("ComeActions", bundle);
            // fileType 1 marks the coming document choice as an added page.
            if (action.equals("add_page")) {
                fragment.fileType = 1;
                Bundle statusBundle = AppHelpers.createBundleWithString("setkey", "addpage");
                fragment.analytics.logEvent("SendStatusCheck", statusBundle);

                ImageChooserLauncher launcher = new ImageChooserLauncher(fragment.activity);
                View view = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_adddoc, null, false);

                RecyclerView recyclerView;
                // Checks that both required views exist and names the missing one in the
                // exception, so a changed layout fails at once.
                if (((LinearLayout) view.findViewById(R.id.linearlayout) == null) || (recyclerView = (RecyclerView) view.findViewById(R.id.recycleview)) == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(view.findViewById(R.id.linearlayout) == null ? R.id.linearlayout : R.id.recycleview)));
                }

                // The inflated root must be a RelativeLayout or this cast throws.
                RelativeLayout root = (RelativeLayout) view;
                Dialog dialog = new Dialog(launcher.activity, R.style.MyDialog);
                dialog.setContentView(root);
                AddDocTypeAdapter adapter = new AddDocTypeAdapter(launcher.activity);
                recyclerView.setLayoutManager(new LinearLayoutManager(launcher.activity));
                recyclerView.setAdapter(adapter);
                // The adapter's listener gets the launcher and the dialog together.
                adapter.listener = new DialogHolder(launcher, dialog);

                // Window attributes are changed after show: no decor padding, anchored to the
                // bottom, full width, height wrapping its content.
                dialog.show();
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            } else if (action.equals("show_page")) {
                Intent intent = new Intent();
                intent.setClass(fragment.activity, PreviewActivity.class);
                // With a cover, positions include it and pageTotal counts cover plus pages, e.g. 3
                // pages give 4. Without one, the position shifts down by one, so adapter position
                // 1 previews page 0.
                if (fragment.coverInfo != null && fragment.coverInfo.hasCover) {
                    intent.putExtra("hascover", true);
                    int pageTotal = fragment.pages.size() + 1;
                    // The cover is rebuilt only when country, number, name or page total differ
                    // from what coverInfo last held; setCover then gets the updated info.
                    if (fragment.coverInfo.countryIndex != fragment.countryIndex
                            || !fragment.coverInfo.toNumber
                            .equals(fragment.binding.phoneNumberInput.getText()
                                    .toString())) {
                        needSaveCover = true;
                    } else {
                        needSaveCover = !fragment.coverInfo.toName
                                .equals(fragment.binding.nameEdit.getText()
                                        .toString())
                                || fragment.coverInfo.pageTotal != pageTotal;
                    }
                    if (needSaveCover) {
                        fragment.coverInfo.countryIndex = fragment.countryIndex;
                        fragment.coverInfo.toNumber = fragment.binding.phoneNumberInput.getText().toString();
                        fragment.coverInfo.toName = fragment.binding.nameEdit.getText().toString();
                        fragment.coverInfo.pageTotal = pageTotal;
                        fragment.setCover(fragment.coverInfo, null, 0);
                    }
                } else {
                    previewPosition = previewPosition - 1;
                }
                intent.putExtra("position",
                        previewPosition);
                // The pages reach the next screen through the application object, not intent
                // extras.
                fragment.app.setPageItems(fragment.pages);
                fragment.startActivity(intent);
            } else if (action.equals("add_cover")) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // Starts a fresh coverInfo. Sender fields are filled only from nonempty settings,
                // and originalInfo captures the current recipient fields with a page total that
                // counts the cover.
                fragment.coverInfo = new DocumentInfo();
                DocumentInfo originalInfo = new DocumentInfo();
                originalInfo.toNumber = fragment.binding.phoneNumberInput.getText().toString();
                originalInfo.toName = fragment.binding.nameEdit.getText().toString();
                originalInfo.countryIndex = fragment.countryIndex;
                originalInfo.pageTotal = fragment.pages.size() + 1;
                if (!fragment.settings.getSenderName().equals("")) {
                    fragment.coverInfo.fromName = fragment.settings.getSenderName();
                }
                if (!fragment.settings.getSenderEmail().equals("")) {
                    fragment.coverInfo.fromEmail = fragment.settings.getSenderEmail();
                }
                if (!fragment.settings.getSenderPhone().equals("")) {
                    fragment.coverInfo.fromNumber = fragment.settings.getSenderPhone();
                }
                extras.putSerializable("coverinfo",
                        fragment.coverInfo);
                extras.putSerializable("defaultcover",
                        originalInfo);
                intent.putExtras(extras);
                intent.setClass(fragment.activity,
                        AddCoverActivity.class);
                // Both cover actions use request code 3.
                fragment.startActivityForResult(intent, 3);
            } else if (action.equals("show_cover")) {
                // Reopens the editor with the existing coverInfo unchanged, next to a fresh
                // capture of the recipient fields.
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                DocumentInfo originalInfo = new DocumentInfo();
                originalInfo.toNumber = fragment.binding.phoneNumberInput.getText().toString();
                originalInfo.toName = fragment.binding.nameEdit.getText().toString();
                originalInfo.countryIndex = fragment.countryIndex;
                originalInfo.pageTotal = fragment.pages.size() + 1;
                extras.putSerializable("coverinfo",
                        fragment.coverInfo);
                extras.putSerializable("defaultcover",
                        originalInfo);
                intent.putExtras(extras);
                intent.setClass(fragment.activity,
                        AddCoverActivity.class);
                fragment.startActivityForResult(intent, 3);
            }
        }
    }
}
