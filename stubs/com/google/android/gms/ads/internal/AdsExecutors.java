// Stand-in for the Google Mobile Ads executors: each task runs on a new daemon thread.
package com.google.android.gms.ads.internal;

import java.util.concurrent.Executor;

public class AdsExecutors {
    public static final Executor BACKGROUND = task -> start(task, "ads-init");
    public static final Executor SECOND_BACKGROUND = task -> start(task, "ads-init-2");

    private static void start(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
