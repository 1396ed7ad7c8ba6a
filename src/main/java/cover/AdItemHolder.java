package cover;

import android.net.Uri;

/**
 * Holds the type of an ad's image item (AdMob's native ad image).
 */
public final class AdItemHolder {

    /** One image of an ad, known by its address. */
    public abstract static class AdItem {
        /**
         * Subclasses give the image's address; nothing else is asked of an item.
         */
        public abstract Uri getUri();
    }
}
