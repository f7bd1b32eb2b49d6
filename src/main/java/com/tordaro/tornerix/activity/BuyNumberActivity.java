/*
 * Lets the user choose a number type and an area code, then starts a Play Billing subscription
 * purchase carrying country code 1 and that area code. Area codes come from a list cached in
 * MyApplication or fetched on a background thread by AreaCodeLoader. refreshAreaCodes splits them
 * into US and Canada label lists on the UI thread. Popup lists pass picks to handler classes,
 * which work on this activity's labels, currentAreaCodes and areaCode. BillingManager reports the
 * outcome: onFaxNumber closes with RESULT_OK, and onError shows a failure message.
 */
package com.tordaro.tornerix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.phaxio.entities.AreaCode;
import com.tordaro.tornerix.R;

import app.billing.BillingManager;
import app.fax.listener.AreaAdapter;
import app.ui.handlers.AreaCodeLabelUpdater;
import app.ui.handlers.AreaCodeLoader;
import app.ui.handlers.AreaItemClickListener;
import app.ui.handlers.AreaPickerListener;
import app.ui.handlers.BuyNumberRefreshTask;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;
import app.media.SkuPrice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Get a fax number: pick the number's country (US or Canada) and an area code from the fax
 * service's list, then buy the number subscription. A bought number returns RESULT_OK.
 */
public class BuyNumberActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.BillingListener {
    /** The number subscriptions among BillingManager.skuIds (weekly, monthly, yearly). */
    public static final int NUMBER_SKU = 16;

    public PhaxioClient phaxioClient;
    public Preferences prefs;
    public BillingManager billingManager;
    public Binding binding;
    public ArrayList<AreaCode> areaCodes = new ArrayList<>();
    public ArrayList<String> usAreaCodes = new ArrayList<>();
    public ArrayList<String> canadaAreaCodes = new ArrayList<>();
    /**
     * This is the US list object itself, not a copy, so refilling usAreaCodes in place also
     * refills what currentAreaCodes shows.
     */
    public ArrayList<String> currentAreaCodes = usAreaCodes;
    public ArrayList<String> typeNames;
    public int selectedType;
    public int selectedIndex;
    /**
     * Matches the label set in onCreate, so a purchase before the list loads still carries a code.
     */
    public String areaCode = "224";
    public Comparator<AreaCode> areaCodeComparator = Comparator.comparing(a -> a.areaCode);

    public static class Binding {
        public TextView areaTypeLabel;
        public TextView codeLabel;
        public TextView statusText;
    }

    /** Splits the loaded codes into the US and Canada lists as "City(code)" and shows the label. */
    public static void refreshAreaCodes(BuyNumberActivity activity) {
        // The labels are built on the calling thread, which may be the loader's. Only the swap
        // into the shared lists runs on the UI thread, where the popups read them.
        ArrayList<String> us = new ArrayList<>();
        ArrayList<String> canada = new ArrayList<>();
        for (AreaCode a : activity.areaCodes) {
            String label = a.city + "(" + a.areaCode + ")";
            // Any country other than exactly "Canada", null included, goes to the US list.
            if ("Canada".equals(a.country)) {
                canada.add(label);
            } else {
                us.add(label);
            }
        }
        activity.runOnUiThread(() -> {
            // clear and addAll keep the same list objects, so currentAreaCodes stays pointed at
            // live data.
            activity.usAreaCodes.clear();
            activity.usAreaCodes.addAll(us);
            activity.canadaAreaCodes.clear();
            activity.canadaAreaCodes.addAll(canada);
            // Reset because the old index may not exist in the new lists; AreaCodeLabelUpdater
            // then sets the label from index 0.
            activity.selectedIndex = 0;
            new AreaCodeLabelUpdater(activity).run();
            String label = activity.binding.codeLabel.getText().toString();
            // The code is read back from the label between its last brackets: "Skokie(224)" gives
            // "224". A label without a bracket keeps the previous code.
            if (label.contains("(")) {
                activity.areaCode = label.substring(label.lastIndexOf("(") + 1, label.lastIndexOf(")"));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buynumber);
        binding = new Binding();
        binding.areaTypeLabel = findViewById(R.id.areatype_tv);
        binding.codeLabel = findViewById(R.id.areacode_tv);
        binding.statusText = findViewById(R.id.status_tv);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.areatype_rl).setOnClickListener(this);
        findViewById(R.id.areacode_rl).setOnClickListener(this);
        findViewById(R.id.buy_rl).setOnClickListener(this);
        typeNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.numbertype)));
        binding.areaTypeLabel.setText(typeNames.get(0));
        binding.codeLabel.setText("Arlington Heights, Evanston, Skokie(224)");
        prefs = Preferences.getInstance(this);
        phaxioClient = PhaxioClient.getInstance(this);
        billingManager = new BillingManager(this, true);
        billingManager.listener = this;
        billingManager.hasSkuQuery = true;
        billingManager.queryPurchases();
        // The codes are read from the fax service once per run and kept in MyApplication.
        if (MyApplication.areaCodes != null) {
            areaCodes = MyApplication.areaCodes;
            new BuyNumberRefreshTask(this).run();
        } else {
            new Thread(new AreaCodeLoader(this)).start();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.areatype_rl) {
            showList(typeNames, false);
        } else if (id == R.id.areacode_rl) {
            showList(currentAreaCodes, true);
        } else if (id == R.id.buy_rl) {
            // Clears an earlier failure message before retrying.
            binding.statusText.setText("");
            // The country code is always 1, shared by the US and Canada; the area code is the one
            // last picked.
            billingManager.countryCode = "1";
            billingManager.areaCode = areaCode;
            billingManager.launchPurchaseFlow(8, NUMBER_SKU, prefs.getUserId());
        }
    }

    /** A popup list of types or area codes; the pick goes to AreaPickerListener or AreaItemClickListener. */
    public void showList(ArrayList<String> items, boolean codes) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_arealist, null);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView list = view.findViewById(R.id.recycleview);
        AreaAdapter adapter = new AreaAdapter(this, items);
        // The codes flag chooses the pick handler and the label the popup drops under.
        adapter.listener = codes ? new AreaItemClickListener(this, popup) : new AreaPickerListener(this, popup);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        popup.showAsDropDown(codes ? binding.codeLabel : binding.areaTypeLabel);
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSkuDetailsLoaded(HashMap<Integer, SkuPrice> skuInfo) {
    }

    @Override
    public void onPurchaseUpdated() {
    }

    @Override
    public void onFaxNumber(String faxNumber) {
        // Tells the caller a number was bought.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int errorCode) {
        // Stays on screen so the user can pick again and retry.
        binding.statusText.setText(getResources().getString(R.string.buynumber_failed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in onCreate.
        billingManager.endConnection();
    }
}
