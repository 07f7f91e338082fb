// Stand-in for the FairBid SDK: options of a show (Java, as callers both set the property and call its setter).
package com.fyber.fairbid.ads;

import java.util.Collections;
import java.util.Map;

public class ShowOptions {
    private Map<String, String> customParameters = Collections.emptyMap();

    public Map<String, String> getCustomParameters() {
        return customParameters;
    }

    public void setCustomParameters(Map<String, String> customParameters) {
        this.customParameters = customParameters;
    }
}
