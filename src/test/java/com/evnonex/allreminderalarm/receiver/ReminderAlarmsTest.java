/*
 * Drives the reminder alarms end to end under Robolectric. Reminders are saved as JSON through
 * Library, and a BOOT_COMPLETED broadcast makes the receiver register their alarms. The shadow
 * AlarmManager's schedule is then read back and fired by hand. Alarms are matched to reminders by
 * the ITEM_ID extra of their PendingIntent. Firing cancels an alarm before sending it, so a
 * reminder that registers its next alarm shows up with exactly one. The tests check the posted
 * notifications, the saved fired flag, the broadcast sent, and the trigger times and intervals.
 */
package com.evnonex.allreminderalarm.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnonex.allreminderalarm.pojo.Reminder;
import com.evnonex.allreminderalarm.utils.Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmsTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private final Application context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(notificationManager);

    public static Reminder reminder(int id, int month, int year, String repeat, int count, String unit) {
        // Every reminder is due at 09:30 on day 14, as the expected time in the boot test
        // confirms. Only the month (a zero-based Calendar constant), year, repeat, count and unit
        // vary.
        return new Reminder(id, "Reminder " + id, "note", "09:30 AM", "14/03/2030", 9, 30, 14, month, year, repeat, count, unit);
    }

    private void save(Reminder... reminders) {
        new Library().saveListToJson(Arrays.asList(reminders), context);
    }

    // Android after a reboot: BOOT_COMPLETED reaches the manifest's receiver.
    private void boot() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the receiver before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A reminder's alarm, which must be its only one.
    private ScheduledAlarm alarmOf(int id) {
        ScheduledAlarm found = null;
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // The default of -1 keeps an alarm without the extra from matching a real reminder id.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("ITEM_ID", -1) == id) {
                // If an old alarm were left in place beside a newly registered one, this fails
                // instead of silently picking one.
                assertNull("a second alarm for reminder " + id, found);
                found = alarm;
            }
        }
        return found;
    }

    // The AlarmManager's delivery: the alarm leaves the schedule and its PendingIntent is sent.
    private void fire(ScheduledAlarm alarm) throws Exception {
        // Cancelling first mirrors the delivery of a one-shot alarm. Without it, the fired alarm
        // would linger next to the one the receiver registers, and alarmOf would find two.
        alarmManager.cancel(alarm.operation);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ReminderReceiver counts from the running clock.
    private static void assertNear(long expected, long actual) {
        // The 2000 ms tolerance covers the gap between the test's own clock reading and the
        // receiver's.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 2000);
    }

    @Test
    public void oneTimeReminderNotifiesOnceAndOnlyWhileSaved() throws Exception {
        save(reminder(5, Calendar.MARCH, 2030, "Never", 1, "Minutes"));
        boot();
        ScheduledAlarm alarm = alarmOf(5);
        fire(alarm);
        Notification notification = notifications.getNotification(5);
        // The reminder's name, "Reminder 5", lands in the notification text, not the title.
        assertEquals("Reminder ", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Reminder 5", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Done", notification.actions[0].title.toString());
        // After its alarm fires, the saved reminder is marked as fired.
        assertTrue(new Library().getListFromJson(context).get(0).isIs_alarmCame());
        assertTrue(shadowOf(context).getBroadcastIntents().stream().anyMatch(i -> ReminderReceiver.BROADCAST_ACTION.equals(i.getAction())));

        notificationManager.cancelAll();
        // Saving nothing stores an empty list, so firing the same alarm again must post nothing
        // once the reminder is gone.
        save();
        fire(alarm);
        assertEquals(0, notifications.size());
    }

    @Test
    public void doneActionCancelsTheNotification() throws Exception {
        save(reminder(6, Calendar.MARCH, 2030, "Never", 1, "Minutes"));
        boot();
        fire(alarmOf(6));
        // Sending the Done action's PendingIntent and idling the looper must remove notification
        // 6.
        notifications.getNotification(6).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications.getNotification(6));
    }

    @Test
    public void monthlyAndYearlyRemindersRegisterTheirNextAlarm() throws Exception {
        save(reminder(7, Calendar.DECEMBER, 2026, "Months", 1, "Minutes"),
                reminder(8, Calendar.APRIL, 2027, "Custom", 2, "Months"),
                reminder(9, Calendar.MARCH, 2026, "Years", 1, "Minutes"),
                reminder(10, Calendar.JANUARY, 2028, "Years", 1, "Minutes"));
        boot();
        // This is taken after boot because each fire measures from the clock at that moment; hence
        // assertNear.
        long now = System.currentTimeMillis();

        fire(alarmOf(7));
        // The monthly reminder dated December 2026 is pushed 31 days, December's length, and its
        // intent moves to January 2027.
        assertNear(now + 31 * DAY, alarmOf(7).triggerAtTime);
        Intent next = shadowOf(alarmOf(7).operation).getSavedIntent();
        assertEquals(Calendar.JANUARY, next.getIntExtra("month", -1));
        assertEquals(2027, next.getIntExtra("year", -1));
        // A second boot re-reads the saved list and again registers December, so the advanced
        // month lives only in the alarm's intent.
        boot();
        assertEquals(Calendar.DECEMBER, shadowOf(alarmOf(7).operation).getSavedIntent().getIntExtra("month", -1));

        fire(alarmOf(8));
        // A custom repeat of 2 months from April first adds 2 × 30 days. The next fire adds 2 ×
        // 31, since the month advances by one to May.
        assertNear(now + 2 * 30 * DAY, alarmOf(8).triggerAtTime);
        fire(alarmOf(8));
        assertNear(now + 2 * 31 * DAY, alarmOf(8).triggerAtTime);

        fire(alarmOf(9));
        // A yearly reminder from March 2026 is pushed 365 days and its year becomes 2027. One from
        // January 2028, a leap year, is pushed 366 days.
        assertNear(now + 365 * DAY, alarmOf(9).triggerAtTime);
        assertEquals(2027, shadowOf(alarmOf(9).operation).getSavedIntent().getIntExtra("year", -1));
        fire(alarmOf(10));
        assertNear(now + 366 * DAY, alarmOf(10).triggerAtTime);
    }

    @Test
    public void bootRegistersEachReminderByItsRepeat() {
        Reminder fired = reminder(2, Calendar.MARCH, 2030, "Never", 1, "Minutes");
        // A reminder already marked as fired must get no alarm at boot.
        fired.setIs_alarmCame(true);
        save(reminder(1, Calendar.MARCH, 2030, "Never", 1, "Minutes"), fired,
                reminder(3, Calendar.MARCH, 2030, "Weeks", 1, "Minutes"),
                reminder(4, Calendar.MARCH, 2030, "Custom", 3, "Days"));
        boot();
        Calendar time = Calendar.getInstance();
        // The expected first trigger is 14 March 2030 at 09:30:00.000 local time, built from the
        // reminder's fields.
        time.set(2030, Calendar.MARCH, 14, 9, 30, 0);
        time.set(Calendar.MILLISECOND, 0);
        long at = time.getTimeInMillis();

        assertEquals(at, alarmOf(1).triggerAtTime);
        // A window length of 0 means the one-time reminder gets an exact alarm.
        assertEquals(0, alarmOf(1).getWindowLengthMs());
        assertNull(alarmOf(2));
        assertEquals(at, alarmOf(3).triggerAtTime);
        // "Weeks" repeats every 7 days; "Custom" with count 3 and unit "Days" repeats every 3
        // days.
        assertEquals(7 * DAY, alarmOf(3).interval);
        assertEquals(at, alarmOf(4).triggerAtTime);
        assertEquals(3 * DAY, alarmOf(4).interval);
    }
}
