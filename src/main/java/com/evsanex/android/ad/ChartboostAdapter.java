/*
 * Wraps the Chartboost SDK for one interstitial location and one rewarded location, with automatic
 * caching turned off so every ad must be requested through the load methods. The constructor
 * applies consent, starts the SDK and installs one delegate. Its callbacks set the loaded flags
 * and the reward completion flag and report reward outcomes to AdManager. AdManager reads the
 * flags through the availability methods, and each show clears its flag, so a load must follow
 * before the ad counts as available again.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

public class ChartboostAdapter {
    public AdManager callBackDevice;

    /**
     * Set by the load methods and the cache callbacks; read by the availability methods instead of
     * querying the SDK.
     */
    private boolean isLoadedFullscreenAd = false;
    private boolean isLoadedRewardAd = false;

    private boolean isViewComplete = false;

    Activity currentActivity() {
        return UnityPlayer.currentActivity;
    }

    public ChartboostAdapter(AdManager device, String AppId, String AppSignature, String AdsVersion) {
        callBackDevice = device;

        // Consent is applied before the SDK is started.
        UpdatePrivacy();
        Chartboost.startWithAppId(currentActivity().getApplicationContext(), AppId, AppSignature);
        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, AdsVersion);
        Chartboost.setAutoCacheAds(false);

        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String location) {
                isLoadedFullscreenAd = true;
                DebugLog.print("Chartboost Ad available");
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                isLoadedRewardAd = true;
                // Reset on each new cache so a previous completion cannot reward the next video.
                isViewComplete = false;
                DebugLog.print("Chartboost Reward available");
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                DebugLog.print("Chartboost Completed Reward");

                isViewComplete = true;
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                // A video finished and then closed gives getReward; one closed early gives
                // incompleteReward.
                if(isViewComplete) {
                    callBackDevice.getReward();
                } else {
                    callBackDevice.incompleteReward();
                }
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                DebugLog.print("Fail to load Chartboost Ad");
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                DebugLog.print("Fail to load Chartboost Reward Ad");
            }
        });
    }

    public void UpdatePrivacy() {
        // Outside the EU no consent is passed to Chartboost. ConsentManager.Share() is used
        // directly, so it must already be set up.
        if (ConsentManager.Share().IsUserEU()) {
            if(ConsentManager.Share().IsPersonalizedAd()) {
                DebugLog.print("Chartboost use personalized ad");
                Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
            } else {
                DebugLog.print("Chartboost use non-personalized ad");
                Chartboost.addDataUseConsent(currentActivity(), new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
            }
        }
    }

    public void loadFullScreenAd() {
        if (!Chartboost.hasInterstitial("Home Screen")) {
            // The flag stays false until didCacheInterstitial fires; a load failure only logs and
            // leaves it false.
            isLoadedFullscreenAd = false;
            Chartboost.cacheInterstitial("Home Screen");
        } else
            isLoadedFullscreenAd = true;
    }

    public boolean isFullScreenAdAvailable() {
        return isLoadedFullscreenAd;
    }

    public void showFullScreenAd() {
        if(Chartboost.hasInterstitial("Home Screen")) {
            // Cleared before showing so AdManager does not pick Chartboost again until a new load
            // caches an ad. If the SDK has nothing cached, the call does nothing.
            isLoadedFullscreenAd = false;
            Chartboost.showInterstitial("Home Screen");

            DebugLog.print("Chartboost Ad Show");
        }
    }

    public void loadRewardAd() {
        if (!Chartboost.hasRewardedVideo("IAP Store")) {
            isLoadedRewardAd = false;
            Chartboost.cacheRewardedVideo("IAP Store");
        } else
            isLoadedRewardAd = true;
    }

    public boolean isRewardAdAvailable() {
        return isLoadedRewardAd;
    }

    public void playRewardVideo() {
        if(Chartboost.hasRewardedVideo("IAP Store")) {
            isLoadedRewardAd = false;
            Chartboost.showRewardedVideo("IAP Store");

            DebugLog.print("Chartboost RewardAd Show");
        } else {
            // No cached video means an immediate noReward, and no load is started.
            callBackDevice.noReward();
        }
    }
}
