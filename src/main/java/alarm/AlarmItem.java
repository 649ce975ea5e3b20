/*
 * Holds one alarm's data with plain getters and setters, and defaults that give a 07:00 alarm that
 * is off and does not repeat. It has two groups of fields. The instance fields are the stored
 * alarm. The static select* fields are shared with the settings screen; AlarmHandler.init fills
 * them.
 */
package alarm;

import model.SoundItem;

import java.util.UUID;

/**
 * One alarm: time of day, repeat days (Monday..Saturday at 0..5, Sunday at 6; no day picked
 * means a one-time alarm), sound and on/off state. Stored as Gson JSON by SettingHandler.
 * The static select* fields hold the option list of the settings screen: its title, its
 * choices and the choice in use.
 */
public class AlarmItem {
    /**
     * Static, so Gson leaves it out of the stored alarm JSON.
     */
    public static String selectItem;
    public static String[] selectContents;
    public static int selectIndex;

    /**
     * Each new instance gets its own random id, and the id decides which scheduled broadcast
     * belongs to this alarm.
     */
    private String uniqId = UUID.randomUUID().toString();
    private boolean enabled;
    /**
     * Seven o'clock until set; minute starts at 0.
     */
    private int hour = 7;
    private int minute;
    /**
     * Always seven slots, one per day.
     */
    private boolean[] weekDays = new boolean[7];
    private SoundItem soundItem;
    private String memo = "";

    public String getUniqId() {
        return uniqId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Returns the array that is held, so setting a slot changes this alarm directly.
     */
    public boolean[] getWeekDays() {
        return weekDays;
    }

    /**
     * Repeats when at least one day is picked.
     */
    public boolean isRepeat() {
        for (boolean day : weekDays) {
            if (day) {
                return true;
            }
        }
        return false;
    }

    public SoundItem getSoundItem() {
        return soundItem;
    }

    public void setSoundItem(SoundItem soundItem) {
        this.soundItem = soundItem;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
