/*
 * Runs the app's launch screen, which shows a full-screen interstitial ad, a grid of other apps
 * fetched as JSON from a remote URL, and an exit dialog listing a second set of apps. onCreate
 * sizes the collapsing header by connectivity, starts the interstitial, starts the background
 * fetch and registers a package-install receiver. Once the interstitial closes or fails to load,
 * any package name and banner URL in the launching intent open a promo dialog. The fetch task
 * fills both the grid data and the launchDataListDialog field, and final_data is what the exit
 * dialog shows later. Store links open as market URIs, or as web store pages through actionView.
 */
package com.evnonex.allreminderalarm.crosspromo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.activity.MainActivity;
import com.evnonex.allreminderalarm.adapter.MyAdapter;
import com.evnonex.allreminderalarm.admob.AdmobAds;
import com.evnonex.allreminderalarm.fcm.AppInstalledReciever;
import com.evnonex.allreminderalarm.listners.RecyclerItemClickListener;
import com.evnonex.allreminderalarm.utils.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossPromoMainActivity extends AppCompatActivity {
    private Context context ;
    private RelativeLayout adLoadingLayout;
    private InterstitialAd mInterstitialAdloading;
    public static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private FirebaseAnalytics mFirebaseAnalytics;
    private int currentapiVersion;
    /**
     * Data for the exit dialog; it stays the empty list made in onCreate unless the fetch task
     * swaps in a non-empty launchDataListDialog.
     */
    ArrayList<LaunchDataModel> final_data ;
    RecyclerView recyclerViewAdd;

    RecyclerView recycler_view_crosspromtionl;
    LinearLayoutManager managerAdd;
    MyAdapter myAdapter;
    static ViewGroup.LayoutParams layoutParams;
    private AdChoicesView adChoicesView;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private LayoutInflater inflater;
    public int width , height;

    private boolean adloaded =  false ;
    

    private int screenwidth , screenheight , margin;



    private int  testHeight=0;

    String TAG = "com.evnonex.weightgainexercise";
    /**
     * Package name and banner image URL read from intent extras; the promo dialog opens only when
     * both are non-null.
     */
    String appPackageNameFromFCM=null,appPackageUrlFromFCM=null;
    FirstScreenCrossPromoAdapter firstScreenCrossPromoAdapter;
    /*Admob Ad SDK Variables*/
    private AdmobAds admobAdsObject = null;
    /**
     * Filled from the JSON's "item_array_dialog" by the background fetch, and adopted as
     * final_data when it has entries.
     */
    ArrayList<LaunchDataModel> launchDataListDialog = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.app_bar_main_cross_promo);


        // A second instance that is not the root of its task closes at once, before the ad, fetch
        // and receiver are set up, so br stays null for onDestroy.
        if(!isTaskRoot()){
            finish();
            return;
        }
        context = CrossPromoMainActivity.this ;

        // width and height are read here before setUpLoadingTimeAd, which sizes the loading
        // overlay from height, and launchFCMDialog later sizes its image from width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        final_data = new ArrayList<>();
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.collapsingLayout);
        // When offline, the promo section is hidden and the header is stretched to the full screen
        // height with the full background; the drag callback below returning false stops the user
        // from dragging the bar to collapse it.
        if (!isConnectedToInternet()){
            findViewById(R.id.trMorerelative).setVisibility(View.GONE);
            ViewGroup.LayoutParams p = collapsingToolbarLayout.getLayoutParams();
            p.height = displayMetrics.heightPixels;
            collapsingToolbarLayout.setLayoutParams(p);

            collapsingToolbarLayout.setBackgroundResource(R.drawable.bg_full);

            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            params.setBehavior(behavior);

            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        } else {
            collapsingToolbarLayout.setBackgroundResource(R.drawable.bg_half);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setUpLoadingTimeAd();

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CrossPromoMainActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // The fetch runs off the main thread; the grid is only built in onPostExecute once data
        // has arrived.
        new LoadCrossPromotionAd().execute();

        // Listens for package added and install broadcasts on the "package" data scheme while this
        // activity is alive; onDestroy unregisters it.
        br =new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);

        filter.addDataScheme("package");

        CrossPromoMainActivity.this.registerReceiver(br, filter );
    }
    /**
     * Fills a native ad view from the ad's metadata and registers it for clicks. The media view
     * spans the screen width, with height scaled to the cover image's aspect ratio but capped at a
     * quarter of the screen height: a 1200x628 cover on a 1080x1920 screen gives 1080/1200*628 =
     * 565, capped to 1920/4 = 480.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context con  ) {
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        // Setting the Text.


        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        // Size the cover image to the screen width, capped at a quarter of the screen height.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        WindowManager wm =(WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Integer division is avoided by casting to double before the ratio is taken; the result
        // is truncated back to int.
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(screenWidth, Math.min((int) (((double) screenWidth / (double) width) * height) , screenHeight / 4));
        nativeAdMedia.setLayoutParams(params);
        // Download and setting the cover image.
        nativeAdMedia.setNativeAd(nativeAd);
        nativeAd.registerViewForInteraction(adView);
    }

    // Intent of Top Apps.
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(CrossPromoMainActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true if any network reported by the system is in the CONNECTED state; a missing
     * service, a null list or any exception gives false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Covers the screen with the loading overlay, then requests the interstitial. The ad is shown
     * as soon as it loads, and the overlay is removed and FCM processing runs only when the ad is
     * closed or fails to load, so the promo dialog never opens over the interstitial.
     */
    private void setUpLoadingTimeAd() {
        //Show Loading time ad.
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = adLoadingLayout.getLayoutParams();
        // Relies on height having been set in onCreate before this call.
        layoutParams.height = height ;
        adLoadingLayout.setLayoutParams(layoutParams);
        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(AppUtils.LOADING_FULLSCREEN_AD_ID);
        mInterstitialAdloading.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // onStop sets the field to null, so an ad that finishes loading after the
                    // activity stops is not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);
    }
    AppInstalledReciever br ;

    /**
     * Reads the promo package name and banner URL from the intent that started the activity. When
     * both are present it opens the promo dialog and saves the package name under
     * "appPackageNameFromFCM" in the FCM cross-promo preferences.
     */
    void fcmNotificationProccessing(){
        Intent mainIntent = getIntent();
        if (mainIntent!=null) {
            appPackageNameFromFCM = mainIntent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = mainIntent.getStringExtra(AppUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM!=null&&appPackageUrlFromFCM!=null)
            {
                launchFCMDialog();
                SharedPreferences sharedPreferences_social = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences_social.edit();
                edit.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                edit.apply();

            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: "+ appPackageNameFromFCM);

    }


    /**
     * Builds a full-screen, transparent promo dialog around the banner at appPackageUrlFromFCM.
     * Tapping the image opens the store page for appPackageNameFromFCM, dismisses the dialog and
     * logs a SELECT_CONTENT analytics event.
     */
    void launchFCMDialog(){

        final Dialog dialog = new Dialog(CrossPromoMainActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;

        dialog.setContentView(R.layout.launch_fcm_dialog);
        // The later setCancelable(true) overrides this, so back dismisses the dialog.
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setCancelable(true);


        final ImageView ad_close =dialog.findViewById(R.id.ad_close);

        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        FrameLayout layoutContainer_dialog=dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainer_dialog.setVisibility(View.VISIBLE);

        final ImageView adImageView = layoutContainer_dialog.findViewById(R.id.image);
        // The image is 90% of the screen width wide and one full screen width tall: width 1080
        // gives 1080 - 108 = 972 by 1080 pixels, and Picasso resizes to the same size.
        adImageView.getLayoutParams().width = (width) - (width/10);
        adImageView.getLayoutParams().height = (width);

        try {
            if ( appPackageUrlFromFCM != null){

            // Images skip Picasso's memory cache in both directions; the close button only appears
            // once the load has either succeeded or failed.
            Picasso.with(CrossPromoMainActivity.this)
                    .load(appPackageUrlFromFCM)
                    .resize((width) - (width/10)  , width)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.error)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(adImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            ad_close.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            ad_close.setVisibility(View.VISIBLE);

                        }
                    });
            }

            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tries the store app through a market URI first.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageNameFromFCM));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Without a store app, the store's web page opens instead.
                        actionView("https://play.google.com/store/apps/details?id=" + appPackageNameFromFCM);
                    }
                    dialog.dismiss();
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM );
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

    /**
     * Handles an intent delivered to the running instance. A "type" extra of "test type" shows the
     * "message" extra as a toast, and a package name plus banner URL save the name to preferences
     * and open the promo dialog at once, without waiting for the interstitial.
     */
    @Override
    public void onNewIntent(Intent mainIntent) {
        Bundle bundle = mainIntent.getExtras();
        if (bundle != null) {
            // containsKey is checked first so getString does not return null before equals is
            // called.
            if (bundle.containsKey("type") && bundle.getString("type").equals("test type")) {
                Toast.makeText(this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
            }

            appPackageNameFromFCM = mainIntent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = mainIntent.getStringExtra(AppUtils.APP_BANNER_URL);

            Log.d("onNewIntent", "appPackageNameFromFCM: "+appPackageNameFromFCM);

            if (appPackageNameFromFCM!=null&&appPackageUrlFromFCM!=null)
            {
                SharedPreferences sharedPreferences_social = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences_social.edit();
                edit.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                edit.apply();
                launchFCMDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mInterstitialAdloading = null;
        adLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // br is null when onCreate returned early for a non-root instance; the catch also
            // absorbs the exception unregisterReceiver throws for a receiver that is not
            // registered.
            if (br!=null) {
                unregisterReceiver(br);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   @Override
    public void onBackPressed() {
       if (isConnectedToInternet()) {
           exitConfirmDialog(final_data);
       }else {
           super.onBackPressed();
       }
  }

    /**
     * Shows a full-screen exit dialog with data in a horizontal list. Tapping an item opens that
     * app's web store page through actionView, and Yes dismisses the dialog and finishes through
     * the superclass back handling. The dialog is cancelable, so back only dismisses it and the
     * activity stays.
     */
    void exitConfirmDialog(final ArrayList<LaunchDataModel> data) {
        final Dialog dialog = new Dialog(CrossPromoMainActivity.this, R.style.AppTheme);

        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.setCancelable(true);

        recyclerViewAdd = (RecyclerView)dialog.findViewById(R.id.recyclerAdd);
        managerAdd = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myAdapter =new MyAdapter(this,data);
        recyclerViewAdd.setAdapter(myAdapter);
        recyclerViewAdd.setLayoutManager(managerAdd);

        Button yes = dialog.findViewById(R.id.btnYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Calls the superclass directly; calling this class's onBackPressed would open the
                // dialog again.
                CrossPromoMainActivity.super.onBackPressed();
            }
        });


        recyclerViewAdd.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.onItemClickListener() {
            @Override
            public void OnItem(View v, int position) {
                // data is the list passed in, so positions match the adapter built from that same
                // list.
                String app_pakage=data.get(position).getApp_pakage();

                actionView("https://play.google.com/store/apps/details?id=" + app_pakage);

            }
        }));

        dialog.show();
    }


    /**
     * Fetches the promo JSON in the background and builds the three-column grid on the main
     * thread. A null or empty result leaves the grid unset and final_data unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadCrossPromotionAd extends AsyncTask<Void, Void, ArrayList<LaunchDataModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected ArrayList<LaunchDataModel> doInBackground(Void... args) {
            return loadDataFromJson();
        }

        @Override
        protected void onPostExecute(ArrayList<LaunchDataModel> data) {
            super.onPostExecute(data);
            if (data != null && data.size() > 0) {
                // final_data only takes the dialog list when the main list is also non-empty,
                // since the whole block is inside the data check.
                if (launchDataListDialog!=null&&launchDataListDialog.size()>0){
                    final_data =  launchDataListDialog  ;
                }

                recycler_view_crosspromtionl= (RecyclerView) findViewById(R.id.recycler_view_crosspromtion) ;
                // Three app icons per row.
                GridLayoutManager layoutManager=new GridLayoutManager(CrossPromoMainActivity.this,3);
                recycler_view_crosspromtionl.setLayoutManager(layoutManager);
                firstScreenCrossPromoAdapter = new FirstScreenCrossPromoAdapter(CrossPromoMainActivity.this, data);

                try {
                    recycler_view_crosspromtionl.setAdapter(firstScreenCrossPromoAdapter);
                    recycler_view_crosspromtionl.setLayoutManager(layoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Tapping a grid cell opens that app's web store page; position indexes the same
                // list given to the adapter.
                recycler_view_crosspromtionl.addOnItemTouchListener(new RecyclerItemClickListener(CrossPromoMainActivity.this, new RecyclerItemClickListener.onItemClickListener() {
                    @Override
                    public void OnItem(View v, int position) {
                        String app_pakage=data.get(position).getApp_pakage();

                        actionView("https://play.google.com/store/apps/details?id=" + app_pakage);

                    }
                }));
            }
        }

        /**
         * Method for fetching json Data from url.
         *
         * @return ArrayList<LaunchDataModel> data.
         */
        private ArrayList<LaunchDataModel> loadDataFromJson() {
            // Does a GET to the cross-promo URL with 10-second connect and read timeouts and joins
            // the body's lines with newlines. The raw JSON is saved under "jsonstring" in the
            // "string" preferences before parsing, and any network or parse exception gives null.
            try {

                HttpURLConnection connection = null;
                URL url = new URL(AppUtils.CROSS_PROMO_URL);
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder result = new StringBuilder();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                String dataJson = result.toString();
                reader.close();
                connection.disconnect();


                SharedPreferences sharedPreferences_social = getSharedPreferences("string", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences_social.edit();
                edit.putString("jsonstring", dataJson);
                edit.apply();
                return fetchJsonData(dataJson);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Method for fetching data from json.
         *
         * @param result data stored in string type
         * @return ArrayList<LaunchDataModel> data.
         */
        private ArrayList<LaunchDataModel> fetchJsonData(String result) {
            ArrayList<LaunchDataModel> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                //  Main Apps
                JSONArray jsonArray = jsonObject.getJSONArray("item_array");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LaunchDataModel model = new LaunchDataModel();
                    model.setApp_name(jsonArray.getJSONObject(i).getString("app_name"));
                    model.setApp_pakage(jsonArray.getJSONObject(i).getString("app_package"));
                    model.setIcon_url(jsonArray.getJSONObject(i).getString("icon_url"));
                    if (!jsonArray.getJSONObject(i).getString("app_package").equals(getPackageName())) {
                        list.add(model);
                    }
                }

                //  Exit Dialog Apps
                JSONArray jsonArray_dialog = jsonObject.getJSONArray("item_array_dialog");
                for (int i = 0; i < jsonArray_dialog.length(); i++) {
                    LaunchDataModel model_dialog = new LaunchDataModel();
                    model_dialog.setApp_name(jsonArray_dialog.getJSONObject(i).getString("app_name"));
                    model_dialog.setApp_pakage(jsonArray_dialog.getJSONObject(i).getString("app_package"));
                    model_dialog.setIcon_url(jsonArray_dialog.getJSONObject(i).getString("icon_url"));
                    if (!jsonArray_dialog.getJSONObject(i).getString("app_package").equals(getPackageName())) {
                        launchDataListDialog.add(model_dialog);
                    }
                }

                return list;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }




}
