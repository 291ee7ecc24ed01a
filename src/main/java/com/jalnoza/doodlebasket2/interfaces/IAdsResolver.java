/*
 * Contract for driving ads from shared code. The host forwards lifecycle hooks from onStart
 * through onDestroy, initialize sets up the ad system, and setAdsManager supplies the IAdsManager
 * whose callbacks carry results. Banner, fullscreen, rewarded video and native ads each have their
 * own init, load or request, and show or visibility methods, and fullscreen and video calls are
 * keyed by ad name.
 */
package com.jalnoza.doodlebasket2.interfaces;

public interface IAdsResolver {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void initialize();

    void setAdsManager(IAdsManager adsManager);

    void closeBannerAd();

    void setVisibleBannerAd(boolean visible);

    void setPositionBannerAd(int position);

    void setXBannerAd(int x);

    void setYBannerAd(int y);

    void setXYBannerAd(int x, int y);

    int getWidthBannerAd();

    int getHeightBannerAd();

    void initBannerAd(String nameAd, int x, int y, int w, int h, int position);

    void initCustomSizeBannerAd(String nameAd, int x, int y, int w, int h, int position);

    /**
     * The adaptive banner takes a screen density instead of a width and height, so the caller does
     * not give its size.
     */
    void initAdaptiveBannerAd(String nameAd, float density, int x, int y, int position);

    void requestBannerAd();

    void initFullscreenAd(String nameAd);

    void loadFullscreenAd(String nameAd);

    /**
     * Lets callers check readiness before showFullscreenAd; rewarded video has the same check
     * through isRewardedVideoLoaded.
     */
    boolean isFullscreenAdLoaded(String nameAd);

    void showFullscreenAd(String nameAd);

    void initRewardedVideo(String nameAd);

    void loadRewardedVideo(String nameAd);

    boolean isRewardedVideoLoaded(String nameAd);

    void showRewardedVideo(String nameAd);

    void setVisibleNativeAd(boolean visible);

    void setPositionNativeAd(int position);

    void initNativeAdDJ(String nameAd, int x, int y, int w, int h, int position);

    void initNativeAdDM(String nameAd, int x, int y, int w, int h, int position);

    void initNativeAdSB2(String nameAd, int x, int y, int w, int h, int position);

    void requestNativeAd();

    void closeNativeAd();
}
