/*
 * Helpers shared by the Robolectric tests for work that finishes on other threads and posts its
 * results back to the main looper. waitFor alternates idling the looper with short sleeps until a
 * condition holds. signUp builds on waitFor, and answerPlay ends with an idle, so results posted
 * back have run before the test reads them.
 */
package com.tordaro.tornerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.ProxyBillingActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.cloudsync.FaxSyncManager;
import app.cloudsync.SyncAction;
import app.ui2.Preferences;

/** Waiting in tests for work on background threads whose results come back on the main looper, signing up and answering the Play purchase screen. */
final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until done holds, failing after timeoutMillis. */
    static void waitFor(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs what the other threads have posted, and the 20 ms sleep gives them time
            // to post more.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted together with or after the change that met the
        // condition.
        ShadowLooper.idleMainLooper();
    }

    /** Signs up (or in) with the chosen account through the app's sign-in sync; returns the user id it keeps. */
    static String signUp(Context context, String email) {
        FaxSyncManager manager = new FaxSyncManager(context);
        manager.email = email;
        // An array, because the lambda cannot set a local variable; the callback marks the sync as
        // done.
        boolean[] done = {false};
        manager.callback = () -> done[0] = true;
        manager.runSyncTask(SyncAction.SIGNUPORSIGNIN);
        waitFor(() -> done[0], 10000);
        return Preferences.getInstance(context).getUserId();
    }

    /** Answers the Play purchase screen that a tap on the activity opened. */
    static void answerPlay(Activity activity) {
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // Building the proxy activity runs the purchase flow. Its answer comes back as a
        // broadcast, which the idle then delivers.
        Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();
        ShadowLooper.idleMainLooper();
    }
}
