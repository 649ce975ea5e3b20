/*
 * Stand-in for the IAB OM SDK (Open Measurement), partner build "cjnet", which is not served: it
 * keeps the SDK's checks on activation and session state, and measures nothing.
 */
package com.iab.omid.library.cjnet.adsession;

/**
 * Only BEGIN_TO_RENDER exists here; the OM SDK's ImpressionType also has LOADED, VIEWABLE and
 * others.
 */
public enum ImpressionType {
    BEGIN_TO_RENDER
}
