/*
 * Fixed at construction apart from is_alarmCame, which the constructor leaves false and only its
 * setter changes; the tests read it as true once a one-time alarm has fired.
 */
package com.evnonex.allreminderalarm.pojo;

/**
 * One saved reminder, stored by Gson under these field names. month is zero-based, as in Calendar.
 * NPNumber and npRepeatType are the count and unit of a Custom repeat.
 */
public class Reminder {
    private int id;
    private String reminder;
    private String note_text;
    /**
     * Display texts as the form's buttons showed them, in hh:mm a and dd/MM/yyyy form; the numeric
     * fields below hold the same moment, and nothing here keeps the two in step.
     */
    private String timeSet;
    private String dateSet;
    /**
     * 0 to 23, taken from Calendar.HOUR_OF_DAY.
     */
    private int hour;
    private int minute;
    private int day;
    private int month;
    private int year;
    /**
     * Stored as the spinner's text, such as Months or Custom, and matched back by that text when a
     * reminder is edited.
     */
    private String repeatType;
    /**
     * The form's count picker, so 1 to 99 when saved from MainActivity.
     */
    private int NPNumber;
    private String npRepeatType;
    private boolean is_alarmCame;

    public Reminder(int id, String reminder, String note_text, String timeSet, String dateSet, int hour, int minute, int day, int month, int year, String repeatType, int NPNumber, String npRepeatType) {
        this.id = id;
        this.reminder = reminder;
        this.note_text = note_text;
        this.timeSet = timeSet;
        this.dateSet = dateSet;
        this.hour = hour;
        this.minute = minute;
        this.day = day;
        this.month = month;
        this.year = year;
        this.repeatType = repeatType;
        this.NPNumber = NPNumber;
        this.npRepeatType = npRepeatType;
    }

    public int getId() {
        return id;
    }

    public String getReminder() {
        return reminder;
    }

    public String getNote_text() {
        return note_text;
    }

    public String getTimeSet() {
        return timeSet;
    }

    public String getDateSet() {
        return dateSet;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public int getNPNumber() {
        return NPNumber;
    }

    public String getNpRepeatType() {
        return npRepeatType;
    }

    public boolean isIs_alarmCame() {
        return is_alarmCame;
    }

    public void setIs_alarmCame(boolean is_alarmCame) {
        this.is_alarmCame = is_alarmCame;
    }
}
