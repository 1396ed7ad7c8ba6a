package cover;

import android.annotation.TargetApi;
import android.app.RemoteInput;
import android.os.Build;

/**
 * Turns {@link NotificationHelper.RemoteInputInfo}s into platform remote inputs (API 20+).
 */
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
final class RemoteInputHelper {

    private RemoteInputHelper() {
    }

    static RemoteInput[] toPlatform(NotificationHelper.RemoteInputInfo[] inputs) {
        RemoteInput[] result = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            NotificationHelper.RemoteInputInfo input = inputs[i];
            RemoteInput.Builder builder = new RemoteInput.Builder(input.getResultKey())
                    .setLabel(input.getLabel())
                    .setChoices(input.getChoices())
                    .setAllowFreeFormInput(input.getAllowFreeFormInput());
            if (input.getExtras() != null) {
                builder.addExtras(input.getExtras());
            }
            result[i] = builder.build();
        }
        return result;
    }
}
