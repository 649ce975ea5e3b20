package model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The air-quality replies kept in the preferences (LOCAL_RESPONSE_DATA) as Gson JSON, one entry
 * per place and request path.
 */
public class LocalCache {
    public List<Entry> entries = new ArrayList<Entry>();

    public static class Entry {
        public AddressPoint point;
        public String path;
        public FeedResponse response;
        /** When the reply came, in ms since the epoch. */
        public long time;

        /**
         * The same region (country, admin area, sub-locality) asked with the same path.
         */
        public boolean matches(AddressPoint other, String otherPath) {
            return point != null && Objects.equals(path, otherPath)
                    && Objects.equals(point.country, other.country)
                    && Objects.equals(point.adminArea, other.adminArea)
                    && Objects.equals(point.subLocality, other.subLocality);
        }
    }
}
