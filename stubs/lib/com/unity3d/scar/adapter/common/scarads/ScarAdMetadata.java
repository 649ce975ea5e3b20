/*
 * Stand-in for the Unity Ads SCAR adapter's ad metadata (com.unity3d.scar.adapter.common.scarads,
 * in com.unity3d.ads:unity-ads, which Maven Central does not serve).
 */
package com.unity3d.scar.adapter.common.scarads;

/**
 * The ad to load: the placement (ad unit) it is for.
 */
public class ScarAdMetadata {
    private final String placementId;

    public ScarAdMetadata(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
