package com.elvodex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.easy.quick.swipe.R;

import java.util.Locale;

import cover.AnalyticsEvents;

/**
 * Setup for phones whose maker stops apps running in the background unless the user trusts
 * them: one button opens this app's system settings page, where it can be allowed.
 */
public class SetupActivity extends Activity {

    /**
     * Makers whose systems hold back background apps (auto-start / battery managers).
     */
    private static final String[] BRANDS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "letv", "oneplus", "samsung", "asus"};

    /**
     * True on phones of those makers, where the setup row is offered.
     */
    public static boolean isSupportedBrand() {
        // Locale.US keeps the lowercasing independent of the phone's language, so the brand names
        // below still match.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.US);
        // The check uses contains, not equals, so a manufacturer string that only includes a brand
        // name still matches.
        for (String brand : BRANDS) {
            if (manufacturer.contains(brand)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        findViewById(R.id.swipe_setup_trust_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the settings screen opens, because this activity
                // then leaves the foreground.
                AnalyticsEvents.trackSwipeSetupTrustAppClick();
                // The "package:" URI names this app, so the system's details page of this app
                // opens rather than the general app list.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
            }
        });
    }
}
