/*
 * Fetches network time and, when the result is nonzero, stores the first eight characters of its
 * formatted value as both checkinDay and nowTime; a zero result leaves both fields unchanged.
 */
package app.fax.receive;

import tornerix.util.TorneRixUtils;

public class DateSyncTask implements Runnable {
    public final SendFaxFragment fragment;

    public DateSyncTask(SendFaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        long time = TorneRixUtils.getNetworkTime();
        if (time != 0) {
            fragment.checkinDay = fragment.dateFormat.format(time).substring(0, 8);
            fragment.nowTime = fragment.checkinDay;
        }
    }
}
