// Stand-in for the Chartboost SDK, an ad service that can't be had here: plain, computed from its input.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.GDPR;

import java.util.HashSet;
import java.util.Set;

/**
 * Caching a location holds an ad there once started with a non-empty app id and signature;
 * showing uses it up, and with auto-caching on caches the next one.
 */
public class Chartboost {
    public enum CBFramework { CBFrameworkUnity }

    private static boolean started;
    private static boolean autoCacheAds = true;
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
        interstitials.clear();
        rewardedVideos.clear();
    }

    public static void setFramework(CBFramework framework, String version) {
        // Only logs the framework and version; the real SDK also records them.
        Log.i("Chartboost", "Framework " + framework + " " + version);
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void addDataUseConsent(Context context, GDPR consent) {
        // Only logs the consent; the real SDK stores it for its later requests.
        Log.i("Chartboost", "Data use consent: " + consent.getConsent());
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void cacheInterstitial(String location) {
        if (started) {
            interstitials.add(location);
            // Caches and informs the delegate within the same call, unlike the real SDK, which
            // fetches over the network and calls back later.
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
        }
    }

    public static void showInterstitial(String location) {
        if (interstitials.remove(location) && autoCacheAds) {
            cacheInterstitial(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        if (started) {
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
        }
    }

    /** The player watches to the end. */
    public static void showRewardedVideo(String location) {
        if (rewardedVideos.remove(location)) {
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
            if (autoCacheAds) {
                cacheRewardedVideo(location);
            }
        }
    }
}
