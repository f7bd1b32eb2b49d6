// Stand-in for Play Billing's event logger under the obfuscated name app.task.p (a(proto) logs one event).
package app.task;

public interface p extends d.b.a.a.p {
}
