package model;

import resources.Raws;

import android.content.Context;

/**
 * One alarm sound: the bundled default sound or a device ringtone. Stored as Gson JSON inside
 * the alarm and in the sound picker's arguments.
 */
public class SoundItem {
    private boolean selected;
    private String title;
    private boolean isDefault;
    private String uri;

    public SoundItem() {
    }

    public SoundItem(boolean selected, String title, boolean isDefault, String uri) {
        this.selected = selected;
        this.title = title;
        this.isDefault = isDefault;
        this.uri = uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The default sound's URI is built again from the package and the raw id, because a stored
     * raw id may differ after an app update.
     */
    public String getUri(Context context) {
        if (isDefault) {
            return "android.resource://" + context.getPackageName() + "/" + Raws.defaultAlarmSound;
        }
        return uri;
    }
}
