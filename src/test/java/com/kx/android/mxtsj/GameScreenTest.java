/*
 * Opens GameWebViewJsActivity from the exact intent GameUtil.toWebView starts for a RecommendGame,
 * then plays the page by calling the JavaAndJSBridge registered as "MessengerSender" and by
 * driving the WebView's own clients. The bridge answers by loading a javascript: URL that calls
 * sdk_nativeCallback; reply reads the last such URL and pageReads undoes the JS string escaping
 * and parses the JSON. LeaderboardShopTest reuses pageReads. Static settings changed by a test,
 * such as Constants.switchNetEvn, are put back in a finally block so later tests see the default.
 */
package com.kx.android.mxtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import basic.common.config.Constants;
import basic.common.js.JavaAndJSBridge;
import basic.common.statics.UserInitializeUtil;
import basic.common.util.GameUtil;
import basic.common.widget.dialog.WarningDialog;
import basic.common.widget.view.CustomCircleProgressBar;

import com.facebook.appevents.AppEventsLogger;
import com.kx.android.mxtsj.config.Config;
import com.kx.android.mxtsj.model.game.RecommendGame;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import standin.StandInServer;

/**
 * The game screen opened as the launch screen opens it; the test plays the page through "MessengerSender".
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private StandInServer server;
    private Context app;
    private ActivityController<GameWebViewJsActivity> controller;
    private GameWebViewJsActivity activity;
    private WebView webView;
    private JavaAndJSBridge page;

    @Before
    public void openScreen() throws Exception {
        server = new StandInServer(0);
        // All three static base URLs point at this test's server before the screen is built.
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
        app = RuntimeEnvironment.getApplication();
        // the launch screen's game, started through GameUtil.toWebView as MainActivity.startGame does
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity serves only as the context whose started intent is captured on the next
        // lines.
        RecommendGame game = new RecommendGame();
        // A local asset, so the page loads without the network; screen 2 is what later yields the
        // sensor-portrait orientation.
        game.setPlay_url("file:///android_asset/index.html");
        game.setId(500022);
        game.setScreen(2);
        GameUtil.toWebView(launcher, game);
        // Pops the one intent toWebView started, so the game screen gets the same component and
        // extras as in the app.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameWebViewJsActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        // The object the activity registered with addJavascriptInterface; calling its methods here
        // stands for the page's JS calls.
        page = (JavaAndJSBridge) shadowOf(webView).getJavascriptInterface("MessengerSender");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The reply of the last SDK call: javascript:sdk_nativeCallback('func','json'). */
    private JSONObject reply(String func) throws Exception {
        // Idling first runs any main-thread work queued by the bridge call, so the reply URL is
        // loaded before it is read. Only the last loaded URL is seen, so each call must be checked
        // before the next one is made.
        ShadowLooper.idleMainLooper();
        return pageReads(shadowOf(webView).getLastLoadedUrl(), func);
    }

    /** As the page reads javascript:sdk_nativeCallback('func','...'): the JS string literal, then its JSON. */
    static JSONObject pageReads(String url, String func) throws Exception {
        String prefix = "javascript:sdk_nativeCallback('" + func + "','";
        // A URL of another shape fails here, with the URL itself as the message.
        assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
        // Keeps what lies between the prefix and the closing quote and parenthesis, for example
        // {"n":"O\'N"} out of ...('f','{"n":"O\'N"}').
        String literal = url.substring(prefix.length(), url.length() - 2);
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            // A raw single quote would end the JS string before its real end, so an unescaped one
            // fails the test.
            assertTrue("the string ends early: " + url, c != '\'');
            // A backslash takes the next character: b, f, n, r and t become their control
            // characters, and any other character stands for itself; so \' gives ' and \n gives a
            // newline, and the example above yields {"n":"O'N"}.
            if (c == '\\') {
                c = literal.charAt(++i);
                int control = "bfnrt".indexOf(c);
                c = control < 0 ? c : "\b\f\n\r\t".charAt(control);
            }
            json.append(c);
        }
        return new JSONObject(json.toString());
    }

    @Test
    public void pageLoadsWithProgressAndStarts() throws Exception {
        ShadowWebView web = shadowOf(webView);
        assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
        // Follows from setScreen(2) in setup.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        CustomCircleProgressBar bar = activity.findViewById(R.id.progressbar);
        TextView text = activity.findViewById(R.id.tv_progress);

        web.getWebChromeClient().onProgressChanged(webView, 50);   // the page's load: 80 % of the bar
        // With the page's share of the bar at 80 %, the page at 50 % shows 50 × 0.8 = 40.
        assertEquals(40, bar.getProgress());
        assertEquals("40%", text.getText().toString());
        page.setLoadingProgress("setLoadingProgress", 50);        // the game's own loading: the last 20 %
        // The progress call is answered with an empty JSON object.
        assertEquals(0, reply("setLoadingProgress").length());
        // The game's 50 % of the last 20 % adds 10 on top of the full 80, giving 90.
        assertEquals(90, bar.getProgress());
        assertEquals("90%", text.getText().toString());

        page.startGameAsync("startGameAsync");
        assertEquals(200, reply("startGameAsync").getInt("code"));
        // Once the game starts, the background layer over the page is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_bg).getVisibility());

        page.paymentReady("paymentReady");
        assertEquals(200, reply("paymentReady").getInt("code"));
        // logEvent takes no callback name and sends no reply; the event reaches AppEventsLogger
        // after the looper is idled.
        page.logEvent("level_1_done");
        ShadowLooper.idleMainLooper();
        assertTrue(AppEventsLogger.getLoggedEvents().contains("level_1_done"));
    }

    @Test
    public void pageThatNeverFinishesClosesAfter150s() {
        // The close timer runs from setup: after 149 s of looper time the screen is still open,
        // and one more second, 150 s in all, finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(149));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedPageStays() {
        // Reporting the page as finished stops the close timer, so the screen is not finishing
        // even 151 s later.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/index.html");
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherPagesGoToTheBrowserAndPlainHttpIsNotMixedIn() {
        ShadowWebView web = shadowOf(webView);
        // Mixed content is never allowed, so plain-http pieces are not loaded into the page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // A URL under the game's own asset page is handled in the WebView itself, loaded there,
        // and starts no activity.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/index.html?level=2"));
        assertEquals("file:///android_asset/index.html?level=2", web.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Any other URL is also reported as handled, but the WebView keeps its page and an
        // ACTION_VIEW intent with the URL is started instead.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example/today"));
        assertEquals("file:///android_asset/index.html?level=2", web.getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/today", browser.getDataString());
    }

    @Test
    public void alertsGoToTheLogWindowWhenSwitchedOn() {
        // Setting 1 switches the alert log window on; the field is static, so the finally block
        // puts it back to 0.
        Constants.switchNetEvn = 1;
        try {
            // JsResult gets a no-op callback; two alerts are sent to show they gather in one
            // window.
            shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "level 2", new JsResult(r -> { }));
            shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "level 3", new JsResult(r -> { }));
            Dialog log = ShadowDialog.getLatestDialog();
            assertTrue(log.isShowing());
            String text = ((TextView) ((ViewGroup) log.findViewById(R.id.custom)).getChildAt(0)).getText().toString();
            // Each message is written as two spaces, the text and a newline, in arrival order, so
            // level 3 comes last.
            assertTrue(text, text.contains("  level 2\n") && text.endsWith("  level 3\n"));
        } finally {
            Constants.switchNetEvn = 0;
        }
    }

    @Test
    public void leavingTheScreenLeavesTheEventBus() {
        assertTrue(EventBus.getDefault().isRegistered(activity));
        // Running the lifecycle to destroy must unregister the activity that was registered while
        // it was open.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void playerInfoIsTheStoredPlayer() throws Exception {
        // as the Facebook login stores the player
        UserInitializeUtil.saveStartMathord(app, "facebooklogin");
        // The nickname holds a double quote and an apostrophe, so it passes through both the JSON
        // and the JS string escaping before pageReads gives it back unchanged.
        UserInitializeUtil.saveUserNickName(app, "Siobhan \"Ace\" O'Neill");
        UserInitializeUtil.saveUserLogo(app, "https://graph.example/ann.png");
        page.getInfoAsync("getInfoAsync");
        JSONObject answer = reply("getInfoAsync");
        assertEquals(200, answer.getInt("code"));
        JSONObject player = answer.getJSONObject("msg");
        // The player id in the reply is the stored user id.
        assertEquals(UserInitializeUtil.getUserId(app), player.getString("id"));
        assertEquals("Siobhan \"Ace\" O'Neill", player.getString("name"));
        assertEquals("https://graph.example/ann.png", player.getString("photo"));
        // While the start method is facebooklogin, initializeAsync and getName both answer the
        // stored nickname.
        page.initializeAsync("initializeAsync");
        assertEquals("Siobhan \"Ace\" O'Neill", reply("initializeAsync").getJSONObject("msg").getString("name"));
        page.getName("getName");
        assertEquals("Siobhan \"Ace\" O'Neill", reply("getName").getJSONObject("msg").getString("name"));

        // a guest start answers the user name, not the Facebook nickname
        UserInitializeUtil.saveStartMathord(app, "gestlogin");
        // After the start method is switched to guest, getName answers the stored user name
        // instead.
        page.getName("getName");
        assertEquals(UserInitializeUtil.getUserName(app), reply("getName").getJSONObject("msg").getString("name"));
    }

    @Test
    public void backOnceToastsBackTwiceGoesHome() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the toast, with no activity started.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Re-press Exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A second press with no clock change between the two starts the home screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Scans the support fragments for WarningDialogs whose dialog is showing and fails if more
     * than one shows; it returns the showing one, or null when none shows.
     */
    private WarningDialog ratingDialog() {
        int shown = 0;
        WarningDialog dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningDialog && ((DialogFragment) f).getDialog().isShowing()) {
                shown++;
                dialog = (WarningDialog) f;
            }
        }
        assertTrue(shown <= 1);
        return dialog;
    }

    @Test
    public void ratingDialogShownOnceWithItsTwoButtons() {
        page.gotoAndroidScore();   // no Play Store: nothing
        ShadowLooper.idleMainLooper();
        assertNull(ratingDialog());

        // Installing a package with the Play Store's name is what makes the rating dialog appear.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        page.gotoAndroidScore();
        page.gotoAndroidScore();   // a second call, before the first has run, does not stack a second dialog
        ShadowLooper.idleMainLooper();
        // ratingDialog's own check of at most one showing dialog is what proves the two calls did
        // not stack.
        WarningDialog dialog = ratingDialog();
        // Closing with close_iv starts nothing and does not count as rated, so the next call shows
        // the dialog again.
        dialog.getDialog().findViewById(R.id.close_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ratingDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        page.gotoAndroidScore();   // not rated yet: shown again
        ShadowLooper.idleMainLooper();
        // warning_iv opens the store's details page for this package, sets google_comment in
        // myAccountPreferences and dismisses the dialog.
        ratingDialog().getDialog().findViewById(R.id.warning_iv).performClick();
        ShadowLooper.idleMainLooper();
        Intent store1 = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store1.getDataString());
        assertEquals("com.android.vending", store1.getPackage());
        assertTrue(app.getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE).getBoolean("google_comment", false));
        assertNull(ratingDialog());

        page.gotoAndroidScore();   // rated: never again
        ShadowLooper.idleMainLooper();
        assertNull(ratingDialog());
    }

    @Test
    public void toGoogleStoreOpensTheMarketElseTheWebPage() {
        // Only a browser that handles https VIEW intents is present at first, so the store's web
        // page is opened.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.example.browser", "Browser"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.browser", "Browser"), web);
        page.toGoogleStore();
        ShadowLooper.idleMainLooper();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Once an app for the market scheme is present, the market URI is chosen over the web
        // page.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName storeApp = new ComponentName("com.android.vending", "Store");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(storeApp, market);
        page.toGoogleStore();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
