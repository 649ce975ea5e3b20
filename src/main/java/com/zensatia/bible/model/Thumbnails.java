/*
 * Medium and high variants of a thumbnail.
 */
package com.zensatia.bible.model;

public class Thumbnails {
	public Thumbnail medium;
	public Thumbnail high;
}
