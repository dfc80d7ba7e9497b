// Stand-in for the Facebook Audience Network SDK (not served here): what an interstitial load may pre-cache.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
