package cover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Glue between the app and Universal Image Loader: a downloader that understands the
 * appicon://&lt;package&gt; scheme.
 */
public class ImageLoaderSupport {

    public static final String SCHEME_APP_ICON = "appicon://";

    public static BaseImageDownloader createDownloader(Context context) {
        // The application context is used, so the downloader that UIL keeps holds no Activity.
        return new AppIconDownloader(context.getApplicationContext());
    }

    /**
     * Serves appicon://&lt;package&gt; as the PNG of that package's icon; every other URI goes to
     * UIL's own handling.
     */
    static class AppIconDownloader extends BaseImageDownloader {

        AppIconDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            // UIL routes only URIs without one of its built-in schemes here. Any scheme other than
            // appicon keeps UIL's own behaviour.
            if (imageUri == null || !imageUri.startsWith(SCHEME_APP_ICON)) {
                return super.getStreamFromOtherSource(imageUri, extra);
            }
            String packageName = imageUri.substring(SCHEME_APP_ICON.length());
            Drawable icon;
            try {
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package becomes a plain IOException, so UIL reports a failed load.
                throw new FileNotFoundException(imageUri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG ignores the quality argument. The icon is re-encoded so that UIL can decode it
            // from a stream.
            toBitmap(icon).compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        }

        private static Bitmap toBitmap(Drawable drawable) {
            // The drawable's own bitmap is returned, not a copy.
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables without an intrinsic size report -1. Clamping to 1 gives at least a 1x1
            // bitmap.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Without bounds the drawable draws into an empty rect, and the bitmap stays blank.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
