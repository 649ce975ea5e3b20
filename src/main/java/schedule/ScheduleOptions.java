package schedule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The time slots a user can choose for ads, in the order the choice dialog lists them.
 */
public class ScheduleOptions {
    public static final List<String> SCHEDULES = Collections.unmodifiableList(Arrays.asList(
            "06:00-12:00", "12:00-18:00", "18:00-24:00", "00:00-06:00"));
}
