// Stand-in for the billing result as the log protos read it (logproto.ResultInfo: code, message). It is the base
// of d.b.a.a.i_2 / app.task.i_2 / app.task.BillingResult, which hold the same two values under their own names.
package logproto;

public class ResultInfo {
    public int code;
    public String message;

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
