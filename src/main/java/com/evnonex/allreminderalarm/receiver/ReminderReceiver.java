/*
 * Handles a reminder alarm when it fires: it posts the reminder notification, then either marks a
 * one-time reminder as fired or schedules the next occurrence. onReceive first looks up the
 * reminder id in the stored list that Library.getListFromJson returns, so an alarm for an id not
 * in that list does nothing. Otherwise it copies the alarm's extras into fields, calls
 * notifyTheUser and resolves the repeat type. Never saves the list with the reminder flagged and
 * broadcasts BROADCAST_ACTION. Months and Years build a new alarm intent with the same extras and
 * an advanced date, and replace this reminder's alarm through AlarmManager.
 */
package com.evnonex.allreminderalarm.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.activity.MainActivity;
import com.evnonex.allreminderalarm.pojo.Reminder;
import com.evnonex.allreminderalarm.utils.Library;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Date parts of the current occurrence, taken from the alarm's extras; rmonth counts from 0
     * for January, as the month-length checks below assume.
     */
    int rhour, rminute, rday, rmonth, ryear, index;
    String repeatTypeReceive;
    /**
     * Action of the broadcast sent once a Never reminder has been marked as fired and the list
     * saved.
     */
    public static final String BROADCAST_ACTION = "com.evnonex.remindereverythingalarm.receiver.MainActivity.localBroadcastReceiver";
    String reminderName, receiverNpRepeat;
    int receiverNpNumber, itemId;
    /**
     * Filled from the stored list only in the Never branch, then written back whole.
     */
    ArrayList<Reminder> tempList = new ArrayList<>();
    boolean reminderStatus;
    /**
     * Set first in onReceive; isPresentInList reads the stored list through it, so it must be
     * assigned before that call.
     */
    Context receiverContext;
    /**
     * Notification id used for reminder 0, whose own id would clash with the push notification's
     * id 0.
     */
    public static final int uniqueId = 3498;
    Library receiverLibrary;
    SharedPreferences preferences;
    /**
     * A fresh builder is made on each onReceive, so the Done action added in notifyTheUser appears
     * only once.
     */
    NotificationCompat.Builder notification;
    private final String CHANNEL_ID = "reminder_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        receiverContext = context;
        notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        receiverLibrary = new Library();
        Boolean isPresent;
        // check if the same reminder id is present in json shared Pref.
        itemId = intent.getExtras().getInt("ITEM_ID");
        // An id not in the stored list stops here, with no notification and no new alarm.
        isPresent = isPresentInList(itemId);
        if (isPresent) {
            rhour = intent.getExtras().getInt("hour");
            rminute = intent.getExtras().getInt("minute");
            rday = intent.getExtras().getInt("day");
            rmonth = intent.getExtras().getInt("month");
            ryear = intent.getExtras().getInt("year");
            repeatTypeReceive = intent.getExtras().getString("repeatType");
            reminderName = intent.getExtras().getString("sendReminderName");
            receiverNpNumber = intent.getExtras().getInt("IntentNPNumber");
            receiverNpRepeat = intent.getExtras().getString("IntentNPRepeat");
            reminderStatus = intent.getExtras().getBoolean("REMINDER_STATUS");

            notifyTheUser(intent, context, itemId);
            // whenRepeat picks the follow-up: only Never, Months and Years are handled below, and
            // any other value leaves the reminder notified with nothing more done here.
            String whenRepeat = repeatTypeReceive;
            int repeatMultiplier = 1;
            // Custom swaps in the user's unit and count: IntentNPRepeat "Months" with
            // IntentNPNumber 3 runs the Months branch with a multiplier of 3. Other types keep a
            // multiplier of 1.
            if (whenRepeat.equals("Custom")) {
                repeatMultiplier = receiverNpNumber;
                whenRepeat = receiverNpRepeat;
            }

            Log.d("test receiver", reminderName + ": " + rhour + ": " + rminute);
            // if repeat key is never, mark the reminder in the list as fired and save the list
            if (whenRepeat.equals("Never")) {
                tempList.addAll(receiverLibrary.getListFromJson(context));
                // A linear scan flags the first reminder with this id; if none matches, nothing is
                // saved or broadcast.
                boolean isMarked = false;
                index = 0;
                while (index < tempList.size()) {
                    Reminder reminder = tempList.get(index);
                    if (itemId == reminder.getId()) {
                        tempList.get(index).setIs_alarmCame(true);
                        isMarked = true;
                        break;
                    }
                    index++;
                }
                if (isMarked) {
                    receiverLibrary.saveListToJson(tempList, context);
                    Intent i = new Intent();
                    i.setAction(BROADCAST_ACTION);
                    context.sendBroadcast(i);
                }

            }

            // if repeat key is months
            if (whenRepeat.equals("Months")) {
                // The next trigger counts from now, not from the scheduled date, using the length
                // of the reminder's month times the multiplier: rmonth 3 with multiplier 2 gives
                // now plus 60 days.
                long trMonth28 = System.currentTimeMillis() + 28L * 24 * 60 * 60 * 1000 * repeatMultiplier;
                long trMonth29 = System.currentTimeMillis() + 29L * 24 * 60 * 60 * 1000 * repeatMultiplier;
                long trMonth30 = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000 * repeatMultiplier;
                long trMonth31 = System.currentTimeMillis() + 31L * 24 * 60 * 60 * 1000 * repeatMultiplier;
                long finalTrTime;
                Log.d("month", "month receiver: " + rmonth);
                // Months 0, 2, 4, 6, 7, 9 and 11 take 31 days; the two checks below overwrite the
                // 0 set here, for the 30-day months and for month 1.
                if (rmonth == 0 || rmonth == 2 || rmonth == 4 || rmonth == 6 || rmonth == 7 || rmonth == 9 || rmonth == 11) {
                    finalTrTime = trMonth31;
                    Log.d("repeat", "id: " + itemId + " repeat monthly receiver 31: triggertime: " + finalTrTime + " interval: 2678400000" + System.currentTimeMillis());
                } else {
                    finalTrTime = 0;
                }
                if (rmonth == 3 || rmonth == 5 || rmonth == 8 || rmonth == 10) {
                    finalTrTime = trMonth30;
                    Log.d("repeat", "id: " + itemId + " repeat monthly receiver 30: triggertime: " + finalTrTime + " interval: 2592000000" + System.currentTimeMillis());
                }
                // Month 1 takes 29 days when ryear, the reminder's year rather than the current
                // one, is a leap year, and 28 otherwise.
                if (rmonth == 1) {
                    if (new GregorianCalendar().isLeapYear(ryear)) {
                        finalTrTime = trMonth29;
                        Log.d("repeat", "id: " + itemId + " repeat monthly receiver 29: triggertime: " + finalTrTime + " interval: 2505600000" + System.currentTimeMillis());
                    } else {
                        finalTrTime = trMonth28;
                        Log.d("repeat", "id: " + itemId + " repeat monthly receiver 28: triggertime: " + finalTrTime + " interval: 2419200000" + System.currentTimeMillis());
                    }
                }

                Intent intentReceive = new Intent(context, ReminderReceiver.class);
                // The carried month advances by one; 11 wraps to 0 and ryear goes up, so month 11
                // moves to month 0 of the next year.
                rmonth = rmonth + 1;
                Log.d("month", "after month receiver: " + rmonth);
                if (rmonth > 11) {
                    rmonth = 0;
                    ryear++;
                }
                // The new intent repeats every extra onReceive reads, with repeatType left as it
                // came in, so a Custom reminder keeps its custom unit and count on the next
                // firing.
                intentReceive.putExtra("month", rmonth);
                intentReceive.putExtra("year", ryear);
                intentReceive.putExtra("hour", rhour);
                intentReceive.putExtra("minute", rminute);
                intentReceive.putExtra("day", rday);
                intentReceive.putExtra("repeatType", repeatTypeReceive);
                intentReceive.putExtra("ITEM_ID", itemId);
                intentReceive.putExtra("sendReminderName", reminderName);
                intentReceive.putExtra("IntentNPNumber", receiverNpNumber);
                intentReceive.putExtra("IntentNPRepeat", receiverNpRepeat);
                intentReceive.putExtra("REMINDER_STATUS", reminderStatus);
                intentReceive.setAction(Long.toString(itemId));
                // The reminder's id as action and request code, with FLAG_UPDATE_CURRENT, reuses
                // this reminder's pending intent, so the new alarm replaces any pending one.
                PendingIntent sender = PendingIntent.getBroadcast(context, itemId, intentReceive, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // set may deliver the alarm later than finalTrTime on API 19 and later, since the
                // system batches inexact alarms.
                am.set(AlarmManager.RTC_WAKEUP, finalTrTime, sender);
            } else if (whenRepeat.equals("Years")) {
                // A year from now is 365 or 366 days times the multiplier; multiplier 2 in the
                // leap case gives now plus 732 days.
                long trYear = System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000 * repeatMultiplier;
                long trYear2 = System.currentTimeMillis() + 366L * 24 * 60 * 60 * 1000 * repeatMultiplier;
                long finalTrTime;
                Log.d("year", "before year receiver: " + ryear);
                // Uses 366 days when a 29 February lies in the coming twelve months: ryear's own for
                // a January or February date, ryear + 1's otherwise.
                if (new GregorianCalendar().isLeapYear(rmonth <= 1 ? ryear : ryear + 1)) {
                    finalTrTime = trYear2;
                } else {
                    finalTrTime = trYear;
                }

                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent1 = new Intent(context.getApplicationContext(), ReminderReceiver.class);
                // Only the year moves forward; month and day stay, so the extras keep the same
                // calendar date for the next occurrence.
                ryear = ryear + 1;
                Log.d("year", "after year receiver: " + ryear);
                intent1.putExtra("month", rmonth);
                intent1.putExtra("year", ryear);
                intent1.putExtra("hour", rhour);
                intent1.putExtra("minute", rminute);
                intent1.putExtra("day", rday);
                intent1.putExtra("repeatType", repeatTypeReceive);
                intent1.putExtra("ITEM_ID", itemId);
                intent1.putExtra("sendReminderName", reminderName);
                intent1.putExtra("IntentNPNumber", receiverNpNumber);
                intent1.putExtra("IntentNPRepeat", receiverNpRepeat);
                intent1.putExtra("REMINDER_STATUS", reminderStatus);
                intent1.setAction(Long.toString(itemId));
                // Same request code and action as in the Months branch, so either branch replaces
                // this reminder's single pending alarm; this one is built on the application
                // context.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), itemId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("year", " year receiver trigger time: " + finalTrTime);
                am.set(AlarmManager.RTC_WAKEUP, finalTrTime, pendingIntent);
            }


        }
    }

    /**
     * Loads the whole stored list on each call through a new Library and returns true at the first
     * reminder whose id matches; an empty list gives false.
     */
    private boolean isPresentInList(final int currentID) {
        boolean isPresent = false;
        Library receiverLibrary = new Library();
        ArrayList<Reminder> receiverList = receiverLibrary.getListFromJson(receiverContext);
        for (Reminder reminder : receiverList) {
            if (reminder.getId() == currentID) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }

    /**
     * Tapping the notification opens MainActivity in a cleared new task, and its Done action
     * broadcasts to DismissNotificationReceiver with the id to cancel. The title is always
     * "Reminder " and the text is the sendReminderName extra, empty when that extra is absent.
     */
    public void notifyTheUser(Intent intent, Context context, int id) {
        createNotificationChannel(context);
        notification.setSmallIcon(R.mipmap.ic_notification_icon);
        // The notification id is the reminder id, so a repeat of the same reminder replaces its
        // earlier notification. Id 0 is the push's, so reminder 0 uses uniqueId; Done cancels this
        // same id.
        int iNotifyId = (id == 0) ? uniqueId : id;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.setAction(String.valueOf(id));
        // onReceive passes itemId as id, so the request code is twice the id, and the id as action
        // keeps each reminder's content intent apart: id 5 gives request code 10 here and 12 for
        // the Done intent below.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, itemId + id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent doneIntent = new Intent(context, DismissNotificationReceiver.class);
        doneIntent.putExtra("NOTIFICATION_ID", iNotifyId);
        doneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent dismissIntent = PendingIntent.getBroadcast(context, itemId + id + 2, doneIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String get_name = intent.getExtras().getString("sendReminderName", "");
        notification.setTicker("Reminder");
        notification.setWhen(System.currentTimeMillis());
        // The pattern waits 1000 ms, then vibrates for 1000 ms.
        notification.setVibrate(new long[]{1000, 1000});
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notification.setContentTitle("Reminder ");
        notification.setContentText(get_name);
        notification.setContentIntent(pendingIntent);
        notification.addAction(R.drawable.done, "Done", dismissIntent);
        notification.setAutoCancel(true);
        Notification notification1 = notification.build();
        notificationManager.notify(iNotifyId, notification1);
    }

    /**
     * Registers the reminder channel on Oreo and later before each post; earlier versions ignore
     * the channel id given to the builder.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Reminder Notification";
            String description = "Include all the notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
