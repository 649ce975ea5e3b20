/*
 * Holds only an error string, which is null unless set.
 */
package com.zensatia.bible.model;

public class ServerResult {
	public String error;
}
