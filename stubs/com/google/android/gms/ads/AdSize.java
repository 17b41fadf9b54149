// Stand-in for the AdMob SDK, an ad service that can't be had here: plain, computed from its input.
package com.google.android.gms.ads;

import android.content.Context;

/** A size in dp; a banner anchored at the screen's edge is 50 dp high. */
public class AdSize {
    private final int width;
    private final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is fixed at 50 dp; the real adaptive size varies with the device and the width.
        return new AdSize(width, 50);
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
