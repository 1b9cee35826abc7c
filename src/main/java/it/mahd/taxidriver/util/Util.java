package it.mahd.taxidriver.util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Util {

    /**
     * Whole seconds since the offer arrived at the given SystemClock.elapsedRealtime().
     */
    public static int getTimeoutCuoc(long timeCuoc) {
        return (int) ((SystemClock.elapsedRealtime() - timeCuoc) / 1000);
    }

    /**
     * Reads a day written as year-month-day, e.g. "2026-5-7"; null when it can't be read.
     */
    public static Date StringtoDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Days from begin to end, both at the same time of day; rounded, so a day of a clock change
     * still counts as one.
     */
    public static long differenceTwoDate(Date begin, Date end) {
        return Math.round((end.getTime() - begin.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Monday of the current week.
     */
    public static Date getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
