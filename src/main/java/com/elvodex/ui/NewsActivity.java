/*
 * Shows a news screen whose back button closes the activity and whose no-connection image calls
 * initPlaceholder again when tapped. onCreate inflates activity_news, then runs findViews,
 * initPlaceholder and bindListeners in that order. bindListeners must come after findViews because
 * it attaches listeners to the fields found there, which are null before.
 */
package com.elvodex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easy.quick.swipe.R;

import cover.BaseActivity;

//新闻页面
public class NewsActivity extends BaseActivity {

    //返回
    private ImageView backButton;
    //新闻
    private RelativeLayout newsLayout;
    //未链接
    private ImageView noConnectedView;
    //页面开始时间
    private long startTime;
    //暂停标记
    private boolean isPaused;
    //是否统计
    private boolean trackEnabled = true;

    // 创建页面--
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_news);
        isPaused = false;
        // 查找视图
        findViews();
        initPlaceholder();
        // 绑定监听
        bindListeners();
    }
    // 绑定事件监听
    private void bindListeners() {
        //返回视图监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束页面
                finish();
            }
        });
        //轻击
        noConnectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPlaceholder();
            }
        });
    }

    private void initPlaceholder() {
    }

    //寻找视图
    private void findViews() {
        // Each cast assumes the view with that id in activity_news has the matching type. A
        // mismatch throws ClassCastException during onCreate, and a missing id leaves the field
        // null.
        backButton = (ImageView) findViewById(R.id.iv_back);
        //新闻布局
        newsLayout = (RelativeLayout) findViewById(R.id.rl_news);
        //无链接
        noConnectedView = (ImageView) findViewById(R.id.iv_no_connected);
    }

    //恢复--完成页面开始
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    //暂停--完成页面暂停
    @Override
    protected void onPause() {
        super.onPause();
        //页面暂停
        if (!isPaused && trackEnabled) {
            //计算时间间隔
            long interval = (System.currentTimeMillis() - startTime) / 1000;
        }
    }
}
