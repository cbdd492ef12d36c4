/*
 * Shows a custom rate-this-app dialog with two actions, sending feedback by email and opening the
 * app's store page. Either action writes an opt-out flag to the private "RateThisApp" preferences,
 * which shouldShowRateDialog and showRateUsDialog then read. The same preferences hold a
 * "rate_us_counts" counter that callers read and write. The open dialog is tracked through a weak
 * reference, so a second call shows nothing while one is up. Dismissing the dialog or pressing
 * back clears that reference. Config supplies an optional URL that replaces the default store
 * link.
 */
package com.evnonex.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Date;

public class RateThisApp {
    private static final String TAG = "RateThisApp";
    public final String PREF_NAME = "RateThisApp";
    private final String KEY_INSTALL_DATE = "rta_install_date";
    private final String KEY_LAUNCH_TIMES = "rta_launch_times";
    public final String KEY_OPT_OUT = "rta_opt_out";
    private final String KEY_ASK_LATER_DATE = "rta_ask_later_date";


    private Context context;
    private SharedPreferences preferences;
    private View dialogView;
    private SharedPreferences.Editor editor;

    private Date mInstallDate = new Date();
    private int mLaunchTimes = 0;
    private boolean mOptOut = false;
    private Date mAskLaterDate = new Date();


    private String MAIL_TO = "feedback@mail.example";

    private Config sConfig = new Config();

    private Callback sCallback = null;

    /**
     * Reads the opt-out flag once and keeps the preferences handle that the counter methods and
     * showRateUsDialog use later.
     */
    public RateThisApp(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mOptOut = preferences.getBoolean(KEY_OPT_OUT, false);
        this.context = context;
    }

    /**
     * Replaces the stored preferences handle with one from the given context and returns true
     * until the flag is set, which happens only through either dialog button.
     */
    public boolean shouldShowRateDialog(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return !preferences.getBoolean(KEY_OPT_OUT, false);
    }

    public int getRateUsCount() {
        return preferences.getInt("rate_us_counts", 0);
    }

    /**
     * Returns true when the user has already opted out, reading the flag fresh rather than using
     * the constructor's value.
     */
    public boolean showRateUsDialog() {
        mOptOut = preferences.getBoolean(KEY_OPT_OUT, false);
        return mOptOut;
    }

    /**
     * Stores the count exactly as given; any increment is done by the caller.
     */
    public void setRateUsCount(int rateUsCount) {
        editor = preferences.edit();
        editor.putInt("rate_us_counts", rateUsCount);
        editor.apply();
    }

    public interface Callback {

        public void onYesClicked();

        public void onNoClicked();

        public void onCancelClicked();
    }

    /**
     * Holds dialog settings; the no-argument constructor sets criteria of 7 install days and 10
     * launches, and only mUrl is read by the rate button.
     */
    public static class Config {

        public final static int CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE = 0;
        public final static int CANCEL_MODE_BACK_KEY = 1;
        public final static int CANCEL_MODE_NONE = 2;


        private String mUrl = null;
        private int mTitleId = 0;
        private int mMessageId = 0;
        private int mYesButtonId = 0;
        private int mNoButtonId = 0;
        private int mCancelButton = 0;
        private int mCancelMode = 0;
        private int mCriteriaInstallDays;
        private int mCriteriaLaunchTimes;



        public Config(int installDays, int launchTimes) {
            mCriteriaInstallDays = installDays;
            mCriteriaLaunchTimes = launchTimes;
        }

        public Config() {
            this(7, 10);
        }


        public void setTitle(@StringRes int titleId) {
            mTitleId = titleId;
        }

        public void setMessage(@StringRes int messageId) {
            mMessageId = messageId;
        }

        public void setYesButtonText(@StringRes int yesButtonId) {
            mYesButtonId = yesButtonId;
        }

        public void setNoButtonText(@StringRes int noButtonId) {
            mNoButtonId = noButtonId;
        }

        public void setCancelButtonText(@StringRes int cancelButtonId) {
            mCancelButton = cancelButtonId;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setCancelMode(int cancelMode) {
            mCancelMode = cancelMode;
        }

    }

    public final String EMAIL = "com.google.android.gm";


    private WeakReference<AlertDialog> sDialogRef = null;


    /**
     * Inflates the layout, wires both buttons and the dismiss and back-key handlers, then shows
     * the dialog and keeps a weak reference to it.
     */
    public void showRateDialog(final Context context, final String appPackage, final String appName) {

        // The weak reference yields null after clear() or garbage collection, which lets a new
        // dialog be built.
        if (sDialogRef != null && sDialogRef.get() != null) {
            return;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        dialogView = LayoutInflater.from(context).inflate(R.layout.rate_app_dailog, null);

        builder.setView(dialogView);

        dialogView.findViewById(R.id.suggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends straight to the mail app named by EMAIL when that package is installed;
                // otherwise the lookup throws and the catch opens a chooser with the same
                // recipient, subject and body.
                try {
                    // throws if the Gmail app is not installed
                    context.getPackageManager().getApplicationInfo(EMAIL, PackageManager.GET_ACTIVITIES);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/email");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    i.putExtra(Intent.EXTRA_SUBJECT, appName + " - Feedback");
                    i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    i.setPackage(EMAIL);
                    context.startActivity(i);

                } catch (PackageManager.NameNotFoundException e) {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/email");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    i.putExtra(Intent.EXTRA_SUBJECT, appName + " - Feedback");
                    i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");

                    context.startActivity(Intent.createChooser(i, "Send Feedback:"));

                }
                // Opting out after sending feedback stops the dialog from being offered again, and
                // dismiss fires the listener that clears the reference.
                setOptOut(context, true);
                sDialogRef.get().dismiss();
            }
        });


        dialogView.findViewById(R.id.rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the market link from the package name unless Config holds a non-empty
                // URL, which then wins.
                String url = "market://details?id=" + appPackage;

                if (!TextUtils.isEmpty(sConfig.mUrl)) {
                    url = sConfig.mUrl;
                }

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException anfe) {
                    // Reached when no installed activity handles the link, so the store page opens
                    // over HTTP for the same package.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
                }
                setOptOut(context, true);
                sDialogRef.get().dismiss();

            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing here lets the next showRateDialog call build a fresh dialog.
                sDialogRef.clear();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {

                // Back cancels without setting opt-out, so the dialog can be shown again later;
                // returning true consumes the key, and every other key falls through with false.
                switch (i) {
                    case KeyEvent.KEYCODE_BACK:
                        dialogInterface.cancel();
                        sDialogRef.clear();
                        return true;
                }
                return false;
            }
        });

        // show() both creates and displays the dialog, so the reference is set before the handlers
        // above can fire.
        sDialogRef = new WeakReference<>(builder.show());
        sDialogRef.get().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.rate_us_color));
        sDialogRef.get().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.rate_us_color));
    }

    /**
     * Writes to the same preferences file and key that the constructor and the check methods read.
     */
    private void setOptOut(Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.apply();
    }

    /**
     * Gives a button the inactive look, with the filters outline shape and black text; activateBtn
     * below gives the filled shape with white text.
     */
    private void deActivateBtn(TextView view) {
        view.setBackgroundResource(R.drawable.shape_rectangle_filters);
        view.setTextColor(Color.BLACK);
    }

    private void activateBtn(TextView view) {
        view.setBackgroundResource(R.drawable.shape_rectangle);
        view.setTextColor(Color.WHITE);
    }
}
