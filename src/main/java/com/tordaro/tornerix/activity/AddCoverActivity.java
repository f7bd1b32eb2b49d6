/*
 * Edits a fax cover page and sends it back as the activity result. When the existing cover is on,
 * onCreate fills the form from it; otherwise the recipient comes from the send screen's defaults,
 * while sender fields still come from the cover object. The dial code opens a country list popup,
 * save copies every field back into coverInfo, and remove only switches the cover off. Save and
 * remove both return RESULT_OK with coverInfo, while handleBack finishes with no result.
 */
package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.R;

import app.fax.DocumentInfo;
import app.fax.listener.CountryAdapter;
import app.fax.receive.SendFaxFragment;
import app.ui.handlers.AddCoverBackListener;
import app.ui.handlers.AddCoverCommentWatcher;
import app.ui.handlers.AddCoverCountryListener;
import app.ui.handlers.AddCoverLayoutListener;
import app.util.AppHelpers;
import tornerix.util.TorneRixUtils;
import ui.binding.EditFormBinding;

/**
 * Cover page form, started for request 3 with "coverinfo" (the cover so far) and "defaultcover"
 * (recipient, country index and page total from the send screen). Saving returns "coverinfo" with
 * the cover on (hasCover); removing returns it with the cover off; back returns nothing.
 */
public class AddCoverActivity extends AppCompatActivity implements View.OnClickListener {
    public EditFormBinding binding;
    public DocumentInfo coverInfo;
    public DocumentInfo defaultCover;
    public boolean showToolbar = true;
    public int selectedIndex;
    /**
     * Both tables are read from a new SendFaxFragment, so they match the send screen's;
     * selectedIndex indexes both arrays.
     */
    public Integer[] dialCodes;
    public String[] countryCodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EditFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SendFaxFragment codes = new SendFaxFragment();
        dialCodes = codes.dialCodes;
        countryCodes = codes.countryCodes;
        coverInfo = (DocumentInfo) getIntent().getSerializableExtra("coverinfo");
        defaultCover = (DocumentInfo) getIntent().getSerializableExtra("defaultcover");
        // Missing extras become empty objects, so the form opens blank instead of failing on null.
        if (coverInfo == null) {
            coverInfo = new DocumentInfo();
        }
        if (defaultCover == null) {
            defaultCover = new DocumentInfo();
        }
        // An existing cover shows its own recipient; a new one takes the send screen's.
        DocumentInfo recipient = coverInfo.hasCover ? coverInfo : defaultCover;
        // The index must lie within both code tables, or the lookups below throw.
        selectedIndex = recipient.countryIndex;
        // Shows the dial code with a plus sign, so 1 becomes "+1".
        binding.dialCodeText.setText(AppHelpers.newBuilderFrom("+").append(dialCodes[selectedIndex]).toString());
        // The country is set on the phone field before its text, so the number arrives with the
        // watcher already on.
        binding.phoneEdit.countryCode = countryCodes[selectedIndex];
        binding.phoneEdit.setWatch(countryCodes[selectedIndex]);
        binding.phoneEdit.watchEnabled = true;
        binding.phoneEdit.setText(recipient.toNumber);
        binding.nameEdit.setText(recipient.toName);
        // Sender, subject and note always come from coverInfo, even for a new cover.
        binding.senderNameEdit.setText(coverInfo.fromName);
        binding.senderNumberEdit.setText(coverInfo.fromNumber);
        binding.emailEdit.setText(coverInfo.fromEmail);
        binding.subjectEdit.setText(coverInfo.subject);
        binding.noteEdit.setText(coverInfo.comment);
        // Remove is shown only for a cover that is already on.
        binding.removeText.setVisibility(coverInfo.hasCover ? View.VISIBLE : View.GONE);
        binding.noteEdit.addTextChangedListener(new AddCoverCommentWatcher(this));
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new AddCoverBackListener(this));
        binding.dialCodeText.setOnClickListener(this);
        binding.saveText.setOnClickListener(this);
        binding.removeText.setOnClickListener(this);
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AddCoverLayoutListener(this, binding.rootLayout));
    }

    @Override
    public void onClick(View view) {
        if (view == binding.dialCodeText) {
            RecyclerView countryList = new RecyclerView(this);
            // The popup is 116 by 252 dp, converted to pixels for this screen.
            PopupWindow window = new PopupWindow(countryList, TorneRixUtils.dpToPx(this, 116.0F), TorneRixUtils.dpToPx(this, 252.0F));
            CountryAdapter adapter = new CountryAdapter(this, dialCodes);
            countryList.setLayoutManager(new LinearLayoutManager(this));
            countryList.setAdapter(adapter);
            // The listener receives the window as well as the activity.
            adapter.listener = new AddCoverCountryListener(this, window);
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            // Together with the background, outside-touchable and focusable let a tap outside, or
            // back, dismiss the popup.
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.showAsDropDown(binding.dialCodeText);
        } else if (view == binding.saveText) {
            coverInfo.hasCover = true;
            coverInfo.countryIndex = selectedIndex;
            coverInfo.toNumber = binding.phoneEdit.getText().toString();
            coverInfo.toName = binding.nameEdit.getText().toString();
            // The page total always comes from the send screen's defaults, not from the form.
            coverInfo.pageTotal = defaultCover.pageTotal;
            coverInfo.fromName = binding.senderNameEdit.getText().toString();
            coverInfo.fromNumber = binding.senderNumberEdit.getText().toString();
            coverInfo.fromEmail = binding.emailEdit.getText().toString();
            coverInfo.subject = binding.subjectEdit.getText().toString();
            coverInfo.comment = binding.noteEdit.getText().toString();
            returnCover();
        } else if (view == binding.removeText) {
            // Only the flag changes: form edits are not copied, so coverInfo keeps its earlier
            // fields.
            coverInfo.hasCover = false;
            returnCover();
        }
    }

    public void returnCover() {
        Intent intent = new Intent();
        intent.putExtra("coverinfo", coverInfo);
        // Both save and remove give RESULT_OK, so the caller tells them apart by hasCover.
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Leaves without changing the cover. */
    public void handleBack() {
        finish();
    }
}
