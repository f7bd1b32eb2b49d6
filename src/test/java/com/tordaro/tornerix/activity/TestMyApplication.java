package com.tordaro.tornerix.activity;

import android.content.pm.Signature;

import org.robolectric.Shadows;

/**
 * Robolectric's host application: an installed app always has a signing certificate, so this
 * gives the package a debug one (not the release key) before the app starts.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[] {new Signature("3082012030820120a00302010202040000000130")};
        super.onCreate();
    }
}
