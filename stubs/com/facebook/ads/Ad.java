// Stand-in for the Facebook Audience Network SDK (not served here): what every ad callback is handed.
package com.facebook.ads;

public interface Ad {

    String getPlacementId();
}
