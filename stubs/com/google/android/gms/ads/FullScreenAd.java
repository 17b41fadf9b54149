// Stand-in for the AdMob SDK, an ad service that can't be had here: plain, computed from its input.
package com.google.android.gms.ads;

import android.app.Activity;

/** What an interstitial and a rewarded ad share: shown with an activity, then dismissed. */
public abstract class FullScreenAd {
    protected FullScreenContentCallback fullScreenContentCallback;

    public static boolean isValidUnit(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shows the ad, runs whileShown (the player watches), then dismisses it. */
    protected void present(Activity activity, Runnable whileShown) {
        if (activity == null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("No activity"));
            return;
        }
        // Dismissal follows at once; in the real SDK it comes when the player closes the ad.
        fullScreenContentCallback.onAdShowedFullScreenContent();
        whileShown.run();
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
