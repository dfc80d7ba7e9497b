/*
 * Plays the page's leaderboard, cloud data and shop calls through MessengerSender against
 * StandInServer, under the RecordingWebView shadow, which records every URL the WebView loads.
 * Replies come back after server calls off the main thread, so reply clears the record, runs the
 * call, then polls for up to 10 s, idling the main looper each round until a callback for the name
 * shows up. It then asserts that exactly one arrived. Tokens come from the server's guest login.
 * openGame stores the token in LXApplication before the screen opens, and GAME_ID ties direct
 * server calls to the page's game.
 */
package com.kx.android.mxtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.webkit.WebView;

import basic.common.http.HttpParameters;
import basic.common.http.HttpUtil;
import basic.common.js.JavaAndJSBridge;
import basic.common.widget.application.LXApplication;

import com.kx.android.mxtsj.config.Config;
import com.kx.android.mxtsj.model.game.RecommendGame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Leaderboard, cloud data and shop: the page's calls to MessengerSender, through SDKHandler to the stand-in game
 * server, and the replies the page gets.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class LeaderboardShopTest {

    /**
     * The same id is used in direct server calls and in the game the screen opens, so data put in
     * directly is seen by the page.
     */
    private static final int GAME_ID = 7;
    private StandInServer server;
    private JavaAndJSBridge page;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A new guest token from the user API. */
    private static String guestToken() throws Exception {
        // Each call logs in a new guest, so two calls give two players; the score test relies on
        // this for its count of 2.
        return new JSONObject(HttpUtil.execute(Config.BASE_URL + "login/guest/", new HttpParameters()))
                .getJSONObject("data").getString("token");
    }

    /** The player has this token; the game screen opens on the page. */
    private void openGame(String token) {
        // The token is stored before the screen is built, so the bridge's requests carry it.
        LXApplication.getInstance().updateToken(token);
        RecommendGame game = new RecommendGame();
        game.setId(GAME_ID);
        game.setPlay_url("file:///android_asset/index.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebViewJsActivity.class)
                .putExtra(GameWebViewJsActivity.GAMEBEAN, game);
        GameWebViewJsActivity activity = Robolectric.buildActivity(GameWebViewJsActivity.class, intent).setup().get();
        page = (JavaAndJSBridge) Shadows.shadowOf((WebView) activity.findViewById(R.id.web_view))
                .getJavascriptInterface("MessengerSender");
    }

    /** Plays one page call and returns the page's reply to func, checking it came once. */
    private static JSONObject reply(String func, Runnable call) throws Exception {
        // Clears earlier loads so only this call's replies are scanned.
        RecordingWebView.loaded.clear();
        call.run();
        String prefix = "javascript:sdk_nativeCallback('" + func + "','";
        List<JSONObject> replies = new ArrayList<>();
        // Stops at the first round that finds a reply or once 10 s have passed; every matching URL
        // found in that round is kept, so two replies in it fail the count below.
        for (long end = System.currentTimeMillis() + 10000; replies.isEmpty() && System.currentTimeMillis() < end; ) {
            // The pause gives the request threads time to finish between main-looper runs.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            for (String url : RecordingWebView.loaded) {
                if (url.startsWith(prefix)) {
                    replies.add(GameScreenTest.pageReads(url, func));
                }
            }
        }
        assertEquals("replies to " + func + ": " + replies, 1, replies.size());
        return replies.get(0);
    }

    private JSONArray purchases() throws Exception {
        return reply("purchases", () -> page.getPurchasesAsync("purchases")).getJSONObject("data").getJSONArray("purchases");
    }

    @Test
    public void scoreAndCloudDataAreSetAndReadBack() throws Exception {
        // Another guest scores 90 first, so the page's player is second with 50.
        HttpUtil.execute(Config.GAME_URL + "game/rank/setScore/", new HttpParameters()
                .append("token", guestToken()).append("gameId", GAME_ID).append("score", 90));
        openGame(guestToken());

        JSONObject set = reply("set", () -> page.setScoreAsync("set", 50, "{}"));
        assertEquals(2, set.getJSONObject("data").getJSONObject("entry").getInt("rank"));
        assertEquals(2, reply("count", () -> page.getEntryCountAsync("count")).getJSONObject("data").getInt("count"));
        // true asks for the player's own entry, 50, along with a list of entries whose first is
        // the leading 90.
        JSONObject mine = reply("mine", () -> page.getPlayerEntryAsync("mine", true)).getJSONObject("data");
        assertEquals(50, mine.getJSONObject("entry").getInt("score"));
        assertEquals(90, mine.getJSONArray("entries").getJSONObject(0).getInt("score"));
        // Asking from 0 for 1 returns only the top entry, the 90.
        JSONArray top = reply("top", () -> page.getEntriesAsync("top", 0, 1, false)).getJSONObject("data").getJSONArray("entries");
        assertEquals(1, top.length());
        assertEquals(90, top.getJSONObject(0).getInt("score"));

        // The value holds quotes and an apostrophe; it must come back equal after the JSON and JS
        // escaping.
        String progress = "{\"world\":2,\"stars\":[3,1],\"by\":\"O'Neil\"}";
        JSONObject saved = reply("save", () -> page.setDataAsync("save", "level", progress));
        assertEquals(200, saved.getInt("code"));
        assertEquals(progress, saved.getJSONObject("data").getString("level"));
        // The keys go as a JSON array string; a key never set, coins, is absent from the answer,
        // not null.
        JSONObject data = reply("load", () -> page.getDataAsync("load", "[\"level\",\"coins\"]")).getJSONObject("data");
        assertEquals(progress, data.getString("level"));
        assertFalse(data.has("coins"));
    }

    @Test
    public void catalogPurchasesAndConsume() throws Exception {
        openGame(guestToken());
        JSONArray products = reply("catalog", () -> page.getCatalogAsync("catalog")).getJSONObject("data").getJSONArray("products");
        assertEquals("coins_100", products.getJSONObject(0).getString("productID"));
        assertEquals(0, purchases().length());

        // the payment service reports a paid purchase
        HttpUtil.execute(Config.GAME_URL + "game/goods/paid/", new HttpParameters().append("token",
                LXApplication.getInstance().getToken()).append("gameId", GAME_ID).append("productId", "coins_100"));
        final JSONObject bought = purchases().getJSONObject(0);
        assertEquals("coins_100", bought.getString("productID"));
        // The purchaseToken from the list consumes the purchase, after which the list is empty.
        assertEquals(200, reply("consume", () -> page.consumePurchaseAsync("consume", bought.optString("purchaseToken"))).getInt("code"));
        assertEquals(0, purchases().length());
    }

    @Test
    public void errorCodeReachesThePageOnce() throws Exception {
        openGame(guestToken());
        // A purchase token the server does not know is answered with the server's error code, and
        // only once.
        assertEquals(8021, reply("consume", () -> page.consumePurchaseAsync("consume", "no-such-purchase")).getInt("code"));
    }

    @Test
    public void purchaseIsAnsweredUnpaid() throws Exception {
        openGame(guestToken());
        // The buy call is answered with 8013 and adds nothing to the purchases.
        assertEquals(8013, reply("buy", () -> page.purchaseAsync("buy", "", "coins_500", "order-1")).getInt("code"));
        assertEquals(0, purchases().length());
    }

    @Test
    public void unknownTokenEndsTheLogin() throws Exception {
        // The server never issued this token; the answer carries the code and message asserted,
        // and the app's token is cleared to null.
        openGame("not-issued");
        JSONObject error = reply("count", () -> page.getEntryCountAsync("count"));
        assertEquals(8230, error.getInt("code"));
        assertEquals("登陆失效，请重新登陆", error.getString("msg"));
        assertNull(LXApplication.getInstance().getToken());
    }
}
