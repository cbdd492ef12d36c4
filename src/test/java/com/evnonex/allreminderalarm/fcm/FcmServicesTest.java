/*
 * Exercises, under Robolectric, how the push messaging service turns a received message into a
 * notification, and checks that the job service ends a job at once. The helper builds a message
 * whose data holds a package name and a banner URL derived from it. It hands the message to a
 * freshly set-up service, then reads back what the shadow NotificationManager holds under id 0.
 * The tests inspect the title and text, and the intent saved behind the notification's content
 * PendingIntent.
 */
package com.evnonex.allreminderalarm.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evnonex.allreminderalarm.activity.MainActivity;
import com.evnonex.allreminderalarm.utils.AppUtils;
import com.firebase.jobdispatcher.JobParameters;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FcmServicesTest {

    // The messaging host hands the message to the service, which posts notification 0.
    private Notification receive(String title, String body, String appPackage) {
        Map<String, String> data = new HashMap<>();
        data.put(AppUtils.APP_PACKAGE_NAME, appPackage);
        // The banner URL is derived from the package, so the tests can tell which message's data
        // reached the intent: "com.promo" gives "com.promo.png".
        data.put(AppUtils.APP_BANNER_URL, appPackage + ".png");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, title, body));
        // Every message is read back under id 0, so a later message replaces an earlier one and
        // the helper returns the latest.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void eachMessagePostsANotificationThatOpensTheRemindersWithItsOwnData() {
        // The first message is posted and replaced, so the checks below prove the notification's
        // intent carries the second message's extras, not stale ones from the first.
        receive("First", "Not yet tapped", "com.first");
        Notification notification = receive("Title", "Body", "com.promo");
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one the PendingIntent was built from, so its target and extras
        // can be checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.promo", open.getStringExtra(AppUtils.APP_PACKAGE_NAME));
        assertEquals("com.promo.png", open.getStringExtra(AppUtils.APP_BANNER_URL));
    }

    @Test
    public void aDataOnlyMessagePostsOneWithoutText() {
        // With both title and body null, RemoteMessage builds no notification part, so this is a
        // data-only message.
        Notification notification = receive(null, null, "com.promo");
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aJobEndsAtOnceWithoutRetry() {
        MyJobService service = Robolectric.setupService(MyJobService.class);
        // The JobParameters interface declares no members, so an empty anonymous instance is
        // enough.
        JobParameters job = new JobParameters() {
        };
        // False from onStartJob means no work is left running, and false from onStopJob asks for
        // no reschedule.
        assertFalse(service.onStartJob(job));
        assertFalse(service.onStopJob(job));
    }
}
