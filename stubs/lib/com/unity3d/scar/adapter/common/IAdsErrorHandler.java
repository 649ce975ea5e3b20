/*
 * Stand-in for the Unity Ads SCAR adapter commons (com.unity3d.scar.adapter.common, shipped inside
 * com.unity3d.ads:unity-ads, which Maven Central does not serve). IAdsErrorHandler is the error
 * handler that the Unity Ads SDK gives each adapter.
 */
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler {
}
