package com.evnonex.allreminderalarm.pojo;

/**
 * A preset reminder name with its icon's drawable id.
 */
public class SelecteReminderName {
    private int icon;
    private String text;

    public SelecteReminderName(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
