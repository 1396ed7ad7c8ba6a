/*
 * Hosts the swipe panel as a full-screen overlay window: a rotating pager, a page indicator, a
 * center close button, a background, a flashlight panel and an ad slot. show adds the view to the
 * WindowManager, fills the pages, applies left or right orientation and scales the panel in.
 * animateOut scales it away and removes the window when the animation ends. Touches go first to
 * the current page, then drive a drag that turns the pager and indicator together around a bottom
 * corner. On release the fan either snaps back or moves one page, using the single shared
 * animator. While attached it listens for screen-off and home-key broadcasts, each of which closes
 * the panel; it also loads an ad, and a failed load closes the panel too.
 */
package com.google.android.gms.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.solid.util.torch.TorchPanel;

import cover.Ad;
import cover.AdCallback;
import cover.AdLoader;
import cover.AppInfoUtils;
import cover.GeometryUtils;
import cover.NamedLogger;
import cover.LoggerFactory;
import cover.NativeAdViewBinderBuilder;
import com.easy.quick.swipe.R;
import cover.SwipeTools;
import cover.ViewUtils;

public class SwipeView extends FrameLayout {

    private static final NamedLogger log = LoggerFactory.getLogger(SwipeView.class.getSimpleName());

    /**
     * The one page-turn animation in progress. A new touch cancels it, and animateScroll and
     * animateToPage do not start while it runs.
     */
    Animator animator;

    private View containerView;

    private View bgView;

    private SwipePager pager;

    private View centerView;

    private View backgroundView;

    private SwipeIndicator indicator;

    /**
     * Corner the fan turns around, in this view's coordinates; onLayout sets it. Touch angles and
     * the outside-the-fan distance test are measured from here.
     */
    private PointF center = new PointF(0, 0);

    private PointF downPoint = new PointF();

    private PointF upPoint = new PointF();

    private int touchSlop;

    /**
     * Largest distance between down and up that still counts as a tap rather than a swipe.
     */
    private int pagingTouchSlop;

    private long downTime;

    /**
     * Indicator and pager angles saved on ACTION_DOWN, so every move is applied from the start of
     * the gesture instead of adding up step by step.
     */
    private float indicatorDownDegree;

    private float pagerDownDegree;

    private ViewGroup adContainer;

    private ValueAnimator hideAnimator;

    private ValueAnimator showAnimator;

    private TorchPanel torchPanel;

    final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            animateOut();
        }
    };

    public SwipeView(Context context) {
        super(context);
        configureTouch(context);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureTouch(context);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureTouch(context);
    }

    public void configureTouch(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
    }

    public TorchPanel getTorchPanel() {
        return torchPanel;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backgroundView = findViewById(R.id.swipe_background);
        containerView = findViewById(R.id.swipe_container);
        bgView = containerView.findViewById(R.id.swipe_bg);
        pager = (SwipePager) containerView.findViewById(R.id.swipe_pager);
        indicator = (SwipeIndicator) containerView.findViewById(R.id.swipe_indicator);
        indicator.setOnItemClickListener(new SwipeIndicator.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, int position) {
                animateToPage(position, 300);
            }
        });
        centerView = containerView.findViewById(R.id.swipe_center);
        adContainer = (ViewGroup) findViewById(R.id.swipe_ad_container);
        ViewGroup.MarginLayoutParams adMarginLayoutParams = (MarginLayoutParams) adContainer.getLayoutParams();
        // Only the top margin changes: it is set to the status bar height, because the window is
        // laid out in the full screen.
        adMarginLayoutParams.setMargins(adMarginLayoutParams.leftMargin, ViewUtils.getStatusBarHeight(getContext()), adMarginLayoutParams.rightMargin, adMarginLayoutParams.bottomMargin);
        adContainer.setLayoutParams(adMarginLayoutParams);
        torchPanel = (TorchPanel) findViewById(R.id.swipe_flashlight_panel);

        centerView.setOnClickListener(closeListener);

        // Must happen before the first layout, because SwipePager.onLayout goes through its pages.
        pager.collectPages();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        boolean left_ = ViewUtils.isGravityLeft(containerView);

        // Bottom-left corner for left gravity, bottom-right otherwise. The container pivot uses
        // the same corner, so scaling grows and shrinks from it.
        center = new PointF(left_ ? 0 : right - left, bottom - top);

        containerView.setPivotX(left_ ? 0 : containerView.getWidth());
        containerView.setPivotY(containerView.getHeight());
    }

    private void applyOrientation(boolean left) {
        ViewUtils.setGravityLeft(containerView, left);
        ViewUtils.setGravityLeft(pager, left);
        ViewUtils.setGravityLeft(indicator, left);
        ViewUtils.setGravityLeft(centerView, left);
        // Mirroring with rotationY 180 flips the center button and background to the right-hand
        // corner.
        centerView.setRotationY(left ? 0 : 180);
        bgView.setRotationY(left ? 0 : 180);

        // toDegree's sign depends on gravity, so the pager angle has to be computed again after
        // gravity changes.
        pager.setDegree(pager.toDegree(pager.getPage()));
    }

    private int getPage() {
        // The indicator holds the page index here; setPage updates both views so they stay in
        // step.
        return indicator.getPage();
    }

    private int getPageCount() {
        return indicator.getPageCount();
    }

    private void setPage(int page) {
        indicator.setPage(page);
        pager.setPage(page);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // A touch farther from the corner than the pager's width lies outside the fan.
        boolean outsideFan = GeometryUtils.distance(this.center, new PointF(event.getX(), event.getY())) > pager.getWidth();

        // A copy is moved into pager coordinates, so the original event stays unchanged for super
        // and the gesture code below; the copy is recycled in all cases.
        MotionEvent ev = MotionEvent.obtain(event);
        Point ofs = ViewUtils.getRelativeOffset(this, pager);
        ev.offsetLocation(-ofs.x, -ofs.y);

        try {
            // When the page handles the touch inside the fan, the panel gesture is skipped for
            // this event.
            if (pager.onTouch(pager, ev) && !outsideFan) {
                return super.onTouchEvent(event);
            }
        } finally {
            ev.recycle();
        }

        boolean editing = pager.isCurrentPageEditing();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downPoint = new PointF(event.getX(), event.getY());
                downTime = System.currentTimeMillis();
                indicatorDownDegree = indicator.getDegree();
                pagerDownDegree = pager.getDegree();
                break;
            }

            case MotionEvent.ACTION_UP: {
                upPoint = new PointF(event.getX(), event.getY());

                // A tap, or any release while editing, snaps back to the current page over 50 ms
                // instead of changing pages.
                if (GeometryUtils.isWithin(downPoint, upPoint, pagingTouchSlop) || editing) {
                    animateToPage(getPage(), 50);

                    // a tap that starts and ends outside the pager acts like back
                    if (GeometryUtils.distance(this.center, downPoint) > pager.getWidth() && GeometryUtils.distance(this.center, upPoint) > pager.getWidth()) {
                        handleBack();
                    }
                } else {
                    boolean right = upPoint.x > downPoint.x;
                    // With right gravity the fan is mirrored, so a rightward finger move means the
                    // opposite direction.
                    if (!ViewUtils.isGravityLeft(containerView)) {
                        right = !right;
                    }
                    animateScroll(right);
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                upPoint = new PointF(event.getX(), event.getY());

                if (!editing) {
                    // Drag angle around the corner since ACTION_DOWN. The pager turns by that
                    // angle, and the indicator turns the other way, scaled by indicator.getAngle()
                    // / 90.
                    float pagerOffset = GeometryUtils.angleBetween(this.center, upPoint) - GeometryUtils.angleBetween(this.center, downPoint);
                    indicator.setDegree(indicatorDownDegree - (indicator.getAngle() * pagerOffset / pager.getAngle()));
                    pager.setDegree(pagerDownDegree + pagerOffset);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                animateToPage(getPage(), 50);
                break;
            }

            default: {
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * The target page is worked out before the animation, and setPage at the end puts both views
     * on that page's exact angle. Example: left gravity, three pages, page 0, at rest: the offset
     * is 90, the pager animates from 0 to 90 over 300 ms, and the end sets page 1.
     */
    private void animateScroll(final boolean right) {
        if (animator != null && animator.isRunning()) {
            return;
        }

        final int page = right ? GeometryUtils.nextIndex(getPage(), getPageCount()) : GeometryUtils.previousIndex(getPage(), getPageCount());

        final float startDegree = pager.getDegree();
        final float degree = right ? pager.getNextOffset(startDegree) : pager.getPrevOffset(startDegree);

        final float indicatorStartDegree = indicator.getDegree();
        // Negative ratio of indicator degrees to pager degrees, so the indicator moves in
        // proportion but in the opposite direction.
        final float scale = -indicator.getAngle() / pager.getAngle();

        ValueAnimator animator = ValueAnimator.ofFloat(0, degree).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pager.setDegree(startDegree + (float) animation.getAnimatedValue());
                indicator.setDegree(indicatorStartDegree + (float) animation.getAnimatedValue() * scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setPage(page);
            }
        });

        this.animator = animator;
        this.animator.start();
    }

    /**
     * Animates the pager straight from its angle to toDegree(page), with no wrapping.
     */
    private void animateToPage(final int page, long duration) {
        if (animator != null && animator.isRunning()) {
            return;
        }

        float startDegree = pager.getDegree();
        float degree = pager.toDegree(page) - startDegree;
        // When the pager is already at the angle, nothing runs and setPage is not called, so
        // tapping the current page's indicator item does nothing.
        if (degree == 0) {
            return;
        }

        final float indicatorStartDegree = indicator.getDegree();
        final float scale = -indicator.getAngle() / pager.getAngle();

        ValueAnimator animator = ValueAnimator.ofFloat(0, degree).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pager.setDegree(startDegree + (float) animation.getAnimatedValue());
                indicator.setDegree(indicatorStartDegree + (float) animation.getAnimatedValue() * scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setPage(page);
            }
        });

        this.animator = animator;
        this.animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public void show(boolean left) {
        // Already attached to a window, so a second show does nothing.
        if (getParent() != null) {
            return;
        }

        // Failures from the window manager or setup are logged, not rethrown. If a step after
        // addView throws, the view stays attached.
        try {
            WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            wm.addView(this, createLayoutParams());

            if (pager != null) {
                // Pages are filled on every show, so lists changed elsewhere appear when the panel
                // opens.
                pager.setupPages();
            }

            applyOrientation(left);

            animateIn();
        } catch (Exception e) {
            log.error("show: ", e);
        }
    }

    public void dismiss() {
        if (getParent() == null) {
            return;
        }

        try {
            WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(this);
        } catch (Exception e) {
            log.error("dismiss: ", e);
        }
    }

    private boolean isAnimating() {
        // Covers both the show and hide animations, so a close request during the opening
        // animation is ignored, and the other way round.
        return (showAnimator != null && showAnimator.isRunning())
                || (hideAnimator != null && hideAnimator.isRunning());
    }

    public void animateIn() {
        if (isAnimating()) {
            return;
        }

        showAnimator = ValueAnimator.ofFloat(0, 1);
        showAnimator.setDuration(500);
        // The overshoot carries the value past 1, so the panel grows a little too large before
        // settling; alpha is clamped below because it must stay between 0 and 1.
        showAnimator.setInterpolator(new OvershootInterpolator(1.2f));
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();
                containerView.setScaleX(animatedValue);
                containerView.setScaleY(animatedValue);
                
                float alpha = Math.max(Math.min(animatedValue, 1), 0);
                backgroundView.setAlpha(alpha);
                adContainer.setAlpha(alpha);
            }
        });
        showAnimator.start();
    }

    public void animateOut() {
        if (isAnimating()) {
            return;
        }

        // Editing ends before the panel closes, so the next show does not open in edit mode.
        pager.exitEditMode();

        hideAnimator = ValueAnimator.ofFloat(1, 0);
        hideAnimator.setDuration(500);
        // This interpolator can go above 1 and below 0, so the scale can briefly turn negative,
        // and the alpha below needs the same clamp.
        hideAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.9f));
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();
                containerView.setScaleX(animatedValue);
                containerView.setScaleY(animatedValue);

                float alpha = Math.max(Math.min(animatedValue, 1), 0);
                backgroundView.setAlpha(alpha);
                adContainer.setAlpha(alpha);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The window is removed only after the animation finishes.
                dismiss();
            }
        });

        hideAnimator.start();
    }

    /**
     * Back first leaves edit mode; only a back with no edit in progress closes the panel.
     */
    void handleBack() {
        if (pager.isCurrentPageEditing()) {
            pager.exitEditMode();
            return;
        }

        animateOut();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        boolean result = true;

        // Only the release of Back is handled and consumed; the press and all other keys go to the
        // default dispatch.
        if (key.getKeyCode() == KeyEvent.KEYCODE_BACK && key.getAction() == KeyEvent.ACTION_UP) {
            if (pager.isCurrentPageEditing()) {
                pager.exitEditMode();
                return result;
            }

            animateOut();
        } else {
            result = super.dispatchKeyEvent(key);
        }

        return result;
    }

    /**
     * Full screen and translucent, with a window type chosen by SwipeTools. No not-focusable flag
     * is set, so the window can take key focus and receive Back.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                SwipeTools.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log.debug("onAttachedToWindow");

        // Registered on attach and unregistered on detach, so the receivers live exactly as long
        // as the window.
        AppInfoUtils.registerReceiver(getContext(), screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        AppInfoUtils.registerReceiver(getContext(), dialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // An ad is requested on every attach; the detach handler empties the container.
        loadAd();
    }

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreenOff();
            }
        }
    };

    private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        String reasonExtra = "reason";
        String homeKeyValue = "homekey";
        String recentAppsValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonExtra);
                // A close-system-dialogs broadcast whose "reason" extra is "homekey" counts as a
                // Home press.
                if (homeKeyValue.equals(reason)) {
                    onHomePressed();
                }
                if (recentAppsValue.equals(reason)) {
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log.debug("onDetachedFromWindow");

        AppInfoUtils.unregisterReceiver(getContext(), screenOffReceiver);
        AppInfoUtils.unregisterReceiver(getContext(), dialogReceiver);

        if (adContainer != null) {
            // Drops the shown ad so the next attach starts with an empty slot.
            adContainer.removeAllViews();
        }
    }

    void onScreenOff() {
        animateOut();
    }

    void onHomePressed() {
        animateOut();
    }

    void loadAd() {
        AdLoader adLoader = AdLoader.getInstance(getContext());
        AdLoader.AdRequest adRequest = createAdRequest();
        adLoader.load(getContext(), adRequest, new AdCallback() {
            @Override
            public void onAdLoaded(Object ad) {
                handleLoaded((Ad) ad);
            }

            @Override
            public void onAdFailed(Object ad) {
                handleFailed((Ad) ad);
            }

            public void handleLoaded(Ad ad) {

            }

            public void handleFailed(Ad ad) {
                // A failed ad load closes the whole panel.
                animateOut();
            }
        });
    }

    AdLoader.AdRequest createAdRequest() {
        Context context = getContext();
        // The builder gets the ad container and the view ids of the native ad layout, so the
        // loader can fill its own views inside this panel.
        return new AdLoader.AdRequest.Builder(context, "swipe")
                .setAdContainer(adContainer)
                .setViewBinder(new NativeAdViewBinderBuilder(context)
                        .setLayoutId(R.layout.swipe_layout_native_ad)
                        .setIconViewId(R.id.swipe_ad_icon_view)
                        .setTitleViewId(R.id.swipe_ad_title_text)
                        .setBodyViewId(R.id.swipe_ad_body_text)
                        .setCallToActionViewId(R.id.swipe_ad_call_to_action_text)
                        .setImagePanelId(R.id.swipe_ad_image_panel)
                        .setImageViewId(R.id.swipe_ad_image_view)
                        .setChoicesPanelId(R.id.swipe_ad_choices_panel)
                        .setPrivacyViewId(R.id.swipe_ad_privacy_view)
                        .setMopubPrivacyViewId(R.id.swipe_ad_mopub_privacy_view)
                )
                .build();
    }
}
