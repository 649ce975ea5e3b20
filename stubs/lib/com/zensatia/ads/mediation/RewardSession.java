/*
 * Stand-in for the ad mediation library's reward session (see AdManager): one reward that a
 * network grants for an ad.
 */
package com.zensatia.ads.mediation;

public class RewardSession {
}
