// Stand-in for Google Mobile Ads OnInitializationCompleteListener (obfuscated d.h.b.b.a.y.c_2).
package d.h.b.b.a.y;

public interface c_2 {
    void a(b_2 status);
}
