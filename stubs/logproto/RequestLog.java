// Stand-in for Play Billing's API-failure log proto (logproto.RequestLog): a ResultLog and the API's event code.
package logproto;

public final class RequestLog {
    public ResultLog result;
    public int eventCode;

    public static LogBuilder newBuilder() {
        return new LogBuilder(new RequestLog(), o -> ((RequestLog) o).copy());
    }

    public static void setResult(RequestLog log, ResultLog result) {
        log.result = result;
    }

    public static void setEventCode(RequestLog log, int eventCode) {
        log.eventCode = eventCode;
    }

    private RequestLog copy() {
        RequestLog log = new RequestLog();
        log.result = result;
        log.eventCode = eventCode;
        return log;
    }

    @Override
    public String toString() {
        return "RequestLog{eventCode=" + eventCode + ", result=" + result + "}";
    }
}
