/*
 * Base for context-menu entries: each has a title, and its action returns false unless a subclass
 * overrides it.
 */
package com.zensatia.bible.model;

public abstract class ContextMenuItem {
	public abstract String getTitle();
	
	public boolean doAction() {
		return false;
	}
	
}
