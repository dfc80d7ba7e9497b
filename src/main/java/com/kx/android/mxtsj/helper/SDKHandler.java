package com.kx.android.mxtsj.helper;

import basic.common.http.FunHttpResponseListener;

/**
 * 游戏服务器接口：排行榜、存档、商店
 */
public class SDKHandler {

    public static void getRankCount(String token, int gameId, FunHttpResponseListener listener) {
    }

    public static void setRankListScore(String token, int gameId, int score, FunHttpResponseListener listener) {
    }

    public static void getUserRank(String token, int gameId, int nearFlag, FunHttpResponseListener listener) {
    }

    public static void getRankList(String token, int gameId, int offset, int limit, int nearFlag, FunHttpResponseListener listener) {
    }

    public static void setCacheData(String token, int gameId, String key, String value, FunHttpResponseListener listener) {
    }

    public static void getCacheData(String token, int gameId, String keys, FunHttpResponseListener listener) {
    }

    public static void getGoodsInfo(String token, int gameId, FunHttpResponseListener listener) {
    }

    public static void getUnwasteGoods(String token, int gameId, FunHttpResponseListener listener) {
    }

    public static void wasteGoods(String token, int gameId, String purchaseToken, FunHttpResponseListener listener) {
    }
}
