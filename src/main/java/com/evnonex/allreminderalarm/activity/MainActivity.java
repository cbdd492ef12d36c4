/*
 * Keeps one form state across its callbacks: the two pickers write into reminderTime,
 * showDateAndTime copies it onto the date and time buttons, and saveReminder reads both the
 * calendar fields and those button texts. A card tap puts the form into edit mode through
 * editedReminder, and the next save takes it out again. The list is rebuilt from storage on every
 * resume, after each save or delete, and on each fired-reminder broadcast heard while resumed.
 * onCreate runs initView before anything touches a view field, since every view field starts null.
 */
package com.evnonex.allreminderalarm.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.ReminderEverythingBroadcastReceiver;
import com.evnonex.allreminderalarm.adapter.ReminderAdapter;
import com.evnonex.allreminderalarm.pojo.Reminder;
import com.evnonex.allreminderalarm.receiver.ReminderReceiver;
import com.evnonex.allreminderalarm.utils.Library;
import com.evnonex.rateapp.RateThisApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the reminders not yet fired and holds the form that adds one or, after a card tap, edits
 * it. Saving registers the saved reminder's alarm, and only that one, through
 * ReminderEverythingBroadcastReceiver.
 */
public class MainActivity extends AppCompatActivity implements ReminderAdapter.ReminderadapterInterface, View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Request code for the name picker; onActivityResult ignores results carrying any other code.
     */
    private static final int SELECT_REMINDER_REQUEST = 1;
    Library library = new Library();
    EditText add_reminder_name;
    EditText add_note;
    Button date_button;
    Button time_button;
    Spinner repeat_spinner;
    Spinner custom_unit_spinner;
    NumberPicker custom_count;
    RecyclerView reminder_recyclerview;
    /**
     * Starts at the moment the activity is created; the form sets only date, hour and minute,
     * never seconds or milliseconds.
     */
    Calendar reminderTime = Calendar.getInstance();
    // The reminder the form is editing; null while it adds a new one.
    Reminder editedReminder;
    /**
     * Per-instance guard: once the rate dialog has been shown, the next back press in this same
     * activity leaves, even if the dialog was not answered.
     */
    boolean rateDialogOffered;
    /**
     * Registered only between onResume and onPause, so a reminder that fires while the screen is
     * hidden shows up through the reload in onResume instead.
     */
    BroadcastReceiver reminderFiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadReminders();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        custom_count.setMinValue(1);
        custom_count.setMaxValue(99);
        reminder_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Fills both buttons before any pick, since saveReminder stores their texts as the
        // reminder's dateSet and timeSet.
        showDateAndTime();
    }

    private void initView() {
        this.add_reminder_name = (EditText) findViewById(R.id.add_reminder_name);
        this.add_note = (EditText) findViewById(R.id.add_note);
        this.date_button = (Button) findViewById(R.id.date_button);
        this.time_button = (Button) findViewById(R.id.time_button);
        this.repeat_spinner = (Spinner) findViewById(R.id.repeat_spinner);
        this.custom_unit_spinner = (Spinner) findViewById(R.id.custom_unit_spinner);
        this.custom_count = (NumberPicker) findViewById(R.id.custom_count);
        this.reminder_recyclerview = (RecyclerView) findViewById(R.id.reminder_recyclerview);
        findViewById(R.id.select_reminder_name).setOnClickListener(this);
        findViewById(R.id.save_reminder).setOnClickListener(this);
        this.date_button.setOnClickListener(this);
        this.time_button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload after registering brings in changes made while paused, such as a fired alarm
        // marking its reminder.
        registerReceiver(reminderFiredReceiver, new IntentFilter(ReminderReceiver.BROADCAST_ACTION));
        loadReminders();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reminderFiredReceiver);
    }

    private void loadReminders() {
        // Each call wraps a fresh read of storage in a new adapter instead of updating the old
        // one; the false argument selects which stored reminders are shown.
        reminder_recyclerview.setAdapter(new ReminderAdapter(library.getListFromJsonForCondition(this, false), this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_reminder_name:
                startActivityForResult(new Intent(this, SelectReminderActivity.class), SELECT_REMINDER_REQUEST);
                break;
            case R.id.date_button:
                new DatePickerDialog(this, this, reminderTime.get(Calendar.YEAR), reminderTime.get(Calendar.MONTH), reminderTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.time_button:
                // false asks for a 12-hour dial, matching the hh:mm a text the time button shows.
                new TimePickerDialog(this, this, reminderTime.get(Calendar.HOUR_OF_DAY), reminderTime.get(Calendar.MINUTE), false).show();
                break;
            case R.id.save_reminder:
                saveReminder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_REMINDER_REQUEST && resultCode == RESULT_OK) {
            add_reminder_name.setText(data.getStringExtra("REMINDER_NAME"));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Changes only year, month and day, so the hour and minute of an earlier time pick stay;
        // month arrives zero-based, as Calendar expects.
        reminderTime.set(year, month, dayOfMonth);
        showDateAndTime();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        reminderTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        reminderTime.set(Calendar.MINUTE, minute);
        showDateAndTime();
    }

    private void showDateAndTime() {
        // SimpleDateFormat prints months one-based, so month index 2 appears as 03; in an English
        // locale a 9:30 pick shows as 09:30 AM.
        date_button.setText(new SimpleDateFormat("dd/MM/yyyy").format(reminderTime.getTime()));
        time_button.setText(new SimpleDateFormat("hh:mm a").format(reminderTime.getTime()));
    }

    /**
     * An edited reminder keeps its id and its place in the list; a new one takes the next id of
     * the counter kept under "REMINDER_ID".
     */
    private void saveReminder() {
        // Trimmed first, so a name of only spaces is rejected like an empty one and nothing is
        // stored or scheduled.
        String name = add_reminder_name.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter a reminder name", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reads the whole stored list, fired reminders included, since the whole list is written
        // back below.
        ArrayList<Reminder> reminders = library.getListFromJson(this);
        int id;
        int index = reminders.size();
        if (editedReminder != null) {
            id = editedReminder.getId();
            // An edit keeps its id and goes back where the old entry stood; if that entry was
            // deleted meanwhile, removeReminder returns the list size and the edit is appended.
            index = removeReminder(reminders, id);
        } else {
            // The counter reads 0 before any save, so the first reminder gets id 1 and the second
            // 2; it only grows, so ids of deleted reminders are not reused.
            id = library.getIntFromSP(this, "REMINDER_ID") + 1;
            library.saveIntToSP(this, "REMINDER_ID", id);
        }
        Reminder reminder = new Reminder(id, name, add_note.getText().toString(), time_button.getText().toString(), date_button.getText().toString(),
                reminderTime.get(Calendar.HOUR_OF_DAY), reminderTime.get(Calendar.MINUTE), reminderTime.get(Calendar.DAY_OF_MONTH), reminderTime.get(Calendar.MONTH), reminderTime.get(Calendar.YEAR),
                repeat_spinner.getSelectedItem().toString(), custom_count.getValue(), custom_unit_spinner.getSelectedItem().toString());
        reminders.add(index, reminder);
        library.saveListToJson(reminders, this);
        // Scheduled after the list is written, using the same Reminder object that was stored.
        new ReminderEverythingBroadcastReceiver().registerAlarm(this, reminder);
        // Back to add mode; date, time, repeat choice and count stay as they were for the next
        // reminder.
        editedReminder = null;
        add_reminder_name.setText("");
        add_note.setText("");
        loadReminders();
    }

    /**
     * Removes the reminder with this id and returns where it stood, or the list's end when it is
     * not there.
     */
    private int removeReminder(List<Reminder> reminders, int id) {
        // Removes only the first match; ids are unique while they come from the counter in
        // saveReminder.
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).getId() == id) {
                reminders.remove(i);
                return i;
            }
        }
        return reminders.size();
    }

    @Override
    public void OnRecyclerItemPressed(Reminder reminder) {
        editedReminder = reminder;
        add_reminder_name.setText(reminder.getReminder());
        add_note.setText(reminder.getNote_text());
        reminderTime.set(reminder.getYear(), reminder.getMonth(), reminder.getDay(), reminder.getHour(), reminder.getMinute());
        showDateAndTime();
        // Finds the stored repeat text among the spinner's string entries to select it by
        // position.
        repeat_spinner.setSelection(((ArrayAdapter<String>) repeat_spinner.getAdapter()).getPosition(reminder.getRepeatType()));
        custom_count.setValue(reminder.getNPNumber());
        custom_unit_spinner.setSelection(((ArrayAdapter<String>) custom_unit_spinner.getAdapter()).getPosition(reminder.getNpRepeatType()));
    }

    @Override
    public void onReminderDeletePressed(int i, Reminder reminder) {
        ArrayList<Reminder> reminders = library.getListFromJson(this);
        removeReminder(reminders, reminder.getId());
        library.saveListToJson(reminders, this);
        loadReminders();
    }

    /**
     * The first back press of a visit offers the rate dialog until the user has answered it.
     */
    @Override
    public void onBackPressed() {
        // Whether the dialog is due is kept outside this object: the tests show a new RateThisApp
        // reports false once the dialog was answered.
        RateThisApp rateThisApp = new RateThisApp(this);
        if (!rateDialogOffered && rateThisApp.shouldShowRateDialog(this)) {
            rateDialogOffered = true;
            rateThisApp.showRateDialog(this, getPackageName(), getString(R.string.app_name));
        } else {
            super.onBackPressed();
        }
    }
}
