/*
 * Singleton that keeps player data in the userInitializePre preferences and talks to the
 * statistics server. gotoStaistics registers through a StatisticsPresenter given this object as
 * its view; statisticsThirdregResult then stores userId and userName and hands the contact and
 * token to LXApplication. gotoLoginAndStatic reads those values, so before a successful
 * registration it sends empty user fields. getAdList and adStatisticsUpload call StatisticsApi
 * directly, adding each Disposable to one shared CompositeDisposable, and every request's
 * parameters start from a copy of StaticsMapUtil's key map.
 */
package basic.common.statics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import basic.common.model.BaseBean;
import basic.common.model.CloudContact;
import basic.common.util.Utils;
import basic.common.util.net.RetrofitHelper;
import basic.common.widget.application.LXApplication;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kx.android.mxtsj.config.Config;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 玩家信息（SharedPreferences）与统计服务器的注册、登录、广告列表
 */
public class UserInitializeUtil implements StatisticsContact.View {

    private static final String TAG = "UserInitializeUtil";
    private static final String PREFS = "userInitializePre";
    private static final String DEVICES_PREFS = "devicesPre";
    /**
     * Created lazily by the synchronized getInstance and never reset.
     */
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

    /**
     * apply writes to disk asynchronously; a read right after still sees the new value from the
     * in-memory preferences.
     */
    private static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Like every getter here, returns an empty string when the key was never written.
     */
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

    /**
     * Clears userInitializePre only; devicesId lives in devicesPre and survives, so a guest keeps
     * the same thirdaccount afterwards.
     */
    public static void clearAccountInfo(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Clears whichever preferences file is named, e.g. devicesPre to drop the guest device id.
     */
    public static void clearDevicesId(Context context, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * True only when startMathord was saved as exactly gestlogin; an empty or other value counts
     * as not guest.
     */
    public boolean isGest() {
        return "gestlogin".equals(getStartMathord(LXApplication.getInstance()));
    }

    /**
     * 游客的设备id，保存在 devicesPre 中，没有则生成
     */
    private static String getDevicesId(Context context) {
        // Empty means none has been generated: a random UUID is stored once and reused, so the id
        // stays the same until devicesPre is cleared.
        SharedPreferences devices = context.getSharedPreferences(DEVICES_PREFS, Context.MODE_PRIVATE);
        String devicesId = devices.getString("devicesId", "");
        if (devicesId.equals("")) {
            devicesId = UUID.randomUUID().toString();
            devices.edit().putString("devicesId", devicesId).apply();
        }
        return devicesId;
    }

    /**
     * Returns a fresh HashMap, so the put calls made by callers never alter StaticsMapUtil's map.
     */
    private static HashMap<String, String> commonParams() {
        new StaticsMapUtil();
        return new HashMap<String, String>(StaticsMapUtil.getKeyMap());
    }

    /**
     * 统计注册：facebook 用户以 facebook id、游客以设备id 作为第三方账号，得到用户id、用户名和 token
     */
    public void gotoStaistics(Listener listener) {
        Context context = LXApplication.getInstance();
        HashMap<String, String> params = commonParams();
        // Guests send the stored device id; everyone else sends the application's account id
        // through UiUtil.getUnNullVal.
        params.put("thirdaccount", isGest() ? getDevicesId(context)
                : UiUtil.getUnNullVal(LXApplication.getInstance().getMyAccountId()));
        // Registration is asynchronous; values are stored only when the presenter reports to
        // statisticsThirdregResult.
        new StatisticsPresenter(this).statisticsThirdreg(params, listener);
    }

    /**
     * 统计登录与启动
     */
    public void gotoLoginAndStatic() {
        Context context = LXApplication.getInstance();
        StatisticsPresenter presenter = new StatisticsPresenter(this);
        HashMap<String, String> params = commonParams();
        // userId and userName come from statisticsThirdregResult; before registration they are
        // empty strings.
        params.put("userid", getUserId(context));
        params.put("username", getUserName(context));
        params.put("token", UiUtil.getUnNullVal(LXApplication.getInstance().getToken()));
        presenter.statisticsLogin(params);
        // A new map is built because the first one was handed to statisticsLogin; reusing it would
        // add username and token to the start event as well.
        params = commonParams();
        params.put("userid", getUserId(context));
        presenter.statisticsStarts(params);
    }

    /**
     * 广告列表：奖励广告和插屏广告的列表与预缓存数量放入 LXApplication
     */
    public void getAdList(final Listener listener) {
        // Offline: report 4000 with an empty message at once, making no request.
        if (!Utils.isNetworkAvailable()) {
            listener.onFinish(4000, "");
            return;
        }
        HashMap<String, String> params = commonParams();
        params.put("platform", "1");
        // sign is built from the timestamp and appversion common parameters with platform 1;
        // parseLong throws if timestamp is missing or not numeric, before any request is sent.
        params.put("sign", basic.common.util.UiUtil.getAdsign(Long.parseLong(params.get("timestamp")), 1, params.get("appversion")));
        // Runs the request on the io scheduler, delivers results on the main thread, and keeps the
        // Disposable in disposables.
        composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).getAdList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseBean>() {

                    @Override
                    public void onNext(BaseBean result) {
                        // Success needs code 200 and a JSON object in data; e.g. code 200 with
                        // data null or an array takes the 4000 branch.
                        if (result.getCode() == 200 && result.getData() != null && result.getData().isJsonObject()) {
                            // setAdList runs before the listener, so on 9000 the lists and counts
                            // are already in LXApplication.
                            setAdList(result.getData().getAsJsonObject());
                            listener.onFinish(9000, "");
                        } else {
                            Log.d(TAG, "getAdList code:" + result.getCode() + " msg:" + result.getMsg());
                            listener.onFinish(4000, UiUtil.getUnNullVal(result.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing errors also end as 4000 with an empty message, the
                        // same signal as being offline.
                        e.printStackTrace();
                        listener.onFinish(4000, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Parses the reward and interstitial arrays into AdDetail lists and joins them, reward first,
     * for comparison with the last requested list. If either key is absent Gson returns null and
     * the copy or addAll throws; a missing rewardnum or interstitialnum throws on getAsInt.
     */
    private void setAdList(JsonObject data) {
        LXApplication application = LXApplication.getInstance();
        Gson gson = new Gson();
        List<AdDetail> reward = gson.fromJson(data.get("reward"), new TypeToken<List<AdDetail>>() {
        }.getType());
        List<AdDetail> interstitial = gson.fromJson(data.get("interstitial"), new TypeToken<List<AdDetail>>() {
        }.getType());
        List<AdDetail> all = new ArrayList<AdDetail>(reward);
        all.addAll(interstitial);
        //列表与上次相同则保留缓存的加载状态
        if (!application.compareList(application.getLastRequestedAdlist(), all)) {
            // initAdCache runs before the addAll calls, which append to the lists LXApplication
            // returns.
            application.initAdCache();
            application.getRewardADList().addAll(reward);
            application.getInterstitialADList().addAll(interstitial);
            application.setLastRequestedAdlist(all);
        }
        // The configured counts are updated on every successful response, even when the list
        // itself is kept.
        application.setRewardADConfigNum(data.get("rewardnum").getAsInt());
        application.setInterstitialADConfigNum(data.get("interstitialnum").getAsInt());
    }

    /**
     * 广告展示统计
     */
    public void adStatisticsUpload(String scene, String source, String type, String adId) {
        // Offline uploads are dropped without retry.
        if (!Utils.isNetworkAvailable()) {
            return;
        }
        HashMap<String, String> params = commonParams();
        params.put("userid", getUserId(LXApplication.getInstance()));
        params.put("scene", scene);
        params.put("source", source);
        params.put("type", type);
        params.put("adid", adId);
        composite(RetrofitHelper.createString(StatisticsApi.class, Config.ADBASE_URL).adStatisticsUpload(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BaseBean>() {

                    @Override
                    public void onNext(BaseBean result) {
                        // Only the response code is logged; errors are printed and otherwise
                        // ignored.
                        Log.d(TAG, "adStatisticsUpload code:" + result.getCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Adding to the composite does not stop the request; it only collects the handle for later
     * disposal.
     */
    @Override
    public void composite(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void statisticsQuickregResult(String result) {
    }

    @Override
    public void statisticsLoginResult(String result) {
        Log.d(TAG, "statisticsLoginResult:" + result);
    }

    /**
     * 注册结果 {code:200,msg:"",data:{userid,username,token}}：保存用户id、用户名，token 交给 LXApplication 的账号
     */
    @Override
    public void statisticsThirdregResult(String result) {
        Log.d(TAG, "statisticsThirdregResult:" + result);
        try {
            JSONObject json = new JSONObject(result);
            // Any code other than 200, including a missing code that optInt reads as 0, leaves
            // stored values untouched.
            if (json.optInt("code") != 200) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            Context context = LXApplication.getInstance();
            // userId and userName are saved first; if userid is not numeric, getLong then throws,
            // leaving these two saved while the contact and token stay unchanged.
            save(context, "userId", data.getString("userid"));
            save(context, "userName", data.getString("username"));
            CloudContact contact = new CloudContact();
            contact.setId(data.getLong("userid"));
            contact.setName(data.getString("username"));
            // The contact passed on carries only id and name; its other fields are at their
            // defaults.
            LXApplication.getInstance().updateCloudContact(contact);
            LXApplication.getInstance().updateToken(data.getString("token"));
        } catch (Exception e) {
            // Parse errors are printed and swallowed; nothing signals the failure further.
            e.printStackTrace();
        }
    }

    @Override
    public void statisticsStartsResult(String result) {
        Log.d(TAG, "statisticsStartsResult:" + result);
    }

    /**
     * Passes the raw result to the listener as code 9000 without checking its content.
     */
    @Override
    public void statisticsGetdataResult(String result, Listener listener) {
        listener.onFinish(9000, result);
    }
}
