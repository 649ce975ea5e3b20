/*
 * Image URL with its width and height.
 */
package com.zensatia.bible.model;

public class Thumbnail {
	public String url;
	public int width;
	public int height;
}
