/*
 * Subtitle record holding an id, a reference id, a locale and a list of sections that starts
 * empty.
 */
package com.zensatia.bible.model;

import java.util.ArrayList;
import java.util.List;

public class Subtitle {
  public String _id;
  public String refId;
  public String locale;
  public List<SubtitleSection> data = new ArrayList<SubtitleSection>();
  
}
