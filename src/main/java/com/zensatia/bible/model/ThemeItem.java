/*
 * Immutable triple of a type, a resource id and a string value.
 */
package com.zensatia.bible.model;

public class ThemeItem {
	public final int type;
	public final int resId;
	public final String value;
	
	public ThemeItem(int type, int resId, String value) {
		super();
		this.type = type;
		this.resId = resId;
		this.value = value;
	}
}
