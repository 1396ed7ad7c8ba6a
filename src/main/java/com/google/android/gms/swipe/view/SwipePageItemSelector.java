/*
 * Shows a full-screen overlay, added straight to the WindowManager, where the user picks grid
 * items for one of three modes: 0 for tools, 1 for favourite apps and 100 for apps the swipe is
 * not shown on. open calls setup, which loads all candidates and the saved picks, then adds the
 * window and plays the show animation. Grid taps toggle membership in the selected list, and OK
 * writes that list back through SwipeManager or SwipeSdk and tells the SelectionListener. Cancel,
 * a background tap, the back key and the home key all run animateOut, whose end removes the
 * window.
 */
package com.google.android.gms.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cover.AppIcon;
import cover.AppInfoUtils;
import cover.NamedLogger;
import cover.LoggerFactory;
import com.easy.quick.swipe.R;
import cover.SwipeManager;
import cover.SwipeSdk;
import cover.SwipeTools;

public class SwipePageItemSelector extends RelativeLayout implements View.OnClickListener {
    private static final NamedLogger LOGGER = LoggerFactory.getLogger(SwipePageItemSelector.class.getSimpleName());
    private View background;
    private LinearLayout container;
    private TextView title;
    private TextView selectCount;
    private GridView grid;
    /**
     * The grid's data in display order; the adapter reads this list directly.
     */
    private List<AppIcon> allItems;
    /**
     * The stored selection for the current mode; commitSelection refills this same list before
     * saving it.
     */
    private List<AppIcon> savedItems;
    /**
     * The user's current picks; membership is tested with equals.
     */
    private List<AppIcon> selected = new ArrayList<AppIcon>();
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private SelectionListener callback;
    /**
     * Stays -1 until setup runs; afterwards it is 0, 1 or 100.
     */
    private int mode = -1;

    public SwipePageItemSelector(Context context) {
        super(context);
    }

    public SwipePageItemSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipePageItemSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = findViewById(R.id.swipe_page_item_selector_bg);
        background.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.swipe_page_item_selector_container);
        title = (TextView) findViewById(R.id.swipe_dialog_title);
        selectCount = (TextView) findViewById(R.id.swipe_dialog_select_nun);
        grid = (GridView) findViewById(R.id.swipe_dialog_content);

        findViewById(R.id.swipe_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.swipe_dialog_ok).setOnClickListener(this);
    }

    /**
     * Fills the grid for the given mode and starts selected from the saved picks.
     */
    public void setup(int mode, SelectionListener callback) {
        this.callback = callback;
        Resources resources = getResources();
        this.mode = mode;
        switch (mode) {
            case 0: // tools
                title.setText(resources.getString(R.string.swipe_dialog_title_select_tools));
                allItems = new ArrayList<AppIcon>(SwipeTools.getToolList(getContext()));
                savedItems = SwipeManager.getInstance(getContext()).getTools();
                break;
            case 1: // favorite apps
                title.setText(resources.getString(R.string.swipe_dialog_title_select_apps));
                allItems = new ArrayList<AppIcon>(SwipeTools.getCachedLaunchableApps(getContext()));
                savedItems = SwipeManager.getInstance(getContext()).getFavoriteApps();
                break;
            // Duplicate tools are dropped from the app list; the saved picks are the apps matching
            // the stored exclusion keys, or empty when that lookup returns null.
            case 100: // apps where the swipe is shown, no selection limit
                title.setText(resources.getString(R.string.swipe_dialog_title_select_apps));
                List<AppIcon> allLaunchableApps = SwipeTools.getCachedLaunchableApps(getContext());
                allLaunchableApps = SwipeTools.removeDuplicateTools(allLaunchableApps);
                allItems = new ArrayList<AppIcon>(allLaunchableApps);
                savedItems = SwipeTools.filterToolsByKeys(allItems, SwipeSdk.getShowOnExcludeApps());
                savedItems = savedItems != null ? savedItems : new ArrayList<AppIcon>();
                break;
        }

        selected.clear();
        selected.addAll(savedItems);
        // Moves saved picks to the top of the grid: each is removed and then inserted at index 0,
        // so they end up reversed, e.g. saved A, B, C shows as C, B, A. Saved items missing from
        // the candidates are added as well.
        for (AppIcon appIcon : savedItems) {
            allItems.remove(appIcon);
        }
        for (AppIcon appIcon : savedItems) {
            allItems.add(0, appIcon);
        }

        final ItemAdapter adapter = new ItemAdapter(getContext());
        // Every notifyDataSetChanged refreshes the count label as well as the grid.
        adapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                updateCount();
            }
        });
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppIcon clicked = allItems.get(position);

                if (selected.contains(clicked)) {
                    selected.remove(clicked);
                    adapter.notifyDataSetChanged();
                } else {
                    // Adding is refused at nine picks except in mode 100; the grid is refreshed
                    // either way.
                    if (selected.size() < 9 || SwipePageItemSelector.this.mode == 100) {
                        selected.add(clicked);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        updateCount();
    }

    /**
     * Shows "(n/9)" with the character at index 1 coloured, e.g. "(3/9)" highlights "3"; with a
     * two-digit count only its first digit is coloured. Mode 100 has no limit, so its label is
     * blank.
     */
    private void updateCount() {
        if (mode != 100) {
            String count = "(" + selected.size() + "/9" + ")";
            SpannableStringBuilder style = new SpannableStringBuilder(count);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.swipe_item_selector_title_text_highlight_color)), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectCount.setText(style);
        } else {
            selectCount.setText("");
        }
    }

    /**
     * Does nothing if the view is already in a window. The window is added through the application
     * context's WindowManager, and any exception from setup or addView is logged rather than
     * thrown.
     */
    public void open(int mode, SelectionListener callback) {
        if (getParent() == null) {
            try {
                setup(mode, callback);
                WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(this, createLayoutParams());
                animateIn();// The animation to open the selection interface
            } catch (Exception e) {
                LOGGER.error("open: ", e);
            }
        }
    }

    /**
     * Removes the window only while attached; errors are logged.
     */
    private void dismiss() {
        if (getParent() != null) {
            try {
                WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(this);
            } catch (Exception e) {
                LOGGER.error("dismiss: ", e);
            }
        }
    }

    /**
     * Fades the background in and grows the container from scale 0 to 1 over 400 ms with a slight
     * overshoot; skipped while either animation runs.
     */
    private void animateIn() {
        if (!isAnimating()) {
            showAnimator = ValueAnimator.ofFloat(0f, 1f);
            showAnimator.setDuration(400);
            showAnimator.setInterpolator(new OvershootInterpolator(.9f));
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    background.setAlpha(value);
                    container.setAlpha(value);
                    container.setScaleX(value);
                    container.setScaleY(value);
                }
            });
            showAnimator.start();
        }
    }

    /**
     * Checks both animators, so showing and hiding never overlap.
     */
    private boolean isAnimating() {
        return (showAnimator != null && showAnimator.isRunning()) || (hideAnimator != null && hideAnimator.isRunning());
    }

    /**
     * Runs the show animation in reverse with an anticipate-overshoot curve and removes the window
     * when it ends. A call made while either animation runs is ignored.
     */
    public void animateOut() {
        if (!isAnimating()) {
            hideAnimator = ValueAnimator.ofFloat(1f, 0f);
            hideAnimator.setDuration(400);
            hideAnimator.setInterpolator(new AnticipateOvershootInterpolator(.9f));
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    background.setAlpha(value);
                    container.setAlpha(value);
                    container.setScaleX(value);
                    container.setScaleY(value);
                }
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }
            });
            hideAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.swipe_page_item_selector_bg) {
            animateOut();
        }
        if (v.getId() == R.id.swipe_dialog_cancel) {
            animateOut();
        }
        // The hide animation is started first, but commitSelection runs at once, before the window
        // goes away.
        if (v.getId() == R.id.swipe_dialog_ok) {
            animateOut();
            commitSelection();
        }
    }

    /**
     * Replaces the saved list's contents with the current picks and stores them by mode: tools and
     * favourite apps through SwipeManager, and the exclusion list as package names through
     * SwipeSdk. The listener is called after storing.
     */
    private void commitSelection() {
        savedItems.clear();
        savedItems.addAll(selected);
        if (mode == 0) {
            SwipeManager.getInstance(getContext()).saveTools(savedItems);
        }
        if (mode == 1) {
            SwipeManager.getInstance(getContext()).saveFavoriteApps(savedItems);
        }
        if (mode == 100) {
            SwipeSdk.setShowOnExcludeApps(SwipeTools.toPackageNames(savedItems));
        }
        if (callback != null) {
            callback.onSelectionCommitted();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on key release by starting the hide animation and is reported as
        // consumed; all other keys, including the back press itself, go through normal dispatch.
        boolean dispatched = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            animateOut();
        } else {
            dispatched = super.dispatchKeyEvent(event);
        }
        return dispatched;
    }

    void dismissOnHomeKey() {
        animateOut();
    }

    /**
     * Listens for the system request to close dialogs and hides the overlay when its reason extra
     * is "homekey".
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        String reasonExtra = "reason";
        String homeKeyValue = "homekey";
        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonExtra);
                if (homeKeyValue.equals(reason)) {
                    dismissOnHomeKey();
                }
                if (recentAppsValue.equals(reason)) {
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOGGER.debug("onAttachedToWindow");
        // Registered only while attached and unregistered on detach, so home-key handling lasts
        // exactly as long as the overlay is shown.
        AppInfoUtils.registerReceiver(getContext(), closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOGGER.debug("onDetachedFromWindow");
        AppInfoUtils.unregisterReceiver(getContext(), closeDialogReceiver);
    }

    /**
     * Full-screen, translucent, hardware-accelerated parameters using the overlay window type that
     * SwipeTools chooses.
     */
    private static WindowManager.LayoutParams createLayoutParams() {
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                SwipeTools.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * Binds allItems to grid cells, reusing inflated views through an ItemHolder stored as the
     * view's tag. Item ids are positions, and the count is 0 until allItems is set.
     */
    class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return allItems != null ? allItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return allItems != null ? allItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppIcon item = allItems.get(position);
            ItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.swipe_layout_item_select_item, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Selection marks are recomputed from selected on every bind, so notifyDataSetChanged
            // is enough to update them.
            item.loadInto(getContext(), holder.icon);
            holder.icon.setImageLevel("tool://rotation_status".equals(item.getPackageName()) ? 0 : 1);
            holder.title.setText(item.getLabel());
            holder.selectIcon.setSelected(selected.contains(item));
            return convertView;
        }

    }

    /**
     * Caches a grid cell's three child views so getView skips repeated lookups.
     */
    class ItemHolder {
        public final ImageView icon;
        public final TextView title;
        public final ImageView selectIcon;

        public ItemHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.swipe_page_item_icon);
            title = (TextView) convertView.findViewById(R.id.swipe_page_item_title);
            selectIcon = (ImageView) convertView.findViewById(R.id.swipe_page_item_select);
        }
    }

    /**
     * Called after the selection has been stored.
     */
    public interface SelectionListener {
        void onSelectionCommitted();
    }

}
