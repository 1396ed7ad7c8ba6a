package cover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdHelperTest {

    @Test
    public void answersNullWithoutPlayServices() {
        // Robolectric has no Play services, so the lookup must give null, not throw.
        assertNull(AdvertisingIdHelper.getAdvertisingId(RuntimeEnvironment.getApplication()));
    }
}
