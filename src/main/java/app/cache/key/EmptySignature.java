package app.cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Singleton signature that adds nothing to the digest, so disk cache keys are unaffected by it.
 */
public final class EmptySignature implements Key {
    private EmptySignature() {
    }

    private static final EmptySignature b = new EmptySignature();

    public static EmptySignature b() {
        return b;
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
