/*
 * Opens GameWebViewJsActivity under Robolectric with a local server as every base URL and drives
 * its ads through the JavaAndJSBridge that the WebView exposes as MessengerSender. The page side
 * is observed only through the javascript: URLs the activity loads, which the RecordingWebView
 * shadow appends to a shared list, and the helpers wait for callback URLs built the same way the
 * activity writes them. Impressions are read back from the server's statistics endpoint. The last
 * test calls LXApplication's ad choice methods directly on a hand-built list, with no activity.
 */
package com.kx.android.mxtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import basic.common.config.Constants;
import basic.common.js.JavaAndJSBridge;
import basic.common.statics.AdConstant;
import basic.common.statics.AdDetail;
import basic.common.statics.AdManager;
import basic.common.widget.application.LXApplication;

import com.google.gson.Gson;
import com.kx.android.mxtsj.config.Config;
import com.kx.android.mxtsj.model.game.RecommendGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.StandInServer;

/** The page's ads through MessengerSender: rewarded, interstitial, banner, an empty ad list; LXApplication's choice rules. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class AdsTest {

    /**
     * A static list shared with the shadow, so setUp clears it before each test.
     */
    private static final List<String> urls = RecordingWebView.loaded;
    private StandInServer server;
    private ActivityController<GameWebViewJsActivity> screen;
    private GameWebViewJsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // All three base URLs point at the local server, so ad lists and statistics come from it.
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
        urls.clear();
    }

    @After
    public void tearDown() {
        // The empty-list test stops the server itself and nulls the field.
        if (server != null) {
            server.stop();
        }
    }

    private JavaAndJSBridge openGame() {
        RecommendGame game = new RecommendGame();
        // The game page comes from the app's assets, so loading it needs no network.
        game.setPlay_url("file:///android_asset/index.html");
        game.setId(500022);
        game.setScreen(2);
        Intent intent = new Intent(LXApplication.getInstance(), GameWebViewJsActivity.class)
                .putExtra(GameWebViewJsActivity.GAMEBEAN, game);
        screen = Robolectric.buildActivity(GameWebViewJsActivity.class, intent).setup();
        activity = screen.get();
        WebView webView = activity.findViewById(R.id.web_view);
        // The bridge is fetched from the shadow by the interface name the activity registered.
        return (JavaAndJSBridge) shadowOf(webView).getJavascriptInterface("MessengerSender");
    }

    private static String callback(String func, int code, String msg) {
        // Must match the activity's output exactly: the callback name and a JSON object with code
        // and msg, each inside single quotes.
        return "javascript:sdk_nativeCallback('" + func + "','{\"code\":" + code + ",\"msg\":\"" + msg + "\"}')";
    }

    /** Shows the ad the page loaded under id and waits for its close; returns the code the page's show got. */
    private static String showAndClose(JavaAndJSBridge page, String id, String type) throws Exception {
        // Only URLs loaded after this point are searched, so an earlier close of the same type is
        // not matched.
        int before = urls.size();
        page.showAsync("show", id, "{\"level\":1}");
        String close = "javascript:adClose('" + type + "')";
        LoginFlowTest.await(() -> urls.subList(before, urls.size()).contains(close));
        // Returns the URL just before the close: if the new URLs are [x, show callback, close],
        // the close sits at 2 in the sublist and 2 + before - 1 points at the show callback.
        return urls.get(urls.subList(before, urls.size()).indexOf(close) + before - 1);
    }

    /** The impressions the statistics server was sent, from its client.getdata.php. */
    private long impressions() {
        Request request = new Request.Builder().url(server.getUrl() + "client.getdata.php")
                .post(new FormBody.Builder().add("gameid", "" + Config.STATISTICS_GAMEID).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole body is replaced by the digits after "shows":, then parsed; a body without
            // that field makes parseLong throw.
            return Long.parseLong(response.body().string().replaceAll(".*\"shows\":(\\d+).*", "$1"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private void playTwice(String type) throws Exception {
        JavaAndJSBridge page = openGame();
        // Waits until the server's reward list of two entries has reached the application.
        LoginFlowTest.await(() -> LXApplication.getInstance().getRewardADList().size() == 2);
        page.loadAsync("load", "ad1", type);
        LoginFlowTest.await(() -> urls.contains(callback("load", 200, "true")));
        assertEquals(callback("show", 200, ""), showAndClose(page, "ad1", type)); // Facebook
        assertEquals(callback("show", 200, ""), showAndClose(page, "ad1", type)); // AdMob
        // after a close the preloading goes on and tells the page under its load function
        assertEquals(callback("load", 200, "true"), urls.get(urls.size() - 1));
        // Polled over HTTP until the server has counted both shows.
        LoginFlowTest.await(() -> impressions() == 2);
    }

    @Test
    public void rewardedVideosLoadAndShowOnEachGameScreen() throws Exception {
        playTwice("rewardVideo");
        // the screen closed and opened again in the same process: the new page gets its own answers
        List<String> closed = ((RecordingWebView) Shadow.extract(activity.findViewById(R.id.web_view))).mine;
        screen.pause().stop().destroy();
        int closedAt = closed.size();

        JavaAndJSBridge page = openGame();
        List<String> mine = ((RecordingWebView) Shadow.extract(activity.findViewById(R.id.web_view))).mine;
        page.loadAsync("l2", "ad1", "rewardVideo");
        LoginFlowTest.await(() -> mine.contains(callback("l2", 200, "true")));
        page.showAsync("s2", "ad1", "{}");
        LoginFlowTest.await(() -> mine.contains("javascript:adClose('rewardVideo')"));
        assertTrue(mine.contains(callback("s2", 200, "")));
        // A load answer after the show answer is the preloading that follows the close.
        LoginFlowTest.await(() -> mine.lastIndexOf(callback("l2", 200, "true")) > mine.indexOf(callback("s2", 200, "")));
        // The destroyed page received no callbacks meant for the new one.
        assertEquals(closedAt, closed.size());
    }

    @Test
    public void interstitialsLoadAndShow() throws Exception {
        playTwice("interstitial");
    }

    @Test
    public void aLoadedAdMobInterstitialAskedToLoadAgainStaysReady() throws Exception {
        openGame();
        LoginFlowTest.await(() -> LXApplication.getInstance().getInterstitialADList().size() == 2);
        // Index 1 is the second interstitial source in the list.
        AdDetail admob = LXApplication.getInstance().getInterstitialADList().get(1);
        AdManager.getInstance(activity).loadAd("interstitial", admob.getSource(), admob.getAd(), null);
        LoginFlowTest.await(() -> admob.getLoaded() == AdConstant.AdLoadSuccess);
        admob.setLoaded(0); // as in a new ad list, while the SDK still holds the loaded ad
        AdManager.getInstance(activity).loadAd("interstitial", admob.getSource(), admob.getAd(), null);
        // Asserted at once without waiting: the second loadAd reports success without a new load.
        assertEquals(AdConstant.AdLoadSuccess, admob.getLoaded());
    }

    @Test
    public void bannerShowsWhereThePageSaysAndHides() throws Exception {
        JavaAndJSBridge page = openGame();
        page.loadAsync("load", "banner1", "banner");
        // The page gives x 12, y 700, width 320 and height 50; x and y become the container's left
        // and top margins.
        page.getBannerAdAsync("place", 12, 700, 320, 50);
        assertEquals(callback("place", 200, ""), urls.get(urls.size() - 1));
        page.showAsync("show", "banner1", "");
        FrameLayout container = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        com.facebook.ads.AdView banner = (com.facebook.ads.AdView) container.getChildAt(0);
        // The banner is the container's first child, created with the configured banner placement.
        assertEquals(Constants.FACEBOOK_bannerVideoAd_ID, banner.getPlacementId());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(12, params.leftMargin);
        assertEquals(700, params.topMargin);

        page.hideBannerAsync("hide", "");
        assertEquals(View.GONE, container.getVisibility());
        // Hiding also removes the banner view from the container.
        assertEquals(0, container.getChildCount());
        assertEquals(callback("hide", 200, ""), urls.get(urls.size() - 1));
    }

    @Test
    public void loadWithAnEmptyAdListAnswers100() throws Exception {
        // With the server gone no ad list can be fetched, so the load answers code 100 with msg
        // false.
        server.stop();
        server = null;
        JavaAndJSBridge page = openGame();
        page.loadAsync("load", "ad1", "rewardVideo");
        LoginFlowTest.await(() -> urls.contains(callback("load", 100, "false")));
    }

    @Test
    public void applicationChoosesTheAdToLoadAndToShow() {
        LXApplication app = LXApplication.getInstance();
        // A fresh application has no reward ad to load.
        assertNull(app.getToLoadRewardAd());
        assertFalse(app.rewardRequestIsLooppingEnd());
        Gson gson = new Gson();
        // Gson's lenient parsing accepts the unquoted keys; the source 2 entry comes first, the
        // source 1 entry second.
        app.getRewardADList().add(gson.fromJson("{source:2,type:1,ad:'fb'}", AdDetail.class));
        app.getRewardADList().add(gson.fromJson("{source:1,type:1,ad:'admob'}", AdDetail.class));
        app.setRewardADConfigNum(2);

        assertEquals("fb", app.getToLoadRewardAd().getAd());
        assertFalse(app.rewardRequestIsLooppingEnd());
        app.updateRewardADStatus("fb", AdConstant.AdLoadError); // Facebook failed now: not retried within 30 s
        // Resetting the access index to -1 makes the next getToLoadRewardAd walk the list from the
        // start.
        app.setRewardAccessIndex(-1);
        assertEquals("admob", app.getToLoadRewardAd().getAd());
        // With the first entry skipped and the second returned, the walk over the list counts as
        // ended.
        assertTrue(app.rewardRequestIsLooppingEnd());

        app.updateRewardADStatus("admob", AdConstant.AdLoadSuccess);
        assertEquals("admob", app.getToShowRewardAd().getAd());
        // One loaded ad out of two does not yet count as cached; with both loaded it does.
        assertFalse(app.getRewardADCasheStatus());
        app.setRewardAccessIndex(-1);
        assertEquals(1, app.getToLoadRewardAd().getListfull());

        // Moving fb's request time back by 31 puts it outside the 30 s window, so it is chosen
        // again.
        app.getRewardADList().get(0).setRequestTime(app.getRewardADList().get(0).getRequestTime() - 31);
        app.setRewardAccessIndex(-1);
        assertEquals("fb", app.getToLoadRewardAd().getAd());
        app.updateRewardADStatus("fb", AdConstant.AdLoadSuccess);
        assertTrue(app.getRewardADCasheStatus());
        assertEquals("fb", app.getToShowRewardAd().getAd());
    }
}
