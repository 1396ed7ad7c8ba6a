package cover;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Where ImageLoader puts an ad's image: into an ImageView, or as another view's background.
 */
public class ViewTargets {

    public static ImageAware of(View view) {
        if (view instanceof ImageView) {
            // An ImageView shows the image as its content.
            return new ImageViewAware((ImageView) view);
        }
        // Any other view shows the image as its background, stretched to the view's bounds.
        return new ViewAware(view) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
                view.setBackground(drawable);
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
        };
    }
}
