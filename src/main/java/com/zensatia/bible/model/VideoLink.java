/*
 * Holds one chapter's video entry and maps playback time to verses and subtitle sections.
 * verseInfo maps verse keys, plain like "5" or paired like "3:5", to timestamp strings that
 * Utils.parseTimeToSeconds converts to seconds. The time lookups read this map, and setVerseInfo
 * writes entries back to it.
 */
package com.zensatia.bible.model;

import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoLink {
    public String _id;

    public String locale;

    public int chapter;

    public String createdAt;

    public String title;

    public String desc;

    public String videoId;

    public String videoTitle;

    public String videoDesc;

    public int videoDuration = 0;

    public Thumbnails videoThumbnail;

    public String coverage;

    public String offset;

    public boolean active;

    public boolean loaded = false;

    public boolean prefetched = false;

    public Map<String, String> verseInfo;

    public Subtitle subtitle;

    /**
     * Keeps the part after the colon for pair keys, so "3:12" yields 12, while a plain key such as
     * "7" is parsed whole.
     */
    public int findVerseByTime(float second) {
        String value = findVerseSpecByTime(second);

        if (value.contains(":")) {
            return Integer.parseInt(value.split(":")[1]);
        }
        return Integer.parseInt(value);
    }

    public String findVerseSpecByTime(float second) {

        if (verseInfo == null) {
            return "1";
        }


        Set<String> keys = verseInfo.keySet();
        List<String> listOfKeys = new ArrayList<String>(keys);

        // Orders keys by number; a pair counts as first*1000+second, so "2:5" (2005) follows
        // "1:40" (1040). The branch is chosen from the first key alone, so all keys must share one
        // form.
        Collections.sort(listOfKeys, new Comparator<String>() {
            public int compare(String string1, String string2) {

                if (string1.indexOf(":") < 0) {
                    return (Integer.parseInt(string1) - Integer.parseInt(string2));
                }
                String[] str1Array = string1.split(":");
                String[] str2Array = string2.split(":");

                return ((Integer.parseInt(str1Array[0]) * 1000 + Integer.parseInt(str1Array[1])) -
                        (Integer.parseInt(str2Array[0]) * 1000 + Integer.parseInt(str2Array[1])));
            }

        });

        // Walks from the latest key back and returns the first one starting at or before the given
        // time; e.g. starts of 0, 12 and 30 seconds with time 20 return the middle key. If every
        // key starts later, "1" is returned.
        for (int i = listOfKeys.size() - 1; i >= 0; i--) {
            String key = listOfKeys.get(i);

            if (Utils.parseTimeToSeconds(verseInfo.get(key)) <= second) {
                return key;
            }
        }
        return "1";
    }

    public SubtitleSection getSubtitleSectionByTime(float second) {
        if (subtitle == null) {
            return null;
        }
        if (subtitle.data == null) {
            return null;
        }

        // Time zero, fewer than two sections, or a time before the second section's start all give
        // the first section without scanning.
        if (second == 0 || subtitle.data.size() < 2 || (second < Utils.parseTimeToSeconds(subtitle.data.get(1).start))) {
            return subtitle.data.get(0);
        }
        // Returns the section before the first one that starts later; e.g. starts 0, 5 and 9 at
        // time 7 stop at index 2 and return index 1. With no later start, the last section is
        // returned.
        for (int i = 1; i < subtitle.data.size(); i++) {

            if (Utils.parseTimeToSeconds(subtitle.data.get(i).start) > second) {
                return subtitle.data.get(i-1);
            }
        }
        return subtitle.data.get(subtitle.data.size()-1);
    }

    public float getTimeByVerse(String verse) {
        // Verse 1, in either form, maps to zero even when verseInfo is null or has no entry for
        // it.
        if ("1".equals(verse) || "1:1".equals(verse)) {
            return 0f;
        }
        if (verseInfo == null) {
            return 0f;
        }
        return Utils.parseTimeToSeconds(verseInfo.get(verse));
    }

    public void setVerseInfo(String verse, float second) {
        if (verseInfo == null) {
            return;
        }

        // Truncates to whole milliseconds before splitting; e.g. 3725.5 seconds is 3725500 ms,
        // which formats as "01:02:05,500".
        int totalMilliseconds = (int) (second*1000);
        int hours = totalMilliseconds / (1000 * 60 * 60);
        int minutes = (totalMilliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = ((totalMilliseconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        int milliseconds = (((totalMilliseconds % (1000 * 60 * 60)) % (1000 * 60)) % 1000);

        String time = String.format("%02d:%02d:%02d,%03d", hours, minutes, seconds, milliseconds);
        verseInfo.put(verse, time);
    }
}
