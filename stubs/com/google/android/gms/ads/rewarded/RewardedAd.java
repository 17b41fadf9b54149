// Stand-in for the AdMob SDK, an ad service that can't be had here: plain, computed from its input.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** The player watches to the end, so the reward is earned before the ad is dismissed. */
public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (isValidUnit(adUnitId)) {
            callback.onAdLoaded(new RewardedAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError("No ad unit id"));
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Always grants the reward; the real ad rewards only when the player watches enough.
        present(activity, () -> listener.onUserEarnedReward(new RewardItem()));
    }
}
