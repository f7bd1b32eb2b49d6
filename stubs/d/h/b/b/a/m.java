// Stand-in for Google Mobile Ads LoadAdError (obfuscated d.h.b.b.a.m). Here every load ends
// with NO_FILL ("No fill.").
package d.h.b.b.a;

public class m extends a_2 {
    public static final int NO_FILL = 3;

    public m(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every ad load gets here: there is no ad server. */
    public static m noFill() {
        return new m(NO_FILL, "No fill.", DOMAIN);
    }
}
