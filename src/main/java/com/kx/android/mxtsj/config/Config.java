/*
 * The server addresses are static but not final, so they can be replaced at run time, and later
 * requests read the new value. Each must end with "/" because request paths are appended directly.
 * The statistics ids and ad codes are fixed.
 */
package com.kx.android.mxtsj.config;

/**
 * 应用配置：服务器地址是设置项，默认指向本机的服务器，测试时改为其实际端口
 */
public class Config {

    /** 统计与广告服务器 */
    public static String ADBASE_URL = "http://127.0.0.1:8090/";
    /** 用户接口（游客 token 等） */
    public static String BASE_URL = "http://127.0.0.1:8090/";
    /** 游戏服务器（排行榜、存档、商店） */
    public static String GAME_URL = "http://127.0.0.1:8090/";

    public static final int STATISTICS_GAMEID = 500022;
    public static final int STATISTICS_SERVER_ID = 1;

    public static final String REWARDVIDEOCODE = "rewardVideo";
    public static final String FULLSCREENVIDEOCODE = "interstitial";
    public static final String BANNERCODE260 = "banner";
}
