/*
 * Checks static helper results against fixed inputs under Robolectric: the statistics key map, MD5
 * digests and signs, gzip round trips through Base64, number, size, distance, time and text
 * formatting, server error codes, toasts and the soft keyboard. Each test calls the helpers
 * directly and compares with literal expected values, so a change in a format rule shows up as a
 * failed assertion.
 */
package basic.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import basic.common.config.ServerCodeConfig;
import basic.common.statics.StaticsMapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The helpers (statistics map from AndroidSysUtil, VersionConfig, MD5FileUtil; StrUtil; UiUtil; ToastUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void statisticsMapDescribesThisDevice() {
        // The new instance is discarded; only the static map from getKeyMap is checked.
        new StaticsMapUtil();
        Map<String, String> map = StaticsMapUtil.getKeyMap();
        assertEquals("android", map.get("device"));
        assertEquals(Build.MODEL, map.get("devicetype"));
        assertEquals("" + Build.VERSION.SDK_INT, map.get("deviceversion"));
        // The udid must be the MD5 of the reported mac value.
        assertEquals(MD5FileUtil.md5Encrypt(map.get("devicemac")), map.get("deviceudid"));
        assertEquals("578210011009", map.get("f"));
        assertEquals("1.0", map.get("appversion"));
        assertEquals("500022", map.get("gameid"));
        assertTrue(map.get("ip"), map.get("ip").matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        // The timestamp is in seconds and may differ from now by 5 at most.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(map.get("timestamp")), 5);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(AndroidSysUtil.isAppInstalled(RuntimeEnvironment.getApplication(), pkg));
        // A package not installed under Robolectric reports false.
        assertFalse(AndroidSysUtil.isAppInstalled(RuntimeEnvironment.getApplication(), "com.android.vending"));
    }

    @Test
    public void md5OfKnownStringsAndSigns() {
        // Both are the standard MD5 digests of these inputs, in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5FileUtil.md5Encrypt("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5FileUtil.md5Encrypt(""));
        // the statistics sign is the md5 of its fields joined in order
        assertEquals(MD5FileUtil.md5Encrypt("100" + "1.2.3.4" + "f" + 7 + 1 + "key" + 2 + "model"),
                basic.common.statics.UiUtil.getStaisticsign(100, "1.2.3.4", "f", 7, 1, "key", 2, "model"));
        // The ad sign hashes its three fields joined as text: 100, 1 and "1.0" give "10011.0".
        assertEquals(MD5FileUtil.md5Encrypt("10011.0"), UiUtil.getAdsign(100, 1, "1.0"));
    }

    @Test
    public void zipAndUnzipRoundTrip() throws Exception {
        String json = "{\"code\":0,\"data\":[1,2,3],\"msg\":\"ok\"}";
        String zipped = StrUtil.zip(json);
        assertEquals(json, StrUtil.unzip(zipped));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream variant takes already Base64-decoded bytes and writes UTF-8 text.
        StrUtil.unzip(Base64.decode(zipped, Base64.DEFAULT), out);
        assertEquals(json, out.toString("UTF-8"));
        // An empty string zips to null, not to an empty result.
        assertNull(StrUtil.zip(""));
        try {
            // Base64 of text that was never gzipped must make unzip raise IOException.
            StrUtil.unzip(Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT));
            fail("plain text is not gzip");
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void formattingRules() {
        // isEmpty treats a padded "null" and blank text as empty.
        assertTrue(StrUtil.isEmpty(" null ") && StrUtil.isEmpty("  ") && StrUtil.isNotEmpty("a"));
        assertEquals("1,234,567", StrUtil.getNumStringThree(1234567));
        assertEquals("999", StrUtil.getNumParseByUnitWan(999));
        assertEquals("2w", StrUtil.getNumParseByUnitWan(20000));
        // 999 stays plain; 12345 divided by 10000 shows one decimal as 1.2w, while getNumString
        // keeps two, so 1234567 gives 123.46w.
        assertEquals("1.2w", StrUtil.getNumParseByUnitWan(12345));
        assertEquals("123.46w", StrUtil.getNumString(1234567));
        assertEquals("1Byte", StrUtil.formatFileSize(0));
        assertEquals("500Byte", StrUtil.formatFileSize(500));
        assertEquals("1K", StrUtil.formatFileSize(1500));
        assertEquals("2M", StrUtil.formatFileSize(2500000));
        // Distances under 1000 m read " <1km" with a leading space; 2600 m rounds to 3km.
        assertEquals(" <1km", StrUtil.parseDistance(999));
        assertEquals("3km", StrUtil.parseDistance(2600));
        assertEquals("13800138000", StrUtil.processMobile("+86 138-0013-8000"));
        assertEquals("c,b,a", StrUtil.getNoRepeateStr("a,b,a,,c"));
        assertEquals("a,b", StrUtil.cutLastlyComma("a,b,"));
        // truncation by GBK bytes: a Chinese character counts two
        assertEquals("abcdefghijkl...", StrUtil.truncate("abcdefghijklmnop", StrUtil.LENGTH_12));
        assertEquals("\u4e2d\u6587\u4e2d\u6587\u4e2d\u6587...",
                StrUtil.truncate("\u4e2d\u6587\u4e2d\u6587\u4e2d\u6587\u4e2d\u6587", StrUtil.LENGTH_12));
        // 3723000 ms is 1 h 2 min 3 s: the countdown shows all three, getTimeStrBySecond only
        // minutes and seconds.
        assertEquals("01:02:03", UiUtil.getDownTimeStrBySecond(3723000));
        assertEquals("02:03", UiUtil.getTimeStrBySecond(3723000));
        assertEquals(3, UiUtil.checkPwdStrong("aB3"));
        // A relative path comes back prefixed with the server base and /pic.
        assertEquals("http://127.0.0.1:8090/pic/upload/a.jpg", ImageUrlUtil.formatPictureUrl("/upload/a.jpg"));
    }

    @Test
    public void serverCodesHoldTheCodesTheyNameAndTheirHints() throws Exception {
        // Each public ERROR_CODE_ field must hold the number after its 11-character prefix, e.g.
        // ERROR_CODE_1000 holds 1000; the field name serves as the failure message.
        for (Field field : ServerCodeConfig.class.getFields()) {
            if (field.getName().startsWith("ERROR_CODE_")) {
                assertEquals(field.getName(), Integer.parseInt(field.getName().substring(11)), field.getInt(null));
            }
        }
        // The hint for code 1000 is compared with a fixed string.
        assertEquals("\u7528\u6237\u4e0d\u5b58\u5728", ServerCodeUtil.getInstance().getErrorHite(ServerCodeConfig.ERROR_CODE_1000));
    }

    @Test
    public void toastUtilReusesOneToastAndSkipsEmptyText() {
        // The first toast's instance is kept to check that it is reused.
        ToastUtil.show("first");
        Toast toast = ShadowToast.getLatestToast();
        ToastUtil.show("second");
        ToastUtil.show("");
        // The same Toast object with its text replaced, and the empty call shows nothing: two
        // toasts in all.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void softKeyboardShowsWhenAskedAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        activity.setContentView(input);
        // Focus is set on the input so the keyboard has a view to open for.
        shadowOf(activity).setCurrentFocus(input);
        ShadowInputMethodManager keyboard = shadowOf(activity.getSystemService(InputMethodManager.class));
        UiUtil.optionSoftInput(activity, true);
        assertTrue(keyboard.isSoftInputVisible());
        UiUtil.optionSoftInput(activity, false);
        assertFalse(keyboard.isSoftInputVisible());
        // The statics package's UiUtil reads its flag the other way: false shows the keyboard,
        // true hides it.
        basic.common.statics.UiUtil.optionSoftInput(activity, false);
        assertTrue(keyboard.isSoftInputVisible());
        basic.common.statics.UiUtil.optionSoftInput(activity, true);
        assertFalse(keyboard.isSoftInputVisible());
    }
}
