package app.font;

import d.i.b.l;
import d.i.b.n;

/**
 * Registers the bundled fallback font each time an instance is constructed.
 */
public class FontLoader implements n {
    public FontLoader() {
        // Make the bundled fallback font available under the name "my_font"
        l.a.b("/assets/fonts/DroidSansFallback.ttf", "my_font");
    }
}
