/*
 * Stores the reminder list as one JSON array string in the default SharedPreferences under the key
 * "saveListTOJson" using Gson, and reads it back as a mutable ArrayList of Reminder. Each save
 * replaces the whole stored list, so callers load the list, change it and pass the full list back.
 * The condition query reloads that list and keeps only reminders whose alarm-came flag matches.
 * The other helpers store plain strings and ints in the same default preferences file.
 */
package com.evnonex.allreminderalarm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.evnonex.allreminderalarm.pojo.Reminder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Library {

    public void saveString(String key, String value, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Serializes the entire list in one call, so any reminder left out of the argument is gone
     * from storage after this save.
     */
    public void saveListToJson(List<Reminder> reminders, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(reminders);
        // The old entry is removed and applied first; the second apply then writes the new array
        // under the same key.
        editor.remove("saveListTOJson");
        editor.apply();
        editor.putString("saveListTOJson", json);
        editor.apply();
    }

    /**
     * Returns an empty ArrayList when nothing has been saved yet; otherwise Gson parses the stored
     * string as a Reminder array.
     */
    public ArrayList<Reminder> getListFromJson(Context context) {
        List<Reminder> reminders = new ArrayList<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.contains("saveListTOJson")) {
            String json = sp.getString("saveListTOJson", null);
            Gson gson = new Gson();
            Reminder[] list = gson.fromJson(json, Reminder[].class);
            // Arrays.asList gives a fixed-size view, so the copy into a new ArrayList lets callers
            // add or remove items and makes the cast on return hold on both paths.
            reminders = Arrays.asList(list);
            reminders = new ArrayList<>(reminders);
        }
        return (ArrayList<Reminder>) reminders;
    }

    /**
     * Keeps stored order and filters on isIs_alarmCame; for example flags [true, false, true] with
     * isComplete true give the first and third reminders.
     */
    public ArrayList<Reminder> getListFromJsonForCondition(Context context, boolean isComplete) {
        List<Reminder> reminders = getListFromJson(context);
        List<Reminder> filteredList = new ArrayList<>();
        for (int i = 0; i < reminders.size(); i++) {
            Reminder reminder = reminders.get(i);
            if (reminder.isIs_alarmCame() == isComplete)
                filteredList.add(reminder);
        }
        return (ArrayList<Reminder>) filteredList;
    }

    // methods for save int Value in SP

    public void saveIntToSP(Context context, String keyName, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(keyName, value);
        editor.apply();
    }

    public int getIntFromSP(Context context, String keyName) {
        // A missing key returns 0, which looks the same as a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(keyName, 0);
    }
}
