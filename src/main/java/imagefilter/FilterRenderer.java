/*
 * Tasks wait in a FIFO queue guarded by the object's lock until runPending runs them in arrival
 * order; queued tasks such as SetFilterTask change filter.
 */
package imagefilter;

import java.util.ArrayDeque;

/** Holds the session's current filter; queued changes run before the next render. */
public class FilterRenderer {
    public ImageFilter filter;
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    public synchronized void runOnDraw(Runnable task) {
        pending.add(task);
    }

    synchronized void runPending() {
        while (!pending.isEmpty()) {
            pending.poll().run();
        }
    }
}
