/*
 * Exercises CrossPromoMainActivity against a small HTTP server started on the loopback address
 * before each test and stopped after it. Every request gets the JSON kept in served, so a test may
 * replace that text before it creates the activity. The promo URL is pointed at the server and
 * AsyncTasks run inline, so the download finishes inside onCreate and its result lands once the
 * main looper idles. Taps on list rows are sent as real down and up events, because
 * RecyclerItemClickListener reacts only to those.
 */
package com.evnonex.allreminderalarm.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.activity.MainActivity;
import com.evnonex.allreminderalarm.utils.AppUtils;
import com.facebook.ads.NativeAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoMainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Read on every request, so whatever it holds when the activity starts is what the activity
     * downloads.
     */
    private String served;

    /**
     * Builds one promo entry; for entry("Alpha", "com.alpha") the icon URL is base plus
     * /Alpha.png, which this server answers with the same JSON.
     */
    private String entry(String name, String appPackage) {
        return "{\"app_name\":\"" + name + "\",\"app_package\":\"" + appPackage + "\",\"icon_url\":\"" + base + "/" + name + ".png\"}";
    }

    // The promo server, on this machine: it answers every path with the list in served.
    @Before
    public void servePromoList() throws Exception {
        // Port 0 lets the system pick a free port, read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which is what sendResponseHeaders expects.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The grid list holds Alpha and this app's own package; the dialog list holds only Beta.
        served = "{\"item_array\":[" + entry("Alpha", "com.alpha") + "," + entry("Self", app.getPackageName())
                + "],\"item_array_dialog\":[" + entry("Beta", "com.beta") + "]}";
        // A static field, so it must be set before any activity reads it.
        AppUtils.CROSS_PROMO_URL = base + "/promo.json";
        // The promo task then runs within onCreate; its result is delivered when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // Stops at once, with no grace period for open exchanges.
        server.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A finger's tap on a list's row, as RecyclerItemClickListener hears it.
    private static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Aims at the row's centre so findChildViewUnder finds that row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at one spot is a single tap for the GestureDetector.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Carries the package and banner extras that the push path reads.
     */
    private Intent push() {
        return new Intent(app, CrossPromoMainActivity.class).putExtra(AppUtils.APP_PACKAGE_NAME, "com.promo")
                .putExtra(AppUtils.APP_BANNER_URL, base + "/banner.png");
    }

    @Test
    public void launcherDropsItsOverlayAndStartOpensTheReminders() {
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        // The loading overlay is gone right after setup.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        activity.findViewById(R.id.start).performClick();
        // The start control opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsTheServedAppsButThisOneAndATapOpensTheStore() {
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        idle();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion);
        // Only Alpha is shown: the entry with this app's own package is left out, and the grid
        // lays rows in 3 columns.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Alpha", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCrossPromoFirst)).getText().toString());
        tap(grid, 0);
        // A tap opens the store web page for the tapped package.
        assertEquals("https://play.google.com/store/apps/details?id=com.alpha", shadowOf(activity).getNextStartedActivity().getDataString());
        // The downloaded body is cached under preferences "string", key "jsonstring", with a
        // newline after it: served plus \n.
        assertEquals(served + "\n", activity.getSharedPreferences("string", Context.MODE_PRIVATE).getString("jsonstring", null));
    }

    @Test
    public void aListWithoutTheDialogAppsLeavesTheGridEmpty() {
        // Only item_array and no item_array_dialog: the grid then gets no adapter at all.
        served = "{\"item_array\":[" + entry("Alpha", "com.alpha") + "]}";
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion)).getAdapter());
    }

    @Test
    public void offlineHidesMoreAppsAndBackLeavesAtOnce() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every network disconnected before the activity starts.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        // Offline, the more-apps row is hidden, the collapsing layout takes the full screen height
        // and back leaves without a dialog.
        assertEquals(View.GONE, activity.findViewById(R.id.trMorerelative).getVisibility());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, activity.findViewById(R.id.collapsingLayout).getLayoutParams().height);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineBackShowsTheExitDialogWhoseYesLeaves() {
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        idle();
        // Online, back opens the exit dialog instead of leaving.
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        RecyclerView apps = (RecyclerView) dialog.findViewById(R.id.recyclerAdd);
        // The dialog's list shows the item_array_dialog entry, Beta, and tapping it opens its
        // store page.
        assertEquals(1, apps.getAdapter().getItemCount());
        tap(apps, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.beta", shadowOf(activity).getNextStartedActivity().getDataString());
        // Yes finishes the activity.
        dialog.findViewById(R.id.btnYes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushExtrasShowTheBannerWhoseTapOpensTheMarket() {
        // Launched with push extras, setup already shows the banner dialog.
        CrossPromoMainActivity activity = Robolectric.buildActivity(CrossPromoMainActivity.class, push()).setup().get();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // A banner tap opens the store app's page for com.promo, closes the banner, logs a
        // select_content event, and saves com.promo under appPackageNameFromFCM for the install
        // receiver.
        banner.findViewById(R.id.image).performClick();
        assertEquals(Uri.parse("market://details?id=com.promo"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(banner.isShowing());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("select_content"));
        assertEquals("com.promo", app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).getString("appPackageNameFromFCM", null));
    }

    @Test
    public void withoutAStoreAppTheBannerTapOpensTheStoresWebPage() {
        CrossPromoMainActivity activity = Robolectric.buildActivity(CrossPromoMainActivity.class, push()).setup().get();
        // From here starting an intent that no activity resolves throws ActivityNotFoundException,
        // and only the web page intent gets a resolver, so the tap falls back to it.
        shadowOf((Application) app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.promo"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aNewIntentShowsTheBannerAndToastsATestMessage() {
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        // A plain launch shows no banner.
        assertNull(ShadowDialog.getLatestDialog());
        // The type and message extras turn the message into a toast; the push extras again show
        // the banner and save the package.
        activity.onNewIntent(push().putExtra("type", "test type").putExtra("message", "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("com.promo", app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).getString("appPackageNameFromFCM", null));
    }

    @Test
    public void installOfThePromotedPackageAloneIsLogged() {
        Robolectric.setupActivity(CrossPromoMainActivity.class);
        // Saved directly, as a banner tap would.
        app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit().putString("appPackageNameFromFCM", "com.promo").commit();
        // An added package other than the saved one logs nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
        idle();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
        // The saved one logs an app_installed event naming it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.promo")));
        idle();
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(logged, logged.startsWith("app_installed") && logged.contains("com.promo"));
    }

    @Test
    public void inflateAdFillsTheNativeAdLayoutAndCapsTheMedia() {
        // Inflated without a parent, then filled by the static helper.
        View adView = LayoutInflater.from(app).inflate(R.layout.native_ad_layout, null);
        NativeAd ad = new NativeAd("Title", "Body", "Install", new NativeAd.Image(base + "/icon.png", 64, 64),
                new NativeAd.Image(base + "/cover.png", 1200, 628));
        // Sets title, body and call to action from the ad and sizes the media view from the
        // screen, not the 1200 by 628 cover: full width and a quarter of the height, 200 px on an
        // 800 px tall screen.
        CrossPromoMainActivity.inflateAd(ad, adView, app);
        assertEquals("Title", ((TextView) adView.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertEquals("Body", ((TextView) adView.findViewById(R.id.nativeAdBody)).getText().toString());
        TextView callToAction = (TextView) adView.findViewById(R.id.nativeAdCallToAction);
        assertEquals("Install", callToAction.getText().toString());
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, adView.findViewById(R.id.nativeAdMedia).getLayoutParams().width);
        assertEquals(screen.heightPixels / 4, adView.findViewById(R.id.nativeAdMedia).getLayoutParams().height);
    }
}
