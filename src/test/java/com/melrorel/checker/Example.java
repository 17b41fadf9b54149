/*
 * Runs one session through AdManager in the game's order: consent, five parameters, the two set-up
 * calls, banner, full-screen load and show, a privacy change, then banner removal. After each step
 * it prints that step's stub log lines and the state of the banner. ShadowLog is the shared state
 * here: report() prints and then empties it, so each section shows only what its own step logged.
 */
package com.melrorel.checker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evsanex.android.ad.AdManager;
import com.evsanex.android.ad.ConsentManager;
import com.evsanex.android.device.DeviceManager;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part (set-up, banner, full-screen ad, privacy) and prints what comes
 * back. It asserts nothing; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private Activity activity;

    @Test
    public void play() {
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        // Drops the log lines from building the activity, so the first section shows only set-up.
        ShadowLog.clear();

        DeviceManager device = new DeviceManager("AdReceiver");
        // An EU player with personalised ads, created before AdManager just as the tests do it.
        new ConsentManager(true, true);
        AdManager manager = new AdManager(device);
        // Same order the tests use: banner unit, interstitial unit, Chartboost app id, signature,
        // framework version.
        manager.InitParamater("banner-unit");
        manager.InitParamater("interstitial-unit");
        manager.InitParamater("chartboost-app-id");
        manager.InitParamater("chartboost-app-signature");
        manager.InitParamater("8.4.0");
        manager.InitialAdManager();
        manager.SetupAdNetwork();
        report("SetupAdNetwork");

        manager.ShowBannerAd(0);
        report("ShowBannerAd");
        manager.LoadFullScreenAd(0);
        report("LoadFullScreenAd");
        // Printed before and after the show, to see whether showing used the ad up.
        System.out.println("IsFullScreenAdAvailable: " + manager.IsFullScreenAdAvailable(0));
        manager.ShowFullScreenAd(0);
        report("ShowFullScreenAd");
        System.out.println("IsFullScreenAdAvailable: " + manager.IsFullScreenAdAvailable(0));

        // The new consent replaces the shared one before ChangePrivacy, as in the privacy test.
        new ConsentManager(true, false);
        manager.ChangePrivacy();
        report("ChangePrivacy");
        manager.RemoveBannerAd(0);
        report("RemoveBannerAd");
    }

    /** Prints the log lines since the last report, and the views in the activity's content. */
    private void report(String step) {
        System.out.println("== " + step);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("   log " + item.tag + ": " + item.msg);
        }
        // Clearing after printing is what splits the log into one section per step.
        ShadowLog.clear();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                AdView banner = (AdView) content.getChildAt(i);
                // Prints the banner's pixel width next to the screen width, so a full-width banner
                // shows two equal numbers.
                System.out.println("   content: banner " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                        + ", " + banner.getAdSize().getWidthInPixels(activity) + " px wide on a screen of "
                        + activity.getResources().getDisplayMetrics().widthPixels);
            }
        }
    }
}
