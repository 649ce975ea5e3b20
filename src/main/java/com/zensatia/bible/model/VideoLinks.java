/*
 * Pairs a count with a list of video links, starting at zero and empty.
 */
package com.zensatia.bible.model;

import java.util.ArrayList;
import java.util.List;

public class VideoLinks {
    public int count = 0;
    public List<VideoLink> items = new ArrayList<VideoLink>();

}
