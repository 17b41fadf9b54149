// Stand-in for the AdMob SDK, an ad service that can't be had here: plain, computed from its input.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (isValidUnit(adUnitId)) {
            // Calls back at once for any non-empty unit; real loads are asynchronous.
            callback.onAdLoaded(new InterstitialAd());
        } else {
            callback.onAdFailedToLoad(new LoadAdError("No ad unit id"));
        }
    }

    public void show(Activity activity) {
        present(activity, () -> { });
    }
}
