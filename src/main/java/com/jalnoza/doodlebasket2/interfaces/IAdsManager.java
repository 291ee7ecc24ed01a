/*
 * Callback contract for ad lifecycle notifications: fullscreen and video events carry the ad's
 * name, and failures add an error code and description.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IAdsManager {
    void onInitializationComplete();

    void onFullscreenAdLoaded(String nameAd);

    void onFullscreenAdShowed(String nameAd);

    void onFullscreenAdDismissed(String nameAd);

    void onFullscreenAdFailedToLoad(String nameAd, int error, String description);

    void onFullscreenAdFailedToShow(String nameAd, int error, String description);

    void onVideoAdLoaded(String nameAd);

    void onVideoAdShowed(String nameAd);

    void onVideoAdDismissed(String nameAd);

    /**
     * Unlike IAdsEvent, the reward arrives with a reward type string as well as the amount.
     */
    void onVideoAdRewarded(String nameAd, String typeReward, int reward);

    void onVideoAdFailedToLoad(String nameAd, int error, String description);

    void onVideoAdFailedToShow(String nameAd, int error, String description);

    void onBannerAdLoaded();
}
