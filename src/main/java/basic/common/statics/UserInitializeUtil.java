package basic.common.statics;

import android.content.Context;
import android.content.SharedPreferences;

import basic.common.widget.application.LXApplication;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 玩家信息（SharedPreferences）与统计服务器的注册、登录、广告列表
 */
public class UserInitializeUtil implements StatisticsContact.View {

    private static final String PREFS = "userInitializePre";
    private static UserInitializeUtil instance;
    private CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized UserInitializeUtil getInstance() {
        if (instance == null) {
            instance = new UserInitializeUtil();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStartMathord(Context context) {
        return prefs(context).getString("startMathord", "");
    }

    public static void saveStartMathord(Context context, String value) {
        save(context, "startMathord", value);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("userId", "");
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("userName", "");
    }

    public static String getUserNickName(Context context) {
        return prefs(context).getString("userNickName", "");
    }

    public static void saveUserNickName(Context context, String value) {
        save(context, "userNickName", value);
    }

    public static String getUserLogo(Context context) {
        return prefs(context).getString("userLogo", "");
    }

    public static void saveUserLogo(Context context, String value) {
        save(context, "userLogo", value);
    }

    public static void clearAccountInfo(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void clearDevicesId(Context context, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public boolean isGest() {
        return "gestlogin".equals(getStartMathord(LXApplication.getInstance()));
    }

    public void gotoStaistics(Listener listener) {
        listener.onFinish(4000, "");
    }

    public void gotoLoginAndStatic() {
    }

    public void getAdList(Listener listener) {
        listener.onFinish(4000, "");
    }

    public void adStatisticsUpload(String scene, String source, String type, String adId) {
    }

    @Override
    public void composite(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void statisticsQuickregResult(String result) {
    }

    @Override
    public void statisticsLoginResult(String result) {
    }

    @Override
    public void statisticsThirdregResult(String result) {
    }

    @Override
    public void statisticsStartsResult(String result) {
    }

    @Override
    public void statisticsGetdataResult(String result, Listener listener) {
    }
}
