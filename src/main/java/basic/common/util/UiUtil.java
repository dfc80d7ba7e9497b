/*
 * Static helpers used across the app's UI: toasts and dp/sp conversion through the application
 * instance's resources, soft-keyboard control, a password character-class score, screen and
 * status-bar metrics, duration formatting, and MD5-style signing of statistics and ad request
 * fields. Most methods are independent and keep no state; the only shared field is the date
 * formatter.
 */
package basic.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import basic.common.widget.application.LXApplication;

import com.kx.android.ludo.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class UiUtil {
    /**
     * One formatter instance shared by every caller, with a year-month-day pattern separated by
     * dashes.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 弹出简单的提示信息
     */
    public static void toast(@StringRes int strRes) {
        // Resolves the string through the application instance, so a call works without an
        // Activity at hand.
        toast(LXApplication.getInstance().getString(strRes));
    }

    /**
     * 弹出简单的提示信息
     */
    public static void toast(String msg) {
        // Uses the application context and the short duration, so the toast does not hold any
        // Activity.
        Toast.makeText(LXApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据屏幕分辨率和像素密度换算dp和px
     *
     * @param dpValue dpi值
     * @return 对应的px值
     */
    public static int dpToPx(float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates: at density 3.0,
        // 1.5dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                LXApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 将sp值转换成px值
     */
    public static int spToPx(float spValue) {
        // Same truncation as dpToPx, but it also applies the user's font scale from the display
        // metrics.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, LXApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 返回字符串，不做显示层的null处理
     */
    public static String getUnNullVal(String source) {
        // Treats the literal text "null" like a real null, so neither is ever shown on screen.
        if (source == null || "null".equals(source)) {
            return "";
        }
        return source;
    }

    /**
     * 是否弹起软键盘
     */
    @SuppressWarnings("deprecation")
    public static void optionSoftInput(Activity activity, boolean option) {
        // Needs a focused view, because both the window token and the showSoftInput target come
        // from getCurrentFocus().
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        if (!option) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } else {
            imm.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    /**
     * 密码强度监测
     */
    public static int checkPwdStrong(String pwd) {
        int r = 0;
        for (int i = 0; i < pwd.length(); i++) {
            r |= charMode(pwd.charAt(i));
        }
        return bitTotal(r);
    }

    public static String getChannelID() {
        return "1";
    }


    /**
     * 统计低4位中为1的位数
     */
    public static int bitTotal(int accum) {
        int r = 0;
        for (int i = 0; i < 4; i++) {
            if ((accum & 1) > 0)
                r++;
            accum >>>= 1;
        }

        return r;
    }

    /**
     * 字符类型：数字1，大写字母2，小写字母4，其他8
     */
    public static int charMode(char ch) {
        // Only ASCII digits and letters are recognised, so accented letters, spaces and symbols
        // all fall into the 8 class.
        if (ch >= '0' && ch <= '9')
            return 1;
        if (ch >= 'A' && ch <= 'Z')
            return 2;
        if (ch >= 'a' && ch <= 'z')
            return 4;

        return 8;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and then the method returns
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * 把List的字符串转成String,中间用,分隔
     */
    public static String getStrListString(List<String> list) {
        StringBuffer sb = new StringBuffer();
        // Each element is followed by a comma and the final comma is dropped: ["a","b"] gives
        // "a,b", while an empty list gives "". A null element is appended as the text "null".
        for (String str : list) {
            sb.append(str).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 设置下拉刷新滚动条色调
     */
    public static void setSwipeColor(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }


    public static DisplayMetrics getScreenMetrics(Activity context) {
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // getRealMetrics reports the full physical display, so the size includes areas taken by
        // system bars.
        display.getRealMetrics(outMetrics);
        return outMetrics;
    }


    public static String getStaisticsIP(Context context) {
        // Falls back to the loopback address whenever AndroidSysUtil reports no address.
        if (StrUtil.isNotEmpty(AndroidSysUtil.getIPAddress(context))) {
            return AndroidSysUtil.getIPAddress(context);
        }
        return "127.0.0.1";
    }

    public static String getStaisticsIP(Context context, String ip) {
        // An explicitly passed ip wins; only an empty or null ip triggers the device lookup and
        // then the loopback fallback.
        if (StrUtil.isNotEmpty(ip)) {
            return ip;
        }
        if (StrUtil.isNotEmpty(AndroidSysUtil.getIPAddress(context))) {
            return AndroidSysUtil.getIPAddress(context);
        }
        return "127.0.0.1";
    }

    public static long getCurrentSeconds() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Fields are joined with no separators, in this fixed order, before hashing. The server-side
     * check must use the same order and the same number formatting, or the signature will not
     * match.
     */
    public static String getStaisticsign(long currentSeconds, String ta, String channel, int appPlatform, int Ms, String appver, int deviceResolution, String uuid) {
        StringBuilder st = new StringBuilder();
        st.append(currentSeconds);
        st.append(ta);
        st.append(channel);
        st.append(appPlatform);
        st.append(Ms);
        st.append(appver);
        st.append(deviceResolution);
        st.append(uuid);
        return MD5FileUtil.md5Encrypt(st.toString());
    }


    /**
     * Hashes the seconds, the platform code and the version string in that order, with nothing
     * between them.
     */
    public static String getAdsign(long currentSeconds, int appPlatform, String AppVersion) {
        StringBuilder st = new StringBuilder();
        st.append(currentSeconds);
        st.append(appPlatform);
        st.append(AppVersion);
        return MD5FileUtil.md5Encrypt(st.toString());
    }

    /**
     * The argument is divided by 1000, so it is read as milliseconds; whole hours are then
     * dropped. 125000 gives 125 s, which formats as "02:05", and 3725000 also gives "02:05".
     */
    public static String getTimeStrBySecond(long second) {
        StringBuffer timeStr = new StringBuffer();
        // The int cast happens before the division, so values above Integer.MAX_VALUE milliseconds
        // wrap around.
        int int_second = (int) second;
        int_second /= 1000;

        int_second %= 3600;
        int min = int_second / 60;
        timeStr.append(min < 10 ? "0" + min : min).append(":");

        int s = int_second % 60;
        timeStr.append(s < 10 ? "0" + s : s);

        return timeStr.toString();
    }

    /**
     * Keeps the hours as well: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, formatted as
     * "01:02:05". Hours of 100 or more print with all their digits.
     */
    public static String getDownTimeStrBySecond(long second) {
        StringBuffer timeStr = new StringBuffer();
        int int_second = (int) second;
        int_second /= 1000;
        int hour = int_second / 3600;
        timeStr.append(hour < 10 ? "0" + hour : hour).append(":");
        int min = int_second % 3600 / 60;
        timeStr.append(min < 10 ? "0" + min : min).append(":");

        int s = int_second % 3600 % 60;
        timeStr.append(s < 10 ? "0" + s : s);

        return timeStr.toString();
    }

    /**
     * 判断当前屏幕是横屏还是竖屏。
     *
     * @return 竖屏返回true,横屏返回false
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Landscape, square and undefined orientations all return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
