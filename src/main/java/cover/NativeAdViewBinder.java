package cover;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the native ad layout and finds its parts, as named by a NativeAdViewBinderBuilder.
 */
public class NativeAdViewBinder {
    private final NativeAdViewBinderBuilder ids;

    NativeAdViewBinder(NativeAdViewBinderBuilder ids) {
        this.ids = ids;
    }

    /** The layout is inflated with parent's layout params but not added to it. */
    public NativeViewHolder createViewHolder(ViewGroup parent) {
        if (ids.layoutId == 0) {
            // Layout id 0 means no layout was named, and callers must handle the null holder.
            return null;
        }
        // With a null parent, the builder's context is used and the layout root's own layout
        // params are dropped.
        View root = LayoutInflater.from(parent != null ? parent.getContext() : ids.context).inflate(ids.layoutId, parent, false);
        NativeViewHolder holder = new NativeViewHolder(root);
        holder.iconView = find(root, ids.iconViewId);
        holder.titleView = find(root, ids.titleViewId);
        holder.bodyView = find(root, ids.bodyViewId);
        holder.callToActionView = find(root, ids.callToActionViewId);
        holder.imagePanel = find(root, ids.imagePanelId);
        holder.imageView = find(root, ids.imageViewId);
        holder.privacyView = find(root, ids.privacyViewId);
        return holder;
    }

    private static View find(View root, int id) {
        // Id 0 means the part was not named. An id that is absent from the layout also gives null.
        return id != 0 ? root.findViewById(id) : null;
    }
}
