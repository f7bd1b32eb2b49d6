package app.cloudsync;

public class SyncResult {
    public SyncAction task;
    public boolean success;
    public int credits;
}
