/*
 * Lists the signed-in user's credit records from the local FaxStorage in a RecyclerView, using a
 * binding put together by hand from the layout's own views.
 */
package com.tordaro.tornerix.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tordaro.tornerix.R;

import app.database.FaxStorage;
import app.fax.listener.CreditAdapter;
import app.ui.handlers.CreditsCloseListener;
import app.ui2.Preferences;
import ui.binding.RecyclerScreenBinding;

/**
 * The signed-in user's credit records, newest first; the toolbar's back arrow closes it.
 */
public class CreditsHistoryActivity extends AppCompatActivity {
    public RecyclerScreenBinding binding;
    public CreditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditshistory);
        // setContentView must come first, since every view in the binding is looked up in that
        // layout.
        binding = new RecyclerScreenBinding((RelativeLayout) findViewById(R.id.root_rl), (AppBarLayout) findViewById(R.id.appbar),
                (LinearLayout) findViewById(R.id.ad_lin), (RecyclerView) findViewById(R.id.credit_list), (Toolbar) findViewById(R.id.toolbar));
        binding.toolbar.setNavigationOnClickListener(new CreditsCloseListener(this));
        String userId = Preferences.getInstance(this).getUserId();
        // The records are read once, at creation, so changes made while the screen is open are not
        // shown.
        adapter = new CreditAdapter(this, FaxStorage.getInstance(this).getCreditsByUser(userId));
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        binding.listView.setAdapter(adapter);
    }
}
