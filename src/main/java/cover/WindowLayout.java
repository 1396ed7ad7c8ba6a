/*
 * Acts as a FrameLayout view that is added to the WindowManager and hosts WindowFragments through
 * its own WindowFragmentManager, using itself as the root container. When it is attached to a
 * window, the fragments are created and then resumed or paused depending on whether the screen is
 * on. When it is detached, they are paused if needed and then destroyed. Between those events,
 * screen on and off drive resume and pause: through onScreenStateChanged on API 16 and above, and
 * through a broadcast receiver below it. The static methods build full-screen portrait layout
 * params.
 */
package cover;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

public class WindowLayout extends FrameLayout {

    static final NamedLogger LOG = LoggerFactory.getLogger(WindowLayout.class.getSimpleName());

    /**
     * Any of these actions, received by screenReceiver, resumes the fragments.
     */
    static final List<String> SCREEN_ON_ACTIONS = Arrays.asList(
            Intent.ACTION_SCREEN_ON,
            "com.miui.mihome.intent.action.lockscreen.START",
            "android.intent.action.batteryprofile.SCR_ON");

    /**
     * Any of these actions, received by screenReceiver, pauses the fragments.
     */
    static final List<String> SCREEN_OFF_ACTIONS = Arrays.asList(
            Intent.ACTION_SCREEN_OFF,
            "com.miui.mihome.intent.action.lockscreen.RESUME",
            "android.intent.action.batteryprofile.SCR_OFF");

    private final WindowManager windowManager;
    private final WindowFragmentManager fragmentManager;

    /**
     * True from onAttachedToWindow until detach or removeFromWindow; screen-state callbacks are
     * ignored while it is false.
     */
    private boolean added = false;
    /**
     * Records whether the fragments were last resumed, so detaching pauses only when needed.
     */
    private boolean resumed = false;

    public WindowLayout(Context context, Activity activity) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The layout itself is the manager's root container, so fragment containerIds are looked
        // up among its children.
        this.fragmentManager = new WindowFragmentManager(context, this, activity);
    }

    public WindowFragmentManager getWindowFragmentManager() {
        return fragmentManager;
    }

    /**
     * removeView is called only while attached, so repeated calls do nothing; the platform then
     * calls onDetachedFromWindow, which tears the fragments down.
     */
    public void removeFromWindow() {
        if (added) {
            windowManager.removeView(this);
            added = false;
        }
    }

    /**
     * Takes the fragments from state 0 through 1 to 2, where their views are created and added
     * under this layout.
     */
    protected void handleCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate");
        resumed = false;

        // Register screen receiver before API 16
        registerScreenReceiver();

        // Move to created while view attached
        fragmentManager.moveToCreated();
        fragmentManager.moveToActivityCreated();
    }

    protected void handleResume() {
        LOG.debug("onResume");
        resumed = true;
        // Brings the fragments to state 5; a repeat call while already resumed is skipped by the
        // manager.
        fragmentManager.moveToResumed();
    }

    protected void handlePause() {
        LOG.debug("onPause");
        // Moves to state 4, which starts fragments coming from 2 and pauses fragments coming from
        // 5, so attaching with the screen off still leaves them started.
        fragmentManager.moveToStarted();
        resumed = false;
    }

    protected void handleDestroy() {
        LOG.debug("onDestroy");
        // Takes every fragment down to state 0 and then drops the container reference.
        fragmentManager.destroy();

        // Unregister screen receiver before API 16
        unregisterScreenReceiver();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LOG.debug("dispatchKeyEvent:" + event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.debug("onAttachedToWindow");
        added = true;
        // Fragments are created only once the view is in a window, since their views need this
        // attached layout.
        handleCreate(null);

        // The initial screen state decides whether the fragments start out resumed or only
        // started.
        if (AppInfoUtils.isScreenOn(getContext())) {
            handleResume();
        } else {
            handlePause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOG.debug("onDetachedFromWindow");
        added = false;

        // Pauses only if resumed; destroy then continues the descent from there.
        if (resumed) {
            handlePause();
        }

        handleDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.info("onWindowFocusChanged hasFocus:" + hasFocus);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        LOG.info("onScreenStateChanged screenState:" + screenState + " added:" + added);

        // Callbacks that arrive while the view is not attached are ignored.
        if (added) {
            if (screenState == SCREEN_STATE_ON) {
                handleResume();
            } else if (screenState == SCREEN_STATE_OFF) {
                handlePause();
            }
        }
    }

    /**
     * Registered only below API 16; from API 16 on, onScreenStateChanged does the same work.
     */
    final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("onReceive: intent:" + StringUtils.describe(intent));
            // A null intent gives a null action, which matches neither list.
            String action = intent != null ? intent.getAction() : null;
            if (SCREEN_ON_ACTIONS.contains(action)) {
                handleResume();
            }
            if (SCREEN_OFF_ACTIONS.contains(action)) {
                handlePause();
            }
        }
    };

    /**
     * Registered in handleCreate and unregistered in handleDestroy, so it stays active for as long
     * as the view is attached.
     */
    void registerScreenReceiver() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            AppInfoUtils.registerReceiver(getContext(), screenReceiver, filter);
        }
    }

    void unregisterScreenReceiver() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            AppInfoUtils.unregisterReceiver(getContext(), screenReceiver);
        }
    }

    /**
     * Generate LayoutParams for an alert window
     *
     * @return Window layout parameters
     */
    public static WindowManager.LayoutParams getAlertWindowLayoutParams() {
        // Builds full-screen, translucent params of the system alert window type; the flags are
        // passed as one combined int.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                222889728,
                PixelFormat.TRANSLUCENT);
        // The window is locked to portrait, anchored at the top-left with no offset.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }


    /**
     * Generate LayoutParams for an error window
     *
     * @return Window layout parameters
     */
    public static WindowManager.LayoutParams getErrorWindowLayoutParams() {
        // Same as the alert params except that the window type is system error.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                222889728,
                PixelFormat.TRANSLUCENT);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

}
