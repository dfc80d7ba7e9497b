/*
 * Shared ad codes and labels: result codes AdManager passes to listeners, plus the type and source
 * strings attached to ad statistics uploads.
 */
package basic.common.statics;

public class AdConstant {
    public static int AdLoadSuccess=9000;
    public static int AdLoadError=9001;
    public static int RewardAdFullViewClosed=9002;
    public static int RewardAdHalfViewClosed=9003;
    public static int InterstitialClosed=9004;

    public static String adTypeReward="RewardAd";
    public static String adTypeInterstitial="InterstitialAd";

    public static String adSource_facebook="facebook";
    public static String adSource_admob="admob";
}
