/*
 * Reads build and install details of the running app: manifest meta-data, version name, version
 * code and package name, all obtained through PackageManager from a passed Context or the shared
 * LXApplication instance. It also returns fixed channel settings and maps the channel id to labels
 * through two switch tables. Each PackageManager lookup catches exceptions and falls back to a
 * default (-1, "", 0 or null) instead of throwing. No fields are held, so the methods can be
 * called in any order.
 */
package basic.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import basic.common.log.LoggerUtil;
import basic.common.widget.application.LXApplication;

public class VersionConfig {

    /**
     * Always returns 0. The result is an int rather than a boolean, so callers compare it against
     * a number.
     */
    public static int isRelease() { return 0; }

    /**
     * Fixed at 1. Both switch methods below read this value, so changing it here is what selects
     * their cases; for example, 2005 gives "mi" from getAppChannelEnName.
     */
    public static int getAppChannelId() {
        return 1;
    }

    /**
     * Reads an integer from this package's manifest meta-data bundle. Bundle.getInt returns 0 when
     * the key is absent or holds a different type, so 0 can also mean missing. -1 comes back only
     * when the lookup throws. For example, metaData is null when the manifest declares no
     * meta-data, and the NullPointerException from getInt is caught below.
     */
    public static int getIntMetaData(Context context, String key) {

        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo != null) {
                return applicationInfo.metaData.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The key is included in the log so a failed lookup can be matched to its manifest
            // entry.
            LoggerUtil.e("config","meta data " + key + " is error!!!");
        }

        return -1;
    }

    /**
     * Reads the channel string from the meta-data key BaiduMobAd_CHANNEL. getStringMetaData
     * catches its own failures and returns "", so the result is normally a string. The initial
     * null is returned only if the call throws before the assignment.
     */
    public static String getAppChannelName() {

        String channel = null;
        try {
            channel = getStringMetaData(LXApplication.getInstance(), "BaiduMobAd_CHANNEL");
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getVersionName() {
        String version = "";
        try {
            Context context = LXApplication.getInstance();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            // versionName can be null when the manifest sets none. This check turns that case into
            // "", so a successful lookup never hands back null.
            if(TextUtils.isEmpty(version)) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Both catch branches only print the trace, leaving version at its initial "".
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Returns the package name reported by PackageInfo for the app's own package, or "" if the
     * lookup throws.
     */
    public static String getAppID() {
        String appID = "";

        try {
            Context context = LXApplication.getInstance();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appID = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appID;
    }

    /**
     * Reads the int versionCode field. Values of 0 or below are clamped to 0, so -3 becomes 0. A
     * failed lookup also yields 0, so 0 cannot tell the two cases apart.
     */
    public static int getVersionCode() {
        int version = 0;

        try {
            Context context = LXApplication.getInstance();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
            return version > 0?version:0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Unlike getIntMetaData, every failure path here returns "". Bundle.getString gives null both
     * for a missing key and for a value that is not a string; that case is logged and returns "".
     * A null metaData bundle throws and is caught below.
     */
    public static String getStringMetaData(Context context, String key) {

        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo == null) {
                return "";
            }

            String value = applicationInfo.metaData.getString(key);
            if(value == null) {
                LoggerUtil.e("config","meta data " + key + " is null");
                return "";
            }

            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Maps the channel id to an English label. With the fixed id of 1 it returns "Beta". Ids not
     * listed, such as 1000, hit default and return null, the same result as an id of 0 or below.
     */
    public static String getAppChannelEnName() {
        int channelId = getAppChannelId();

        // This guard returns early for ids of 0 or below, before the switch runs.
        if(channelId <= 0) {
            return null;
        }

        String channelName = null;
        switch (channelId) {
            case 1:
                channelName = "Beta";
                break;
            case 2:
                channelName = "kaixin";
                break;
            case 2000:
                channelName = "Lenovo";
                break;
            case 2001:
                channelName = "Baidu";
                break;
            case 2002:
                channelName = "91Market";
                break;
            case 2003:
                channelName = "hiapk";
                break;
            case 2004:
                channelName = "360";
                break;
            case 2005:
                channelName = "mi";
                break;
            case 2006:
                channelName = "gfan";
                break;
            case 2007:
                channelName = "toutiao";
                break;
            case 2008:
                channelName = "wandoujia";
                break;
            case 2009:
                channelName = "163";
                break;
            case 2010:
                channelName = "kuchuan";
                break;
            case 2011:
                channelName = "189store";
                break;
            case 2012:
                channelName = "woStroe";
                break;
            case 2013:
                channelName = "mm10086";
                break;
            // A switch does not depend on case order, so placing 2031 before 2015 changes nothing.
            case 2031:
                channelName = "huawei";
                break;
            case 2015:
                channelName = "anzhi";
                break;
            case 2016:
                channelName = "mumayi";
                break;
            case 2017:
                channelName = "nduoa";
                break;
            case 2018:
                channelName = "appchina";
                break;
            case 2019:
                channelName = "eoemarket";
                break;
            case 2020:
                channelName = "sogou";
                break;
            case 2022:
                channelName = "sohu";
                break;
            case 2023:
                channelName = "sina";
                break;
            case 2024:
                channelName = "openqq";
                break;
            case 2030:
                channelName = "oppo";
                break;
            case 2032:
                channelName = "uc";
                break;
            case 2033:
                channelName = "mopostore";
                break;
            case 2034:
                channelName = "crossmo";
                break;
            case 2035:
                channelName = "kaiqi";
                break;
            case 2036:
                channelName = "baoruan";
                break;
            case 2037:
                channelName = "mogustore";
                break;
            case 2038:
                channelName = "gameContestMarket";
                break;
            case 2039:
                channelName = "baihe";
                break;
            case 2044:
                channelName = "budejie";
                break;
            case 2045:
                channelName = "vivo";
                break;
            case 2046:
                channelName = "meizu";
                break;
            case 2047:
                channelName = "smartisan";
                break;
            case 2048:
                channelName = "google";
                break;
            default:
                break;
        }
        return channelName;
    }

    /**
     * A parallel mapping to a second set of labels. It handles 1000 and 2049 to 2053, which
     * getAppChannelEnName does not, and for several ids it returns digit strings instead of
     * English names. Ids that are unlisted or 0 or below give null.
     */
    public static String getAppChannelFeiDou() {
        int channelId = getAppChannelId();
        if(channelId <= 0) return null;
        String channelName = null;
        switch (channelId) {
            // Case 1 has no break, so it falls through to case 2, and the fixed id 1 returns the
            // same string as id 2.
            case 1:
            case 2:
                channelName = "578210011009";
                break;
            case 1000:
                channelName = "channel_1";
                break;
            case 2000:
                channelName = "Lenovo";
                break;
            case 2001:
                channelName = "Baidu";
                break;
            case 2002:
                channelName = "91Market";
                break;
            case 2003:
                channelName = "hiapk";
                break;
            case 2004:
                channelName = "360";
                break;
            case 2005:
                channelName = "574020021001";
                break;
            case 2006:
                channelName = "gfan";
                break;
            case 2007:
                channelName = "toutiao";
                break;
            case 2008:
                channelName = "wandoujia";
                break;
            case 2009:
                channelName = "163";
                break;
            case 2010:
                channelName = "kuchuan";
                break;
            case 2011:
                channelName = "189store";
                break;
            case 2012:
                channelName = "woStroe";
                break;
            case 2013:
                channelName = "mm10086";
                break;
            case 2031:
                channelName = "huawei";
                break;
            case 2015:
                channelName = "anzhi";
                break;
            case 2016:
                channelName = "mumayi";
                break;
            case 2017:
                channelName = "nduoa";
                break;
            case 2018:
                channelName = "appchina";
                break;
            case 2019:
                channelName = "eoemarket";
                break;
            case 2020:
                channelName = "sogou";
                break;
            case 2022:
                channelName = "sohu";
                break;
            case 2023:
                channelName = "sina";
                break;
            case 2024:
                channelName = "574010091013";
                break;
            case 2030:
                channelName = "574020351001";
                break;
            case 2032:
                channelName = "574020041001";
                break;
            case 2033:
                channelName = "mopostore";
                break;
            case 2034:
                channelName = "crossmo";
                break;
            case 2035:
                channelName = "kaiqi";
                break;
            case 2036:
                channelName = "baoruan";
                break;
            case 2037:
                channelName = "mogustore";
                break;
            case 2038:
                channelName = "gameContestMarket";
                break;
            case 2039:
                channelName = "baihe";
                break;
            case 2044:
                channelName = "budejie";
                break;
            // Here 2046 comes before 2045, which is the reverse of their order in
            // getAppChannelEnName; the result is the same either way.
            case 2046:
                channelName = "meizu";
                break;
            case 2045:
                channelName = "574010641001";
                break;
            case 2047:
                channelName = "smartisan";
                break;
            case 2048:
                channelName = "google";
                break;
            // Ids 2049 to 2053 appear only in this method, so getAppChannelEnName returns null for
            // the same ids.
            case 2049:
                channelName = "574024381001";
                break;
            case 2050:
                channelName = "574010111003";
                break;
            case 2051:
                channelName = "574010111004";
                break;
            case 2052:
                channelName = "574010111005";
                break;
            case 2053:
                channelName = "574011301001";
                break;

            default:
                break;
        }
        return channelName;
    }
}
