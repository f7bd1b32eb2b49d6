/*
 * Base activity that requests a window without a title bar in onCreate; subclasses must set their
 * content after that call, since window features can't be requested once content is added.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.Window;

public class NoTitleActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
