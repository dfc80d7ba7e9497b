/*
 * Builds a shared map of device and app statistics parameters that is held in a static field.
 * Constructing an instance replaces the map and fills it, so getKeyMap returns null until the
 * first construction, and each new construction refreshes the timestamp and every other value.
 * setKeyMap can swap in any map, including null.
 */
package basic.common.statics;

import basic.common.config.VersionConfig;
import basic.common.util.AndroidSysUtil;
import basic.common.util.MD5FileUtil;
import basic.common.widget.application.LXApplication;

import com.kx.android.mxtsj.config.Config;

import java.util.HashMap;

/**
 * @ClassName: StaticsMapUtil
 * @Description: map帮助类
 */
public class StaticsMapUtil {

    private static final String TAG = "StaticsMapUtil";

    /**
     * Static and shared by all instances; the constructor overwrites it, so callers that still
     * hold the previous map keep their old contents.
     */
    private static HashMap<String, String> keyMap;

    public StaticsMapUtil() {
        keyMap = new HashMap<String, String>();
        initData();
    }

    private void initData() {
        keyMap.clear();
        // Whole seconds from UiUtil.getCurrentSeconds; it is taken once at construction and not
        // refreshed on later reads.
        keyMap.put("timestamp", UiUtil.getCurrentSeconds() + "");//时间戳
        keyMap.put("ip", "" + UiUtil.getStaisticsIP(LXApplication
                .getInstance()));//玩家IP
        keyMap.put("f", "" + VersionConfig.getAppChannelFeiDou());//渠道号
        keyMap.put("gameid", Config.STATISTICS_GAMEID + "");//游戏id
        keyMap.put("serverid", Config.STATISTICS_SERVER_ID + "");//serverid
        keyMap.put("device", "android");//设备平台
        keyMap.put("appversion", VersionConfig.getVersionName());//app版本
        keyMap.put("devicetype", "" + AndroidSysUtil.getMobileModel(LXApplication.getInstance()));//设备类型
        keyMap.put("deviceversion", "" + AndroidSysUtil
                .getSdkVersion(LXApplication.getInstance()));//设备系统版本（）
        // The unique id is the MD5 of the MAC address, so it changes whenever the MAC value does.
        keyMap.put("deviceudid", "" + MD5FileUtil
                .md5Encrypt(AndroidSysUtil.getMacAdress(LXApplication.getInstance())));//设备唯一识别码
        keyMap.put("devicemac", "" + AndroidSysUtil.getMacAdress(LXApplication.getInstance()));//mac
        keyMap.put("deviceidfa", "-1");//原ios的deviceidfa为空必传
    }

    public static HashMap<String, String> getKeyMap() {
        return keyMap;
    }

    public static void setKeyMap(HashMap<String, String> keyMap) {
        StaticsMapUtil.keyMap = keyMap;
    }


}
