/*
 * Drives the launch screen through guest and Facebook login, a returning user, no network and a
 * failed registration, against StandInServer. Each test grants the storage and phone-state
 * permissions and clears the static Facebook token and profile before and after. Registration and
 * the reward ad list load off the main thread, so await idles the main looper and polls every 20
 * ms for up to 10 s. assertRegistered checks that the stored user id, user name, account id and
 * request token agree. assertGameOpens checks that the fixed game started and the launch screen
 * finished.
 */
package com.kx.android.mxtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import basic.common.http.AbsHttp;
import basic.common.http.HttpParameters;
import basic.common.statics.StatisticsApi;
import basic.common.statics.UserInitializeUtil;
import basic.common.util.AppStatusManager;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXProgressDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.kx.android.mxtsj.config.Config;
import com.kx.android.mxtsj.model.game.RecommendGame;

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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The launch screen: guest, Facebook, returning user and no network, and the registration's error path. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Facebook's token and profile are static; clearing them keeps a token left by another
        // test from sending the launch screen past login.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    @After
    public void tearDown() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // Null after a test that stops the server itself.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Idles before every check, so posted results are seen; returns at once if the condition
     * already holds and fails with "timed out" after about 10 s.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean adListIn() {
        // A non-empty reward ad list shows the ad load has finished.
        return LXApplication.getInstance().getRewardADList().size() > 0;
    }

    private static void assertGameOpens(MainActivity activity) {
        // Runs two seconds of main-looper time, so a delayed start of the game has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameWebViewJsActivity.class.getName(), intent.getComponent().getClassName());
        RecommendGame game = (RecommendGame) intent.getSerializableExtra(GameWebViewJsActivity.GAMEBEAN);
        // The fixed game: id 500022, the local asset page, screen 2.
        assertEquals(500022, game.getId());
        assertEquals("file:///android_asset/index.html", game.getPlay_url());
        assertEquals(2, game.getScreen());
        assertTrue(activity.isFinishing());
    }

    private void assertRegistered() {
        String userId = UserInitializeUtil.getUserId(app);
        assertFalse(userId.isEmpty());
        // The user name is "player" followed by the id; an id of 42 gives player42.
        assertEquals("player" + userId, UserInitializeUtil.getUserName(app));
        // The id must parse as a number equal to the application's account id.
        assertEquals(Long.parseLong(userId), LXApplication.getInstance().getAccountId());
        String token = LXApplication.getInstance().getToken();
        assertFalse(token.isEmpty());
        // The default request parameters carry the same token under PARAM_TOKEN, so later requests
        // send it.
        assertEquals(token, HttpParameters.build().toMap().get(AbsHttp.PARAM_TOKEN));
    }

    @Test
    public void guestRegistersAndOpensTheGame() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.guest).performClick();
        assertEquals(MainActivity.gestlogin, UserInitializeUtil.getStartMathord(app));
        Dialog pd = ShadowDialog.getLatestDialog();
        // The progress dialog shows while registration is under way, and the wait below needs it
        // gone.
        assertTrue(pd instanceof LXProgressDialog && pd.isShowing());

        await(() -> !pd.isShowing() && adListIn());
        assertRegistered();
        // The guest path leaves device data in devicesPre.
        assertFalse(app.getSharedPreferences("devicesPre", 0).getAll().isEmpty());
        assertGameOpens(activity);
    }

    @Test
    public void facebookLoginSavesTheProfileRegistersAndOpensTheGame() throws Exception {
        MainActivity activity = launch();
        // Seeded with an old value so the next check proves the Facebook click empties devicesPre.
        app.getSharedPreferences("devicesPre", 0).edit().putString("devicesId", "old").commit();
        activity.findViewById(R.id.login_button).performClick();
        assertTrue(app.getSharedPreferences("devicesPre", 0).getAll().isEmpty());
        assertEquals(MainActivity.facebooklogin, UserInitializeUtil.getStartMathord(app));

        await(() -> !UserInitializeUtil.getUserId(app).isEmpty() && adListIn());
        // The trackers are stopped so no later Facebook callbacks change what is checked next.
        activity.profileTracker.stopTracking();
        activity.accessTokenTracker.stopTracking();
        assertEquals(LoginManager.STAND_IN_USER_ID, LXApplication.getInstance().getMyAccountId());
        assertEquals(LoginManager.STAND_IN_USER_NAME, UserInitializeUtil.getUserNickName(app));
        // The stored logo is the profile picture URI at 200 by 200.
        assertEquals(Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString(), UserInitializeUtil.getUserLogo(app));
        assertRegistered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertGameOpens(activity);
    }

    @Test
    public void facebookTrackersStopWhenLoginIsTappedAgainAndWhenTheScreenCloses() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        activity.findViewById(R.id.login_button).performClick();
        // The first trackers are kept, so the check after the second tap can see they stopped and
        // new ones started.
        ProfileTracker first = activity.profileTracker;
        AccessTokenTracker firstToken = activity.accessTokenTracker;
        activity.findViewById(R.id.login_button).performClick();
        assertFalse(first.isTracking() || firstToken.isTracking());
        assertTrue(activity.profileTracker.isTracking());
        // Destroying the screen stops the trackers that are current at that point.
        screen.pause().stop().destroy();
        assertFalse(activity.profileTracker.isTracking() || activity.accessTokenTracker.isTracking());
    }

    @Test
    public void returningUserWithAValidTokenGoesStraightToTheGame() throws Exception {
        UserInitializeUtil.saveStartMathord(app, MainActivity.facebooklogin);
        // A Facebook-started account is registered first; the wait ends when gotoStaistics calls
        // back.
        LXApplication.getInstance().setMyAccountId("100000000000002");
        List<Integer> codes = new ArrayList<>();
        UserInitializeUtil.getInstance().gotoStaistics((code, msg) -> codes.add(code));
        await(() -> !codes.isEmpty());

        // A token that expired a second ago leaves the login button showing.
        AccessToken.setCurrentAccessToken(new AccessToken("100000000000002", new java.util.Date(System.currentTimeMillis() - 1000)));
        MainActivity expired = launch();
        assertEquals(View.VISIBLE, expired.findViewById(R.id.login_button).getVisibility());
        await(LoginFlowTest::adListIn);

        // With a null expiry the token counts as valid, so both login buttons are hidden and the
        // game opens directly.
        AccessToken.setCurrentAccessToken(new AccessToken("100000000000002", null));
        MainActivity returning = launch();
        assertNotEquals(View.VISIBLE, returning.findViewById(R.id.login_button).getVisibility());
        assertNotEquals(View.VISIBLE, returning.findViewById(R.id.guest).getVisibility());
        assertGameOpens(returning);
    }

    /** The application as one that names its launch screen, for the restart after the process was killed. */
    public static class LauncherApplication extends LXApplication {
        @Override
        public Class findLauncherClass() {
            return MainActivity.class;
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = LauncherApplication.class)
    public void aScreenRestoredWithoutTheLaunchScreenRestartsInANewTask() {
        // With the app status set to 0, creating the game screen on its own starts the launcher
        // class with exactly NEW_TASK and CLEAR_TASK set.
        AppStatusManager.getInstance().setAppStatus(0);
        GameWebViewJsActivity game = Robolectric.buildActivity(GameWebViewJsActivity.class).create().get();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void withoutNetworkTheGameDoesNotOpen() {
        // A null active network makes the guest tap show the no_net toast, start nothing and leave
        // the screen open.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = launch();
        activity.findViewById(R.id.guest).performClick();
        ShadowLooper.idleMainLooper();
        // Two seconds of looper time give a delayed start every chance to run before nothing is
        // asserted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registrationWithoutAServerFinishesOnceAndStoresNoUser() throws Exception {
        // Nulled so tearDown does not stop the server twice.
        server.stop();
        server = null;
        UserInitializeUtil.saveStartMathord(app, MainActivity.gestlogin);
        List<Integer> codes = new ArrayList<>();
        UserInitializeUtil.getInstance().gotoStaistics((code, msg) -> codes.add(code));
        await(() -> !codes.isEmpty());
        // One more second after the first callback catches a second one; the list must hold
        // exactly one 4000.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(4000), codes);
        // A failed registration stores no user: the id is empty, the account id 0 and the token
        // null.
        assertEquals("", UserInitializeUtil.getUserId(app));
        assertEquals(0, LXApplication.getInstance().getAccountId());
        assertNull(LXApplication.getInstance().getToken());
    }

    @Test
    public void loginWithSeparateArgumentsSendsPasswordAndTokenInTheBody() {
        // The route echoes the request body, so the answer is exactly what was sent.
        server.route("local.login.php", (p, body, type) -> new String(body, StandardCharsets.UTF_8));
        String body = RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).login(1L, "player1", "1.2.3.4",
                500022, 1, "secret", 1, "", "tok", "sign", "android", "model", "35").blockingFirst();
        // The password and token must be in the form body.
        assertTrue(body, body.contains("password=secret") && body.contains("token=tok"));
    }
}
