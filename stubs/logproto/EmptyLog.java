// Stand-in for Play Billing's "null events" log proto (logproto.EmptyLog): a count.
package logproto;

public final class EmptyLog {
    public int count;

    public static LogBuilder newBuilder() {
        return new LogBuilder(new EmptyLog(), o -> ((EmptyLog) o).copy());
    }

    public static void setCount(EmptyLog log, int count) {
        log.count = count;
    }

    private EmptyLog copy() {
        EmptyLog log = new EmptyLog();
        log.count = count;
        return log;
    }

    @Override
    public String toString() {
        return "EmptyLog{count=" + count + "}";
    }
}
