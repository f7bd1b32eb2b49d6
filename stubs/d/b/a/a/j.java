// Stand-in for Play Billing's ConsumeParams under its obfuscated name d.b.a.a.j (a = purchase token).
package d.b.a.a;

public final class j {
    public String a;
}
