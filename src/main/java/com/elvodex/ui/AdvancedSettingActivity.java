/*
 * Shows the advanced swipe settings screen. Four check boxes write their state straight to
 * SdkManager or CallEndState. Three rows each open a dialog that edits one SwipeSdk setting: the
 * trigger method, the corner areas and their size, or the screens swiping works on. Each change is
 * also reported to AnalyticsEvents. After each dialog choice or dismissal, and on start, resume
 * and stop, refreshViews reads the settings back and rewrites the three hints, the enabled state
 * of the area-position row and any check box that no longer matches. While the area dialog is
 * open, two FloatingIcon panels preview the corners; they are created lazily, kept in fields, and
 * hidden or shown as the activity pauses, resumes and is destroyed.
 */
package com.elvodex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easy.quick.swipe.R;
import com.google.android.gms.swipe.view.SwipePageItemSelector;

import cover.AnalyticsEvents;
import cover.BaseActivity;
import cover.CallEndState;
import cover.ShowOnType;
import cover.FloatingIcon;
import cover.NamedLogger;
import cover.LoggerFactory;
import cover.CornerPosition;
import cover.SwipeSdk;
import cover.SdkManager;

/**
 * 高级设置页面，用来选择显示区域，触发方式等
 */

public class AdvancedSettingActivity extends BaseActivity {

    /**
     * Tags the lifecycle log lines below with the simple class name.
     */
    private static final NamedLogger logger =
            LoggerFactory.getLogger(AdvancedSettingActivity.class.getSimpleName());

    /**
     * Hint texts under the three settings rows. They are looked up at the end of onCreate and are
     * rewritten only by refreshViews.
     */
    TextView triggerMethodHint;
    TextView activeAreaPositionHint;
    TextView enableSwipeForHint;

    /**
     * Corner previews for the area-position dialog. Both stay null until that dialog is first
     * opened, so every lifecycle method checks them before use.
     */
    FloatingIcon leftAreaPanel;
    FloatingIcon rightAreaPanel;

    /**
     * Check boxes that mirror stored on/off settings. refreshViews brings them back into line if a
     * setting changed elsewhere.
     */
    CheckBox autoCleanSwitch;
    CheckBox smartLockSwitch;
    CheckBox wifiOptimizeSwitch;
    CheckBox callEndSwitch;

    /**
     * Wires every control before the final refreshViews call. The hint views are looked up just
     * before that call because refreshViews writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);

        findViewById(R.id.swipe_title_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        autoCleanSwitch = (CheckBox) findViewById(R.id.swipe_sdk_auto_clean_switch);
        smartLockSwitch = (CheckBox) findViewById(R.id.swipe_sdk_smart_lock_switch);
        wifiOptimizeSwitch = (CheckBox) findViewById(R.id.swipe_sdk_wifi_optimize_switch);
        callEndSwitch = (CheckBox) findViewById(R.id.swipe_sdk_call_end_switch);
        // Initial states are set before the listeners are attached, so loading them neither writes
        // the settings back nor sends click events.
        autoCleanSwitch.setChecked(SdkManager.getInstance().isAutoCleanEnabled());
        smartLockSwitch.setChecked(SdkManager.getInstance().isSmartLockEnabled());
        wifiOptimizeSwitch.setChecked(SdkManager.getInstance().isWifiOptimizeEnabled());
        callEndSwitch.setChecked(CallEndState.getInstance().isUsingCallEnd());
        // Each listener first saves the new state, then records the click with that same value.
        autoCleanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SdkManager.getInstance().setAutoCleanEnabled(isChecked);
                AnalyticsEvents.trackSwipeAutoCleanClick(isChecked);
            }
        });
        smartLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SdkManager.getInstance().setSmartLockEnabled(isChecked);
                AnalyticsEvents.trackSwipeSmartLockClick(isChecked);
            }
        });
        wifiOptimizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SdkManager.getInstance().setWifiOptimizeEnabled(isChecked);
                AnalyticsEvents.trackSwipeWifiOptimizeClick(isChecked);
            }
        });
        callEndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CallEndState.getInstance().setUsingCallEnd(isChecked);
                AnalyticsEvents.trackSwipeCallEndClick(isChecked);
            }
        });

        // One inflater is captured here and used by both dialog adapters and by the selector panel
        // further down.
        final LayoutInflater inflater = getLayoutInflater();

        // 触发方式
        final String triggerMethodOptions[] = {getString(R.string.swipe_advanced_setting_trigger_method_corner), getString(R.string.swipe_advanced_setting_trigger_method_floating)};

        // Index 0 in this dialog means corner and index 1 means floating, matching the order of
        // triggerMethodOptions.
        findViewById(R.id.swipe_advanced_setting_trigger_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackSwipeAdvancedTriggerClick();

                // Read on each click, so the dialog always marks the current setting; corner mode
                // gives 0, floating gives 1.
                final int selectedIndex = SwipeSdk.isUseCorner() ? 0 : 1;

                AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedSettingActivity.this, R.style.SwipeChooseDialog);
                builder.setCustomTitle(inflater.inflate(R.layout.swipe_dialog_title_trigger_method, null));
                // The adapter draws each row itself so that the icon of the current option can be
                // shown as selected.
                builder.setSingleChoiceItems(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return triggerMethodOptions.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return triggerMethodOptions[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A new row is inflated on every call and convertView is not reused; the
                        // list has only two items.
                        convertView = inflater.inflate(R.layout.swipe_dialog_item_trigger_method, parent, false);

                        ((ImageView) convertView.findViewById(R.id.swipe_trigger_method_icon)).setSelected(position == selectedIndex);
                        ((TextView) convertView.findViewById(R.id.swipe_trigger_method_text)).setText(triggerMethodOptions[position]);

                        return convertView;
                    }

                }, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Choosing either option also switches swiping on. The corner and floating
                        // flags get opposite values, so exactly one is true. refreshViews then
                        // enables or disables the area-position row to match.
                        SwipeSdk.setEnabled(true);
                        SwipeSdk.setUseCorner(which == 0);
                        SwipeSdk.setUseFloating(which == 1);
                        refreshViews();

                        // The event label is "corner" for index 0 and "floating" otherwise.
                        AnalyticsEvents.trackSwipeAdvancedTriggerChoose(which == 0 ? "corner" : "floating");
                    }
                });
                AlertDialog chooseDialog = builder.create();
                chooseDialog.show();
            }
        });

        // 响应区位置
        findViewById(R.id.swipe_advanced_setting_active_area_position).setOnClickListener(new View.OnClickListener() {
            // The dialog's views exist only once it is showing, so every lookup and listener is
            // set up in onShow rather than here.
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackSwipeAdvancedAreaPosClick();

                AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedSettingActivity.this, R.style.SwipeDialog);
                builder.setView(R.layout.swipe_dialog_active_area_position);
                final AlertDialog dialog = builder.create();

                final Resources resources = getResources();

                // Each panel is built once with the application context and reused on later
                // openings. The left one is built with true and the right one with false.
                if (leftAreaPanel == null) {
                    leftAreaPanel = new FloatingIcon(AdvancedSettingActivity.this.getApplicationContext(), true);
                    leftAreaPanel.setBackgroundColor(resources.getColor(R.color.swipe_corner_show_color));
                    leftAreaPanel.setAutoMinimize(false);
                }
                if (rightAreaPanel == null) {
                    rightAreaPanel = new FloatingIcon(AdvancedSettingActivity.this.getApplicationContext(), false);
                    rightAreaPanel.setBackgroundColor(resources.getColor(R.color.swipe_corner_show_color));
                    rightAreaPanel.setAutoMinimize(false);
                }

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        // 调整响应区大小
                        final double scale = SwipeSdk.getCornerScale();

                        // Both previews first appear at the stored scale, before the bar is
                        // touched.
                        leftAreaPanel.show();
                        leftAreaPanel.setScale((float) scale);

                        rightAreaPanel.show();
                        rightAreaPanel.setScale((float) scale);

                        // The bar position is the scale as a percentage of the span from min to
                        // max. With min 0.5, max 1.5 and scale 1.0, diff is 1.0 and progress is
                        // (1.0 - 0.5) * 100 / 1.0 = 50. setProgress runs before the listener is
                        // attached, so it does not store anything.
                        SeekBar scaleBar = (SeekBar) dialog.findViewById(R.id.swipe_area_scale);
                        final double min = SwipeSdk.getMinCornerScale();
                        final double max = SwipeSdk.getMaxCornerScale();
                        final double diff = max - min;
                        scaleBar.setProgress((int) ((scale - min) * 100.0 / diff));
                        scaleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Inverse of the mapping above: progress 50 gives 0.5 + 1.0 * 50 /
                                // 100 = 1.0. diff is a double, so the division keeps the fraction.
                                // Every step, not only the last one, resizes both previews and
                                // stores the scale.
                                final double value = min + diff * progress / 100;
                                leftAreaPanel.setScale((float) value);
                                rightAreaPanel.setScale((float) value);

                                SwipeSdk.setCornerScale(value);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });

                        final ViewGroup leftAreaContainer = (ViewGroup) dialog.findViewById(R.id.swipe_layout_position_bottom_left);
                        // The stored positions value is a bit mask. BOTTOM_LEFT is the bottom
                        // left corner and BOTTOM_RIGHT the bottom right, and either or both may
                        // be set.
                        leftAreaContainer.setSelected((SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_LEFT.getValue()) != 0);
                        // Each preview's visibility starts out matching whether its corner bit is
                        // set.
                        updatePanel(leftAreaPanel, leftAreaContainer.isSelected());
                        leftAreaContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The event carries the state the click asks for. It is recorded
                                // even when the click is then refused.
                                AnalyticsEvents.trackSwipeAreaPosLeftClick(!v.isSelected());

                                int cornerPosition = SwipeSdk.getCornerPosition();
                                // Clears the left bit if the corner is selected and sets it
                                // otherwise. With both corners set, clearing left leaves only
                                // BOTTOM_RIGHT. With only the left bit set, clearing gives 0, so
                                // the click is ignored and the last corner stays on.
                                final int newPosition = v.isSelected()? (cornerPosition & ~CornerPosition.BOTTOM_LEFT.getValue()) : (cornerPosition | CornerPosition.BOTTOM_LEFT.getValue());
                                if (newPosition != 0) {
                                    SwipeSdk.setCornerPosition(newPosition);
                                    // The view's selection and its preview change only after the
                                    // new mask has been saved.
                                    v.setSelected(!v.isSelected());
                                    updatePanel(leftAreaPanel, v.isSelected());
                                }
                            }
                        });

                        final ViewGroup rightAreaContainer = (ViewGroup) dialog.findViewById(R.id.swipe_layout_position_bottom_right);
                        // Same toggle and zero guard as the left corner, using the BOTTOM_RIGHT
                        // bit.
                        rightAreaContainer.setSelected((SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_RIGHT.getValue()) != 0);
                        updatePanel(rightAreaPanel, rightAreaContainer.isSelected());
                        rightAreaContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticsEvents.trackSwipeAreaPosRightClick(!v.isSelected());

                                int cornerPosition = SwipeSdk.getCornerPosition();
                                final int newPosition = v.isSelected()? (cornerPosition & ~CornerPosition.BOTTOM_RIGHT.getValue()) : (cornerPosition | CornerPosition.BOTTOM_RIGHT.getValue());
                                if (newPosition != 0) {
                                    SwipeSdk.setCornerPosition(newPosition);
                                    v.setSelected(!v.isSelected());
                                    updatePanel(rightAreaPanel, v.isSelected());
                                }
                            }
                        });

                    }
                });
                // However the dialog closes, both previews are hidden and the position hint is
                // rebuilt from the saved mask.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        leftAreaPanel.hide();
                        rightAreaPanel.hide();
                        refreshViews();
                    }
                });
                dialog.show();
            }

            // Helper owned by this click listener. The onShow code uses it to match a preview's
            // visibility to its corner's selection.
            void updatePanel(FloatingIcon panel, boolean show) {
                if (show) {
                    panel.show();
                } else {
                    panel.hide();
                }

            }
        });

        // 在以下界面启用向左滑动功能
        findViewById(R.id.swipe_advanced_setting_enable_swipe_for).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.trackSwipeAdvancedShowOnTypeClick();

                AlertDialog.Builder builder = new AlertDialog.Builder(AdvancedSettingActivity.this, R.style.SwipeDialog);
                builder.setView(R.layout.swipe_dialog_enable_swipe_for);
                final AlertDialog dialog = builder.create();
                // The option views are kept in this listener's fields because they can only be
                // found once the dialog is showing, and updateSelection reads them again after
                // each click.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    View desktopOnlyOption;
                    View nonFullscreenOption;
                    View allAppsOption;

                    // Marks the option whose ShowOnType value equals the stored one. If the stored
                    // value matches none of them, no option is marked.
                    void updateSelection() {
                        desktopOnlyOption.setSelected(SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_ONLY.getValue());
                        nonFullscreenOption.setSelected(SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
                        allAppsOption.setSelected(SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_ALL_APPS.getValue());

                    }

                    @Override
                    public void onShow(DialogInterface di) {
                        desktopOnlyOption = dialog.findViewById(R.id.swipe_enable_swipe_for_desktop_only);
                        nonFullscreenOption = dialog.findViewById(R.id.swipe_enable_swipe_for_swipe_for_desktop_and_non_fullscreen_apps);
                        allAppsOption = dialog.findViewById(R.id.swipe_enable_swipe_for_desktop_and_all_apps);

                        View.OnClickListener optionClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Each of the three choices stores its ShowOnType value and
                                // closes the dialog. The checks are separate ifs, but a clicked
                                // view matches at most one of them.
                                if (v == desktopOnlyOption) {
                                    SwipeSdk.setShowOnType(ShowOnType.DESKTOP_ONLY.getValue());
                                    AnalyticsEvents.trackSwipeShowOnTypeSelect(ShowOnType.DESKTOP_ONLY.getValue());
                                    dialog.dismiss();
                                }

                                if (v == nonFullscreenOption) {
                                    SwipeSdk.setShowOnType(ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
                                    AnalyticsEvents.trackSwipeShowOnTypeSelect(ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
                                    dialog.dismiss();
                                }

                                if (v == allAppsOption) {
                                    SwipeSdk.setShowOnType(ShowOnType.DESKTOP_AND_ALL_APPS.getValue());
                                    AnalyticsEvents.trackSwipeShowOnTypeSelect(ShowOnType.DESKTOP_AND_ALL_APPS.getValue());
                                    dialog.dismiss();
                                }

                                // The exception entry inflates a SwipePageItemSelector and opens
                                // it, leaving this dialog open.
                                if (v.getId() == R.id.swipe_enable_swipe_for_add_exception) {

                                    AnalyticsEvents.trackSwipeShowOnTypeAppsClick();

                                    SwipePageItemSelector itemSelectorPanel = (SwipePageItemSelector) inflater.inflate(R.layout.swipe_layout_item_select_panel, null);
                                    itemSelectorPanel.open(100, null);
                                }

                                // Runs after every click, so the marks follow the stored value
                                // even while the dialog stays open.
                                updateSelection();
                            }
                        };
                        desktopOnlyOption.setOnClickListener(optionClick);
                        nonFullscreenOption.setOnClickListener(optionClick);
                        allAppsOption.setOnClickListener(optionClick);
                        dialog.findViewById(R.id.swipe_enable_swipe_for_add_exception).setOnClickListener(optionClick);

                        // Initial marks for the value stored when the dialog opens.
                        updateSelection();
                    }
                });

                // Rebuilds the hint whether the dialog closed through a choice or was cancelled.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshViews();
                    }
                });

                dialog.show();
            }
        });

        // Looked up last in onCreate but before refreshViews, which writes to all three views.
        triggerMethodHint = (TextView) findViewById(R.id.swipe_advanced_setting_trigger_method_hint);
        activeAreaPositionHint = (TextView) findViewById(R.id.swipe_advanced_setting_active_area_position_hint);
        enableSwipeForHint = (TextView) findViewById(R.id.swipe_advanced_setting_enable_swipe_for_hint);

        refreshViews();
    }

    /**
     * Sets the previews to GONE while the screen is paused; onResume makes them visible again.
     * Panels that were never created are skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        logger.d("onPause");

        if (leftAreaPanel != null) {
            leftAreaPanel.setVisibility(View.GONE);
        }

        if (rightAreaPanel != null) {
            rightAreaPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes first in case the settings changed while paused, then restores the previews that
     * onPause set to GONE.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logger.d("onResume");

        refreshViews();

        if (leftAreaPanel != null) {
            leftAreaPanel.setVisibility(View.VISIBLE);
        }

        if (rightAreaPanel != null) {
            rightAreaPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds labels each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        logger.d("onStart");

        refreshViews();
    }

    /**
     * Rebuilds labels again as the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.d("onStop");

        refreshViews();
    }

    /**
     * The previews were built with the application context rather than this activity, so they are
     * hidden explicitly here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logger.d("onDestroy");

        if (leftAreaPanel != null) {
            leftAreaPanel.hide();
        }

        if (rightAreaPanel != null) {
            rightAreaPanel.hide();
        }
    }

    /**
     * Rebuilds every label and switch from the stored settings. It may run only after onCreate has
     * assigned the views; an earlier call would dereference null fields.
     */
    final void refreshViews() {
        // 更新描述
        // 触发方式描述
        triggerMethodHint.setText(SwipeSdk.isUseCorner() ? R.string.swipe_advanced_setting_trigger_method_corner : R.string.swipe_advanced_setting_trigger_method_floating);

        // 响应区位置描述
        boolean bottomLeft = (SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_LEFT.getValue()) != 0;
        boolean bottomRight = (SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_RIGHT.getValue()) != 0;

        // Both bits give the two names joined by a comma, one bit gives that name alone, and no
        // bit empties the hint.
        if (bottomLeft && bottomRight) {
            activeAreaPositionHint.setText(getString(R.string.swipe_advanced_setting_active_position_bottom_left) + "," + getString(R.string.swipe_advanced_setting_active_position_bottom_right));
        } else if (bottomLeft) {
            activeAreaPositionHint.setText(R.string.swipe_advanced_setting_active_position_bottom_left);
        } else if (bottomRight) {
            activeAreaPositionHint.setText(R.string.swipe_advanced_setting_active_position_bottom_right);
        } else {
            activeAreaPositionHint.setText("");
        }

        // 启用向左滑动功能描述
        if (SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_ONLY.getValue()) {
            enableSwipeForHint.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_only);
        } else if (SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue()) {
            enableSwipeForHint.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_non_fullscreen_apps);
        } else if (SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_ALL_APPS.getValue()) {
            // There is no else branch, so a value matching none of the three types leaves the
            // previous text in place.
            enableSwipeForHint.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_all_apps);
        }

        // The area-position row and its labels are enabled only in corner mode.
        findViewById(R.id.swipe_advanced_setting_active_area_position).setEnabled(SwipeSdk.isUseCorner());
        findViewById(R.id.swipe_advanced_setting_active_area_position_title).setEnabled(SwipeSdk.isUseCorner());
        findViewById(R.id.swipe_advanced_setting_active_area_position_hint).setEnabled(SwipeSdk.isUseCorner());

        // 开关状态与当前设置同步
        if (autoCleanSwitch.isChecked() != SdkManager.getInstance().isAutoCleanEnabled()) {
            // Only a switch that differs is changed. setChecked then fires the onCreate listener,
            // which writes the same value back and sends a click event.
            autoCleanSwitch.setChecked(SdkManager.getInstance().isAutoCleanEnabled());
        }
        if (smartLockSwitch.isChecked() != SdkManager.getInstance().isSmartLockEnabled()) {
            smartLockSwitch.setChecked(SdkManager.getInstance().isSmartLockEnabled());
        }
        if (wifiOptimizeSwitch.isChecked() != SdkManager.getInstance().isWifiOptimizeEnabled()) {
            wifiOptimizeSwitch.setChecked(SdkManager.getInstance().isWifiOptimizeEnabled());
        }
        if (callEndSwitch.isChecked() != CallEndState.getInstance().isUsingCallEnd()) {
            callEndSwitch.setChecked(CallEndState.getInstance().isUsingCallEnd());
        }
    }

}
