/*
 * Stand-in for the ad service's request; ad services are not rebuilt here.
 */
package com.google.android.gms.ads;

public class b_2 {

    /** The name under which the emulator is added as a test device. */
    public static String a = "emulator";
}
