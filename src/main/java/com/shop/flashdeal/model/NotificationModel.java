package com.shop.flashdeal.model;

/**
 * One notification, filled by hand from the notification reply; date holds its created time.
 */
public class NotificationModel {

    private String id;
    private String notification;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
