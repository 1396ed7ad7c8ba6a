/*
 * Drives the settings screen. It holds a master switch for SwipeSdk, entries that open the setup,
 * advanced-setting and feedback screens, a rating dialog with animated stars, and a prompt for
 * usage-stats access. The switch listener either applies a change at once or, the first time swipe
 * is turned off while corner or floating mode is in use, shows a one-time dialog and applies or
 * reverts the change from the answer. syncSwitchState brings the switch back to
 * SwipeSdk.isEnabled() after changes, at the end of onCreate and on each resume. permissionPoller
 * starts from the usage dialog and is stopped in onDestroy.
 */
package com.elvodex.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.easy.quick.swipe.R;
import com.solid.common.Common;

import java.util.ArrayList;
import java.util.List;

import cover.SwipeSdk;
import cover.AppInfoUtils;
import cover.DelayedTask;
import cover.AnalyticsEvents;
import cover.GuidePreferences;

//设置界面
public class SettingActivity extends Activity {
    /**
     * Main-looper handler, so permissionPoller's checks and onUsageAccessGranted run on the UI
     * thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    //检测权限
    final DelayedTask permissionPoller = new DelayedTask(mainHandler, new DelayedTask.Callback() {
        // Started only by the usage-stats dialog's enable button. Its checks call
        // onUsageAccessGranted when they see the permission.
        @Override
        //权限异步任务
        public boolean onCheck() {
            // onUsageAccessGranted runs only once the permission is seen. The boolean result goes
            // back to the poller.
            boolean granted = AppInfoUtils.hasUsageStatsPermission(SettingActivity.this);
            //授权则
            if (granted) {
                SettingActivity.this.onUsageAccessGranted();
            }
            return granted;
        }
    }, 400);

    //创建视图--
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置创建
        AnalyticsEvents.trackSettingStart();
        //设置布局文件
        setContentView(R.layout.activity_setting);

        // 侧面滑动开关是否状态
        final CompoundButton enableSwitch = (CompoundButton) findViewById(R.id.swipe_setting_enable_switch);
        //检测开关功能是否打开
        enableSwitch.setChecked(SwipeSdk.isEnabled());
        //侧面开关状态改变
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The initial setChecked above runs before this listener exists, so loading the state
            // sends no event and opens no dialog. Every later change runs this listener again,
            // including setChecked calls from syncSwitchState or the dialogs.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                //侧面状态改变
                AnalyticsEvents.trackSwipeEnable(isChecked);
                //上下文环境
                Context applicationContext = getApplicationContext();
                // Corner tip, shown at most once: the flag is cleared before the dialog opens,
                // whatever the user answers. Until an answer, the switch shows off while
                // SwipeSdk still holds the old state.
                if (!isChecked && SwipeSdk.isUseCorner() && GuidePreferences.isFirstDisableOnCorner(applicationContext)) {
                    //标记已提示
                    GuidePreferences.setFirstDisableOnCorner(applicationContext, false);
                    //对话框构建者
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    //设置布局
                    builder.setView(R.layout.swipe_dialog_common);
                    //创建对话框
                    final AlertDialog dialog = builder.create();
                    //点击dialog外部不可取消
                    dialog.setCanceledOnTouchOutside(false);
                    //重写取消事件
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // Cancel covers the negative button, which calls dialog.cancel(), and also
                        // Back, because only outside touches are blocked. Either way the requested
                        // disable is applied and the switch resynced, so it stays off.
                        @Override
                        public void onCancel(DialogInterface di) {
                            //设置是否开关
                            SwipeSdk.setEnabled(isChecked);
                            //同步状态
                            syncSwitchState();
                            //关闭dialog视图
                            di.dismiss();
                        }
                    });
                    //显示时设置内容
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface di) {
                            ((TextView) dialog.findViewById(R.id.swipe_title)).setText(R.string.swipe_setting_disable_on_corner_title);
                            ((TextView) dialog.findViewById(R.id.swipe_content)).setText(R.string.swipe_setting_disable_on_corner_hint);
                            ((TextView) dialog.findViewById(R.id.swipe_btn_negative)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    AnalyticsEvents.trackSwipeFirstCornerDisableClick();
                                }
                            });
                            ((TextView) dialog.findViewById(R.id.swipe_btn_positive)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // setChecked(true) reruns the listener with true. Both dialog
                                    // branches need false, so the plain path calls
                                    // SwipeSdk.setEnabled(true), which keeps the old state. The
                                    // next two calls then move swipe from corner to floating mode.
                                    enableSwitch.setChecked(true);
                                    SwipeSdk.setUseCorner(false);
                                    SwipeSdk.setUseFloating(true);
                                    dialog.dismiss();
                                    AnalyticsEvents.trackSwipeFirstCornerOkClick();
                                }
                            });
                        }
                    });
                    dialog.show();
                } else if (!isChecked && SwipeSdk.isUseFloating() && GuidePreferences.isFirstDisableOnFloating(applicationContext)) {
                    // This dialog is reached only when the corner branch did not apply. Its
                    // answers are the reverse of the corner dialog. Cancel, from the negative
                    // button or Back, turns the switch back on, which reruns the listener with
                    // true and keeps swipe enabled. The positive button applies the disable.
                    GuidePreferences.setFirstDisableOnFloating(applicationContext, false);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setView(R.layout.swipe_dialog_common);
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface di) {
                            enableSwitch.setChecked(true);
                            di.dismiss();
                        }
                    });
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface di) {
                            ((TextView) dialog.findViewById(R.id.swipe_title)).setText(R.string.swipe_tip_title);
                            ((TextView) dialog.findViewById(R.id.swipe_content)).setText(R.string.swipe_setting_disable_on_floating_hint);
                            ((TextView) dialog.findViewById(R.id.swipe_btn_negative)).setText(R.string.swipe_cancel);
                            ((TextView) dialog.findViewById(R.id.swipe_btn_positive)).setText(R.string.swipe_yes);
                            ((TextView) dialog.findViewById(R.id.swipe_btn_negative)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    AnalyticsEvents.trackSwipeFirstFloatingDisableClick();
                                }
                            });
                            ((TextView) dialog.findViewById(R.id.swipe_btn_positive)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SwipeSdk.setEnabled(isChecked);
                                    syncSwitchState();
                                    dialog.dismiss();
                                    AnalyticsEvents.trackSwipeFirstFloatingOkClick();
                                }
                            });
                        }
                    });
                    dialog.show();
                } else {
                    // Plain path, taken when the switch is turned on or when no one-time tip
                    // applies. The change goes straight to SwipeSdk and the switch is resynced.
                    SwipeSdk.setEnabled(isChecked);
                    syncSwitchState();
                }
            }
        });

        // 设置向导入口
        findViewById(R.id.swipe_setting_setup).setVisibility(SetupActivity.isSupportedBrand() ? View.VISIBLE : View.GONE);

        // 从点击视图进入页面
        findViewById(R.id.swipe_setting_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SettingActivity.this.startActivity(new Intent(SettingActivity.this, SetupActivity.class));
                AnalyticsEvents.trackSwipeSetupClick();
            }
        });

        // 入口从高级设置--
        findViewById(R.id.swipe_setting_advanced_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //转到高级设置界面
                startActivity(new Intent(SettingActivity.this, AdvancedSettingActivity.class));
              //高级设置入口
                AnalyticsEvents.trackSwipeAdvancedSettingClick();
            }
        });
        //喜欢 Swipe 评分对话框
        findViewById(R.id.swipe_setting_like_swipe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             //喜欢swipe--点击来点赞
                AnalyticsEvents.trackSwipeLikeClick();
                final AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this, R.style.SwipeDialog);
                //设置布局
                builder.setView(R.layout.dialog_like_swipe);
                //创建对话框
                final AlertDialog likeDialog = builder.create();
                //点击外部可取消
                likeDialog.setCanceledOnTouchOutside(true);
              //创建点击事件
                final View.OnClickListener likeClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each id is tested separately. Only the positive button opens the rating
                        // page, and every click, whatever its id, dismisses the dialog.
                        if (R.id.swipe_btn_positive == v.getId()) {
                            //去评分
                            AppInfoUtils.openRating(SettingActivity.this);
                            AnalyticsEvents.trackSwipeLikeDialogClick("rate");
                        }
                        if (R.id.swipe_btn_negative == v.getId()) {
                            //取消
                            AnalyticsEvents.trackSwipeLikeDialogClick("cancel");
                        }
                        if (R.id.swipe_like_swipe_close == v.getId()) {
                            // 关闭
                            AnalyticsEvents.trackSwipeLikeDialogClick("close");
                        }
                        // 关闭对话框
                        likeDialog.dismiss();
                    }
                };
                //对喜欢的对话框设置取消监听事件
                likeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // dismiss() does not call this listener, so "cancel" is sent here only for an
                    // outside touch or Back. The negative button sends its own "cancel" event.
                    @Override
                    public void onCancel(DialogInterface di) {
                        AnalyticsEvents.trackSwipeLikeDialogClick("cancel");
                    }
                });
                // 显示时播放动画
                likeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface di) {
                        //星星容器
                        ViewGroup stars = (ViewGroup)likeDialog.findViewById(R.id.swipe_star);
                        //动画列表
                        List<Animator> animations = new ArrayList<>();
                        // Star i waits 100 + i*100 ms. With five stars they pop in at 100, 200 …
                        // 500 ms, each scaling 0→1 over 500 ms with overshoot 2 while fading in.
                        for (int i = 0; i < stars.getChildCount(); ++i) {
                            //星星缩放动画
                            animations.add(createScaleAnimator(
                                    stars.getChildAt(i),
                                    new float[] {0, 1}, 500, 100 + i * 100,
                                    true, new OvershootInterpolator(2)));
                        }
                        // The rate button pulses 1→1.2→1 over 800 ms after 400 + count*100 ms.
                        // With five stars that is 900 ms, while the last star, started at 500 ms,
                        // is still finishing.
                        animations.add(createScaleAnimator(
                                likeDialog.findViewById(R.id.swipe_btn_positive),
                                new float[] {1, 1.2f, 1}, 800, 400 + stars.getChildCount() * 100,
                                false, new OvershootInterpolator(1.5f)));
                        // All animators start together, so the staggering comes only from each
                        // animator's start delay.
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animations);
                        set.start();
                        // Listeners are set in onShow, once the dialog's layout views exist.
                        likeDialog.findViewById(R.id.swipe_like_swipe_close).setOnClickListener(likeClickListener);
                        likeDialog.findViewById(R.id.swipe_btn_negative).setOnClickListener(likeClickListener);
                        likeDialog.findViewById(R.id.swipe_btn_positive).setOnClickListener(likeClickListener);
                    }
                    //创建尺寸的动画
                    ValueAnimator createScaleAnimator(final View view, final float[] values, long duration, long delay, final boolean fade, Interpolator interpolator) {
                        // The first value is applied before the start delay. A waiting star is
                        // therefore already at scale 0 and alpha 0, not shown full size until its
                        // turn.
                        view.setScaleX(values[0]);
                        view.setScaleY(values[0]);
                        //是否淡入
                        if (fade) view.setAlpha(0);
                        //缩放动画
                        ValueAnimator animator = ValueAnimator.ofFloat(values).setDuration(duration);
                        animator.setStartDelay(delay);
                        //监听事件
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                view.setScaleX(value);
                                view.setScaleY(value);
                                // Alpha follows the scale but is held at 1 while the overshoot
                                // drives the scale above 1.
                                if (fade) view.setAlpha(Math.min(value, 1));
                            }
                        });
                        animator.setInterpolator(interpolator);
                        return animator;
                    }
                });
                likeDialog.show();
            }
        });
        findViewById(R.id.swipe_setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                AnalyticsEvents.trackSwipeFeedbackClick();
            }
        });

        // Shown only when Common.a(this) is true and usage access is missing. setCancelable(false)
        // and no outside-touch cancel leave the enable button as the dialog's only control that
        // closes it.
        if (Common.a(this) && !AppInfoUtils.hasUsageStatsPermission(this)) {
            AlertDialog.Builder usageStatsBuilder = new AlertDialog.Builder(this, R.style.SwipeDialog);
            usageStatsBuilder.setView(R.layout.swipe_dialog_usage_stats);
            usageStatsBuilder.setCancelable(false);
            final AlertDialog usageStatsDialog = usageStatsBuilder.create();
            usageStatsDialog.setCanceledOnTouchOutside(false);
            usageStatsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface di) {
                    usageStatsDialog.findViewById(R.id.swipe_usage_stats_btn_enable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed first, then the permission is requested
                            // through AppInfoUtils. Starting the poller lets its checks notice the
                            // grant and call onUsageAccessGranted.
                            di.dismiss();
                            AppInfoUtils.requestUsageStatsPermission(SettingActivity.this);
                            permissionPoller.start(0);
                            AnalyticsEvents.trackSwipeUsageStatsEnableClick();
                        }
                    });
                }
            });
            usageStatsDialog.show();
        }


        // Runs last, after all listeners are attached. It calls setChecked only when the switch
        // and SwipeSdk differ.
        syncSwitchState();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // SwipeSdk state can change while this screen is in the background, so it is re-read
        // on every resume.
        syncSwitchState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping here keeps the poller from calling onUsageAccessGranted after this activity is
        // destroyed.
        permissionPoller.stop();
    }

    void onUsageAccessGranted() {
        AppInfoUtils.returnToApp(this);
        AnalyticsEvents.trackSwipeUsageStatsGranted();
    }

    /**
     * The switch is looked up again on each call, and a null result is tolerated. On a mismatch
     * setChecked fires the switch listener. For example, with SwipeSdk enabled and the switch off,
     * setChecked(true) runs the listener with true, which calls SwipeSdk.setEnabled(true) and a
     * second sync that finds the two equal and stops.
     */
    private void syncSwitchState() {
        CompoundButton enableSwitch = (CompoundButton) findViewById(R.id.swipe_setting_enable_switch);
        if (enableSwitch != null && enableSwitch.isChecked() != SwipeSdk.isEnabled()) {
            enableSwitch.setChecked(SwipeSdk.isEnabled());
        }
    }
}
