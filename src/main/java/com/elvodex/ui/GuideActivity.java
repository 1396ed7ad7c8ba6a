/*
 * Runs the onboarding screen: a scripted animation shows the swipe, edit and delete gestures, then
 * the screen offers feature checkboxes and a start button. onCreate sends the start event and
 * calls startGuide. startGuide rebuilds the views through initViews, resets visibility and alpha,
 * and after one second on the main looper runs playGuideAnimation, which stores its sequence in
 * mainAnimator. Skip cancels that sequence and jumps to the end state, and replay runs startGuide
 * again. Start calls finishGuide, which opens SettingActivity, marks the guide as shown and passes
 * each checkbox state to the SDK managers.
 */
package com.elvodex.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.quick.swipe.R;

import cover.CallEndState;
import cover.SdkManager;
import cover.AnimHelper;
import cover.AnalyticsEvents;
import cover.GuidePreferences;

public class GuideActivity extends Activity {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 蒙层
    View background;
    // 忽略
    View skipView;

    /**
     * Visible before the animation starts. The 200 ms fade takes it out together with the
     * background, and the last step fades it back in.
     */
    View titleView;
    // 提示
    TextView hintView;
    // 重播按钮
    ViewGroup replayButton;
    // 左角
    View leftCorner;
    // 右角
    View rightCorner;
    // 滑动
    ImageView swipeImage;
    // 手势
    ImageView handImage;
    // 开始按键
    View startButton;
    // SDK 选项
    View sdksView;
    // 自动清理
    CheckBox autoCleanBox;
    // 智能锁定
    CheckBox smartLockBox;
    // WiFi 优化
    CheckBox wifiOptimizeBox;
    // 电话结束优化
    CheckBox callEndOptimizeBox;

    /**
     * Holds the one sequence built by playGuideAnimation, so a second call made while it runs is
     * ignored and skipGuide can cancel it.
     */
    Animator mainAnimator;

    //创建事件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent only on creation. A replay calls startGuide directly and sends its own replay event
        // instead.
        AnalyticsEvents.trackGuideStart();
        //启动引导
        startGuide();
    }

    //初始化视图
    void initViews() {
        //设置布局
        setContentView(R.layout.activity_guide);
       //蒙层视图
        background = findViewById(R.id.swipe_guide_bg);
        //忽略视图
        skipView = findViewById(R.id.swipe_guide_skip);
         //跳过监听事件
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideActivity.this.skipGuide();
            }
        });
        // 标题视图
        titleView = findViewById(R.id.swipe_guide_title);
        // 提示视图
        hintView = (TextView) findViewById(R.id.swipe_guide_hint);
        // 重播按钮
        replayButton = (ViewGroup) findViewById(R.id.swipe_guide_btn_replay);
        //重播监听
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideActivity.this.replayGuide();
            }
        });
        //左角视图
        leftCorner = findViewById(R.id.swipe_guide_swipe_left_corner);
        //右角视图
        rightCorner = findViewById(R.id.swipe_guide_swipe_right_corner);
        //滑动视图
        swipeImage = (ImageView) findViewById(R.id.swipe_guide_swipe);
        //手势视图
        handImage = (ImageView) findViewById(R.id.swipe_guide_swipe_hand);
        // 开始按钮视图
        startButton = findViewById(R.id.swipe_guide_btn_start);
        // 开始按钮监听
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideActivity.this.finishGuide();
            }
        });
        //SDK 选项视图
        sdksView = findViewById(R.id.swipe_sdks);
        // 自动清理视图
        autoCleanBox = (CheckBox) findViewById(R.id.swipe_check_auto_clean);
        //锁屏视图
        smartLockBox = (CheckBox) findViewById(R.id.swipe_check_smart_lock);
        //wifi 优化
        wifiOptimizeBox = (CheckBox) findViewById(R.id.swipe_check_wifi_optimize);
        //结束通话
        callEndOptimizeBox = (CheckBox) findViewById(R.id.swipe_check_call_end_optimize);

        // initViews runs on every startGuide and skipGuide and calls setContentView each time.
        // Each run replaces every view field with a fresh view, hides the SDK options and resets
        // all four boxes to checked.
        sdksView.setVisibility(View.GONE);
        // Each option is shown only when SdkManager reports it as available. A hidden box still
        // reads as checked, so finishGuide passes true for it as well.
        autoCleanBox.setVisibility(SdkManager.getInstance().isAutoCleanAvailable() ? View.VISIBLE : View.GONE);
        smartLockBox.setVisibility(SdkManager.getInstance().isSmartLockAvailable() ? View.VISIBLE : View.GONE);
        wifiOptimizeBox.setVisibility(SdkManager.getInstance().isWifiOptimizeAvailable() ? View.VISIBLE : View.GONE);
        callEndOptimizeBox.setVisibility(SdkManager.getInstance().isCallEndAvailable() ? View.VISIBLE : View.GONE);
        // These defaults are set before the listeners below are attached, so they send no
        // analytics events.
        autoCleanBox.setChecked(true);
        smartLockBox.setChecked(true);
        wifiOptimizeBox.setChecked(true);
        callEndOptimizeBox.setChecked(true);

        autoCleanBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsEvents.trackGuideAutoCleanClick(isChecked);
            }
        });
        smartLockBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsEvents.trackGuideSmartLockClick(isChecked);
            }
        });
        wifiOptimizeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsEvents.trackGuideWifiOptimizeClick(isChecked);
            }
        });
        callEndOptimizeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsEvents.trackGuideCallEndClick(isChecked);
            }
        });
    }

    //启动引导
    void startGuide() {
        //初始化视图
        initViews();
        //隐藏视图
        AnimHelper.setVisibility(View.INVISIBLE, skipView, replayButton, leftCorner, rightCorner, swipeImage, handImage, startButton);
        //重置透明度
        AnimHelper.setAlpha(1.0f, skipView, replayButton, leftCorner, rightCorner, swipeImage, handImage, startButton);
        // The hint starts transparent because the first step fades it 0→1→0. The other views are
        // opaque but invisible, so each appears at full alpha when made visible unless a later
        // step resets its alpha first.
        AnimHelper.setAlpha(0.0f, hintView);
        //开始动画
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              //播放动画
                GuideActivity.this.playGuideAnimation();
            }
        }, 1000);
    }

    //播放引导动画
    void playGuideAnimation() {
        //动画未运行时才播放
        if (!AnimHelper.isRunning(mainAnimator)) {
            // Built only when no sequence is running. Steps play one after another, and each
            // runAction swaps text, images, visibility or pivots at its point in the chain. The
            // hand's translation targets are read from background.getWidth() now, when the
            // animators are built. For a width of 400 px, the hand moves 200 px right and 200 px
            // up.
            mainAnimator = AnimHelper.playSequentially(
                    AnimHelper.showAction(skipView),
                    AnimHelper.alphaAnimator(3400, new float[]{0, 1, 0}, hintView),
                    AnimHelper.runAction(new Runnable() {
                        @Override
                        public void run() {
                            // Swipe phase. The hint switches text and the corner markers become
                            // visible at alpha 0. They stay at alpha 0 through the 200 ms title
                            // and background fade-out, then fade in with the hint over 800 ms.
                            hintView.setText(R.string.swipe_guide_swipe);
                            AnimHelper.setVisibility(View.VISIBLE, leftCorner, rightCorner);
                            AnimHelper.setAlpha(0.0f, hintView, leftCorner, rightCorner);
                        }
                    }),
                    AnimHelper.alphaAnimator(200, new float[]{1, 0}, titleView, background),
                    AnimHelper.alphaAnimator(800, new float[]{0, 1}, hintView, leftCorner, rightCorner),
                    AnimHelper.runAction(new Runnable() {
                        @Override
                        public void run() {
                            // The hand starts at alpha 0. In the next 500 ms its alpha runs
                            // 0→1→1→0, so it fades in, holds and fades out while sliding
                            // diagonally.
                            AnimHelper.setVisibility(View.VISIBLE, handImage);
                            AnimHelper.setAlpha(0.0f, handImage);
                        }
                    }),
                    AnimHelper.playTogether(
                            AnimHelper.alphaAnimator(500, new float[]{0, 1, 1, 0}, handImage),
                            AnimHelper.translationXAnimator(500, new float[]{0, background.getWidth() / 2.0f}, handImage),
                            AnimHelper.translationYAnimator(500, new float[]{0, -background.getWidth() / 2.0f}, handImage
                            )),
                    AnimHelper.runAction(new Runnable() {
                        @Override
                        public void run() {
                            AnimHelper.setVisibility(View.VISIBLE, swipeImage);
                            // The pivot sits at the bottom-left corner, so the swipe image grows
                            // 0→1 out of that corner with a 1.2 overshoot. In parallel, the corner
                            // markers wait 600 ms and then fade out over 600 ms.
                            AnimHelper.setPivot(swipeImage, 0, swipeImage.getHeight());
                        }
                    }),
                    AnimHelper.playTogether(
                            AnimHelper.playSequentially(
                                    AnimHelper.delay(600),
                                    AnimHelper.alphaAnimator(600, new float[]{1, 0}, leftCorner, rightCorner)
                            ),
                            AnimHelper.withInterpolator(
                                    AnimHelper.scaleAnimator(1000, new float[]{0, 1}, swipeImage),
                                    new OvershootInterpolator(1.2f)
                            )
                    ),
                    AnimHelper.alphaAnimator(500, new float[]{1, 0}, hintView),
                    AnimHelper.runAction(new Runnable() {
                        @Override
                        public void run() {
                            AnimHelper.setVisibility(View.INVISIBLE, leftCorner, rightCorner);
                            hintView.setText(R.string.swipe_guide_edit);
                            // Edit phase. The hand switches to the long-tap image and is placed a
                            // quarter of the width right and up, halfway along its earlier path.
                            // Its pivot is a quarter in and an eighth down, so the scale falling
                            // from 2 to 1 (dipping to 0.9) closes toward that point.
                            handImage.setImageResource(R.drawable.swipe_guide_hand_long_tap);
                            AnimHelper.setTranslation(handImage, background.getWidth() / 4.0f, -background.getWidth() / 4.0f);
                            AnimHelper.setPivot(handImage, handImage.getWidth() / 4, handImage.getHeight() / 8);
                        }
                    }),
                    AnimHelper.alphaAnimator(400, new float[]{0, 1}, hintView),
                    AnimHelper.delay(500),
                    AnimHelper.playTogether(
                            AnimHelper.alphaAnimator(600, new float[]{0, 1}, handImage),
                            AnimHelper.withInterpolator(
                                    AnimHelper.scaleAnimator(800, new float[]{2, 1.8f, 1.6f, 1.4f, 1.2f, 1, 0.9f, 1}, handImage),
                                    new DecelerateInterpolator(2)
                            )
                    ),
                    AnimHelper.runAction(new Runnable() {
                        @Override
                        public void run() {
                            // The pattern {0, 45} with repeat -1 waits 0 ms, vibrates once for 45
                            // ms and does not repeat. Any exception from getting or using the
                            // vibrator is caught, so the sequence still reaches the image swap
                            // below.
                            try {
                                Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
                                vibrator.vibrate(new long[]{0, 45}, -1);
                            } catch (Exception e) {
                            }
                            // Delete phase. After an 800 ms pause, the hand and hint fade out
                            // while the swipe image shrinks 1→0 on an anticipate-overshoot curve.
                            swipeImage.setImageResource(R.drawable.swipe_guide_swipe_delete);
                        }
                    }),
                    AnimHelper.delay(800),
                    AnimHelper.playTogether(
                            AnimHelper.alphaAnimator(800, new float[]{1, 0}, handImage, hintView),
                            AnimHelper.withInterpolator(
                                    AnimHelper.scaleAnimator(800, new float[]{1, 0}, swipeImage),
                                    new AnticipateOvershootInterpolator(0.9f)
                            )
                    ),
                    AnimHelper.runAction(new Runnable() {
                        @Override
                        public void run() {
                            // End state. The skip view is hidden. The title, replay, start and SDK
                            // views become visible at alpha 0, as does the background, so the last
                            // 400 ms step fades them all in with the end hint.
                            hintView.setText(R.string.swipe_guide_end);
                            AnimHelper.setVisibility(View.INVISIBLE, skipView);
                            AnimHelper.setVisibility(View.VISIBLE, titleView, replayButton, startButton, sdksView);
                            AnimHelper.setAlpha(0.0f, background, titleView, replayButton, startButton, sdksView);
                        }
                    }),
                    AnimHelper.alphaAnimator(400, new float[]{0, 1}, hintView, background, titleView, replayButton, startButton, sdksView)
            );
            mainAnimator.start();
        }
    }

    //忽略引导
    void skipGuide() {
        //取消动画
        AnimHelper.cancel(mainAnimator);
        mainAnimator = null;
        //初始化视图
        initViews();
        //多个隐藏视图
        AnimHelper.setVisibility(View.INVISIBLE, skipView, swipeImage, handImage, leftCorner, rightCorner);
        // initViews has just re-inflated the layout, so only the animated views are hidden here
        // and the SDK options shown. The title, background, replay and start button keep their
        // layout defaults.
        AnimHelper.setVisibility(View.VISIBLE, sdksView);
        hintView.setText(R.string.swipe_guide_end);
        AnalyticsEvents.trackGuideSkipClick();
    }

    //重播引导
    void replayGuide() {
     //启动引导
        startGuide();
        AnalyticsEvents.trackGuideReplayClick();
    }

    //完成引导界面
    void finishGuide() {
        //跳转到设置界面
        Intent intent = new Intent(this, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish() only requests closing. The lines below still run in this call, so the guided
        // flag and the four checkbox states are saved after SettingActivity has been started.
        finish();
        //设置标记
        GuidePreferences.setGuided(this, true);
        //事件
        AnalyticsEvents.trackGuideStartClick();
         //自动清理
        SdkManager.getInstance().setAutoCleanEnabled(autoCleanBox.isChecked());
        //智能锁定
        SdkManager.getInstance().setSmartLockEnabled(smartLockBox.isChecked());
        //wifi 优化
        SdkManager.getInstance().setWifiOptimizeEnabled(wifiOptimizeBox.isChecked());
        //通话结束优化
        CallEndState.getInstance().setUsingCallEnd(callEndOptimizeBox.isChecked());
    }

    /**
     * Back closes the guide without calling finishGuide, so the guided flag stays unset and no
     * checkbox state reaches the SDK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
