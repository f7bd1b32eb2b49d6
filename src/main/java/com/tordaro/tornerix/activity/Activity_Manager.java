/*
 * Loads the preferences and the user row for the saved user id, then fills the screen: the email
 * from preferences, an expiry line when the row has a due date, and a button that opens the
 * store's subscription page. Nothing here changes account data.
 */
package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tordaro.tornerix.R;

import app.database.FaxStorage;
import app.fax.PurchaseRecord;
import app.ui.handlers.ManagerCloseListener;
import app.ui2.Preferences;
import tornerix.util.TorneRixUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * The account and subscription screen opened from the settings account row: the signed-in
 * account, the subscription's renewal date and the store's subscriptions page.
 */
public class Activity_Manager extends AppCompatActivity {
    public Preferences prefs;
    public PurchaseRecord user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        prefs = Preferences.getInstance(this);
        // Null when no row matches the id; the expiry line then stays as laid out.
        user = FaxStorage.getInstance(this).getUserByUserId(prefs.getUserId());
        findViewById(R.id.close_iv).setOnClickListener(new ManagerCloseListener(this));
        ((TextView) findViewById(R.id.email_tv)).setText(prefs.prefs.getString("userEmail", ""));
        if (user != null && user.senDueDate != null && !user.senDueDate.equals("")) {
            try {
                // The due date is stored as digits from year down to milliseconds, in UTC; any
                // parse or format failure is caught and the line stays unchanged.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                ((TextView) findViewById(R.id.expire_tv)).setText(getResources().getString(R.string.expireson)
                        .replace("xxx", TorneRixUtils.formatDate(dateFormat.parse(user.senDueDate))));
            } catch (Exception e) {
            }
        }
        findViewById(R.id.manage_tv).setOnClickListener(v -> {
            try {
                // A failure to start, such as no app to open the link, is caught, so the tap does
                // nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
            } catch (Exception e) {
            }
        });
    }
}
