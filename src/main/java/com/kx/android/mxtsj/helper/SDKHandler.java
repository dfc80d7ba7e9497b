/*
 * Wraps the game server's ranking, cloud-save and shop endpoints as one-line POST calls. Each
 * method posts to Config.GAME_URL plus a fixed path. It sends token and gameId from params() along
 * with its own extra fields, and passes the caller's listener to HttpUtil.doPost. Results and
 * errors therefore reach the caller only through that listener.
 */
package com.kx.android.mxtsj.helper;

import basic.common.http.FunHttpResponseListener;
import basic.common.http.HttpParameters;
import basic.common.http.HttpUtil;

import com.kx.android.mxtsj.config.Config;

/**
 * 游戏服务器接口：排行榜、存档、商店
 */
public class SDKHandler {

    /**
     * A new HttpParameters is built for every request, so requests never share fields. Callers
     * chain their own append calls onto the result.
     */
    private static HttpParameters params(String token, int gameId) {
        return new HttpParameters().append("token", token).append("gameId", gameId);
    }

    //排行榜总人数
    public static void getRankCount(String token, int gameId, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/rank/count/", params(token, gameId), listener);
    }

    //设置当前玩家分数
    public static void setRankListScore(String token, int gameId, int score, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/rank/setScore/", params(token, gameId).append("score", score), listener);
    }

    //当前玩家排名，nearFlag 0 时带上前后的玩家
    public static void getUserRank(String token, int gameId, int nearFlag, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/rank/user/", params(token, gameId).append("nearFlag", nearFlag), listener);
    }

    //排行榜列表，nearFlag 0 时取当前玩家附近的
    public static void getRankList(String token, int gameId, int offset, int limit, int nearFlag, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/rank/list/", params(token, gameId).append("offset", offset)
                .append("limit", limit).append("nearFlag", nearFlag), listener);
    }

    //云存档：保存
    public static void setCacheData(String token, int gameId, String key, String value, FunHttpResponseListener listener) {
        // key and value go as separate fields. A structured value has to be serialised to a string
        // before saving.
        HttpUtil.doPost(Config.GAME_URL + "game/cache/set/", params(token, gameId).append("key", key).append("value", value), listener);
    }

    //云存档：读取，keys 逗号分隔或 json 数组
    public static void getCacheData(String token, int gameId, String keys, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/cache/get/", params(token, gameId).append("keys", keys), listener);
    }

    //商品目录
    public static void getGoodsInfo(String token, int gameId, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/goods/list/", params(token, gameId), listener);
    }

    //未消耗的购买
    public static void getUnwasteGoods(String token, int gameId, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/goods/unwaste/", params(token, gameId), listener);
    }

    //消耗购买
    public static void wasteGoods(String token, int gameId, String purchaseToken, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/goods/waste/", params(token, gameId).append("purchaseToken", purchaseToken), listener);
    }

    //购买商品
    public static void buyGoods(String token, int gameId, String productId, String orderId, FunHttpResponseListener listener) {
        HttpUtil.doPost(Config.GAME_URL + "game/goods/buy/", params(token, gameId).append("productId", productId)
                .append("orderId", orderId), listener);
    }
}
