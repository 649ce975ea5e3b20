package admodel;

/**
 * A native ad, as NativeAdApi hands it around.
 */
public interface Ad {
}
