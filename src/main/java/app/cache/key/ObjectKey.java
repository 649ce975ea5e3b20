/*
 * Glide cache key that wraps one non-null object and hands equality, hash code and disk-key bytes
 * to that object.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    private final Object object;

    public ObjectKey(Object object) {
        // Rejecting null here lets equals, hashCode and toString use object without null checks.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key is the object's toString in Glide's key charset, so unequal objects that
        // print the same share a disk cache entry.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }
}
