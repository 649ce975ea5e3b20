/*
 * Stand-in for the Mezzo Media AdMan SDK's ad slot settings (com.mmc.man.data.AdData); the SDK is
 * not served. It keeps the SDK's shortened member names that the app's banner code calls.
 */
package com.mmc.man.data;

public class AdData {
    private final String apiModule;
    private final String name;
    private final String adType;
    private int width;
    private int height;

    /**
     * @param adType "1" banner, "2" interstitial, "3" ending, "4" movie
     */
    public AdData(String apiModule, String name, String adType) {
        this.apiModule = apiModule;
        this.name = name;
        this.adType = adType;
    }

    /** The ad type code. */
    public String d() {
        return adType;
    }

    /** "1": the sizes are the SDK's own, "0": the app asks them recomputed. */
    public String s() {
        return "1";
    }

    /** The request path name. */
    public String B() {
        return "base";
    }

    /** Whether the device's ad setting allows ads. */
    public boolean U() {
        return true;
    }

    /** "1": a 2:3 interstitial. */
    public String R() {
        return "0";
    }

    public void W(int width) {
        this.width = width;
    }

    public void V(int height) {
        this.height = height;
    }

    /** The slot's name, handed to the listener. */
    public String o() {
        return name;
    }

    /** The api module id. */
    public String e() {
        return apiModule;
    }

    /** Request counters the SDK logs. */
    public int w() {
        return 0;
    }

    public int u() {
        return 0;
    }

    public int A() {
        return 0;
    }

    @Override
    public String toString() {
        return "AdData{" + apiModule + ", " + name + ", type " + adType + ", " + width + "x" + height + "}";
    }
}
