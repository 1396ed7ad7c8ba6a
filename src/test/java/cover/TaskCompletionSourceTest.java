package cover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskCompletionSourceTest {

    /**
     * Runs listeners inline, so "heard" is filled before the asserts.
     */
    private final Executor direct = Runnable::run;
    private final List<Task<Void>> heard = new ArrayList<>();

    @Test
    public void completedAndFailedTasksReachTheirListeners() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.getTask().addOnCompleteListener(direct, heard::add);
        done.setResult(null);

        // A listener added after the failure hears of it too.
        TaskCompletionSource<Void> failed = new TaskCompletionSource<>();
        IOException error = new IOException("failed");
        failed.setException(error);
        // Added after the failure, this listener still hears of it.
        failed.getTask().addOnCompleteListener(direct, heard::add);

        assertEquals(2, heard.size());
        assertTrue(heard.get(0).isComplete());
        // A successful task has no exception.
        assertNull(heard.get(0).getException());
        assertSame(error, heard.get(1).getException());
    }

    @Test
    public void unregisteringCompletesForARegisteredKeyAndFailsWithAStatusOnceItIsGone() throws Exception {
        final Map<ListenerRegistry.Key<?>, RegisteredListener> registrations = new HashMap<>();
        ApiManager.ClientConnection<ApiDescriptor.ClientBinding> client = new ApiManager.ClientConnection<ApiDescriptor.ClientBinding>() {
            // getClient answers null; only the registration map is used.
            @Override public ApiDescriptor.ClientBinding getClient() { return null; }
            @Override public Map<ListenerRegistry.Key<?>, RegisteredListener> getListenerRegistrations() {
                return registrations;
            }
        };
        ListenerRegistry.Key<Object> key = new ListenerRegistry.Key<>();
        // The key is registered once, so the first unregister removes it.
        registrations.put(key, new RegisteredListener(new ListenerRegistry<>("listener")));
        // Two unregisters of the same key: the first completes, the second finds it gone and fails
        // with a StatusException.
        for (int i = 0; i < 2; i++) {
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            source.getTask().addOnCompleteListener(direct, heard::add);
            new ApiTask.UnregisterTask(key, source).execute(client);
        }

        assertEquals(2, heard.size());
        assertTrue(heard.get(0).isComplete());
        assertNull(heard.get(0).getException());
        assertTrue(heard.get(1).getException() instanceof StatusException);
    }
}
