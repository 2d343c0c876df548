// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): the request an ad is loaded with.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
    final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
    }

    /**
     * Keeps only test device ids; the real Builder takes more options.
     */
    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    @Override
    public String toString() {
        return "AdRequest" + testDevices;
    }
}
