package cover;

import android.app.Activity;

/**
 * Base of the advanced settings, feedback and news screens.
 */
public class BaseActivity extends Activity {
}
