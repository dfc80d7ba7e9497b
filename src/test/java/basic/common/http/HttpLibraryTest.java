/*
 * Exercises HttpUtil against a local StandInServer whose routes are registered before each test
 * and stopped after it. Each route answers a fixed JSON body or captures what it received, and
 * requests go out asynchronously through doPost, doGet or the upload method, or synchronously
 * through execute. The shared listener records every answer in heard, asserting it runs on the
 * main looper, and await polls that list while draining the main looper so posted callbacks can
 * run. Tests then compare heard, the captured upload body and Robolectric's recorded broadcasts
 * with what each route sent.
 */
package basic.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import basic.common.model.CloudContact;
import basic.common.util.StrUtil;
import basic.common.widget.application.LXApplication;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The HTTP library against the stand-in server, on paths this test adds to it: parameters and token sent, answers
 * on the main thread, compressed data decoded, uploads with progress, failures and the token time-out broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLibraryTest {

    private StandInServer server;
    /**
     * Body of the last upload, set by the upload route on the server's thread; null when that
     * request was not multipart.
     */
    private byte[] uploaded;
    /** What the listener heard: the answer's JSON, or "error <code>"; each on the main thread. */
    private final List<String> heard = new ArrayList<>();

    /**
     * One listener serves every test; the assertions inside it fail if a callback arrives off the
     * main thread.
     */
    private final FunHttpResponseListener listener = new FunHttpResponseListener() {
        @Override
        public void onSucceed(Object tag, JSONObject data) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            heard.add(data.toString());
        }

        // Only the four-argument onError records anything; this variant leaves heard untouched.
        @Override
        public void onError(Object tag, String errormsg) {
        }

        @Override
        public void onError(Object tag, String errormsg, String data, int code) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            heard.add("error " + code);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        // Echoes the received parameters as data, so tests can check which parameters and token
        // each request carried.
        server.route("echo", (params, body, type) -> new JSONObject().put("code", 200).put("data", new JSONObject(params)).toString());
        // Puts a StrUtil.zip result under d with v set to 1; the test expects the listener to
        // receive the unzipped object instead.
        server.route("zipped", (params, body, type) -> new JSONObject().put("code", 200)
                .put("data", new JSONObject().put("v", 1).put("d", StrUtil.zip("{\"level\":3}"))).toString());
        server.route("upload", (params, body, type) -> {
            // Keeps the raw body only for multipart requests, so a non-multipart upload leaves
            // uploaded null and the later body check throws.
            uploaded = type.startsWith("multipart/form-data") ? body : null;
            return "{\"code\":200}";
        });
        server.route("slow", (params, body, type) -> {
            // The half-second delay leaves time to cancel the request before it answers.
            Thread.sleep(500);
            return "{\"code\":200}";
        });
        server.route("expired", (params, body, type) -> "{\"code\":-2004,\"msg\":\"token time out\"}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String url(String path) {
        return server.getUrl() + path;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 s; after each 20 ms sleep it idles the main looper so callbacks
        // posted there get to run.
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition still false after 10 s fails the test.
        assertTrue(done.call());
    }

    @Test
    public void postGetAndExecuteCarryParametersAndToken() throws Exception {
        CloudContact contact = new CloudContact();
        contact.setId(5);
        // A logged-in contact and token are set first, so the echo answers show the token added to
        // each request.
        LXApplication.getInstance().updateCloudContact(contact);
        LXApplication.getInstance().updateToken("token-5");

        HttpUtil.doPost(url("echo"), new HttpParameters().append("a", "1"), listener);
        await(() -> heard.size() == 1);
        HttpUtil.doGet(url("echo"), new HttpParameters().append("b", 2), listener);
        await(() -> heard.size() == 2);
        JSONObject post = new JSONObject(heard.get(0)).getJSONObject("data");
        JSONObject get = new JSONObject(heard.get(1)).getJSONObject("data");
        assertEquals("1", post.getString("a"));
        assertEquals("token-5", post.getString("token"));
        assertEquals("2", get.getString("b"));
        assertEquals("token-5", get.getString("token"));

        // execute is synchronous and returns the raw response text, so no await is needed here.
        JSONObject executed = new JSONObject(HttpUtil.execute(url("echo"), new HttpParameters().append("c", "3")));
        assertEquals("3", executed.getJSONObject("data").getString("c"));
        assertEquals("token-5", executed.getJSONObject("data").getString("token"));
        assertTrue(HttpUtil.isHttpReqSucceed("{\"ok\":true}"));
        assertFalse(HttpUtil.isHttpReqSucceed(executed.toString()));
    }

    @Test
    public void compressedDataIsDecoded() throws Exception {
        HttpUtil.doPost(url("zipped"), new HttpParameters(), listener);
        await(() -> heard.size() == 1);
        assertEquals(3, new JSONObject(heard.get(0)).getJSONObject("data").getInt("level"));
    }

    @Test
    public void imageIsCompressedAndUploadedWithProgress() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A final array lets the anonymous listener write values: index 0 holds bytes sent, index
        // 1 the total.
        final long[] progress = new long[2];
        HttpUtil.uploadImageWithCompressAsynchronous(url("upload"), image.getPath(), listener, new ProgressUIListener() {
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                progress[0] = numBytes;
                progress[1] = totalBytes;
            }
        });
        // Waits for both the answer and a final progress report where bytes sent equal the total.
        await(() -> heard.size() == 1 && progress[0] > 0 && progress[0] == progress[1]);
        assertEquals("{\"code\":200}", heard.get(0));

        // the file went as multipart, already recompressed to JPEG in place
        byte[] file = java.nio.file.Files.readAllBytes(image.toPath());
        assertEquals((byte) 0xFF, file[0]);
        assertEquals((byte) 0xD8, file[1]);
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched for byte for
        // byte inside the body.
        String body = new String(uploaded, StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("filename=\"photo.png\""));
        assertTrue(body.contains(new String(file, StandardCharsets.ISO_8859_1)));
    }

    @Test
    public void failedRequestReachesOnError() throws Exception {
        HttpUtil.doPost(url("no-such-path"), new HttpParameters(), listener);
        await(() -> heard.size() == 1);
        // A path the server has no route for reaches the listener as code 0.
        assertEquals("error 0", heard.get(0));

        // a tagged request cancelled before the server answers fails instead of succeeding
        HttpUtil.doPost(url("slow"), new HttpParameters().setTag("order-7"), listener);
        // Cancelling by the tag right after sending lands within the slow route's 500 ms delay.
        HttpUtil.cancel("order-7");
        await(() -> heard.size() == 2);
        assertEquals("error 0", heard.get(1));
    }

    @Test
    public void tokenTimeOutIsBroadcast() throws Exception {
        HttpUtil.doPost(url("expired"), new HttpParameters(), listener);
        await(() -> heard.size() == 1);
        assertEquals("error -2004", heard.get(0));
        // Robolectric's shadow of the application keeps the broadcasts sent, so the first one is
        // checked.
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(AbsHttp.TOKEN_TIMEOUT_INTENT, sent.get(0).getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(0).getStringExtra("packageName"));
    }
}
