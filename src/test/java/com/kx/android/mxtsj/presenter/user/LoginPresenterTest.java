/*
 * Runs LoginPresenter against a local StandInServer, with the test itself acting as the view. Each
 * presenter callback stores its reply in a field. await polls those fields and idles the main
 * looper, so callbacks posted to the main thread can run. Before each test a server is started and
 * the static Config URLs are pointed at it, and after each test it is stopped. One test feeds the
 * guest token into the user call, and the other expects the time-out toast from a socket that
 * never replies.
 */
package com.kx.android.mxtsj.presenter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kx.android.mxtsj.R;
import com.kx.android.mxtsj.config.Config;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * LoginPresenter's guest token and user calls through RetrofitHelper/UserApi to the stand-in user API; the test is
 * the view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest implements LoginContact.View {

    private StandInServer server;
    /**
     * Stays null until the presenter reports, and await polls for that.
     */
    private String tokenResult;
    private String oneResult;
    private final List<Disposable> composed = new ArrayList<>();

    @Override
    public void getTokenResult(String string) {
        tokenResult = string;
    }

    @Override
    public void getOneSResult(String string) {
        oneResult = string;
    }

    @Override
    public void composite(Disposable disposable) {
        // The presenter hands over one Disposable per request it starts.
        composed.add(disposable);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl carries it.
        server = new StandInServer(0);
        // Config fields are static and outlive each test, so all three are reset here to this
        // run's server.
        Config.ADBASE_URL = Config.BASE_URL = Config.GAME_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(Callable<Boolean> done, long millis) throws Exception {
        // Stops once done is true or the deadline passes. With 10000 ms and 20 ms sleeps, that is
        // roughly 500 polls.
        for (long end = System.currentTimeMillis() + millis; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Runs callbacks queued on the main looper, where the presenter's results arrive.
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the deadline passed first.
        assertTrue(done.call());
    }

    @Test
    public void guestTokenThenItsUser() throws Exception {
        LoginPresenter presenter = new LoginPresenter(this);
        presenter.getToken();
        await(() -> tokenResult != null, 10000);
        JSONObject guest = new JSONObject(tokenResult).getJSONObject("data");

        // The uid and token come from the guest reply's "data" object, and the user reply must
        // carry the same uid.
        presenter.getOneS(guest.getLong("uid"), guest.getString("token"));
        await(() -> oneResult != null, 10000);
        assertEquals(guest.getLong("uid"), new JSONObject(oneResult).getJSONObject("data").getLong("uid"));
        // Two requests were made, so two Disposables are expected.
        assertEquals(2, composed.size());
    }

    @Test
    public void timeOutIsToasted() throws Exception {
        // a server that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only BASE_URL moves, and the others still point at the server. The socket is never
            // accepted, so no reply is sent.
            Config.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            new LoginPresenter(this).getToken();
            // The long wait leaves room for the client's time-out to run out.
            await(() -> ShadowToast.getTextOfLatestToast() != null, 30000);
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_time_out), ShadowToast.getTextOfLatestToast());
    }
}
