/*
 * Answers every IAdsResolver call with no state and no side effect. Init, load, show and position
 * calls can come in any order. Size queries give 0, and the loaded checks give false for any name,
 * so nothing ever reports an ad as ready.
 */
package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IAdsManager;
import com.jalnoza.doodlebasket2.interfaces.IAdsResolver;

/**
 * Every method body is empty, so ad calls through IAdsResolver do nothing. setAdsManager keeps no
 * reference, so this class never calls back into a manager.
 */
public class AdsResolverSt implements IAdsResolver {
	/**
	 * The lifecycle methods do nothing, so the order they arrive in does not matter.
	 */
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * No banner is made, so a later position, visibility or close call has nothing to act on.
	 */
	public void  initBannerAd(String adUnitId , int x , int y , int width , int height ,  int layerDepth){

	}

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void requestNativeAd() {

    }

    public void  initNativeAdDJ(String adUnitId , int alignH , int alignV , int x , int y ,  int layerDepth){
	}

	@Override
	public void initNativeAdDM(String nativeExpressAdId, int align, int alignV, int width, int height, int layerDepth) {

	}

	public void  initFullscreenAd(String adUnitId){

	}

	@Override
	public void setPositionBannerAd(int pos) {

	}

	@Override
	public void setVisibleBannerAd(boolean isVisible) {

	}

	/**
	 * Nothing is shown for any id, AdsData.AD_FULLSCREEN_ID included.
	 */
	public void  showFullscreenAd(String adUnitId){

	}

	public void setAdsManager(IAdsManager adsManager){
	}

	public void loadFullscreenAd(String adUnitId){
		
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void initialize() {
	}

	@Override
	public void setXBannerAd(int x) {
	}

	@Override
	public void setYBannerAd(int y) {
	}

	@Override
	public void setXYBannerAd(int x, int y) {
	}

	@Override
	public int getWidthBannerAd() {
		// Both sizes are 0, matching a banner that never exists.
		return 0;
	}

	@Override
	public int getHeightBannerAd() {
		return 0;
	}

	@Override
	public void initCustomSizeBannerAd(String nameAd, int x, int y, int w, int h, int position) {
	}

	@Override
	public void initAdaptiveBannerAd(String nameAd, float density, int x, int y, int position) {
	}

	@Override
	public void requestBannerAd() {
	}

	@Override
	public boolean isFullscreenAdLoaded(String nameAd) {
		// False for every name, so a caller that shows a fullscreen ad only once it has loaded
		// never shows one.
		return false;
	}

	@Override
	public void initRewardedVideo(String nameAd) {
	}

	@Override
	public void loadRewardedVideo(String nameAd) {
	}

	@Override
	public boolean isRewardedVideoLoaded(String nameAd) {
		// Likewise false for every name, so no rewarded video is ever reported ready.
		return false;
	}

	@Override
	public void showRewardedVideo(String nameAd) {
	}

	@Override
	public void setVisibleNativeAd(boolean visible) {
	}

	@Override
	public void setPositionNativeAd(int position) {
	}

	@Override
	public void initNativeAdSB2(String nameAd, int x, int y, int w, int h, int position) {
	}

	@Override
	public void closeNativeAd() {
	}
}
