/*
 * Robolectric tests that drive AdManager, AdmobAdapter and ChartboostAdapter the way the game
 * does, and check results through what the stubs log and which AdViews sit in the activity's
 * content frame. Each test builds a ConsentManager first, then startGame feeds in five parameters
 * in order and runs the two set-up calls. Outcomes sent to the game appear as UnityPlayer log
 * lines such as AdReceiver.CompletedViewAd(0), because the UnityPlayer stub logs every message.
 */
package com.evsanex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanex.android.device.DeviceManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The plug-in's ad calls, played as the game plays them. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * Set by startGame and read by banners(), so a test must call startGame before it looks for
     * banners.
     */
    private Activity activity;

    /** The game's set-up; a ConsentManager is made first. */
    private AdManager startGame(String bannerUnit, String fullscreenUnit, String chartboostAppId) {
        // A fresh activity each time. UnityPlayer.currentActivity must point at it because the
        // adapters show full-screen ads through that field, as the AdMob rewarded test shows by
        // setting it to null.
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        AdManager manager = new AdManager(new DeviceManager("AdReceiver"));
        // The order matters: the tests that leave the first, second or third value empty break the
        // banner, the AdMob interstitial or Chartboost respectively, and the fifth value becomes
        // Chartboost's framework version.
        for (String value : new String[] {bannerUnit, fullscreenUnit, chartboostAppId, "signature", "8.4.0"}) {
            manager.InitParamater(value);
        }
        // Same order as Example: InitialAdManager, then SetupAdNetwork, and only after all five
        // parameters are in.
        manager.InitialAdManager();
        manager.SetupAdNetwork();
        return manager;
    }

    /**
     * Messages logged under the tag, oldest first. Every earlier call in the test is included,
     * which is why the tests compare whole lists or count matches.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Collects only direct children of the content frame that are AdViews; an empty list means no
     * banner is attached.
     */
    private List<AdView> banners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<AdView> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banners.add((AdView) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void setUpStartsBothNetworks() {
        new ConsentManager(false, false);
        // The flag is static, so the finally block clears it even if set-up throws, keeping it out
        // of the other tests.
        AdManager.testAdEnable = true;
        AdManager manager;
        try {
            manager = startGame("banner", "interstitial", "app");
        } finally {
            AdManager.testAdEnable = false;
        }
        // Constructing the manager makes it the instance Share() returns.
        assertSame(manager, AdManager.Share());
        manager.PrintLog("hello");
        assertTrue(logs("Unity").contains("hello"));
        // Only with the flag on does set-up give MobileAds a test device id; the stub logs it as a
        // one-element list.
        assertEquals(List.of("Test devices: [EEE7B5FBF804989B00604235B0FC3A36]"), logs("MobileAds"));
        // The fifth parameter, 8.4.0, is the version Chartboost is given with the Unity framework.
        assertEquals(List.of("Framework CBFrameworkUnity 8.4.0"), logs("Chartboost"));
    }

    @Test
    public void bannerShowsOnceAtTopAcrossScreenAndIsRemoved() {
        new ConsentManager(false, false);
        AdManager manager = startGame("banner", "interstitial", "app");
        manager.ShowBannerAd(0);
        // A second show while the banner is already up adds no second view.
        manager.ShowBannerAd(0);
        assertEquals(1, banners().size());
        AdView banner = banners().get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Its width in pixels equals the display's, so the banner is sized to the full screen
        // width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getAdSize().getWidthInPixels(activity));

        // Removing the banner detaches its view rather than just hiding it.
        manager.RemoveBannerAd(0);
        assertTrue(banners().isEmpty());
    }

    @Test
    public void bannerWhoseUnitFailsStaysHidden() {
        new ConsentManager(false, false);
        // An empty banner unit makes the stub's load fail.
        AdManager manager = startGame("", "interstitial", "app");
        manager.ShowBannerAd(0);
        // The view is still attached but GONE, so a failed load hides the banner instead of
        // removing it.
        assertEquals(View.GONE, banners().get(0).getVisibility());
    }

    @Test
    public void admobFullScreenAdIsShownAndUsedUp() {
        new ConsentManager(false, false);
        // Chartboost started with an empty app id: its cache fails.
        AdManager manager = startGame("banner", "interstitial", "");
        manager.LoadFullScreenAd(0);
        assertTrue(logs("Unity").contains("Fail to load Chartboost Ad"));
        // Chartboost failed but AdMob's interstitial still loaded, so an ad counts as available.
        assertTrue(manager.IsFullScreenAdAvailable(0));
        manager.ShowFullScreenAd(0);
        // Nothing reloads after the show, so no ad is left.
        assertFalse(manager.IsFullScreenAdAvailable(0));
        // With neither network holding an ad, nothing is shown.
        manager.ShowFullScreenAd(0);
        // Two calls produce one AdMob show line, because the second call found neither network
        // ready.
        assertEquals(1, logs("Unity").stream().filter("Show Admob fullscreen"::equals).count());
    }

    @Test
    public void chartboostFullScreenAdIsShownAndUsedUp() {
        new ConsentManager(false, false);
        // AdMob's interstitial unit is empty: its load fails.
        AdManager manager = startGame("banner", "", "app");
        manager.LoadFullScreenAd(0);
        // Chartboost cached its interstitial, so an ad is available even though AdMob failed.
        assertTrue(manager.IsFullScreenAdAvailable(0));
        // Each call may draw AdMob 30 times running (0.7^30); a few calls make that negligible.
        for (int i = 0; i < 5 && manager.IsFullScreenAdAvailable(0); i++) {
            manager.ShowFullScreenAd(0);
        }
        // The shown Chartboost ad is not cached again. With this stub that means set-up turned
        // Chartboost's auto-caching off.
        assertFalse(manager.IsFullScreenAdAvailable(0));
        assertTrue(logs("Unity").contains("Chartboost Ad Show"));
    }

    @Test
    public void privacyFollowsRegionAndChoice() {
        // EU player with personalised ads allowed; set-up runs with this consent.
        new ConsentManager(true, true);
        AdManager manager = startGame("banner", "interstitial", "app");
        // Each new ConsentManager replaces the shared consent before ChangePrivacy is called.
        new ConsentManager(true, false);
        manager.ChangePrivacy();
        new ConsentManager(false, true);
        manager.ChangePrivacy();
        // Three consent states yield exactly these two Chartboost lines in this order, so at least
        // one of the three steps sends no consent.
        assertEquals(List.of("Data use consent: BEHAVIORAL", "Data use consent: NON_BEHAVIORAL"),
                logs("Chartboost").stream().filter(log -> log.startsWith("Data")).collect(Collectors.toList()));
    }

    @Test
    public void admobRewardedVideoReportsEachOutcome() {
        new ConsentManager(false, false);
        // Built directly with the rewarded unit "reward", so the rewarded path can be driven
        // without going through AdManager.
        AdmobAdapter admob = new AdmobAdapter(startGame("banner", "interstitial", "app"), "banner", "interstitial", "reward", false);
        admob.loadRewardAd();
        assertTrue(admob.isRewardAdAvailable());
        // A full watch reports CompletedViewAd and uses up the ad.
        admob.playRewardVideo();
        assertFalse(admob.isRewardAdAvailable());
        // With nothing loaded, the call reports NoRewardAdCanPlay.
        admob.playRewardVideo();

        // Closed before its reward
        admob.mRewardedVideoAd = new RewardedAd() {
            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
                // This field is null unless playRewardVideo sets a callback on this ad before
                // showing it.
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        };
        admob.playRewardVideo();

        // Fails to show, with no activity
        admob.loadRewardAd();
        UnityPlayer.currentActivity = null;
        // With no activity, the stub calls onAdFailedToShowFullScreenContent, which is expected to
        // report NoRewardAdCanPlay.
        admob.playRewardVideo();

        assertEquals(List.of("AdReceiver.CompletedViewAd(0)", "AdReceiver.NoRewardAdCanPlay(0)",
                "AdReceiver.FailToCompletedViewAd(0)", "AdReceiver.NoRewardAdCanPlay(0)"), logs("UnityPlayer"));
    }

    @Test
    public void chartboostRewardedVideoReportsEachOutcome() {
        new ConsentManager(false, false);
        // The app id and signature are both non-empty, so the stub's session starts and caching
        // succeeds.
        ChartboostAdapter chartboost = new ChartboostAdapter(startGame("banner", "interstitial", "app"), "app", "signature", "8.4.0");
        chartboost.loadRewardAd();
        assertTrue(chartboost.isRewardAdAvailable());
        chartboost.playRewardVideo();
        assertFalse(chartboost.isRewardAdAvailable());
        // The second play finds nothing, so nothing re-cached the video after it was watched.
        chartboost.playRewardVideo();
        assertEquals(List.of("AdReceiver.CompletedViewAd(0)", "AdReceiver.NoRewardAdCanPlay(0)"), logs("UnityPlayer"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerPlacement() {
        new ConsentManager(false, false);
        AdmobAdapter admob = new AdmobAdapter(startGame("banner", "interstitial", "app"), "banner", "interstitial", null, false);
        // Asks for a banner 320 dp wide at offset x 10 dp, y 20 dp.
        admob.create("banner", AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 320), 10, 20);
        admob.loadAd(new AdRequest.Builder().build());
        AdView banner = banners().get(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        // 10 dp × 2 gives a 20 px left margin and 20 dp × 2 gives a 40 px top margin, so the first
        // offset is x and the second is y.
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        // 320 dp × 2 = 640 px wide, and the stub's fixed 50 dp × 2 = 100 px high.
        assertEquals(640f, admob.getWidthInPixels(), 0f);
        assertEquals(100f, admob.getHeightInPixels(), 0f);
        assertNotNull(admob.getResponseInfo());

        // The array index is the position code, matching PluginUtils; code 2 comes from the
        // default branch.
        int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};
        for (int code = 0; code < gravities.length; code++) {
            admob.setPosition(code);
            assertEquals(gravities[code], ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        }

        admob.hide();
        assertEquals(View.GONE, banner.getVisibility());
        admob.show();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // destroy also detaches the view from the content frame.
        admob.destroy();
        assertTrue(banners().isEmpty());
        // With no banner the size task fails
        assertEquals(-1f, admob.getWidthInPixels(), 0f);
    }
}
