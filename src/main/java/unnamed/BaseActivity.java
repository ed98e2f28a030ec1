package unnamed;

import android.app.Activity;

/**
 * Common superclass of the editor and creation screens; they use only the Activity API.
 */
public class BaseActivity extends Activity {
}
