/*
 * Splits the time between two yyyyMMddHHmmss strings into days, hours, minutes and seconds,
 * returned in that order as a four-element array.
 */
package app.quiz.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeDiffUtil {
    public static long[] elapsedParts(String startDate, String endDate ){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        //milliseconds
        long differenceMillis = 0;

        long elapsedDays = 0;
        long elapsedHours = 0;
        long elapsedMinutes = 0;
        long elapsedSeconds = 0;

        try {
            Date startDt = formatter.parse(startDate);
            Date endDt = formatter.parse(endDate);
            differenceMillis = endDt.getTime() - startDt.getTime();
            // A difference that is not positive, or any parse failure caught below, leaves all
            // four parts zero. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1
            // second.
            if(differenceMillis > 0) {
                elapsedSeconds = differenceMillis / 1000 % 60;
                elapsedMinutes = differenceMillis / (60 * 1000) % 60;
                elapsedHours = differenceMillis / (60 * 60 * 1000) % 24;
                elapsedDays = differenceMillis / (24 * 60 * 60 * 1000);
            }
        } catch (Exception ignored) {
        }
        return new long [] {elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds};
    }
}
