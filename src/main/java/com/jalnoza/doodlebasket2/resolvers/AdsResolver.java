package com.jalnoza.doodlebasket2.resolvers;

import com.jalnoza.doodlebasket2.interfaces.IAdsManager;
import com.jalnoza.doodlebasket2.interfaces.IAdsResolver;

/**
 * Every method body is empty, so ad calls through IAdsResolver do nothing. setAdsManager keeps no
 * reference, so this class never calls back into a manager.
 */
public class AdsResolver implements IAdsResolver {
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	public void  initAdBanner(String adUnitId , int x , int y , int width , int height ,  int layerDepth){

	}

    @Override
    public void closeAd() {

    }

    @Override
    public void requestNativeAds() {

    }

    public void  initNativeAds(String adUnitId , int alignH , int alignV , int x , int y ,  int layerDepth){
	}

	@Override
	public void initAdNativeExpress(String nativeExpressAdId, int align, int alignV, int width, int height, int layerDepth) {

	}

	public void  initFullscreenAd(String adUnitId){

	}

	@Override
	public void setPositionAd(int pos) {

	}

	@Override
	public void setVisibleAd(boolean isVisible) {

	}

	public void  showFullscreenAd(){

	}

	public void setAdsManager(IAdsManager adsManager){
	}

	public void loadFullscreenAd(){
		
	}
}
