/*
 * Starts a StandInServer, points the three static base URLs in Config at it, and builds the
 * launcher activity from the intent the package manager returns for the app's own package. It then
 * drains the main looper and prints a text picture of the visible screen and the captured log.
 * Finally it checks that the login, guest and tips views are visible. describe makes the screen
 * picture by walking the view tree depth-first.
 */
package com.kx.android.mxtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import basic.common.widget.application.LXApplication;

import com.kx.android.mxtsj.config.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The app's start, as the README runs it: the stand-in server, the manifest's application, the launcher
 * activity as Android starts it; prints what the screen shows and the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed, so the URL is read back from the server on the next line rather than
        // built from a fixed port.
        server = new StandInServer(0);
        // The chained assignment gives all three static URLs the same value; being static, they
        // outlive a test, so each test sets them before the app makes any request.
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        // Stopped after every test so the next @Before can start its own server.
        server.stop();
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        // Proves Robolectric built the manifest's application class, not a default Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LXApplication);
        // setup() drives the activity from create through resume, as a real launch from the home
        // screen would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()))
                .setup().get();
        // Runs work the activity posted to the main thread during startup, so the views reflect
        // its state afterward.
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        describe(activity.getWindow().getDecorView(), shown);
        System.out.println("== screen ==");
        for (String line : shown) {
            System.out.println(line);
        }
        System.out.println("== log ==");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + " " + item.tag + ": " + item.msg);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guest).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.facebook_login_tips).getVisibility());
    }

    /**
     * Pre-order walk: an INVISIBLE or GONE view cuts off its whole subtree, while a visible view
     * with NO_ID adds no line but its children are still walked. For example, a visible TextView
     * with id guest and text Play adds the line guest TextView "Play".
     */
    private static void describe(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            out.add(view.getResources().getResourceEntryName(view.getId()) + " " + view.getClass().getSimpleName() + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
