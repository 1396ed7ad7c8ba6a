package cover;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Notification parts as plain values, turned into platform objects by {@link NotificationActions}
 * and {@link RemoteInputHelper}.
 */
public final class NotificationHelper {

    /**
     * Not instantiable. It only holds the nested value types.
     */
    private NotificationHelper() {
    }

    /** A notification action: icon, title, intent, remote inputs (may be null) and extras. */
    public static class ActionInfo {
        /**
         * Arrays and Bundles are kept by reference, not copied, so later changes by the caller
         * show through the getters.
         */
        private final int icon;
        private final CharSequence title;
        private final PendingIntent actionIntent;
        private final RemoteInputInfo[] remoteInputs;
        private final Bundle extras;
        private final boolean allowGeneratedReplies;

        public ActionInfo(int icon, CharSequence title, PendingIntent actionIntent,
                RemoteInputInfo[] remoteInputs, Bundle extras, boolean allowGeneratedReplies) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = actionIntent;
            this.remoteInputs = remoteInputs;
            this.extras = extras;
            this.allowGeneratedReplies = allowGeneratedReplies;
        }

        public int getIcon() {
            return icon;
        }

        public CharSequence getTitle() {
            return title;
        }

        public PendingIntent getActionIntent() {
            return actionIntent;
        }

        public RemoteInputInfo[] getRemoteInputs() {
            // Returns the stored array itself and may be null. RemoteInputHelper.toPlatform needs
            // a non-null array.
            return remoteInputs;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean getAllowGeneratedReplies() {
            return allowGeneratedReplies;
        }
    }

    /** A remote input of an action: result key, label, choices, free-form flag and extras. */
    public static class RemoteInputInfo {
        /**
         * As in ActionInfo, choices and extras are stored as given, and either may be null.
         */
        private final String resultKey;
        private final CharSequence label;
        private final CharSequence[] choices;
        private final boolean allowFreeFormInput;
        private final Bundle extras;

        public RemoteInputInfo(String resultKey, CharSequence label, CharSequence[] choices,
                boolean allowFreeFormInput, Bundle extras) {
            this.resultKey = resultKey;
            this.label = label;
            this.choices = choices;
            this.allowFreeFormInput = allowFreeFormInput;
            this.extras = extras;
        }

        public String getResultKey() {
            return resultKey;
        }

        public CharSequence getLabel() {
            return label;
        }

        public CharSequence[] getChoices() {
            // Returns the stored array itself. Writing to it changes this RemoteInputInfo.
            return choices;
        }

        public boolean getAllowFreeFormInput() {
            return allowFreeFormInput;
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
