/*
 * Empty callback hooks for ad events: each method has a no-op body, so a subclass overrides only
 * the notifications it cares about and every other event is ignored.
 */
package com.jalnoza.doodlebasket2.interfaces;

/**
 * Declared abstract though it has no abstract methods, so it can only be used through a subclass,
 * often an anonymous one.
 */
public abstract class IAdsEvent {
    public void onBannerAdLoaded() {}
    public void onFullscreenAdLoaded() {}
    public void onFullscreenAdOpened() {}
    public void onFullscreenAdLeftApplication() {}
    public void onFullscreenAdClosed(String typeAd) {}
    public void onFullscreenAdClicked() {}
    public void onFullscreenAdFailedToLoad(final String nameAd, final int errorCode, final String description) {}
    public void onFullscreenAdFailedToShow(final String nameAd, final int errorCode, final String description) {}
    public void onVideoAdLoaded(final String nameAd) {}
    public void onVideoAdOpened(final String nameAd) {}
    public void onVideoAdClosed(final String nameAd) {}
    public void onVideoAdRewarded(final String nameAd, final int amount) {}
    public void onVideoAdFailedToLoad(final String nameAd, final int errorCode, final String description) {}
    public void onVideoAdFailedToShow(final String nameAd, final int errorCode, final String description) {}
}
