package app.cache.key;

import J0.f_2;

import e1.k_2;

import java.security.MessageDigest;

/**
 * Key wrapping a single object; equality and hash code come entirely from that object.
 */
public final class ObjectKey implements f_2 {

    private final Object object;

    public ObjectKey(Object object) {
        this.object = k_2.d(object);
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
        // The disk key uses toString(), so objects with equal strings share a disk key.
        messageDigest.update(object.toString().getBytes(f_2.a));
    }
}
