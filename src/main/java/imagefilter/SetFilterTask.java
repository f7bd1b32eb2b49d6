/*
 * Queued on a FilterRenderer with runOnDraw, it swaps the renderer's filter for the stored one
 * when runPending drains the queue.
 */
package imagefilter;

/** Makes filter the renderer's current filter. */
public class SetFilterTask implements Runnable {
    public final FilterRenderer renderer;
    public final ImageFilter filter;

    public SetFilterTask(FilterRenderer renderer, ImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
    }
}
