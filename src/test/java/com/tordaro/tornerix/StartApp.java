/*
 * Walks the app's start-up path as one Robolectric test and draws every screen it reaches to a
 * PNG. The fax and backend servers start first, and the app's URL properties are pointed at them.
 * Then StartActivity is launched as the launcher would launch it. Each activity is built, the main
 * looper is idled so posted work lands, and save draws the window; the intent that activity
 * started becomes the next one to build.
 */
package com.tordaro.tornerix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tordaro.tornerix.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;
import server.FaxServer;

/**
 * The start command: starts the fax service and backend replacements on this machine, launches the
 * app from its launcher intent, follows each activity it starts
 * and saves a PNG of every screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        FaxServer faxServer = new FaxServer();
        BackendServer backend = new BackendServer();
        // The number start returns becomes the port in each URL; the backend and time properties
        // share one server.
        System.setProperty("tornerix.phaxio.url", "http://127.0.0.1:" + faxServer.start(0) + "/v2.1/");
        String backendUrl = "http://127.0.0.1:" + backend.start(0) + "/";
        System.setProperty("tornerix.backend.url", backendUrl);
        System.setProperty("tornerix.time.url", backendUrl);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), StartActivity.class);
        // Stops when a screen starts nothing or after ten screens. For example, StartActivity
        // opening one screen that opens nothing gives 0-StartActivity.png and 1-<that screen>.png.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            save(activity, new File(dir, i + "-" + type.getSimpleName() + ".png"));
            // Null when the activity started nothing, which ends the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        faxServer.stop();
        backend.stop();
    }

    /**
     * Measures and lays the window out at exactly 1080 by 1920 so every view has a size before
     * drawing, then writes the bitmap as PNG, where the quality 100 has no effect. StoreTest saves
     * its screens this way too.
     */
    static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
