package com.google.android.gms.swipe.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.swipe.view.SwipePageItemSelector;

import cover.BaseActivity;
import cover.FloatingIcon;
import cover.NamedLogger;
import cover.LoggerFactory;
import com.easy.quick.swipe.R;
import cover.CornerPosition;
import cover.ShowOnType;
import cover.SwipeAnalytics;
import cover.SwipeSdk;

/**
 * Advanced swipe settings screen with three rows: trigger method, active corners, and show-on
 * type. Each row opens a dialog, and refreshViews rewrites the hint texts from SwipeSdk
 * afterwards.
 */
public class SwipeAdvancedSettingActivity extends BaseActivity {
	private static final NamedLogger logger = LoggerFactory.getLogger(SwipeAdvancedSettingActivity.class.getSimpleName());

	/**
	 * Corner previews are created the first time the corner dialog opens and reused after that.
	 * Until then they are null, which is why the lifecycle methods check them.
	 */
	FloatingIcon bottomLeftPreview;
	FloatingIcon bottomRightPreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.swipe_activity_advanced_setting);
		findViewById(R.id.swipe_title_panel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final LayoutInflater inflater = getLayoutInflater();
		final String[] labels = new String[] { getString(R.string.swipe_advanced_setting_trigger_method_corner),
				getString(R.string.swipe_advanced_setting_trigger_method_floating) };
		findViewById(R.id.swipe_advanced_setting_trigger_method).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwipeAnalytics.reportAdvancedTriggerClick();
				// Index 0 is corner and 1 is floating, matching the order of labels. Reordering
				// labels means changing this line and the which mapping in the click handler.
				final int selectedIndex = SwipeSdk.isUseCorner() ? 0 : 1;
				AlertDialog.Builder builder = new AlertDialog.Builder(SwipeAdvancedSettingActivity.this, R.style.SwipeChooseDialog);
				View title = inflater.inflate(R.layout.swipe_dialog_title_trigger_method, null);
				builder.setCustomTitle(title);
				builder.setSingleChoiceItems(new BaseAdapter() {
					@Override
					public int getCount() {
						return labels.length;
					}

					@Override
					public Object getItem(int position) {
						return labels[position];
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = inflater.inflate(R.layout.swipe_dialog_item_trigger_method, parent, false);
						ImageView icon = (ImageView) view.findViewById(R.id.swipe_trigger_method_icon);
						icon.setSelected(position == selectedIndex);
						((TextView) view.findViewById(R.id.swipe_trigger_method_text)).setText(labels[position]);
						return view;
					}
				}, selectedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Picking either method also enables swipe. The corner and floating flags
						// are always set as opposites, so exactly one of them is on.
						SwipeSdk.setEnabled(true);
						SwipeSdk.setUseCorner(which == 0);
						SwipeSdk.setUseFloating(which == 1);
						refreshViews();
						SwipeAnalytics.reportAdvancedTriggerChoose(which == 0 ? "corner" : "floating");
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		findViewById(R.id.swipe_advanced_setting_active_area_position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwipeAnalytics.reportAdvancedAreaPosClick();
				AlertDialog.Builder builder = new AlertDialog.Builder(SwipeAdvancedSettingActivity.this, R.style.SwipeDialog);
				builder.setView(R.layout.swipe_dialog_active_area_position);
				final AlertDialog dialog = builder.create();
				final Resources resources = getResources();
				if (bottomLeftPreview == null) {
					bottomLeftPreview = new FloatingIcon(getApplicationContext(), true);
					bottomLeftPreview.setBackgroundColor(resources.getColor(R.color.swipe_corner_show_color));
					bottomLeftPreview.setAutoMinimize(false);
				}
				if (bottomRightPreview == null) {
					bottomRightPreview = new FloatingIcon(getApplicationContext(), false);
					bottomRightPreview.setBackgroundColor(resources.getColor(R.color.swipe_corner_show_color));
					bottomRightPreview.setAutoMinimize(false);
				}
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					void updatePreview(FloatingIcon view, boolean selected) {
						if (selected) {
							view.show();
						} else {
							view.hide();
						}
					}

					@Override
					public void onShow(DialogInterface dialogInterface) {
						final double scale = SwipeSdk.getCornerScale();
						bottomLeftPreview.show();
						bottomLeftPreview.setScale((float) scale);
						bottomRightPreview.show();
						bottomRightPreview.setScale((float) scale);

						final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.swipe_area_scale);
						final double min = SwipeSdk.getMinCornerScale();
						final double delta = SwipeSdk.getMaxCornerScale() - min;
						// Maps scale linearly onto 0..100. For example, min 0.5, max 1.5 and scale
						// 1.0 give progress 50. Max must exceed min, or delta is zero. The
						// listener is attached after this call, so the initial position does not
						// save anything.
						seekBar.setProgress((int) (100 * (scale - min) / delta));
						seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								// Inverse of the mapping above. With min 0.5, delta 1.0 and
								// progress 25 the scale is 0.75. delta is a double, so the
								// division by 100 is not integer division.
								double scale = min + delta * progress / 100;
								bottomLeftPreview.setScale((float) scale);
								bottomRightPreview.setScale((float) scale);
								// The scale is saved on every step, not on release, so dismissing
								// the dialog does not undo it.
								SwipeSdk.setCornerScale(scale);
							}
						});

						ViewGroup layoutLeft = (ViewGroup) dialog.findViewById(R.id.swipe_layout_position_bottom_left);
						// Bit BOTTOM_LEFT of the corner mask marks the left corner and
						// BOTTOM_RIGHT the right; refreshViews reads the same bits.
						layoutLeft.setSelected((SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_LEFT.getValue()) != 0);
						updatePreview(bottomLeftPreview, layoutLeft.isSelected());
						layoutLeft.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								SwipeAnalytics.reportAreaPosLeftClick(! view.isSelected());
								// Clears this corner's bit if it is selected, otherwise sets it,
								// leaving the other corner's bit untouched.
								int mask = SwipeSdk.getCornerPosition(), newValue;
								if (view.isSelected()) {
									newValue = mask & (~CornerPosition.BOTTOM_LEFT.getValue());
								} else {
									newValue = mask | CornerPosition.BOTTOM_LEFT.getValue();
								}
								// At least one corner has to stay active.
								if (newValue != 0) {
									// Selection and preview change only after the save, so a
									// rejected click that would clear both corners leaves
									// everything as it was.
									SwipeSdk.setCornerPosition(newValue);
									view.setSelected(! view.isSelected());
									updatePreview(bottomLeftPreview, view.isSelected());
								}
							}
						});

						ViewGroup layoutRight = (ViewGroup) dialog.findViewById(R.id.swipe_layout_position_bottom_right);
						layoutRight.setSelected((SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_RIGHT.getValue()) != 0);
						updatePreview(bottomRightPreview, layoutRight.isSelected());
						layoutRight.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								SwipeAnalytics.reportAreaPosRightClick(! view.isSelected());
								int mask = SwipeSdk.getCornerPosition(), newValue;
								if (view.isSelected()) {
									newValue = mask & (~CornerPosition.BOTTOM_RIGHT.getValue());
								} else {
									newValue = mask | CornerPosition.BOTTOM_RIGHT.getValue();
								}
								// At least one corner has to stay active.
								if (newValue != 0) {
									SwipeSdk.setCornerPosition(newValue);
									view.setSelected(! view.isSelected());
									updatePreview(bottomRightPreview, view.isSelected());
								}
							}
						});
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The previews are only hidden here; the objects are kept for the next
						// time the dialog opens.
						bottomLeftPreview.hide();
						bottomRightPreview.hide();
						refreshViews();
					}
				});
				dialog.show();
			}
		});
		findViewById(R.id.swipe_advanced_setting_enable_swipe_for).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    SwipeAnalytics.reportAdvancedShowOnTypeClick();
				AlertDialog.Builder builder = new AlertDialog.Builder(SwipeAdvancedSettingActivity.this, R.style.SwipeDialog);
				builder.setView(R.layout.swipe_dialog_enable_swipe_for);
				final AlertDialog dialog = builder.create();
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					// These are assigned in onShow, so updateSelection must not run before the
					// dialog is shown.
					View desktopOnlyItem;
					View nonFullscreenItem;
					View allAppsItem;

					@Override
					public void onShow(DialogInterface dialogInterface) {
						desktopOnlyItem = dialog.findViewById(R.id.swipe_enable_swipe_for_desktop_only);
						nonFullscreenItem = dialog.findViewById(R.id.swipe_enable_swipe_for_swipe_for_desktop_and_non_fullscreen_apps);
						allAppsItem = dialog.findViewById(R.id.swipe_enable_swipe_for_desktop_and_all_apps);
						View.OnClickListener listener = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Each of the three items saves its type and dismisses the dialog.
								// The add-exception item instead opens the app selector and leaves
								// the dialog open.
								if (view == desktopOnlyItem) {
									SwipeSdk.setShowOnType(ShowOnType.DESKTOP_ONLY.getValue());
								    SwipeAnalytics.reportShowOnTypeSelect(ShowOnType.DESKTOP_ONLY.getValue());
									dialog.dismiss();
								}
								if (view == nonFullscreenItem) {
									SwipeSdk.setShowOnType(ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
								    SwipeAnalytics.reportShowOnTypeSelect(ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
									dialog.dismiss();
								}
								if (view == allAppsItem) {
									SwipeSdk.setShowOnType(ShowOnType.DESKTOP_AND_ALL_APPS.getValue());
								    SwipeAnalytics.reportShowOnTypeSelect(ShowOnType.DESKTOP_AND_ALL_APPS.getValue());
									dialog.dismiss();
								}
								if (view.getId() == R.id.swipe_enable_swipe_for_add_exception) {
									SwipeAnalytics.reportShowOnTypeAppsClick();
									SwipePageItemSelector itemSelector = (SwipePageItemSelector) inflater.inflate(R.layout.swipe_layout_item_select_panel, null);
									itemSelector.open(100, null);
								}
								// Runs after every click, including ones that already dismissed
								// the dialog.
								updateSelection();
							}
						};
						desktopOnlyItem.setOnClickListener(listener);
						nonFullscreenItem.setOnClickListener(listener);
						allAppsItem.setOnClickListener(listener);
						dialog.findViewById(R.id.swipe_enable_swipe_for_add_exception).setOnClickListener(listener);
						updateSelection();
					}

					void updateSelection() {
						// An item is selected only when the stored value equals its position
						// value; any other value leaves all three unselected.
						desktopOnlyItem.setSelected(SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_ONLY.getValue());
						nonFullscreenItem.setSelected(SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
						allAppsItem.setSelected(SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_ALL_APPS.getValue());
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						refreshViews();
					}
				});
				dialog.show();
			}
		});

		// The hint views must be assigned before the first refreshViews, which dereferences them.
		triggerMethodHint = (TextView) findViewById(R.id.swipe_advanced_setting_trigger_method_hint);
		activeAreaHint = (TextView) findViewById(R.id.swipe_advanced_setting_active_area_position_hint);
		enableSwipeForHint = (TextView) findViewById(R.id.swipe_advanced_setting_enable_swipe_for_hint);
		refreshViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		logger.debug("onPause");
		// Only visibility is toggled across pause and resume; the previews are hidden for good in
		// onDestroy.
		if (bottomLeftPreview != null) {
			bottomLeftPreview.setVisibility(View.GONE);
		}
		if (bottomRightPreview != null) {
			bottomRightPreview.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("onResume");
		refreshViews();
		if (bottomLeftPreview != null) {
			bottomLeftPreview.setVisibility(View.VISIBLE);
		}
		if (bottomRightPreview != null) {
			bottomRightPreview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		logger.debug("onStart");
		// Hints are refreshed at start, resume and stop, so they follow settings changed
		// elsewhere.
		refreshViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		logger.debug("onStop");
		refreshViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logger.debug("onDestroy");
		if (bottomLeftPreview != null) {
			bottomLeftPreview.hide();
		}
		if (bottomRightPreview != null) {
			bottomRightPreview.hide();
		}
	}

	TextView triggerMethodHint;
	TextView activeAreaHint;
	TextView enableSwipeForHint;

	/**
	 * Rebuilds all hint texts from the stored settings. The active-area row is disabled unless the
	 * corner trigger is in use.
	 */
	final void refreshViews() {
		triggerMethodHint.setText(SwipeSdk.isUseCorner() ?
				R.string.swipe_advanced_setting_trigger_method_corner : R.string.swipe_advanced_setting_trigger_method_floating);
		boolean left = (SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_LEFT.getValue()) != 0;
		boolean right = (SwipeSdk.getCornerPosition() & CornerPosition.BOTTOM_RIGHT.getValue()) != 0;
		if (left && right) {
			activeAreaHint.setText(getString(R.string.swipe_advanced_setting_active_position_bottom_left) + "," +
					getString(R.string.swipe_advanced_setting_active_position_bottom_right));
		} else if (left) {
			activeAreaHint.setText(R.string.swipe_advanced_setting_active_position_bottom_left);
		} else if (right) {
			activeAreaHint.setText(R.string.swipe_advanced_setting_active_position_bottom_right);
		} else {
			// No corner bit set gives an empty hint. The dialog never stores 0, but the stored
			// value itself can still be 0.
			activeAreaHint.setText("");
		}
		// If the value matches none of the three positions, the hint keeps whatever text it had
		// before.
		if (SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_ONLY.getValue()) {
			enableSwipeForHint.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_only);
		} else if (SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue()) {
			enableSwipeForHint.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_non_fullscreen_apps);
		} else if (SwipeSdk.getShowOnType() == ShowOnType.DESKTOP_AND_ALL_APPS.getValue()) {
			enableSwipeForHint.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_all_apps);
		}
		findViewById(R.id.swipe_advanced_setting_active_area_position).setEnabled(SwipeSdk.isUseCorner());
		findViewById(R.id.swipe_advanced_setting_active_area_position_title).setEnabled(SwipeSdk.isUseCorner());
		findViewById(R.id.swipe_advanced_setting_active_area_position_hint).setEnabled(SwipeSdk.isUseCorner());
	}
}
