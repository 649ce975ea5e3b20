/*
 * Settings record whose fields are all publicly writable; version defaults to 1, and navibar_hide
 * and use_fsi_lock default to on.
 */
package com.zensatia.bible.model;

public class Info {
	public int version = 1;
	public boolean forced = false;
	public boolean force_unlock = false;
	public String[] audio_bible_codes = null;
	public boolean use_event_sdk = false;
	public boolean navibar_hide = true;
	public boolean use_fsi_lock = true;
	public String event_package_name = "com.zensatia.rewardevent.bible";
}
