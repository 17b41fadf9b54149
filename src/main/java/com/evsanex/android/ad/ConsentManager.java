/*
 * Holds the player's region and ad-personalisation choice in a static shared instance that each
 * construction replaces, so building a new ConsentManager is how the choice changes; the tests
 * build one before set-up and again before each privacy change.
 */
package com.evsanex.android.ad;

/**
 * The player's region and ad choice, as the game gives them. Share() returns the most recently
 * constructed instance, or null before any construction.
 */
public class ConsentManager {
    private static ConsentManager _share;
    private boolean isUserEU;
    private boolean isPersonalizedAd;

    public ConsentManager(boolean isUserEU, boolean isPersonalizedAd) {
        this.isUserEU = isUserEU;
        this.isPersonalizedAd = isPersonalizedAd;
        _share = this;
    }
    public static ConsentManager Share() {
        return _share;
    }

    public boolean IsUserEU() {
        return isUserEU;
    }
    public boolean IsPersonalizedAd() {
        return isPersonalizedAd;
    }
}
