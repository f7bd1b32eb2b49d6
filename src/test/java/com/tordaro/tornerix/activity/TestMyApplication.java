/*
 * Resets the app's static singletons and gives the package a signing certificate before the real
 * application's onCreate runs, so startup sees fresh state and finds a signature.
 */
package com.tordaro.tornerix.activity;

import android.content.pm.Signature;

import org.robolectric.Shadows;

import app.database.FaxDatabaseHelper;
import app.database.FaxStorage;
import app.ui2.PhaxioClient;
import app.ui2.Preferences;

/**
 * Robolectric's host application: an installed app always has a signing certificate, so this
 * gives the package a debug one (not the release key) before the app starts. Each test gets a new
 * application, as a new process would, so the app's process-wide singletons start empty as well.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Preferences.instance = null;
        FaxStorage.instance = null;
        FaxDatabaseHelper.instance = null;
        PhaxioClient.instance = null;
        MyApplication.areaCodes = null;
        // Set before super.onCreate so that any signature read during startup finds one.
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082012030820120a00302010202040000000130")};
        super.onCreate();
    }
}
