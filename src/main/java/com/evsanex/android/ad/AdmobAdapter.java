/*
 * Drives Google Mobile Ads for one Unity activity: an adaptive banner overlaid on the content
 * view, one cached interstitial and one cached rewarded ad. showBanner builds the banner lazily
 * through create and createAdView. It stays GONE until its listener reports a load, is placed by
 * getLayoutParams inside the cutout safe insets, and is re-placed by a root layout listener when
 * the window bounds change. View work is posted to the UI thread, and the size and response
 * queries block on a FutureTask for their result. Each full screen ad is held in a single field
 * that is cleared after dismissal or failure, so a new load must be requested before the next
 * show.
 */
package com.evsanex.android.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.evsanex.android.device.DebugLog;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AdmobAdapter {
    public AdManager callBackDevice;

    //===== config =====//
    public boolean isTestMode = false;

    /**
     * Ad unit IDs fixed by the constructor; rewardID is null when AdManager builds this adapter.
     */
    private String bannerID, fullscreenID, rewardID;
    /**
     * Position code handed to create() the next time showBanner builds a banner.
     */
    private int bannerPosition;

    /**
     * Activity the banner is attached to and whose UI thread runs all view work.
     */
    private Activity mUnityPlayerActivity;

    private AdView mAdView;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * -1 means the banner is placed by the dp offsets below instead of by a gravity code.
     */
    private int mPositionCode;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    /**
     * True after hide(); it stops both the load listener and layout updates from showing or moving
     * the banner.
     */
    private boolean mHidden;

    InterstitialAd mInterstitialAd;
    /**
     * Set by the earn listener during playback and read on dismissal to choose between a full and
     * an incomplete reward.
     */
    boolean isViewComplete;
    RewardedAd mRewardedVideoAd;

    private Activity currentActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Every request is built the same plain way; test devices are set globally in the constructor,
     * not per request.
     */
    AdRequest makeRequest() {
        return new AdRequest.Builder().build();
    }

    public void configBannerPosition(int position) {
        bannerPosition = position;
    }

    public void showBanner() {
        // Builds a banner only when none exists, so repeated calls while one is live do nothing.
        // hiddenBanner clears mAdView, so the next call builds a fresh banner.
        if(mAdView == null) {
            // Refreshed so the banner attaches to whichever activity Unity currently runs.
            mUnityPlayerActivity = currentActivity();
            create(bannerID, getAdSize(), bannerPosition);
            mAdView.loadAd(makeRequest());

            DebugLog.print("Request to show Admob Banner");
        }
    }

    public void hiddenBanner() {
        if(mAdView == null) return;

        // destroy() detaches and nulls the view on the UI thread and also drops the layout
        // listener.
        destroy();

        DebugLog.print("Destroy Admob Banner");
    }

    public void showFullScreenAd() {
        if (mInterstitialAd != null) {
            // Both ending paths null the field, so isFullScreenAdAvailable turns false. Nothing
            // here loads a replacement, so the caller must call loadFullScreenAd again.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    DebugLog.print("Error to Admob fullscreen");

                    mInterstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DebugLog.print("Show Admob fullscreen");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                }
            });
            mInterstitialAd.show(currentActivity());
        }
    }

    public void loadFullScreenAd() {
        // Skips the request while an ad is held. The result arrives later through the callback, so
        // availability turns true only once onAdLoaded runs.
        if(mInterstitialAd == null) {
            InterstitialAd.load(currentActivity(), fullscreenID, makeRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    DebugLog.print("Admob Fullscreen Loaded");

                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    DebugLog.print("Admob Fullscreen not load");

                    mInterstitialAd = null;
                }
            });
        }
    }

    public boolean isFullScreenAdAvailable() {
        return mInterstitialAd != null;
    }

    public void loadRewardAd() {
        if(mRewardedVideoAd == null) {
            RewardedAd.load(currentActivity(), rewardID, makeRequest(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    DebugLog.print("Admob rewardAd Loaded");

                    mRewardedVideoAd = rewardedAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    DebugLog.print("Admob rewardAd fail to load");

                    mRewardedVideoAd = null;
                }
            });
        }
    }

    public boolean isRewardAdAvailable() {
        return mRewardedVideoAd != null;
    }

    public void playRewardVideo() {
        if (mRewardedVideoAd != null) {
            // Reset before each show so a reward earned in an earlier playback cannot count for
            // this one.
            isViewComplete = false;
            mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    DebugLog.print("Fail to show Admob rewardAd");
                    mRewardedVideoAd = null;

                    callBackDevice.noReward();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    DebugLog.print("Showing Admob rewardAd");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mRewardedVideoAd = null;

                    // The earn listener sets the flag before dismissal only when a reward was
                    // earned, so the flag picks between the two outcome events.
                    if(isViewComplete) {
                        callBackDevice.getReward();
                    } else {
                        callBackDevice.incompleteReward();
                    }
                }
            });
            mRewardedVideoAd.show(currentActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    isViewComplete = true;
                }
            });
        } else {
            // With no loaded ad the caller is told at once, and no load is started.
            callBackDevice.noReward();
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = currentActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width is given in dp. For example, 1080 px at density 2.625 gives 411.43, which
        // is truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(currentActivity(), adWidth);
    }

    public AdmobAdapter(AdManager device, String bannerID, String fullscreenID, String rewardID, final boolean isTestMode) {
        callBackDevice = device;
        this.isTestMode = isTestMode;
        this.bannerID = bannerID;
        this.fullscreenID = fullscreenID;
        this.rewardID = rewardID;
        // create() and the other banner calls use the activity before any showBanner().
        mUnityPlayerActivity = currentActivity();

        // Test device IDs are applied only once initialization completes. The isTestMode read
        // inside is the final constructor parameter, not the field.
        MobileAds.initialize(currentActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if(isTestMode) {
                    DebugLog.print("Use Admob test device");

                    List<String> testDeviceIds = Arrays.asList("EEF04780DFACD96061AFB449DABDF7BD");
                    RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                }
            }
        });
    }

    /**
     * Runs on the UI thread, so mAdView is set only after the posted runnable executes.
     * positionCode selects gravity placement, and the offsets are zeroed.
     */
    public void create(String publisherId, AdSize adSize, final int positionCode) {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdView(publisherId, adSize);
                mHorizontalOffset = 0;
                mVerticalOffset = 0;
                mPositionCode = positionCode;
                mHidden = false;
            }
        });
    }

    /**
     * Offset variant: it sets mPositionCode to -1 so getLayoutParams places the banner by the
     * given dp offsets.
     */
    public void create(String publisherId, AdSize adSize, final int horizontalOffset, final int verticalOffset) {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdView(publisherId, adSize);
                mPositionCode = -1;
                mHorizontalOffset = horizontalOffset;
                mVerticalOffset = verticalOffset;
                mHidden = false;
            }
        });
    }

    private void createAdView(String publisherId, AdSize adSize) {
        // The layout params given at add time use the position fields as they stood before
        // create() updates them. The view stays GONE, so it takes no room until show() recomputes
        // its params through updatePosition.
        mAdView = new AdView(mUnityPlayerActivity);
        mAdView.setBackgroundColor(Color.TRANSPARENT);
        mAdView.setAdUnitId(publisherId);
        mAdView.setAdSize(adSize);
        mAdView.setVisibility(View.GONE);
        mUnityPlayerActivity.addContentView(mAdView, getLayoutParams());

        // A finished load makes the banner visible unless hide() was called in the meantime. A
        // failed load only logs and leaves the banner hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(!mHidden) {
                    DebugLog.print("Admob banner show");
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                DebugLog.print("Admob banner fail to load");
            }
        });

        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only real changes to the root view's bounds reposition the banner, and only
                // while it is shown.
                boolean changed = left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop;
                if (!changed) {
                    return;
                }

                if (!mHidden) {
                    updatePosition();
                }
            }
        };
        // Kept in a field so destroy() can remove the same listener instance.
        mUnityPlayerActivity.getWindow().getDecorView().getRootView().addOnLayoutChangeListener(mLayoutChangeListener);
    }

    public void loadAd(AdRequest request) {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AdsUnity", "Calling loadAd() on Android");
                // Expects create() to have built mAdView on the UI thread before this runnable
                // runs.
                mAdView.loadAd(request);
            }
        });
    }

    public void show() {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AdsUnity", "Calling show() on Android");
                // Clears mHidden first, because updatePosition returns early while the banner is
                // hidden.
                mHidden = false;
                mAdView.setVisibility(View.VISIBLE);
                updatePosition();
                mAdView.resume();
            }
        });
    }

    public void hide() {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AdsUnity", "Calling hide() on Android");
                mHidden = true;
                mAdView.setVisibility(View.GONE);
                // Paused rather than destroyed, so show() can resume the same ad later.
                mAdView.pause();
            }
        });
    }

    public void destroy() {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("AdsUnity", "Calling destroy() on Android");
                if (mAdView != null) {
                    mAdView.destroy();

                    ViewParent parent = mAdView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(mAdView);
                    }

                    // Dropping the reference lets showBanner build a new banner, and makes later
                    // size queries fail and return their error value.
                    mAdView = null;
                }
            }
        });

        // Runs on the calling thread right after posting, so the listener may be removed before
        // the posted teardown executes.
        mUnityPlayerActivity.getWindow().getDecorView().getRootView().removeOnLayoutChangeListener(mLayoutChangeListener);
    }

    public float getHeightInPixels() {
        // The task runs on the UI thread while task.get() blocks the caller until it finishes.
        // Called from the UI thread itself, runOnUiThread runs the task at once, so get() does not
        // wait.
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return mAdView.getAdSize().getHeightInPixels(mUnityPlayerActivity);
            }
        });
        mUnityPlayerActivity.runOnUiThread(task);

        try {
            return task.get();
        } catch (InterruptedException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));
        } catch (ExecutionException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view height: %s", e.getLocalizedMessage()));
        }

        // -1 signals failure, including the ExecutionException raised when no banner exists and
        // mAdView is null.
        return -1;
    }

    public float getWidthInPixels() {
        FutureTask<Integer> task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return mAdView.getAdSize().getWidthInPixels(mUnityPlayerActivity);
            }
        });
        mUnityPlayerActivity.runOnUiThread(task);

        try {
            return task.get();
        } catch (InterruptedException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));
        } catch (ExecutionException e) {
            Log.e("AdsUnity", String.format("Failed to get ad view width: %s", e.getLocalizedMessage()));
        }

        return -1;
    }

    /**
     * Gravity variant: the stored offsets are kept but ignored while the code is not -1.
     */
    public void setPosition(int positionCode) {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPositionCode = positionCode;
                updatePosition();
            }
        });
    }

    public void setPosition(int horizontalOffset, int verticalOffset) {
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPositionCode = -1;
                mHorizontalOffset = horizontalOffset;
                mVerticalOffset = verticalOffset;
                updatePosition();
            }
        });
    }

    private FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // For code -1 the margins set below do the placing.
        adParams.gravity = PluginUtils.getLayoutGravityForPositionCode(mPositionCode);

        // Avoids notches and gesture areas
        Insets insets = getSafeInsets();
        int safeX = insets.left;
        int safeY = insets.top;
        // Bottom and right margins always take the cutout insets, whatever the placement.
        adParams.bottomMargin = insets.bottom;
        adParams.rightMargin = insets.right;

        // Offsets are converted to pixels and clamped up to the safe insets. For example, a
        // converted x of 20 with a left inset of 80 gives a leftMargin of 80, while an x of 120
        // stays 120.
        if (mPositionCode == -1) {
            int x = (int) PluginUtils.convertDpToPixel(mHorizontalOffset);
            if (x < safeX) {
                x = safeX;
            }
            int y = (int) PluginUtils.convertDpToPixel(mVerticalOffset);
            if (y < safeY) {
                y = safeY;
            }
            adParams.leftMargin = x;
            adParams.topMargin = y;
        } else {
            adParams.leftMargin = safeX;

            // ViewGroup container doesn't include top insets
            if (mPositionCode == 0 || mPositionCode == 2 || mPositionCode == 3) {
                adParams.topMargin = safeY;
            }
        }

        return adParams;
    }

    private void updatePosition() {
        // We set adView's visibility to View.GONE to remove the view from layout,
        // however we do not destroy the ad, so we need to keep the view
        // up-to-date when it's visible.
        if (mAdView == null || mHidden) {
            return;
        }
        // The layout change is posted to the UI thread; the checks above run on the calling
        // thread.
        mUnityPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams adParams = getLayoutParams();
                mAdView.setLayoutParams(adParams);
            }
        });
    }

    private Insets getSafeInsets() {
        Insets safeInsets = new Insets();

        // Display cutouts are only reported from API level 28
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return safeInsets;
        }

        Window window = mUnityPlayerActivity.getWindow();
        if (window == null) {
            return safeInsets;
        }

        // Root insets are null until the decor view is attached, and then no margins are added.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets == null) {
            return safeInsets;
        }

        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return safeInsets;
        }

        safeInsets.top = cutout.getSafeInsetTop();
        safeInsets.left = cutout.getSafeInsetLeft();
        safeInsets.bottom = cutout.getSafeInsetBottom();
        safeInsets.right = cutout.getSafeInsetRight();

        return safeInsets;
    }

    /**
     * Mutable holder for the four cutout insets, all zero when no cutout is reported.
     */
    private static class Insets {
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
    }

    public ResponseInfo getResponseInfo() {
        // Same blocking UI-thread pattern as the size queries, returning null on failure.
        FutureTask<ResponseInfo> task = new FutureTask<>(new Callable<ResponseInfo>() {
            @Override
            public ResponseInfo call() {
                return mAdView.getResponseInfo();
            }
        });
        mUnityPlayerActivity.runOnUiThread(task);

        try {
            return task.get();
        } catch (InterruptedException e) {
            Log.e("AdsUnity", String.format("Unable to check banner response info: %s", e.getLocalizedMessage()));
        } catch (ExecutionException e) {
            Log.e("AdsUnity", String.format("Unable to check banner response info: %s", e.getLocalizedMessage()));
        }

        return null;
    }
}
