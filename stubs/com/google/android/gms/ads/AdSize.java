// Stand-in for Google Mobile Ads (legacy AdMob API, not served here): banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
