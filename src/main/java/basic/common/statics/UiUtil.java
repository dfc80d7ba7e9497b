/*
 * Static helpers used across the app: toasts and dp/sp conversion through the LXApplication
 * instance, keyboard and screen queries, and password strength scoring. Strength scoring is done
 * by charMode giving each character a class bit and bitTotal counting the distinct classes. The
 * statistics helpers supply an IP with a loopback fallback, a seconds timestamp and an MD5
 * signature over concatenated fields. The two time formatters turn milliseconds into MM:SS or
 * HH:MM:SS. Apart from dateFormat, nothing keeps state.
 */
package basic.common.statics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import basic.common.util.AndroidSysUtil;
import basic.common.util.MD5FileUtil;
import basic.common.util.StrUtil;
import basic.common.widget.application.LXApplication;

import com.kx.android.ludo.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * uitlis
 *
 */
@SuppressLint("SimpleDateFormat")
public class UiUtil {

    /**
     * One instance is shared by all callers, so any code that changes its pattern changes it for
     * everyone.
     */
    public static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

    public static void toast(int id) {
        toast(LXApplication.getInstance().getString(id));
    }

    public static void toast(String msg) {
        Toast.makeText(LXApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * dp转换px
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        DisplayMetrics metrics = LXApplication.getInstance().getResources().getDisplayMetrics();
        // The float result is cut off rather than rounded: at density 1.5, 10.5dp gives 15.75 and
        // returns 15.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    /**
     * sp转换px
     *
     * @param spValue
     * @return
     */
    public static int spToPx(float spValue) {
        DisplayMetrics metrics = LXApplication.getInstance().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }

    /**
     * null 或 "null" 时返回空串
     *
     * @param msg
     */
    public static String getUnNullVal(String msg) {
        // Also maps the literal text "null" to "", which covers values produced by "" + null
        // concatenation.
        if (msg == null || "null".equals(msg)) {
            return "";
        }
        return msg;
    }

    public static void optionSoftInput(Activity activity, boolean outOrIn) {
        // Does nothing when there is no focused view, since both the hide and show calls need its
        // window token or the view itself.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
        if (outOrIn) {
            // 关闭软键盘，
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        } else {
            imm.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    /**
     * @param pwd
     * @return 0 - 4
     */
    public static int checkPwdStrong(String pwd) {
        // Collects one bit per character class; a null pwd throws NullPointerException, and an
        // empty one scores 0.
        int iRet = 0;
        for (int i = 0; i < pwd.length(); i++) {
            iRet |= charMode(pwd.charAt(i));
        }
        // Example: "Ab1" sets 0x02|0x04|0x01 = 7, three bits, so it scores 3; "aaaa" scores 1
        // however long it is.
        return bitTotal(iRet);
    }

    /**
     * 统计低4位中置1的位数
     * @param iNum
     * @return
     */
    public static int bitTotal(int iNum) {
        int count = 0;
        // 4位，足够了
        for (int i = 0; i < 4; i++) {

            // Only the lowest four bits are examined, which covers the four values charMode can
            // return.
            if ((iNum & 1) > 0) {
                count++;
            }
            iNum >>>= 1;
        }
        return count;
    }

    public static int charMode(char c) {
        // ASCII digits give 0x01, A–Z give 0x02, a–z give 0x04, and everything else, including
        // non-ASCII letters, gives 0x08.
        if (c >= 0x30 && c <= 0x39) {
            return 0x01;
        }
        if (c >= 0x41 && c <= 0x5A) {
            return 0x02;
        }
        if (c >= 0x61 && c <= 0x7A) {
            return 0x04;
        }
        return 0x08;
    }

    public static int getStatusBarHeight(Context activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, in which case the height stays
        // 0.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    public static String getStrListString(List<String> typeLsit) {
        StringBuffer sb = new StringBuffer();
        for (String number : typeLsit) {
            sb.append(number);
            sb.append(",");
        }
        if (sb.length() > 0) {
            // Drops the trailing comma: ["a","b"] becomes "a,b", and an empty list gives "".
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static void setSwipeColor(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    public static DisplayMetrics getScreenMetrics(Activity context) {
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size without subtracting system decorations such
        // as the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * 获取IP地址
     * @param mContext
     * @return
     */
	public static String getStaisticsIP(Context mContext){
		return StrUtil.isNotEmpty(AndroidSysUtil.getIPAddress(mContext))?AndroidSysUtil
                .getIPAddress(mContext): "127.0.0.1";
	}

    public static String getStaisticsIP(Context mContext,String iPaddress){
        return StrUtil.isNotEmpty(iPaddress)?iPaddress:StrUtil.isNotEmpty(AndroidSysUtil.getIPAddress(mContext))?AndroidSysUtil
                .getIPAddress(mContext): "127.0.0.1";
    }

	/**
	 * 获取当前秒
	 * @return
	 */
	public static long getCurrentSeconds(){
		// Integer division truncates, so 1,999 ms past a second still counts as the earlier
		// second.
		return System.currentTimeMillis()/1000l;
	}
	
	
	/**
	 * 获取Staisticsign
	 * @param timestamp(时间戳)
	 * @param ip(用户ip)
	 * @param f(渠道号)
	 * @param gameid(游戏Id)
	 * @param serverid[服务器id(可走默认)
	 * @param key(游戏私钥)
	 */
	public static String getStaisticsign(long timestamp,
	                               String ip,
	                               String f,
	                               int gameid,
	                               int serverid,
	                               String key,
	                               int type,
	                               String devicetype
									 ){
		// Fields are joined with no separators in this fixed order before hashing, so reordering
		// them or changing how a number is formatted changes the digest.
		return MD5FileUtil.md5Encrypt(timestamp
				+ ip
				+ f
				+ gameid
				+ serverid
				+ key
				+ type
				+ devicetype  );

	
	
	}
	
	  /**
     * 将毫秒数转换为 分:秒
     * @return
     */
    public static String getTimeStrBySecond(long intime) {
		 StringBuffer sb = new StringBuffer();
        // Example: 3,725,000 ms gives 3725 s; 3725 % 3600 = 125, which yields "02:05", with whole
        // hours discarded.
        int time = (int) intime / 1000;// 秒
        int shi = time % 3600;// 不足一小时的秒数

        int fen = shi / 60;// 分

        sb.append(fen < 10 ? "0" + fen : fen);
        sb.append(":");
        int miao = (shi % 60);

        sb.append(miao < 10 ? "0" + miao : miao);
		return sb.toString();
	}
	
	  /**
     * 将毫秒数转换为时分秒
     * @return
     */
    public static String getDownTimeStrBySecond(long intime) {
		 StringBuffer sb = new StringBuffer();
        int time = (int) intime / 1000;// 秒
       
        // Hours are not wrapped at 24, so 3,725,000 ms gives "01:02:05" and 100 hours prints as
        // "100:00:00".
        int shi = time / 3600;// 小时
        sb.append(shi < 10 ? "0" + shi : shi);
        sb.append(":");
		
        int fen = (time % 3600) / 60;// 分

        sb.append(fen < 10 ? "0" + fen : fen);
        sb.append(":");
        int miao = ((time % 3600) % 60);

        sb.append(miao < 10 ? "0" + miao : miao);
		return sb.toString();
	}
	
	
	
	/**
	 * 判断当前屏幕的方向--true 为竖屏，false 为横屏
	 * @return
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		// Returns false for every orientation other than portrait, including undefined, not only
		// for landscape.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

}
