/*
 * Copies helper-level action and builder data onto the platform Notification.Builder for API
 * levels from KITKAT_WATCH on. addAction turns one action into a platform action with converted
 * remote inputs and an extras bundle that records whether generated replies are allowed.
 * NotificationBuilderImpl copies a legacy Notification's fields and the given content values into
 * a platform builder when it is constructed, and it keeps its extras apart. In build it attaches
 * those extras and replaces the content views when custom ones were given. Actions added after
 * build do not appear in the notification it returned.
 */
package cover;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
class NotificationActions {
    /**
     * Adds the given action, with its remote inputs and extras, to a platform notification builder.
     */
    public static void addAction(Notification.Builder builder, NotificationHelper.ActionInfo action) {
        Notification.Action.Builder actionBuilder =
                new Notification.Action.Builder(
                        action.getIcon(),
                        action.getTitle(),
                        action.getActionIntent());
        if (action.getRemoteInputs() != null) {
            for (RemoteInput remoteInput : RemoteInputHelper.toPlatform(action.getRemoteInputs())) {
                actionBuilder.addRemoteInput(remoteInput);
            }
        }
        Bundle extras;
        if (action.getExtras() != null) {
            // The action's extras are copied into a new Bundle, so adding the reply flag leaves
            // the caller's bundle unchanged.
            extras = new Bundle(action.getExtras());
        } else {
            extras = new Bundle();
        }
        // The flag is stored under this exact key, so anything reading it must use the same
        // string.
        extras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
        actionBuilder.addExtras(extras);
        builder.addAction(actionBuilder.build());
    }

    public static class NotificationBuilderImpl implements BuilderAccessor,
            ActionAcceptor {
        private Notification.Builder builder;
        private Bundle extras;
        private RemoteViews contentView;
        private RemoteViews bigContentView;
        public NotificationBuilderImpl(Context context, Notification n,
                CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo,
                RemoteViews tickerView, int number,
                PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
                int progressMax, int progress, boolean progressIndeterminate, boolean showWhen,
                boolean useChronometer, int priority, CharSequence subText, boolean localOnly,
                ArrayList<String> people, Bundle extras, String groupKey, boolean groupSummary,
                String sortKey, RemoteViews contentView, RemoteViews bigContentView) {
            // Boolean settings come from bits in n.flags. For example, a notification with
            // FLAG_AUTO_CANCEL set gets setAutoCancel(true), and FLAG_HIGH_PRIORITY is passed as
            // the full-screen intent's high-priority argument.
            builder = new Notification.Builder(context)
                    .setWhen(n.when)
                    .setShowWhen(showWhen)
                    .setSmallIcon(n.icon, n.iconLevel)
                    .setContent(n.contentView)
                    .setTicker(n.tickerText, tickerView)
                    .setSound(n.sound, n.audioStreamType)
                    .setVibrate(n.vibrate)
                    .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                    .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(n.defaults)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSubText(subText)
                    .setContentInfo(contentInfo)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(n.deleteIntent)
                    .setFullScreenIntent(fullScreenIntent,
                            (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(largeIcon)
                    .setNumber(number)
                    .setUsesChronometer(useChronometer)
                    .setPriority(priority)
                    .setProgress(progressMax, progress, progressIndeterminate)
                    .setLocalOnly(localOnly)
                    .setGroup(groupKey)
                    .setGroupSummary(groupSummary)
                    .setSortKey(sortKey);
            // Extras start as a fresh Bundle holding a copy of the given entries, so adding people
            // below does not change the caller's bundle.
            this.extras = new Bundle();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            // A non-empty people list is stored as a String array under android.people; a null or
            // empty list adds nothing.
            if (people != null && !people.isEmpty()) {
                this.extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
            this.contentView = contentView;
            this.bigContentView = bigContentView;
        }
        @Override
        public void addAction(NotificationHelper.ActionInfo action) {
            NotificationActions.addAction(builder, action);
        }

        @Override
        public Notification.Builder getBuilder() {
            return builder;
        }

        @Override
        public Notification build() {
            // Extras are set just before building, so they replace whatever the builder held.
            builder.setExtras(extras);
            Notification notif = builder.build();
            // Custom views are assigned on the built Notification and override the builder's
            // views; a null view keeps the builder's.
            if (contentView != null) {
                notif.contentView = contentView;
            }
            if (bigContentView != null) {
                notif.bigContentView = bigContentView;
            }
            return notif;
        }
    }
}
