// Stand-in for Google Mobile Ads (legacy AdMob API, not served here): what a rewarded video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
