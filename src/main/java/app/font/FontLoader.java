package app.font;

import com.itextpdf.text.FontFactoryImp;
import com.itextpdf.text.FontProvider;

/**
 * Registers the bundled fallback font each time an instance is constructed.
 */
public class FontLoader extends FontFactoryImp implements FontProvider {
    public FontLoader() {
        // Make the bundled fallback font available under the name "my_font"
        register("/assets/fonts/DroidSansFallback.ttf", "my_font");
    }
}
