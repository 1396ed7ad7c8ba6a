package cover;

import android.app.Activity;

/**
 * Base of the launch, guide and settings screens.
 */
public class il extends Activity {
}
