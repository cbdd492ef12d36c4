package com.evnonex.allreminderalarm.utils;

public class AppUtils {

    public static String LOADING_FULLSCREEN_AD_ID = "YOUR_AD_UNIT_ID";
    /**
     * These hold key names rather than values; each string is its own field name in lower case.
     */
    public static String APP_BANNER_URL = "app_banner_url";
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_PACKAGE_NAME = "app_package_name";
}
