/*
 * Tracks which items have been read, keyed by the item id as a string, in a property map that
 * PropertyManager provides for the given database name. Marking changes that shared map and writes
 * it through PropertyManager.save. clear releases the map and drops the reference, so it must be
 * the last call made on an instance.
 */
package com.zensatia.bible.helper;

import android.content.Context;

import com.zensatia.bible.model.Property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ReadStatusManager {
	private final String dbName;
	private final Context context;
	private HashMap properties;
	
	public ReadStatusManager(Context context, String db) {
		super();
		if (context == null || db == null) {
			throw new IllegalArgumentException("db name is null");
		}
		this.context = context;
		this.dbName = db;
		this.properties = PropertyManager.getInstance(context).acquire(dbName);
	}
	
	private void saveProperties() {
		PropertyManager.getInstance(context).save(dbName);
	}
	
	public void clear() {
		PropertyManager.getInstance(context).release(dbName);
		properties = null;
	}
	
	/**
	 * An id with no entry counts as unread; only a read value of 1 counts as read.
	 */
	public boolean isRead(long id) {
		boolean res = false;
		
		Property prop = (Property)properties.get(String.valueOf(id));
		if (prop != null) {
			res = prop.getRead() == 1;
		}
		return res;
	}
	
	public void markAsRead(long id) {
		markAsRead(id, true);
	}

	/**
	 * Creates an entry for an id not seen before, and saves only when the flag actually changes
	 * from 0 and flush is true; with flush false the change stays in the shared map only.
	 */
	public void markAsRead(long id, boolean flush) {
		boolean modified = false;
		Property prop = (Property)properties.get(String.valueOf(id));
		if (prop == null) {
			prop = new Property();
			properties.put(String.valueOf(id), prop);
		}
		if (prop.getRead() == 0) {
			prop.setRead(1);
			modified = true;
		}
		if (modified && flush) {
			saveProperties();
		}
	}
	
	/**
	 * A negative id resets every entry to unread and always saves; any other id resets only an
	 * existing read entry, and saves only in that case.
	 */
	public void markAsUnread(long id) {
		if (id < 0) {
			Set keys = properties.keySet();
			Iterator it = keys.iterator();
			Property prop = null;
			while (it.hasNext()) {
				prop = (Property)properties.get(it.next());
				if (prop != null) {
					prop.setRead(0);
				}
			}
			saveProperties();
		} else {
			Property prop = (Property)properties.get(String.valueOf(id));
			if (prop != null) {
				if (prop.getRead() == 1) {
					prop.setRead(0);
					saveProperties();
				} 
			}
		}
	}
	
}
