/*
 * Mutable holder of one int that starts at 0 and takes any value set.
 */
package com.zensatia.bible.model;

/**
 * Read flag of one verse (1 read, 0 unread), stored as JSON in the property store.
 */
public class Property {
	private int read = 0;

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
