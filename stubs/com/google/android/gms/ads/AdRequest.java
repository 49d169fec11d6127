/*
 * Stand-in for the ad service's request and its builder; ad services are not rebuilt here.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The name under which the emulator is added as a test device. */
    public static String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /** Adds a test device: the stand-in takes it and keeps nothing. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
