/*
 * Welcome screen drawn edge to edge under a transparent status bar, with a rounded Next button
 * whose background changes with its enabled state and a greeting in which the app name is
 * enlarged. Tapping Next opens MainActivity with the fromwel extra set to true and closes this
 * screen.
 */
package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tordaro.tornerix.R;

import app.util.AppHelpers;
import ui.binding.ScrollFormScreen;
import app.ui.handlers.NoTitleActivity;
import tornerix.util.TorneRixUtils;

public class WelcomeActivity extends NoTitleActivity implements View.OnClickListener {

    public Typeface typeface;
    public ScrollFormScreen binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to apply; the layout flags let the content extend beneath the status
        // bar.
        window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        binding = ScrollFormScreen.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        RelativeLayout view = binding.nextLayout;
        int radius = TorneRixUtils.dpToPx(this,20f);
        int strokeWidth = TorneRixUtils.dpToPx(this,2f);
        int card2Color = getResources().getColor(R.color.buy_unenable);
        int cardColor = getResources().getColor(R.color.buy_enable);

        // Two backgrounds are built: strokedDrawable, outlined and filled with buy_unenable, and a
        // rounded one filled with buy_enable. The eight radius values are the x and y radii of the
        // four corners.
        GradientDrawable strokedDrawable = AppHelpers.createStrokedDrawable(0, strokeWidth, card2Color, card2Color);
        GradientDrawable drawable = AppHelpers.createRoundedDrawable(strokedDrawable, new float[]{radius, radius, radius, radius, radius, radius, radius, radius},0, strokeWidth, cardColor);
        drawable.setColor(cardColor);
        StateListDrawable stateListDrawable = AppHelpers.createStateListDrawable(drawable, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // A StateListDrawable picks the first added entry whose states match. Here an enabled
        // button shows the stroked background and a disabled one the filled buy_enable background.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, strokedDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, strokedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, strokedDrawable);
        stateListDrawable.addState(new int[0], drawable);


        view.setBackground(stateListDrawable);
        binding.nextLayout.setOnClickListener(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Medium.ttf");
        int textSize = TorneRixUtils.dpToPx(this,34f);
        binding.welcomeText.setTypeface(typeface);
        String welcometo = getResources().getString(R.string.welcometo);
        String appName = getResources().getString(R.string.app_name);
        // When the app name is not found in the greeting, start and end stay 0, so the size span
        // covers no characters and the text keeps its normal size.
        int start = 0;
        int end = 0;
        if(welcometo.contains(appName)){
            start = welcometo.indexOf(appName);
            end = start +appName.length();
        }

        // enlarge the app name inside the welcome text
        SpannableString title = new SpannableString(welcometo);
        // textSize is in pixels (34 dp converted), which AbsoluteSizeSpan's single-argument form
        // expects.
        title.setSpan(new AbsoluteSizeSpan(textSize),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		binding.welcomeText.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_rl:
				Intent intent = new Intent(WelcomeActivity.this ,MainActivity.class);
				intent.putExtra("fromwel",true);
				startActivity(intent);
				// Finishing after the start removes the welcome screen, so Back from MainActivity
				// does not return to it.
				finish();
                break;

        }
    }

}
