package com.evnonex.allreminderalarm.utils;

public class AppUtils {

    public static String LOADING_FULLSCREEN_AD_ID = "YOUR_AD_UNIT_ID";
    // Where CrossPromoMainActivity fetches the promo list; runs and tests may point it elsewhere.
    public static String CROSS_PROMO_URL = "https://crosspromo.example/mobilestores/cross_promo_utilityapps/cross_promo_utility_apps.json";
    /**
     * These hold key names rather than values; each string is its own field name in lower case.
     */
    public static String APP_BANNER_URL = "app_banner_url";
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_PACKAGE_NAME = "app_package_name";
}
