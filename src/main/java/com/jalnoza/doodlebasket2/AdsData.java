package com.jalnoza.doodlebasket2;

/**
 * Ad names handed to the ads resolver.
 */
public class AdsData {
    /**
     * The name AdsManager loads the fullscreen ad under, so showing it shows the ad that was loaded.
     */
    public static String AD_FULLSCREEN_ID = "AD_FULLSCREEN_BASE_ID";
}
