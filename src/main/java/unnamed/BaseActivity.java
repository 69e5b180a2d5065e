package unnamed;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Base of the app's screens: a plain Activity that offers the framework action bar under the
 * name getSupportActionBar.
 */
public class BaseActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
