/*
 * Round-trips a reminder list through Library's JSON storage under Robolectric, then checks that
 * the saved list can be filtered by each reminder's fired flag.
 */
package com.evnonex.allreminderalarm.utils;

import static com.evnonex.allreminderalarm.receiver.ReminderAlarmsTest.reminder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnonex.allreminderalarm.pojo.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void keepsTheListAndFiltersItByTheFiredFlag() {
        Context context = RuntimeEnvironment.getApplication();
        Library library = new Library();
        ArrayList<Reminder> reminders = library.getListFromJson(context);
        // With nothing saved yet, the read gives an empty list, so items can be added to it
        // directly.
        assertTrue(reminders.isEmpty());
        Reminder fired = reminder(2, 0, 2030, "Never", 1, "Minutes");
        fired.setIs_alarmCame(true);
        reminders.add(reminder(1, 0, 2030, "Custom", 2, "Weeks"));
        reminders.add(fired);
        library.saveListToJson(reminders, context);

        ArrayList<Reminder> read = library.getListFromJson(context);
        assertEquals(2, read.size());
        assertEquals("Weeks", read.get(0).getNpRepeatType());
        // Removing from the returned list is not saved: the filtered reads below still find
        // reminder 1 in storage.
        read.remove(0);
        // Passing false selects the unfired reminder 1, and true selects the fired reminder 2.
        assertEquals(1, library.getListFromJsonForCondition(context, false).get(0).getId());
        assertEquals(2, library.getListFromJsonForCondition(context, true).get(0).getId());
    }
}
