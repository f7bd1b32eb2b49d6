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
 * the cover on (isEncrypted); removing returns it with the cover off; back returns nothing.
 * DocumentInfo fields: name fax number, title recipient name, pageCount country index, version page
 * total, subject sender name, path sender phone, author sender e-mail, keywords subject line,
 * creator comment.
 */
public class AddCoverActivity extends AppCompatActivity implements View.OnClickListener {
    public EditFormBinding binding;
    public DocumentInfo coverInfo;
    public DocumentInfo defaultCover;
    public boolean showToolbar = true;
    public int selectedIndex;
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
        if (coverInfo == null) {
            coverInfo = new DocumentInfo();
        }
        if (defaultCover == null) {
            defaultCover = new DocumentInfo();
        }
        // An existing cover shows its own recipient; a new one takes the send screen's.
        DocumentInfo recipient = coverInfo.isEncrypted ? coverInfo : defaultCover;
        selectedIndex = recipient.pageCount;
        binding.stateText.setText(AppHelpers.newBuilderFrom("+").append(dialCodes[selectedIndex]).toString());
        binding.phoneEdit.countryCode = countryCodes[selectedIndex];
        binding.phoneEdit.setWatch(countryCodes[selectedIndex]);
        binding.phoneEdit.watchEnabled = true;
        binding.phoneEdit.setText(recipient.name);
        binding.nameEdit.setText(recipient.title);
        binding.zipEdit.setText(coverInfo.subject);
        binding.cityEdit.setText(coverInfo.path);
        binding.emailEdit.setText(coverInfo.author);
        binding.addressEdit.setText(coverInfo.keywords);
        binding.noteEdit.setText(coverInfo.creator);
        binding.labelText.setVisibility(coverInfo.isEncrypted ? View.VISIBLE : View.GONE);
        binding.noteEdit.addTextChangedListener(new AddCoverCommentWatcher(this));
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new AddCoverBackListener(this));
        binding.stateText.setOnClickListener(this);
        binding.hintText.setOnClickListener(this);
        binding.labelText.setOnClickListener(this);
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AddCoverLayoutListener(this, binding.rootLayout));
    }

    @Override
    public void onClick(View view) {
        if (view == binding.stateText) {
            RecyclerView countryList = new RecyclerView(this);
            PopupWindow window = new PopupWindow(countryList, TorneRixUtils.dpToPx(this, 116.0F), TorneRixUtils.dpToPx(this, 252.0F));
            CountryAdapter adapter = new CountryAdapter(this, dialCodes);
            countryList.setLayoutManager(new LinearLayoutManager(this));
            countryList.setAdapter(adapter);
            adapter.listener = new AddCoverCountryListener(this, window);
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.showAsDropDown(binding.stateText);
        } else if (view == binding.hintText) {
            coverInfo.isEncrypted = true;
            coverInfo.pageCount = selectedIndex;
            coverInfo.name = binding.phoneEdit.getText().toString();
            coverInfo.title = binding.nameEdit.getText().toString();
            coverInfo.version = defaultCover.version;
            coverInfo.subject = binding.zipEdit.getText().toString();
            coverInfo.path = binding.cityEdit.getText().toString();
            coverInfo.author = binding.emailEdit.getText().toString();
            coverInfo.keywords = binding.addressEdit.getText().toString();
            coverInfo.creator = binding.noteEdit.getText().toString();
            returnCover();
        } else if (view == binding.labelText) {
            coverInfo.isEncrypted = false;
            returnCover();
        }
    }

    public void returnCover() {
        Intent intent = new Intent();
        intent.putExtra("coverinfo", coverInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Leaves without changing the cover. */
    public void handleBack() {
        finish();
    }
}
