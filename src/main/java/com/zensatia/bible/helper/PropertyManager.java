package com.zensatia.bible.helper;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.datastore.preferences.rxjava2.RxPreferenceDataStoreBuilder;
import androidx.datastore.rxjava2.RxDataStore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensatia.bible.model.Property;

import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Caches one property map per key, loaded from the "bible_property" store, together with a
 * reference count. Maps whose count reaches zero are evicted 60 s after the last release.
 */
public class PropertyManager {
    private static PropertyManager instance;
    private final Context context;
    private final RxDataStore<Preferences> propertyStore;
    private final HashMap properties = new HashMap();
    private final HashMap refCounts = new HashMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PropertyManager(Context context) {
        this.context = context;
        this.propertyStore = new RxPreferenceDataStoreBuilder(context, "bible_property").build();
    }

    public static synchronized PropertyManager getInstance(Context context) {
        if(instance == null) {
            instance = new PropertyManager(context);
        }
        return instance;
    }

    /**
     * Every key with a zero count is dropped, not just bibleKey. The count entry itself stays at
     * 0.
     */
    private void removeIfUnused(String bibleKey) {
        Iterator itr = this.refCounts.keySet().iterator();
        while(itr.hasNext()) {
            String key = (String) itr.next();
            int ref = ((Integer)this.refCounts.get(key)).intValue();
            if(ref == 0) {
                new StringBuilder().append("remove: ").append(bibleKey);
                this.properties.remove(key);
            }
        }
    }

    public void release(String bibleKey) {
        // This requires an earlier acquire for the key. The count never drops below zero.
        int ref = ((Integer)this.refCounts.get(bibleKey)).intValue();
        if(ref > 1) {
            this.refCounts.put(bibleKey, ref - 1);
        } else {
            this.refCounts.put(bibleKey, 0);
        }
        // Clearing all pending callbacks means each release restarts the 60-second timer. One
        // eviction pass runs only after 60 s with no further release.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(() -> {
            this.removeIfUnused(bibleKey);
        }, 60000);
    }

    public HashMap acquire(String bibleKey) {
        HashMap customProps = (HashMap) this.properties.get(bibleKey);
        if(customProps == null) {
            Preferences result = (Preferences) this.propertyStore.data().blockingFirst();
            String jsonSrc = (String) result.get(PreferencesKeys.stringKey(bibleKey));
            new StringBuilder().append("load: ").append(bibleKey);
            try {
                // A missing entry or unparsable JSON both give an empty map, so acquire always
                // returns a map.
                if (jsonSrc != null) {
                    Type type = new TypeToken<HashMap<String, Property>>(){}.getType();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    customProps = gson.fromJson(jsonSrc, type);
                } else {
                    customProps = new HashMap();
                }
            } catch(Exception e) {
                customProps = new HashMap();
            }
            this.properties.put(bibleKey, customProps);
            // The count starts at 0 and is raised just below, so the first acquire leaves it at 1.
            this.refCounts.put(bibleKey, 0);
        }

        int ref = ((Integer)this.refCounts.get(bibleKey)).intValue();
        this.refCounts.put(bibleKey, ref + 1);
        // The cached instance itself is returned, and save() serialises whatever callers have
        // changed in it.
        return customProps;
    }

    public void save(String bibleKey) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        // This serialises the in-memory map. A key that is not loaded serialises as "null". The
        // store write is asynchronous.
        String json1 = gson.toJson(this.properties.get(bibleKey));
        this.propertyStore.updateDataAsync(tr -> {
            MutablePreferences editor = ((Preferences) tr).toMutablePreferences();
            editor.set(PreferencesKeys.stringKey(bibleKey), json1);
            return Single.just(editor);
        });
    }

}
