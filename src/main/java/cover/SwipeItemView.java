/*
 * Draws a square tile whose layout is computed once in init from dimension resources. The icon is
 * centred horizontally at the top padding, the title baseline sits near the bottom, and the delete
 * badge is at the top-right. Setters update the derived values and invalidate, and onDraw paints
 * the icon, then the title, then the badge. The view's tag, when it is an AppIcon, decides whether
 * the badge can be shown and what getIconDeleteRect covers.
 */
package cover;

import com.easy.quick.swipe.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Item tile drawing an icon, a centered title and an optional delete badge.
 */
public class SwipeItemView extends View {

    private int itemSize;
    private int itemHeight;
    private int padding;
    private Drawable icon;
    private int iconLeft;
    private int iconTop;
    private int iconWidth;
    private int iconHeight;
    private String title;
    private String displayTitle;
    private float titleBaselineY;
    private float titleX;
    private Paint paint;
    private int iconLevel = 0;
    private boolean showDelete = false;
    private Drawable deleteIcon;
    private int deleteLeft;
    private int deleteRight;
    private int deleteWidth;
    private int deleteHeight;

    public SwipeItemView(Context context) {
        super(context);
        init(context);
    }

    public SwipeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Resources resources = context.getResources();
        // The tile is square: itemHeight is the same value as itemSize.
        itemHeight = itemSize = resources.getDimensionPixelSize(R.dimen.swipe_item_size);
        padding = resources.getDimensionPixelSize(R.dimen.swipe_item_padding);

        iconHeight = iconWidth = resources.getDimensionPixelSize(R.dimen.swipe_item_icon_width);
        // Centres the icon horizontally. Example: itemSize 60 and icon width 40 give iconLeft 10.
        iconLeft = (itemSize - iconWidth) / 2;
        iconTop = padding;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(resources.getDimensionPixelSize(R.dimen.swipe_item_title_text_size));
        paint.setAntiAlias(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Half the font's full height minus its descent, taken off itemHeight for the baseline.
        // Example: top -30 and bottom 8 give dy 11, so the baseline sits 11 px above the bottom.
        float dy = (fm.bottom - fm.top) / 2 - fm.bottom;
        titleX = 0;
        titleBaselineY = itemHeight - dy;

        deleteHeight = deleteWidth =
                resources.getDimensionPixelSize(R.dimen.swipe_item_close_width);
        // The badge's right edge sits padding in from the tile's right, with its top at 0.
        // Example: itemSize 60, padding 4, width 16 give left 40 and right 56.
        deleteLeft = itemSize - padding - deleteWidth;
        deleteRight = deleteLeft + deleteWidth;

        deleteIcon =
                resources.getDrawable(R.drawable.swipe_item_edit_delete);

        // Bounds are fixed once here, because the badge's position never changes.
        deleteIcon.setBounds(deleteLeft, 0, deleteRight, deleteHeight);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        this.invalidate();
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is stored as given, and a trimmed copy is what gets drawn.
     */
    public void setTitle(String title) {
        this.title = title;
        this.displayTitle = title != null ? title.trim() : null;

        float width = displayTitle != null ? paint.measureText(displayTitle) : 0;
        // Too-wide text keeps what fits in itemSize minus three characters, plus "...". Example:
        // 12 characters fit, so 9 are kept. The width is then taken as itemSize, which makes
        // titleX 0.
        if (width > itemSize) {
            int breakTextCount = paint.breakText(displayTitle, 0, displayTitle.length(), true, itemSize, null);
            this.displayTitle = displayTitle.substring(0, Math.max(0, breakTextCount - 3)) + "...";
            width = itemSize;
        }
        // A null title measures 0 and is never drawn.
        titleX = (itemSize - width) / 2;
        this.invalidate();
    }

    public void setIcon(Drawable icon) {
        // A new instance built from the drawable's constant state gets this view's bounds and
        // level, separate from the caller's drawable.
        this.icon = icon != null ? icon.getConstantState().newDrawable() : null;
        if (this.icon != null) {
            this.icon.setBounds(iconLeft, iconTop,
                    iconLeft + iconWidth, iconTop + iconHeight);
            // A level set before any icon existed is applied to the new icon.
            this.icon.setLevel(iconLevel);
        }
        this.invalidate();
    }

    public int getIconLevel() {
        return iconLevel;
    }

    public void setIconLevel(int level) {
        this.iconLevel = level;
        if (icon != null) {
            icon.setLevel(level);
        }
        this.invalidate();
    }

    /**
     * Only an AppIcon tag counts; any other tag, or none, gives null.
     */
    public AppIcon getAppInfo() {
        return getTag() instanceof AppIcon ? (AppIcon) getTag() : null;
    }

    /**
     * Deletable needs an AppIcon tag that is not the add button.
     */
    public boolean isDeletable() {
        AppIcon info = getAppInfo();
        return info != null && !SwipeTools.isAddButton(info);
    }

    /**
     * The touch area grows by four times the padding on every side and can extend past the view,
     * for example to a negative top. Example: padding 4 and badge 40..56 by 16 give (24, -16, 72,
     * 32). The add button gets an empty rect, which contains no point.
     */
    public Rect getIconDeleteRect() {
        AppIcon info = getAppInfo();
        if (info != null && SwipeTools.isAddButton(info)) {
            return new Rect();
        }
        int offset = padding * 4;
        return new Rect(deleteLeft - offset, -offset, deleteRight + offset, deleteHeight + offset);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Only EXACTLY sizes are honoured. AT_MOST and UNSPECIFIED both fall back to the tile size,
     * even when it exceeds an AT_MOST limit.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : itemSize,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : itemHeight);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            icon.draw(canvas);
        }
        if (title != null) {
            // The null check is on title, but displayTitle is what gets drawn, starting at titleX
            // as its left edge.
            canvas.drawText(displayTitle, titleX, titleBaselineY, paint);
        }
        // The badge needs both the showDelete flag and a deletable tag.
        if (showDelete && deleteIcon != null && isDeletable()) {
            deleteIcon.draw(canvas);
        }
    }

}
