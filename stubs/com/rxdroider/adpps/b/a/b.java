/*
 * Stand-in for one of the ad library's key interfaces (see ADpps), which the app's Claves implements.
 */
package com.rxdroider.adpps.b.a;

public interface b {
    String bannerKey();
    String interstitialKey();
}
