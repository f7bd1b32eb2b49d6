/*
 * Carries a task's action, online flag and credit outcome to onPostExecute.
 */
package app.cloudsync;

public class SyncResult {
    public SyncAction action;
    public boolean success;
    public int credits;
}
