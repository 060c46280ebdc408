package biz.garrinor.util.time;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

/**
 * Stand-in for the maker's framework: dates read at another time zone.
 */
public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    /**
     * @return the date whose wall-clock reading here equals the reading of the given date at UTC+offsetHours
     */
    public static Date changeZone(Date date, short offsetHours) {
        LocalDateTime there = LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.ofHours(offsetHours));
        return Date.from(there.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * @return now, read at UTC+offsetHours
     */
    public static Date newDate(short offsetHours) {
        return changeZone(new Date(), offsetHours);
    }
}
