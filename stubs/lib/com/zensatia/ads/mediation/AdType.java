/*
 * Stand-in for the ad mediation library's ad formats (see AdManager).
 */
package com.zensatia.ads.mediation;

public enum AdType {
    BANNER
}
