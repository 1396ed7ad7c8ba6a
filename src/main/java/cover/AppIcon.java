/*
 * Holds a launchable entry (package name, label, intent and an optional icon resource) and paints
 * its icon onto a view. loadInto picks one of six paths from two choices: whether a resource id is
 * set, and whether the target is a SwipeItemView, an ImageView or some other view. Resource icons
 * are applied at once on the calling thread. Package-name icons are requested asynchronously from
 * the shared ImageLoader, whose callbacks send the result to the same three kinds of target.
 */
package cover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Icon source for one entry. A positive iconResId wins; otherwise the icon is fetched by package
 * name through the shared ImageLoader, which SwipeSdk.init sets up only when useImageCache is
 * on.
 */
public class AppIcon {
    private String packageName;
    private String label;
    private int iconResId;
    private Intent intent;

    /**
     * Disk-only cache, matching the defaults SwipeSdk.init gives the loader.
     */
    static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).build();

    /**
     * Leaves every field at its Java default, so iconResId is 0 and loadInto takes the loader path
     * until setIconResId is called.
     */
    public AppIcon() {

    }

    public AppIcon(String packageName, int iconResId, String label) {
        this.packageName = packageName;
        this.iconResId = iconResId;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * SwipeItemView is checked before ImageView, so a view of that type always gets setIcon even
     * if it is also an ImageView. A resource id of 0 or below counts as none: with iconResId 0 and
     * package name p, the request URI is SCHEME_APP_ICON followed by p.
     */
    public void loadInto(Context context, View view) {
        if (this.iconResId > 0) {
            if (view instanceof SwipeItemView) {
                ((SwipeItemView)view).setIcon(context.getResources().getDrawable(this.iconResId));
            } else if (view instanceof ImageView) {
                ((ImageView)view).setImageResource(this.iconResId);
            } else {
                view.setBackgroundResource(this.iconResId);
            }
        } else {
            // This path needs ImageLoader to be initialised before the call.
            if (view instanceof SwipeItemView) {
                // The anonymous ViewAware sends the loaded image to setIcon instead of an
                // ImageView's image, and wraps a Bitmap in a BitmapDrawable first.
                ImageLoader.getInstance().displayImage(ImageLoaderSupport.SCHEME_APP_ICON + this.packageName, new ViewAware(view) {
                    @Override
                    protected void setImageDrawableInto(Drawable drawable, View targetView) {
                        ((SwipeItemView)targetView).setIcon(drawable);
                    }

                    @Override
                    protected void setImageBitmapInto(Bitmap bitmap, View targetView) {
                        ((SwipeItemView)targetView).setIcon(new BitmapDrawable(bitmap));
                    }
                }, displayOptions);
            } else if (view instanceof ImageView) {
                ImageLoader.getInstance().displayImage(ImageLoaderSupport.SCHEME_APP_ICON + this.packageName, (ImageView)view, displayOptions);
            } else {
                // Any other view gets the loaded image as its background, just as the resource
                // branch uses setBackgroundResource.
                ImageLoader.getInstance().displayImage(ImageLoaderSupport.SCHEME_APP_ICON + this.packageName, new ViewAware(view) {
                    @Override
                    protected void setImageDrawableInto(Drawable drawable, View targetView) {
                        targetView.setBackgroundDrawable(drawable);
                    }

                    @Override
                    protected void setImageBitmapInto(Bitmap bitmap, View targetView) {
                        targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }, displayOptions);
            }
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

}
