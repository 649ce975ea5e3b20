/*
 * Wraps a list of BibleContents, which is null until assigned.
 */
package com.zensatia.bible.model;

import java.util.ArrayList;

public class BibleContentsArray {
	public ArrayList<BibleContents> bibleContentsArray  = null;
}
