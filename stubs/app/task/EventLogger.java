// Stand-in for Play Billing's event logger (app.task.EventLogger): each log proto goes to android.util.Log.
package app.task;

import android.util.Log;

import logproto.LogBuilder;
import logproto.RequestLog;
import logproto.ResultInfo;
import logproto.ResultLog;

public class EventLogger implements p {
    @Override
    public void a(Object proto) {
        Log.d("BillingLogger", String.valueOf(proto));
    }

    public void logEvent(Object proto) {
        a(proto);
    }

    /** Logs an API failure: reason (e.g. 24 timeout), the API's event code and its result. */
    void logFailure(int reason, int eventCode, ResultInfo result) {
        LogBuilder resultLog = ResultLog.newBuilder();
        ResultLog.setCode((ResultLog) resultLog.instance, result.code);
        ResultLog.setMessage((ResultLog) resultLog.instance, result.message);
        ResultLog.setNetworkType((ResultLog) resultLog.instance, reason);
        LogBuilder request = RequestLog.newBuilder();
        RequestLog.setResult((RequestLog) request.instance, (ResultLog) resultLog.build());
        RequestLog.setEventCode((RequestLog) request.instance, eventCode);
        a(request.build());
    }
}
