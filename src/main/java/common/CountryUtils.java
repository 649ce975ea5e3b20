/*
 * Compares a country name with South Korea's display names from Locale, ignoring case; null is
 * never a match.
 */
package common;

import java.util.Locale;

public class CountryUtils {
    /**
     * A locale with only the region KR, so getDisplayCountry gives just the country's name in the
     * language asked for.
     */
    private static final Locale KOREA = new Locale("", "KR");

    /**
     * True for the name a Geocoder gives South Korea, in Korean (대한민국), in English
     * (South Korea) or in the device's language.
     */
    public static boolean isKorea(String countryName) {
        if (countryName == null) {
            return false;
        }
        return countryName.equalsIgnoreCase(KOREA.getDisplayCountry(Locale.KOREAN))
                || countryName.equalsIgnoreCase(KOREA.getDisplayCountry(Locale.ENGLISH))
                || countryName.equalsIgnoreCase(KOREA.getDisplayCountry());
    }
}
