/*
 * Stand-in for the Mezzo Media AdMan SDK's OM verification entry
 * (com.mmc.common.network.data.DataVerification): one verification script of an ad.
 */
package com.mmc.common.network.data;

public class DataVerification {
    private final String vendorKey;
    private final String scriptUrl;
    private final String verificationParameters;

    public DataVerification(String vendorKey, String scriptUrl, String verificationParameters) {
        this.vendorKey = vendorKey;
        this.scriptUrl = scriptUrl;
        this.verificationParameters = verificationParameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }
}
