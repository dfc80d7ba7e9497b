/*
 * Holds mutable static settings: the debug window switch, ad placement ids and server URLs.
 */
package basic.common.config;

/**
 * 公共常量；服务器地址指向本机，可在启动前改写
 */
public class Constants {

    /** 1 时把页面 alert 的内容显示为日志窗口 */
    public static int switchNetEvn = 0;

    public static String FACEBOOK_bannerVideoAd_ID = "banner_placement_id";
    public static String ADMOB_BannerVideoAd_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    public static String DOMAIN = "http://127.0.0.1:8090";
    /**
     * DOMAIN_PIC and webDomain are computed once when the class initializes, so reassigning DOMAIN
     * later leaves both on the old host unless they are reassigned too.
     */
    public static String DOMAIN_PIC = DOMAIN + "/pic";
    public static String webDomain = DOMAIN + "/";
}
