// Stand-in for Play Billing's event logger under its obfuscated name d.b.a.a.p (a(proto) logs one event).
package d.b.a.a;

public interface p {
    void a(Object proto);
}
