/*
 * Static ids that every banner request reads; both start empty.
 */
package ad.banner;

/**
 * The device's ids for the Mezzo banner requests, set by SharedConfigCallback.
 */
public class AdConfig {
    public static String adid = "";
    public static String sid = "";
}
