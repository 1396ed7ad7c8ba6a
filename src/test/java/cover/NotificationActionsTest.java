package cover;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    @Test
    public void actionWithRemoteInputIsBuilt() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the actions are read back; the other arguments are left empty or off.
        NotificationActions.NotificationBuilderImpl builder = new NotificationActions.NotificationBuilderImpl(
                context, new Notification(), "title", "text", null, null, 0, null, null, null, 0, 0,
                false, true, false, 0, null, false, null, null, null, false, null, null, null);
        // A reply fills this intent in, so it has to be mutable; recent Android requires the flag
        // to be set.
        PendingIntent reply = PendingIntent.getBroadcast(context, 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
        NotificationHelper.RemoteInputInfo input =
                new NotificationHelper.RemoteInputInfo("answer", "Answer", null, true, null);
        builder.addAction(new NotificationHelper.ActionInfo(android.R.drawable.ic_menu_send, "Reply", reply,
                new NotificationHelper.RemoteInputInfo[]{input}, null, true));

        // The only action added, so it sits at index 0.
        Notification.Action action = builder.build().actions[0];
        assertEquals("Reply", action.title.toString());
        assertEquals("answer", action.getRemoteInputs()[0].getResultKey());
        assertEquals("Answer", action.getRemoteInputs()[0].getLabel().toString());
        // Generated replies go into the action's extras under the support library's key.
        assertTrue(action.getExtras().getBoolean("android.support.allowGeneratedReplies"));
    }
}
