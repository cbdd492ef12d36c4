package com.evnonex.allreminderalarm.admob;

/**
 * Holder for the app's AdMob ads. CrossPromoMainActivity only declares a field of this type.
 */
public class AdmobAds {
}
