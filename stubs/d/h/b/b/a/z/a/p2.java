// Stand-in for the Google Mobile Ads settings singleton behind MobileAds.initialize (obfuscated
// d.h.b.b.a.z.a.p2). Nothing is fetched: initialising marks the SDK ready and tells the listeners.
package d.h.b.b.a.z.a;

import android.content.Context;
import android.os.RemoteException;

import d.h.b.b.a.y.b_2;
import d.h.b.b.a.y.c_2;
import d.h.b.b.i.a.q40;

import java.util.ArrayList;
import java.util.List;

public class p2 {
    private static p2 instance;

    /** Lock for b, c and d_4. */
    public final Object a = new Object();
    /** Listeners waiting for initialisation to finish. */
    public final List<c_2> b = new ArrayList<>();
    /** Initialisation has started. */
    public boolean c;
    /** Initialisation has finished. */
    public boolean d_4;
    /** Lock for f. */
    public final Object e = new Object();
    /** The settings manager, made by e(Context). */
    public Manager f;

    public static synchronized p2 b() {
        if (instance == null) {
            instance = new p2();
        }
        return instance;
    }

    /** The current initialisation status. */
    public b_2 a() {
        synchronized (a) {
            return new b_2(d_4);
        }
    }

    /** Makes the settings manager once. */
    public void e(Context context) throws RemoteException {
        synchronized (e) {
            if (f == null) {
                f = new Manager();
            }
        }
    }

    /** Runs initialisation on the calling thread. */
    public void d(Context context) {
        synchronized (e) {
            if (f == null) {
                f = new Manager();
            }
            f.initialize();
        }
    }

    /** Marks the SDK initialised and calls every waiting listener with the status. */
    void finish(b_2 status) {
        List<c_2> waiting;
        synchronized (a) {
            c = false;
            d_4 = true;
            waiting = new ArrayList<>(b);
            b.clear();
        }
        for (c_2 listener : waiting) {
            listener.a(status);
        }
    }

    /** Holds the completion callback and the adapter creator; initialize() reports ready. */
    public static class Manager {
        private o2 callback;
        private q40 adapterCreator;

        public void R2(o2 callback) throws RemoteException {
            this.callback = callback;
        }

        public void q1(q40 adapterCreator) throws RemoteException {
            this.adapterCreator = adapterCreator;
        }

        void initialize() {
            if (callback != null) {
                callback.a(new b_2(true));
            }
        }
    }
}
