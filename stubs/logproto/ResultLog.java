// Stand-in for Play Billing's result log proto (logproto.ResultLog): response code, debug message, reason.
package logproto;

public final class ResultLog {
    public int code;
    public String message = "";
    public int networkType;

    public static LogBuilder newBuilder() {
        return new LogBuilder(new ResultLog(), o -> ((ResultLog) o).copy());
    }

    public static void setCode(ResultLog log, int code) {
        log.code = code;
    }

    public static void setMessage(ResultLog log, String message) {
        // Null is stored as the empty string here, while a protobuf-lite setter throws
        // NullPointerException.
        log.message = message == null ? "" : message;
    }

    public static void setNetworkType(ResultLog log, int networkType) {
        log.networkType = networkType;
    }

    private ResultLog copy() {
        ResultLog log = new ResultLog();
        log.code = code;
        log.message = message;
        log.networkType = networkType;
        return log;
    }

    @Override
    public String toString() {
        return "ResultLog{code=" + code + ", message=" + message + ", reason=" + networkType + "}";
    }
}
