// Stand-in for two Google Mobile Ads init flags (obfuscated d.h.b.b.i.a.fv): a and b choose the
// background init paths; both are off, so MobileAds initialises on the calling thread.
package d.h.b.b.i.a;

public class fv {
    public static final fv a = new fv(Boolean.FALSE);
    public static final fv b = new fv(Boolean.FALSE);

    private final Object value;

    public fv(Object value) {
        this.value = value;
    }

    public Object e() {
        return value;
    }
}
