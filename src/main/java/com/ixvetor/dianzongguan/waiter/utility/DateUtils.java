/*
 * Converts between epoch-second timestamps held as decimal strings and date text in Chinese or
 * dash-separated patterns, and compares or subtracts such times. Every formatter is built per call
 * and uses the device's default time zone.
 */
package com.ixvetor.dianzongguan.waiter.utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Parses both texts with the full seconds pattern and returns time2 minus time1 in seconds. If
     * time1 fails to parse, both stay 0 and the result is 0. If only time2 fails, the result is
     * minus time1's epoch seconds. A difference beyond int range makes parseInt throw.
     */
    public static int secondsBetween(String time1,String time2){

        long oneTime=0;
        long twoTime=0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        java.util.Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(time1));
            oneTime = c.getTimeInMillis();
            c.setTime(sdf.parse(time2));
            twoTime = c.getTimeInMillis();
        } catch (Exception e) {

            e.printStackTrace();
        }
        long time = (twoTime - oneTime) / 1000;

        return Integer.parseInt(String.valueOf(time));
}
    /**
     * The parts are not zero-padded and seconds are left out, so month 3 appears as 3月. Calendar
     * months are zero-based, hence the +1.
     */
    public static String currentDateTimeText() {

        java.util.Calendar cd = Calendar.getInstance();
        int y = cd.get(Calendar.YEAR);
        int M = cd.get(Calendar.MONTH) + 1;
        int d = cd.get(Calendar.DAY_OF_MONTH);
        int h = cd.get(Calendar.HOUR_OF_DAY);
        int m = cd.get(Calendar.MINUTE);

        return y + "年" + M + "月" + d + "日" + h + "时" + m + "分";
    }

    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        // The string must hold epoch seconds that fit in an int. Multiplying by 1000L widens to
        // long, so 2000000000 becomes 2000000000000 ms without overflow.
        int seconds = Integer.parseInt(timestamp);
        return formatter.format(new Date(seconds*1000L));
    }

    public static String nowFormattedMinute() {

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return formatter.format(date);
    }

    public static String formatMinuteTimestamp(String timestamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        int seconds = Integer.parseInt(timestamp);
        return formatter.format(new Date(seconds*1000L));
    }

    public static String formatTimeOfDay(String timestamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        int seconds = Integer.parseInt(timestamp);
        return formatter.format(new Date(seconds*1000L));
    }

    /**
     * Returns true only when the given epoch-seconds time falls in a later minute than now. A time
     * inside the current minute, or any parse or number error, gives false.
     */
    public static boolean isFuture(String compareDateTime){

        boolean flag = false;
        String dateTime2 = currentDateTimeText();
        //设置要转换的时间格式
        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        try {
            // parse reads from the start and ignores the trailing seconds that formatTimestamp
            // adds, which truncates the value to the minute.
            Date date1 = sdf.parse(DateUtils.formatTimestamp(compareDateTime));
            Date date2 = sdf.parse(dateTime2);
            if (date1.getTime() > date2.getTime()) {
                flag=true;
            } else if (date1.getTime() < date2.getTime()) {
                flag=false;
            }else{
                flag=false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }
}
