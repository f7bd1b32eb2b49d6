/*
 * Launcher step: on the first run it stores a random come type, then always starts MainActivity
 * and finishes, so it never stays in the back stack.
 */
package com.tordaro.tornerix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelpers;
import app.ui2.Preferences;

public class StartActivity extends AppCompatActivity {
    public Preferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = Preferences.getInstance(this);
        // Both preferences at -1 mark the first run. Math.random() lies in [0,1), so doubling and
        // truncating gives 0 or 1 and the stored value is 1 or 2.
        if(preferences.getComeType() ==-1 && preferences.getSubsTimes() ==-1){
            // first start: store a come type of 1 or 2 at random
            int comeType = (int) (Math.random() * 2.0) + 1;
            AppHelpers.putIntPref(preferences.prefs, "cometype", comeType);
        }
        Intent intent;
        if(preferences.isOneTime105()){
            intent = new Intent(StartActivity.this ,MainActivity.class);
        }else{
            intent = new Intent(StartActivity.this ,MainActivity.class);
        }
        startActivity(intent);
        finish();

    }
}
