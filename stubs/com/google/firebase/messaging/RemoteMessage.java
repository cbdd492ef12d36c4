package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for a Firebase push message, as there is no push server here: it carries the sender,
 * the data map and the notification's title and body it is made with. A message made with neither
 * title nor body has no notification part.
 */
public class RemoteMessage {
    private String from;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(String from, Map<String, String> data, String title, String body) {
        this.from = from;
        this.data = data;
        if (title != null || body != null) {
            this.notification = new Notification(title, body);
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private String title;
        private String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
