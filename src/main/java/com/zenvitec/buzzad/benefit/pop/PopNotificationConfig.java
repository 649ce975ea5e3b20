/*
 * Immutable settings for the Pop notification. It is Serializable so it can travel as the
 * EXTRA_NOTIFICATION_CONFIG intent extra that PopControlService reads.
 */
package com.zenvitec.buzzad.benefit.pop;

import java.io.Serializable;

/**
 * The Pop notification's icon, texts and colour (null: no colour).
 */
public class PopNotificationConfig implements Serializable {
  private final int smallIconResId;
  private final String title;
  private final String text;
  /**
   * Boxed so the colour can be left out; an int field would need a sentinel value instead.
   */
  private final Integer color;

  public PopNotificationConfig(int smallIconResId, String title, String text, Integer color) {
    this.smallIconResId = smallIconResId;
    this.title = title;
    this.text = text;
    this.color = color;
  }

  public int getSmallIconResId() {
    return smallIconResId;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public Integer getColor() {
    return color;
  }
}
