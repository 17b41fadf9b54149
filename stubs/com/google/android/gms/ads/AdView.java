// Stand-in for the AdMob SDK, an ad service that can't be had here: plain, computed from its input.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: a load succeeds when the ad unit id is set and not empty. */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (FullScreenAd.isValidUnit(adUnitId)) {
            responseInfo = new ResponseInfo(adUnitId);
            // The listener runs inside loadAd here; the real AdView loads over the network and
            // calls back later.
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
        }
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
        responseInfo = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
    }
}
