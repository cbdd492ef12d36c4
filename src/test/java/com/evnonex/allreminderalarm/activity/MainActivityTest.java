/*
 * Drives MainActivity under Robolectric as a user would, through its form, pickers, list rows and
 * back button, then checks what reached storage, the alarms recorded by the AlarmManager shadow,
 * and the dialogs, toasts and intents that followed. Each test starts with a freshly set up
 * activity and fresh app state, so reminder ids begin at 1 every time. Firing is imitated by
 * sending an alarm's PendingIntent by hand and idling the main looper.
 */
package com.evnonex.allreminderalarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.pojo.Reminder;
import com.evnonex.allreminderalarm.utils.Library;
import com.evnonex.rateapp.RateThisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainActivityTest {
    /**
     * JUnit builds a new instance per test, so this field gives each test its own created, started
     * and resumed activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

    // Fills the form as a user does, the date and time through their pickers, then taps save.
    private void add(String name, int repeat, int count, int unit) {
        ((EditText) activity.findViewById(R.id.add_reminder_name)).setText(name);
        ((EditText) activity.findViewById(R.id.add_note)).setText("at noon");
        activity.findViewById(R.id.date_button).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button then hands the picked values to MainActivity.onDateSet, as a user's
        // confirmation does.
        date.updateDate(2030, Calendar.MARCH, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click left queued on the main looper before the next step reads the
        // form.
        idle();
        activity.findViewById(R.id.time_button).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((Spinner) activity.findViewById(R.id.repeat_spinner)).setSelection(repeat);
        ((NumberPicker) activity.findViewById(R.id.custom_count)).setValue(count);
        ((Spinner) activity.findViewById(R.id.custom_unit_spinner)).setSelection(unit);
        // Tapped even for a blank name; saveReminder then rejects it.
        activity.findViewById(R.id.save_reminder).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<Reminder> saved() {
        return new Library().getListFromJson(activity);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.reminder_recyclerview);
    }

    /**
     * Asserts that exactly one alarm is scheduled before returning it.
     */
    private ScheduledAlarm onlyAlarm() {
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
        return shadowOf(alarmManager).getScheduledAlarms().get(0);
    }

    @Test
    public void addsRemindersEachWithItsOwnAlarm() throws Exception {
        // Repeat position 5 saves as Months; count 1 and unit 0 are what the form holds.
        add("Pay rent", 5, 1, 0);
        Reminder monthly = saved().get(0);
        assertEquals(1, monthly.getId());
        assertEquals("Pay rent", monthly.getReminder());
        assertEquals("at noon", monthly.getNote_text());
        assertEquals("14/03/2030", monthly.getDateSet());
        assertEquals(Calendar.MARCH, monthly.getMonth());
        assertEquals(9, monthly.getHour());
        assertEquals("Months", monthly.getRepeatType());
        assertEquals(1, list().getAdapter().getItemCount());
        // The expected trigger is the picked minute with seconds and milliseconds zeroed.
        Calendar at = Calendar.getInstance();
        at.set(2030, Calendar.MARCH, 14, 9, 30, 0);
        at.set(Calendar.MILLISECOND, 0);
        ScheduledAlarm first = onlyAlarm();
        assertEquals(at.getTimeInMillis(), first.triggerAtTime);
        // It rings: ReminderReceiver moves it on to the next month.
        alarmManager.cancel(first.operation);
        first.operation.send();
        idle();
        // Kept to check below that the second save leaves this rescheduled alarm untouched.
        long next = onlyAlarm().triggerAtTime;

        // Repeat position 7 saves as Custom, with count 2 and unit position 3 saved as Weeks.
        add("Water plants", 7, 2, 3);
        Reminder custom = saved().get(1);
        assertEquals(2, custom.getId());
        assertEquals("Custom", custom.getRepeatType());
        assertEquals(2, custom.getNPNumber());
        assertEquals("Weeks", custom.getNpRepeatType());
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Only the custom reminder repeats: 2 weeks is 2 times 604800000 ms, 1209600000 ms,
            // starting at the picked time, while the monthly one keeps its rescheduled trigger.
            if (alarm.interval > 0) {
                assertEquals(2 * 604800000L, alarm.interval);
                assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
            } else {
                assertEquals(next, alarm.triggerAtTime);
            }
        }
    }

    @Test
    public void anEmptyNameSavesNothing() {
        // A name of two spaces is empty after trimming, so a toast appears and neither storage nor
        // the alarm manager changes.
        add("  ", 0, 1, 0);
        assertEquals("Please enter a reminder name", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void thePickedNameFillsTheForm() {
        activity.findViewById(R.id.select_reminder_name).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is started with the same intent, so its result can be handed back to
        // MainActivity below.
        SelectReminderActivity picker = Robolectric.buildActivity(SelectReminderActivity.class, request).setup().get();
        RecyclerView names = (RecyclerView) picker.findViewById(R.id.select_reminder_recyclerview);
        assertEquals(25, names.getAdapter().getItemCount());
        // Row 2 is the Buy preset; its result carries the name and the buy drawable.
        names.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(R.drawable.buy, result.getIntExtra("REMINDER_ICON", 0));
        // Delivers the picker's result as the system would, reaching onActivityResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("Buy", ((EditText) activity.findViewById(R.id.add_reminder_name)).getText().toString());
    }

    @Test
    public void deleteRemovesTheReminderAndItsAlarmFiresNothing() throws Exception {
        add("Pay rent", 0, 1, 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The row's delete control; afterwards the stored list and the shown list are both empty.
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_list_item).performClick();
        assertTrue(saved().isEmpty());
        assertEquals(0, list().getAdapter().getItemCount());
        // The alarm is still scheduled; firing it after the delete posts no notification.
        onlyAlarm().operation.send();
        idle();
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void editReplacesTheReminderUnderItsId() {
        add("Pay rent", 0, 1, 0);
        add("Call mom", 0, 1, 0);
        // Tapping row 0 loads the first reminder into the form and puts it in edit mode.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Pay rent", ((EditText) activity.findViewById(R.id.add_reminder_name)).getText().toString());
        // Saving over it keeps id 1 at index 0 with the new name and repeat, and the count stays
        // at 2.
        add("Pay the rent", 5, 1, 0);
        assertEquals(2, saved().size());
        assertEquals(1, saved().get(0).getId());
        assertEquals("Pay the rent", saved().get(0).getReminder());
        assertEquals("Months", saved().get(0).getRepeatType());
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void aFiredOneTimeReminderLeavesTheList() throws Exception {
        add("Pay rent", 0, 1, 0);
        // Repeat position 0: once fired, the stored reminder is marked as come and drops out of
        // the shown list while staying in storage.
        onlyAlarm().operation.send();
        idle();
        assertTrue(saved().get(0).isIs_alarmCame());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void backOffersTheRateDialogUntilItIsAnswered() {
        // The first back press shows the rate dialog instead of leaving.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Rating opens the store's page for this package and records the answer, so the dialog is
        // no longer due.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.evnonex.allreminderalarm"), rate.getData());
        assertFalse(new RateThisApp(activity).shouldShowRateDialog(activity));

        // A new activity's first back press now leaves at once.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void suggestionMailsThroughGmailOrAChooser() {
        activity.onBackPressed();
        // Without the mail package installed, suggestion starts a chooser around an ACTION_SEND
        // intent, and that answer also ends the dialog's offers.
        ShadowDialog.getLatestDialog().findViewById(R.id.suggestion).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(new RateThisApp(activity).shouldShowRateDialog(activity));

        // Once the package named below is installed, a suggestion tap addresses the intent
        // straight to it.
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        new RateThisApp(activity).showRateDialog(activity, activity.getPackageName(), "app");
        ShadowDialog.getLatestDialog().findViewById(R.id.suggestion).performClick();
        assertEquals("com.google.android.gm", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
