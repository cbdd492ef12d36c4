/*
 * Looks up the saved promoted package afresh on every broadcast, so a newer push's package
 * replaces the one matched.
 */
package com.evnonex.allreminderalarm.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.allreminderalarm.utils.AppUtils;

/**
 * Hears package-added broadcasts and logs an analytics event when the added package is the one a
 * push promoted, kept under "appPackageNameFromFCM".
 */
public class AppInstalledReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String promotedPackage = context.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).getString("appPackageNameFromFCM", null);
        // Nothing is logged when no package was saved, when the intent has no data, or when the
        // data names another package; for data package:com.promo the scheme-specific part is
        // com.promo.
        if (promotedPackage != null && intent.getData() != null && promotedPackage.equals(intent.getData().getSchemeSpecificPart())) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, promotedPackage);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "installed");
            FirebaseAnalytics.getInstance(context).logEvent("app_installed", bundle);
        }
    }
}
