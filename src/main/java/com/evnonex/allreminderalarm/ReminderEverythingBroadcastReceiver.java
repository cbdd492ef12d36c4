/*
 * Reschedules saved reminders with AlarmManager: onReceive, logged as running after reboot, loads
 * every stored Reminder through Library and passes each to registerAlarm. registerAlarm copies a
 * few reminder fields into instance fields, then startAlarm builds a trigger time and a
 * PendingIntent aimed at ReminderReceiver that carries the reminder's data as extras. startAlarm
 * then picks a one-shot, exact or inexact repeating alarm from the repeat unit. The instance
 * fields are shared state between the two methods, so registerAlarm must run first because
 * startAlarm reads receiverContext and recReminderName.
 */
package com.evnonex.allreminderalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.evnonex.allreminderalarm.pojo.Reminder;
import com.evnonex.allreminderalarm.receiver.ReminderReceiver;
import com.evnonex.allreminderalarm.utils.Library;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ReminderEverythingBroadcastReceiver extends BroadcastReceiver {
    Library library;
    SharedPreferences preferences;
    int recDay;
    int recHour;
    /**
     * Set by registerAlarm for the reminder being scheduled; recId, recHour and recMinute are read
     * only by the minute-repeat log line.
     */
    int recId;
    int recMinute;
    int recMonth;
    String recReminderName;
    String recRepeatType;
    int recYear;
    /**
     * Application context stored by registerAlarm; startAlarm uses it for the AlarmManager lookup,
     * the Intent and the PendingIntent, so it is null if startAlarm runs without registerAlarm
     * first.
     */
    Context receiverContext;
    /**
     * Epoch milliseconds of the next ring, recomputed by each startAlarm call.
     */
    long triggerTime;
    List<Reminder> reminder_list = new ArrayList();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("reboot", "reminder after reboot");
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.library = new Library();
        // An empty list leaves the loop with nothing to schedule.
        ArrayList<Reminder> reminders = this.library.getListFromJson(context);
        for (int i = 0; i < reminders.size(); i++) {
            registerAlarm(context, reminders.get(i));
        }
    }

    /**
     * Registers the alarm of this one reminder: onReceive does so for each saved reminder, a save
     * for the saved one alone.
     */
    public void registerAlarm(Context context, Reminder reminder) {
        // Must come before startAlarm, which reads this field and recReminderName rather than
        // taking them as arguments.
        this.receiverContext = context.getApplicationContext();
        this.recReminderName = reminder.getReminder();
        this.recId = reminder.getId();
        this.recHour = reminder.getHour();
        this.recMinute = reminder.getMinute();
        startAlarm(reminder.getHour(), reminder.getMinute(), reminder.getDay(), reminder.getMonth(), reminder.getYear(), reminder.getId(), reminder.getRepeatType(), reminder.getNPNumber(), reminder.getNpRepeatType(), reminder.isIs_alarmCame());
    }

    /**
     * Month is 0-based, as Calendar.set expects, so the month tests below compare against 0 to 11.
     * The reminder code is used as the extra ITEM_ID, the intent action and the PendingIntent
     * request code.
     */
    private void startAlarm(int hour, int min, int day, int month, int year, int reminderCode, String repeatType, int repeatCount, String repeatUnit, boolean reminderCameStatus) {
        Calendar c = Calendar.getInstance();
        // The alarm rings at the start of the minute: seconds and milliseconds are cleared.
        c.set(year, month, day, hour, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // For example, hour 9 and min 30 give 09:30:00.000 in the device's time zone on the given
        // day.
        this.triggerTime = c.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) this.receiverContext.getSystemService(Context.ALARM_SERVICE);
        Intent reminderIntent = new Intent(this.receiverContext, ReminderReceiver.class);
        reminderIntent.putExtra("ITEM_ID", reminderCode);
        reminderIntent.putExtra("sendReminderName", this.recReminderName);
        reminderIntent.putExtra("repeatType", repeatType);
        reminderIntent.putExtra("hour", hour);
        reminderIntent.putExtra("minute", min);
        reminderIntent.putExtra("day", day);
        reminderIntent.putExtra("month", month);
        reminderIntent.putExtra("year", year);
        reminderIntent.putExtra("IntentNPNumber", repeatCount);
        reminderIntent.putExtra("IntentNPRepeat", repeatUnit);
        reminderIntent.putExtra("REMINDER_STATUS", reminderCameStatus);
        // Intent.filterEquals compares actions, so a distinct action per id keeps each reminder's
        // PendingIntent separate. With FLAG_UPDATE_CURRENT, registering the same id again updates
        // the existing extras, and AlarmManager replaces the alarm already set for an equal
        // PendingIntent.
        reminderIntent.setAction(Long.toString(reminderCode));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.receiverContext, reminderCode, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only custom reminders use their own unit and count; the others repeat once per their type
        if (!repeatType.equals("Custom")) {
            // For example, repeatType "Days" becomes unit "Days" with count 1, which gives an
            // interval of 86400000. A "Custom" reminder with count 3 and unit "Hours" keeps those
            // values: 3 × 3600000 = 10800000.
            repeatUnit = repeatType;
            repeatCount = 1;
        }
        // A yearly reminder gets a single one-shot alarm at triggerTime, with no interval passed
        // to AlarmManager.
        if (repeatUnit.equals("Years")) {
            Log.d("repeat", "id: " + reminderCode + " repeat yearly: triggertime: " + this.triggerTime);
            alarmManager.set(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
        } else if (repeatUnit.equals("Months")) {
            // Months 0, 2, 4, 6, 7, 9 and 11 each get a one-shot alarm. The interval appears only
            // in the log text, where 2678400000 is 31 × 86400000.
            if (month == 0 || month == 2 || month == 4 || month == 6 || month == 7 || month == 9 || month == 11) {
                Log.d("repeat", "id: " + reminderCode + " repeat monthly: triggertime: " + this.triggerTime + " interval: 2678400000");
                alarmManager.set(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
            }
            // Months 3, 5, 8 and 10 are logged with 2592000000, which is 30 × 86400000, and
            // likewise get a single set call.
            if (month == 3 || month == 5 || month == 8 || month == 10) {
                Log.d("repeat", "id: " + reminderCode + " repeat monthly: triggertime: " + this.triggerTime + " interval: 2592000000");
                alarmManager.set(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
            }
            // Only month 1 continues past this point. Months that were already handled return
            // here, so no second alarm is set for them.
            if (month != 1) {
                return;
            }
            // For month 1 the log shows 2505600000 (29 days) in a leap year and 2419200000 (28
            // days) otherwise. Both branches make the same single set call.
            if (((GregorianCalendar) GregorianCalendar.getInstance()).isLeapYear(year)) {
                Log.d("repeat", "id: " + reminderCode + " repeat monthly: triggertime: " + this.triggerTime + " interval: 2505600000");
                alarmManager.set(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
                return;
            }
            Log.d("repeat", "id: " + reminderCode + " repeat monthly: triggertime: " + this.triggerTime + " interval: 2419200000");
            alarmManager.set(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
        } else if (repeatUnit.equals("Weeks")) {
            // 604800000 is 7 × 86400000. The count is cast to long before multiplying, so a count
            // of 2 gives 1209600000 as a long value.
            long interval = ((long) repeatCount) * 604800000;
            Log.d("repeat", "id: " + reminderCode + " repeat weekly: triggertime: " + this.triggerTime + " interval: " + interval);
            // setInexactRepeating lets the system shift each delivery.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, this.triggerTime, interval, pendingIntent);
        } else if (repeatUnit.equals("Days")) {
            // Days and hours scale the same way: a count of 2 gives 172800000 for days or 7200000
            // for hours.
            long interval = ((long) repeatCount) * 86400000;
            Log.d("repeat", "id: " + reminderCode + " repeat daily:  trigger time: " + this.triggerTime + " interval: 86400000");
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, this.triggerTime, interval, pendingIntent);
        } else if (repeatUnit.equals("Hours")) {
            long interval = ((long) repeatCount) * 3600000;
            Log.d("repeat", "id: " + reminderCode + " repeat hourly: triggerTime: " + this.triggerTime + ", interval: 3600000");
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, this.triggerTime, interval, pendingIntent);
        } else if (repeatUnit.equals("Minutes")) {
            // For example, a count of 15 gives 900000 ms between deliveries.
            long interval = repeatCount * 60000;
            Log.d("repeat", "id: " + reminderCode + " repeat minute: triggerTime: " + this.triggerTime + ", interval: " + interval);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, this.triggerTime, interval, pendingIntent);
            Log.d("test receiver after reb", this.recReminderName + ": " + this.recHour + ": " + this.recMinute + " id: " + this.recId);
        } else if (repeatUnit.equals("Never")) {
            Log.d("repeat", "repeat never id: " + reminderCode);
            // A non-repeating reminder is scheduled only if it has not already fired. If the
            // repeat unit matches none of these branches, no alarm is set at all.
            if (!reminderCameStatus) {
                Log.d("repeat", "reminder came status: " + reminderCameStatus + "id: " + reminderCode);
                // From KitKat on, set() may be deferred or batched by the system, so setExact is
                // used there to keep the exact trigger time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, this.triggerTime, pendingIntent);
                }
            }
        }
    }
}
