// Stand-in for the Google Mobile Ads executors (obfuscated d.h.b.b.i.a.ce0): each task runs on a
// new daemon thread.
package d.h.b.b.i.a;

import java.util.concurrent.Executor;

public class ce0 {
    public static final Executor a = task -> start(task, "ads-init");
    public static final Executor b = task -> start(task, "ads-init-2");

    private static void start(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
