package com.LanraTix.lanratix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server date ("yyyy-MM-dd HH:mm:ss", in the device's time zone) into text relative to
 * now, such as "just now", "5 minutes ago" or "2 years ago". Text that is not such a date comes
 * back unchanged.
 */
public class ConvertDateToReadableDate {

    public String ConvertDateToReadableDate(String date) {
        Date then;
        try {
            then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
        long seconds = (System.currentTimeMillis() - then.getTime()) / 1000;
        if (seconds < 60) {
            return "just now";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return ago(minutes, "minute");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return ago(hours, "hour");
        }
        long days = hours / 24;
        if (days < 30) {
            return ago(days, "day");
        }
        if (days < 365) {
            return ago(days / 30, "month");
        }
        return ago(days / 365, "year");
    }

    private String ago(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
