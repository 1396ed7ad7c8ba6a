package cover;

import android.app.Notification;

/**
 * Gives access to the platform builder behind a notification builder.
 */
interface BuilderAccessor {
    /**
     * Returns the platform Notification.Builder, so callers can set options on it directly.
     */
    Notification.Builder getBuilder();

    Notification build();
}
