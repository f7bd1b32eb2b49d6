// Stand-in for the Google Mobile Ads second background initialisation task (obfuscated
// d.h.b.b.a.z.a.m2): runs p2.d(Context) on the executor's thread.
package d.h.b.b.a.z.a;

import android.content.Context;

import d.h.b.b.a.y.c_2;

public class m2 implements Runnable {
    private final p2 settings;
    private final Context context;

    /** The listener is already queued in settings.b, so it is not kept here. */
    public m2(p2 settings, Context context, c_2 listener) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void run() {
        settings.d(context);
    }
}
