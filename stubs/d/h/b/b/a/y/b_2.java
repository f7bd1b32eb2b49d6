// Stand-in for Google Mobile Ads InitializationStatus (obfuscated d.h.b.b.a.y.b_2).
package d.h.b.b.a.y;

public class b_2 {
    /** True once initialisation has finished. No mediation adapters are present. */
    public final boolean a;

    public b_2(boolean ready) {
        this.a = ready;
    }

    @Override
    public String toString() {
        return a ? "initialized (no adapters)" : "not initialized";
    }
}
