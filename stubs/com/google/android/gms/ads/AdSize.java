// Stand-in for the mobile ads SDK, which is not served here. There is no ad network: a load
// answers on the main looper with the no-fill code 3.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
