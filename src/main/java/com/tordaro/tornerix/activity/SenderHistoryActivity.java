/*
 * Builds the list once, in onCreate, from the stored faxes of the user whose id is in Preferences,
 * and hands it to the adapter. The pick listener returns the tapped entry to the caller.
 */
package com.tordaro.tornerix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordaro.tornerix.R;

import app.database.FaxStorage;
import app.fax.FaxRecord;
import app.fax.listener.SenderHistoryAdapter;
import app.ui.handlers.SenderHistoryCloseListener;
import app.ui.handlers.SenderHistoryPickListener;
import app.ui2.Preferences;
import ui.binding.SimpleListScreen;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Numbers faxed to or received from before, newest status group first; a tap hands the number
 * back to the send screen (request 2) with "areacode", "phonenumber" and "name".
 */
public class SenderHistoryActivity extends AppCompatActivity {
    public SimpleListScreen binding;
    public ArrayList<FaxRecord> senders = new ArrayList<>();
    public SenderHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SimpleListScreen.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.setTitle(R.string.sender_history_title);
        binding.toolbar.setNavigationIcon(R.mipmap.toolbar_back);
        binding.toolbar.setNavigationOnClickListener(new SenderHistoryCloseListener(this));
        FaxStorage storage = new FaxStorage(this);
        String userId = Preferences.getInstance(this).getUserId();
        // Sent, sending, failed, drafts, then received faxes; each number is listed once.
        HashSet<String> seen = new HashSet<>();
        for (int status : new int[]{4, 1, 2, 3, 5}) {
            for (FaxRecord record : storage.getFaxInfosByStatus(status, userId)) {
                // Received faxes are keyed by the sender's number; all others by area code and
                // number joined with a space, e.g. "1 5551234".
                String key = status == 5 ? record.fromNumber : record.areaCode + " " + record.toNumber;
                // Received faxes with a null or empty sender number are skipped. seen.add returns
                // false for a key already listed, so the first status in the order above wins.
                if (key != null && (status != 5 || !key.equals("")) && seen.add(key)) {
                    senders.add(record);
                }
            }
        }
        adapter = new SenderHistoryAdapter(this, senders);
        adapter.listener = new SenderHistoryPickListener(this);
        binding.itemList.setLayoutManager(new LinearLayoutManager(this));
        binding.itemList.setAdapter(adapter);
    }
}
