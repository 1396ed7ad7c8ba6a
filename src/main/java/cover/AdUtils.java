/*
 * Converts between configuration strings, AdSize values, error codes and readable names for the ad
 * adapters, and also offers two standalone checks. parseAdSize turns the size string from the
 * server extras into the AdSize that the banner adapter applies to its view. adSizeName and
 * errorCodeName produce the text used in log lines and failure callbacks. isWebViewInstalled asks
 * the package manager about one package, and getItemAt does a bounds-checked list read. None of
 * the methods keeps state between calls.
 */
package cover;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;

import java.util.List;

/**
 * Helpers for ad sizes, error codes and the WebView package check.
 */
public class AdUtils {


    /**
     * Returns true only when getPackageInfo finds the named package. The NameNotFoundException
     * thrown for an absent package is caught and leaves the result false. Flags 0 request no extra
     * package details.
     */
    public static boolean isWebViewInstalled(Context context) {
        boolean isInstalled = false;
        String webViewPackageName = "com.google.android.webview";
        try {
            PackageInfo webviewPackage = context.getPackageManager().getPackageInfo(webViewPackageName, 0);
            if (webviewPackage != null) isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return isInstalled;
    }


    /**
     * Maps fixed keys to AdSize constants; for example, "728x90_as" gives LEADERBOARD. null and
     * "smart_banner" both give SMART_BANNER. Matching is exact and case-sensitive, so "FLUID"
     * falls through to the custom-size branch.
     */
    public static AdSize parseAdSize(String adSize) {
        AdSize result;
        if (adSize == null) {
            result = AdSize.SMART_BANNER;
        } else if (adSize.equals("320x50_mb")) {
            result = AdSize.BANNER;
        } else if (adSize.equals("468x60_as")) {
            result = AdSize.FULL_BANNER;
        } else if (adSize.equals("320x100_as")) {
            result = AdSize.LARGE_BANNER;
        } else if (adSize.equals("728x90_as")) {
            result = AdSize.LEADERBOARD;
        } else if (adSize.equals("300x250_as")) {
            result = AdSize.MEDIUM_RECTANGLE;
        } else if (adSize.equals("160x600_as")) {
            result = AdSize.WIDE_SKYSCRAPER;
        } else if (adSize.equals("smart_banner")) {
            result = AdSize.SMART_BANNER;
        } else if (adSize.equals("fluid")) {
            result = AdSize.FLUID;
        } else if (adSize.equals("50x50_mb")) {
            result = AdSize.BANNER_50X50;
        } else if (adSize.equals("search_v2")) {
            result = AdSize.SEARCH;
        } else {
            // Custom "WxH" size; fall back to a smart banner when it cannot be parsed
            Point point = AdAdapterUtils.parseSize(adSize);
            // A parsed Point's x becomes the width and its y the height of a new AdSize.
            if (point == null) result = AdSize.SMART_BANNER;
            else result = new AdSize(point.x, point.y);
        }
        return result;
    }

    /**
     * Names a size for logging. null gives "NULL", each listed constant gives a fixed label, and
     * anything else, such as a custom size from parseAdSize, gives its toString() text.
     */
    public static String adSizeName(AdSize adSize) {
        String result;
        if (adSize == null) {
            result = "NULL";
        } else if (AdSize.BANNER.equals(adSize)) {
            result = "BANNER";
        } else if (AdSize.FULL_BANNER.equals(adSize)) {
            result = "FULL_BANNER";
        } else if (AdSize.LARGE_BANNER.equals(adSize)) {
            result = "LARGE_BANNER";
        } else if (AdSize.LEADERBOARD.equals(adSize)) {
            result = "LEADERBOARD";
        } else if (AdSize.MEDIUM_RECTANGLE.equals(adSize)) {
            result = "MEDIUM_RECTANGLE";
        } else if (AdSize.WIDE_SKYSCRAPER.equals(adSize)) {
            result = "WIDE_SKYSCRAPER";
        } else if (AdSize.SMART_BANNER.equals(adSize)) {
            result = "SMART_BANNER";
        } else if (AdSize.FLUID.equals(adSize)) {
            result = "FLUID";
        } else if (AdSize.BANNER_50X50.equals(adSize)) {
            result = "zzrB";
        } else if (AdSize.SEARCH.equals(adSize)) {
            result = "SEARCH";
        } else {
            result = adSize.toString();
        }
        return result;
    }

    /**
     * Only the four AdRequest codes get names. Any other int, negative or large, yields
     * "ERROR_CODE_UNKNOWN". Both adapters pass this text to onFailed together with the raw code.
     */
    public static String errorCodeName(int errorCode) {

        String result;
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            result = "ERROR_CODE_INTERNAL_ERROR";
        } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            result = "ERROR_CODE_INVALID_REQUEST";
        } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            result = "ERROR_CODE_NETWORK_ERROR";
        } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            result = "ERROR_CODE_NO_FILL";
        } else {
            result = "ERROR_CODE_UNKNOWN";
        }
        return result;
    }


    /**
     * Returns null instead of throwing when the list is null, adIndex is negative or adIndex is at
     * least the size. For example, with three items, index 2 returns the last item and index 3
     * returns null. A null element stored in the list also comes back as null, so callers cannot
     * tell these cases apart.
     */
    public static AdItemHolder.AdItem getItemAt(List<AdItemHolder.AdItem> adItems, int adIndex) {
        if (adItems != null && adIndex >= 0 && adItems.size() > adIndex) {
            return adItems.get(adIndex);
        }
        return null;
    }


}
