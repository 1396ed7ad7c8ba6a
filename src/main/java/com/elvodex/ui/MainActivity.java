/*
 * Routes each launch: after the main-start event it opens GuideActivity when GuidePreferences
 * reports the guide unseen, otherwise SettingActivity, and finishes itself either way, showing no
 * screen of its own. FLAG_ACTIVITY_NEW_TASK is added because the intent starts from the
 * application context.
 */
package com.elvodex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cover.AnalyticsEvents;
import cover.GuidePreferences;

//主页面
public class MainActivity extends Activity {
    @Override
    //创建
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();
        //主要统计标记
        AnalyticsEvents.trackMainStart();
        //是否已显示引导页面
        if (!GuidePreferences.isGuided(this)) {
              //跳转到引导页面
            Intent intent =  new Intent(this, GuideActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        } else {
            Intent intent =  new Intent(this, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            finish();
        }

    }
}
