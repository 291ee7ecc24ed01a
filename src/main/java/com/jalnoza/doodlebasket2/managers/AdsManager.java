/*
 * Runs ad setup and reloading through an IAdsResolver and reacts to its callbacks. initAds
 * schedules resolver initialization and banner and fullscreen setup on the renderer once the
 * policy is accepted or forced. firstLoadAds and onInitializationComplete together hold the first
 * fullscreen load until both have happened, in either order. On iOS, showing a fullscreen or video
 * ad saves the current music and dismissing it resumes that music, then another ad of the same
 * kind is loaded. setAdsResolver must run before the scheduled task fires, since that task reads
 * adsResolver.
 */
package com.jalnoza.doodlebasket2.managers;

import com.jalnoza.doodlebasket2.Data;
import com.jalnoza.doodlebasket2.GameRenderer;
import com.jalnoza.doodlebasket2.SoundManager;
import com.jalnoza.doodlebasket2.interfaces.IAdsManager;
import com.jalnoza.doodlebasket2.interfaces.IAdsResolver;
import com.jalnoza.doodlebasket2.interfaces.IPostDelay;

public class AdsManager implements IAdsManager{

    private IAdsResolver adsResolver;

    private GameRenderer gm;

    private boolean initialized;
    private boolean isInitializationCompleted;
    private boolean checkFirsLoad;
    private boolean isFirsLoadCompleted;

    public AdsManager(GameRenderer gm) {
        this.gm = gm;
    }

    /**
     * Links both ways: the resolver is given this manager so that its callbacks arrive here.
     */
    public void setAdsResolver(IAdsResolver adsResolver){
        this.adsResolver = adsResolver;
        adsResolver.setAdsManager(this);
    }

    /**
     * Runs at most once; forceInit skips the policy check but not the already-initialized check.
     */
    public void initAds(boolean forceInit) {
        if (!initialized && (gm.platformResolver.isAcceptedPolicy() || forceInit)) {
            gm.runPostDelay(1, new IPostDelay() {
                @Override
                public void run() {

                    adsResolver.initialize();
                    // Both sizes scale with RATIO_FACTOR, but in opposite directions; with a
                    // factor of 1.0 the casts give 921 by 170, since fractions are truncated.
                    int width = (int) (GameRenderer.RATIO_FACTOR * 921.6f);
                    int height = (int) (170 / GameRenderer.RATIO_FACTOR);
                    adsResolver.initBannerAd("AD_BANNER_BASE_ID", width, height, 0, GameRenderer.svX, 0);
                    adsResolver.initFullscreenAd("AD_FULLSCREEN_BASE_ID");
                }
            });
            // Set as soon as the task is scheduled rather than when it runs, so a second call
            // during the delay cannot schedule it again.
            initialized = true;
        }
    }

    @Override
    public void onInitializationComplete() {
        isInitializationCompleted = true;
        if (checkFirsLoad) {
            firstLoadAds();
        }
    }

    @Override
    public void onBannerAdLoaded() {

    }

    /**
     * Records the request first, so that if initialization is not complete yet,
     * onInitializationComplete calls back here; isFirsLoadCompleted then keeps the load to one.
     */
    public void firstLoadAds() {
        checkFirsLoad = true;
        if (!isFirsLoadCompleted && isInitializationCompleted) {
            isFirsLoadCompleted = true;
            loadFullscreenAd("AD_FULLSCREEN_BASE_ID");
        }
    }

    @Override
    public void onFullscreenAdLoaded(String sizeAd) {

    }

    @Override
    public void onFullscreenAdFailedToLoad(String sizeAd, int errorCode, String message) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String sizeAd, int errorCode, String message) {

    }

    @Override
    public void onFullscreenAdShowed(String sizeAd) {
        // On iOS, whichever music is active is saved so that onFullscreenAdDismissed can resume
        // it: the menu track if it is playing, otherwise the game track chosen by INDEX_MUSIC.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            if (SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_FON_MENU)) {
                SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_MENU);
            } else {
                SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_GAME[gm.getData().INDEX_MUSIC]);
            }
        }
    }

    @Override
    public void onFullscreenAdDismissed(String sizeAd) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringFile();
        }
        // Reloads the same ad id right away so that the next show has an ad ready.
        adsResolver.loadFullscreenAd(sizeAd);
    }

    @Override
    public void onVideoAdLoaded(String sizeAd) {

    }

    @Override
    public void onVideoAdShowed(String sizeAd) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringFile(SoundManager.MUSIC_FON_GAME[gm.getData().INDEX_MUSIC]);
        }
    }

    @Override
    public void onVideoAdFailedToLoad(String sizeAd, int errorCode, String message) {

    }

    @Override
    public void onVideoAdFailedToShow(String sizeAd, int errorCode, String message) {

    }

    @Override
    public void onVideoAdRewarded(String sizeAd, String type, int amount) {
    }

    @Override
    public void onVideoAdDismissed(String sizeAd) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringFile();
        }
        // Requests the next rewarded video through the renderer's adsResolver field rather than
        // this manager's own field.
        gm.adsResolver.loadRewardedVideo(sizeAd);
    }

    public void loadRewardedVideo(String sizeAd) {
        adsResolver.loadRewardedVideo(sizeAd);
    }

    public void loadFullscreenAd(String sizeAd) {
        adsResolver.loadFullscreenAd(sizeAd);
    }
}
