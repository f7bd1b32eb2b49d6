package app.fax.receive;

import tornerix.util.TorneRixUtils;

public class DateSyncTask implements Runnable {
    public final SendFaxFragment activity;

    public DateSyncTask(SendFaxFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long time = TorneRixUtils.getNetworkTime();
        if (time != 0) {
            activity.checkinDay = activity.dateFormat.format(time).substring(0, 8);
            activity.nowTime = activity.checkinDay;
        }
    }
}
