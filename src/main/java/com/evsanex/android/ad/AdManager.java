/*
 * Routes the game's ad requests to two networks and sends reward results back through a
 * DeviceManager. The constructor registers the shared instance. InitParamater then stores the ad
 * IDs in order, InitialAdManager seeds the random source, and SetupAdNetwork builds the AdMob and
 * Chartboost adapters from stored slots 0 to 4. Banners go only to AdMob. Full screen ads are
 * loaded on both networks, and one network is picked at random at show time.
 */
package com.evsanex.android.ad;

import android.app.Activity;

import com.evsanex.android.device.DebugLog;
import com.evsanex.android.device.DeviceManager;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class AdManager {
    /**
     * Set by the most recent constructor call; Share() returns null until an AdManager has been
     * built.
     */
    private static AdManager _share;
    private DeviceManager callBackDevice;
    private String[] parameterData;
    private int dataCount;

    private AdmobAdapter admob;
    private ChartboostAdapter chartboost;

//-------------------------- Initilize Ad SDK -------------------------//
    public static boolean testAdEnable = false;
    public static boolean noCPIAd = false;
    private boolean[] canShowFullscreenAd = {false};
//---------------------------------------------------------------------//

    private Random randomNumber;

    //===== Context =====//
    Activity currentActivity() {
        return UnityPlayer.currentActivity;
    }
    public void PrintLog(String str) {
        callBackDevice.PrintLog(str);
    }
    void CallBackFunction(String function, String parameter) {
        callBackDevice.CallBackFunction(function, parameter);
    }

//===== Singleton =====//
    public AdManager(DeviceManager device) {
        DebugLog.print("AdManager Created");
        callBackDevice = device;

        parameterData = new String[10];
        dataCount = 0;

        _share = this;
    }
    public static AdManager Share() {
        return _share;
    }

//===== Initilization =====//
    public void InitParamater(String s) {
        // Each call fills the next of the 10 slots, so an eleventh call throws
        // ArrayIndexOutOfBoundsException. SetupAdNetwork reads slots 0 and 1 as AdMob IDs and
        // slots 2 to 4 as the Chartboost app ID, signature and version string.
        parameterData[dataCount] = s;
        dataCount++;
    }
    public void InitialAdManager() {
        DebugLog.print("AdManager initial");

        // Must run before ShowFullScreenAd, which draws from randomNumber.
        randomNumber = new Random();
        randomNumber.setSeed(System.currentTimeMillis());
    }
    public void ChangePrivacy() {
        // Needs SetupAdNetwork to have run first, since chartboost is null until then.
        chartboost.UpdatePrivacy();
    }
    public void SetupAdNetwork() {
        DebugLog.print("Setup Ad Network");

        //Make Ad Network Object
        admob = new AdmobAdapter(this, parameterData[0], parameterData[1], null, testAdEnable);
        // AdMob gets a null reward unit here, so only its banner and interstitial units are
        // configured.
        admob.configBannerPosition(0);

        chartboost = new ChartboostAdapter(this, parameterData[2], parameterData[3], parameterData[4]);
    }

//-------------------------- Banner Ad -------------------------//
    public void ShowBannerAd(int category) {
        admob.showBanner();
    }

    public void RemoveBannerAd(int category) {
        admob.hiddenBanner();
    }
//--------------------------------------------------------------//

//-------------------------- Full Screen Ad -------------------------//
    public void ShowFullScreenAd(int category) {
        // Up to 30 tries, picking Chartboost about 30% of the time
        int i = 0;
        // Example: if only Chartboost has an ad cached, each try succeeds with chance 0.3, so all
        // 30 miss with chance 0.7^30, about 0.00002. With neither network loaded, the loop ends
        // after 30 tries and nothing is shown.
        while(true) {
            boolean prioChartboost = randomNumber.nextInt(100) < 30;
            if(prioChartboost) {
                if(chartboost.isFullScreenAdAvailable()){
                    chartboost.showFullScreenAd();
                    break;
                }
            } else {
                if(admob.isFullScreenAdAvailable()) {
                    admob.showFullScreenAd();
                    break;
                }
            }
            if(++i >= 30)
                break;
        }
    }

    public void LoadFullScreenAd(int category) {
        // Each adapter skips the request when it already holds a loaded ad.
        chartboost.loadFullScreenAd();
        admob.loadFullScreenAd();
    }

    public boolean IsFullScreenAdAvailable(int category) {
        return (chartboost.isFullScreenAdAvailable()) || (admob.isFullScreenAdAvailable());
    }
//--------------------------------------------------------------//

//-------------------------- Reward Ad callbacks -------------------------//
    public void getReward() {
        // The second argument is always "0"; only the event name differs between the three
        // outcomes.
        CallBackFunction("CompletedViewAd", "0");
    }
    public void incompleteReward() {
        CallBackFunction("FailToCompletedViewAd", "0");
    }
    public void noReward() {
        CallBackFunction("NoRewardAdCanPlay", "0");
    }
//--------------------------------------------------------------//
}
