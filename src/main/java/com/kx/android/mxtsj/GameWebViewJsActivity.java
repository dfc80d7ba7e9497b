/*
 * Hosts an HTML5 game page in a full-screen WebView and answers the page's requests from native
 * code. onCreate takes a RecommendGame from the launching Intent, sizes and configures the
 * WebView, attaches a JavaAndJSBridge as MessengerSender and loads the play URL. The public
 * methods that take a callback name reply by running javascript:sdk_nativeCallback(name, json) in
 * the page. Ad requests flow from loadAsync through mRequesHandler to AdManager and the cache
 * state in LXApplication, and showAsync later routes close events through adClose; leaderboard,
 * cloud data and purchase calls go to SDKHandler with the shared accessToken and gameId. mHandler
 * runs a 150 second load timeout and a 6 second idle timer that touches keep resetting.
 */
package com.kx.android.mxtsj;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.base.BaseDataActivity;
import basic.common.config.Constants;
import basic.common.http.FunHttpResponseListener;
import basic.common.js.JavaAndJSBridge;
import basic.common.log.LoggerUtil;
import basic.common.statics.AdConstant;
import basic.common.statics.AdDetail;
import basic.common.statics.AdManager;
import basic.common.statics.CustomAdListener;
import basic.common.statics.Listener;
import basic.common.statics.UserInitializeUtil;
import basic.common.util.AndroidSysUtil;
import basic.common.util.GameUtil;
import basic.common.util.LogUtil;
import basic.common.util.UiUtil;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.dialog.WarningDialog;
import basic.common.widget.image.CircularImage;
import basic.common.widget.view.CustomCircleProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.kx.android.mxtsj.config.Config;
import com.kx.android.mxtsj.helper.SDKHandler;
import com.kx.android.mxtsj.model.game.RecommendGame;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GameWebViewJsActivity extends BaseDataActivity {

    public final static String GAMEURL = "gameurl";
    public final static String GAME_ID = "game_id";
    /**
     * Extra key under which onCreate reads the Serializable RecommendGame; without it the activity
     * finishes at once.
     */
    public final static String GAMEBEAN = "gamebean";
    public final static String IS_LANDSCAPE = "is_landscape";
    public final static int read_phone_state = 10001;
    public final static int write_storage = 10002;
    /**
     * Entry data from the latest showAsync call, echoed by notifyGameClicked. Because it is
     * static, it is shared by every instance of this activity and outlives each one.
     */
    public static String mEntryData = "";
    protected EventBus eventBus;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.ci_icon)
    CircularImage ivIcon;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progressbar)
    CustomCircleProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    @BindView(R.id.native_insert_ad_root)
    FrameLayout insertAdRoot;
    private final String TAG = getClass().getName();
    private String gameUrl;
    private RecommendGame recommendGame;
    private CountDownTimer timer;
    /**
     * Set in onCreate to the size the WebView was laid out for, taken from the screen metrics at
     * that moment.
     */
    private int webViewWidth;
    private int webViewHeight;
    /**
     * Game id from the RecommendGame, sent with every SDKHandler request made in this class.
     */
    private int gameId;
    private boolean facebook_errored=false;
    private boolean isLandscape = false;
    /**
     * Pending page loads. onCreate raises it to 1 right after starting the load and onPageFinished
     * lowers it; reaching 0 cancels the 150 second finish timeout through REMOVETIMER.
     */
    private int successCount = 0;
    private int playTime = 0;
    /**
     * Whole units of reward earned so far. rewardRunnable adds to it, and onResume and onPause
     * only resume or pause the timer once it is above 0.
     */
    private int gameReward = 0;
    private int rewardRuleIndex = -1;
    /**
     * Cleared when the 6 second idle timer fires; the next touch finds it false, resumes the timer
     * and sets it again.
     */
    private boolean isPlaying = true;
    private Map<String, String> rewardMap = new HashMap<>();
    private int lastReward = 0;
    private boolean isGoToGameEnd = false;
    private int progress = 0;
    private boolean mIsLoading = false;
    private AlertDialog pop;
    /**
     * Reward per second of play, recomputed by rewardRunnable on each tick.
     */
    private double timeEachGold;
    private int tokenId;
    private String oId;
    /**
     * Ad slot mapped to the configured ad code used for it: key 0 is interstitial, 1 rewarded
     * video, 2 banner. loadAsync fills it.
     */
    private Map<Integer, String> jsAdType = new HashMap<>();
    /**
     * Same slot keys mapped to the id the page passed to loadAsync, so showAsync can work back
     * from that id to the slot.
     */
    private Map<Integer, String> myTempjsAdType = new HashMap<>();
    /**
     * Read once when the activity object is built, so a token changed later in LXApplication is
     * not seen by the SDKHandler calls here.
     */
    private String accessToken = LXApplication.getInstance().getToken();
    private boolean isEnabledToShare = true;
    /**
     * Seconds between reward ticks when a 5 second tick would earn less than 1; rewardRunnable
     * overwrites it on such ticks.
     */
    private int initLoopTime = 5;
    private TextView tvLog;
    /**
     * Every JavaScript alert message in arrival order, each prefixed with its time; it is only
     * ever appended to.
     */
    private String logString = "";
    /**
     * Main-thread timer state machine driven by the HANDlER codes. It holds a 150 second timeout
     * that finishes the activity unless the page finishes loading, and a 6 second idle timer that
     * pauses play time when no touch arrives.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDlER.TRIGGERTIMER:
                    // Dropping any other queued copy keeps a second finish call from running.
                    mHandler.removeMessages(HANDlER.TRIGGERTIMER);
                    finish();
                    break;
                case HANDlER.REMOVETIMER:
                    if (mHandler.hasMessages(HANDlER.TRIGGERTIMER)) {
                        mHandler.removeMessages(HANDlER.TRIGGERTIMER);
                    }
                    break;
                case HANDlER.DELAYTIMER:
                    // The game has started: the loading cover is hidden and the first 6 second
                    // idle window begins.
                    rlBg.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(HANDlER.TRIGGERPLAYTIMER, 6000);
                    resumeTimer();
                    break;
                case HANDlER.TRIGGERPLAYTIMER:
                    // Six seconds passed with no touch: play time stops until dispatchTouchEvent
                    // sees the next touch.
                    mHandler.removeMessages(HANDlER.TRIGGERPLAYTIMER);
                    pauseTimer();
                    isPlaying = false;
                    LogUtil.e(TAG, "6秒未点击");
                    break;
                case HANDlER.REMOVEPLAYTIMER:
                    // Each touch restarts the idle window by dropping the pending trigger and
                    // queuing a fresh one, so the trigger fires only 6 seconds after the last
                    // touch.
                    if (mHandler.hasMessages(HANDlER.TRIGGERPLAYTIMER)) {
                        mHandler.removeMessages(HANDlER.TRIGGERPLAYTIMER);
                    }
                    LogUtil.e(TAG, "移除6秒计时");
                    mHandler.sendEmptyMessageDelayed(HANDlER.TRIGGERPLAYTIMER, 6000);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private AppEventsLogger facebookLogger = null;
    /**
     * Callback name of the most recent loadAsync. The load listeners read this field when they
     * finish, so a result can be delivered to a name set by a later loadAsync call.
     */
    private String loadfuncName = "loadAsync";
    private FragmentManager fragmentManager;
    /**
     * Current banner views, kept so that each new banner and onDestroy can destroy the old one.
     */
    private com.facebook.ads.AdView facebook_adView;
    private AbsBaseFragmentActivity.OnDealPermissionsRequestListener listener;
    private AdView adView;
    /**
     * Banner rectangle from getBannerAdAsync; the banner methods use only left and top, as
     * container margins.
     */
    private int sdkBannerLeft;
    private int sdkBannerTop;
    private int sdkBannerWidth;
    private int sdkBannerHeight;
    private String showFuncName;
    /**
     * Throttle state for rewarded-video loads: true while a load started by handler case 1 has not
     * reported back, together with the time in seconds of the last result.
     */
    private boolean rewardRequestStatus = false;
    private long rewardLastRequesResultTime = 0;
    /**
     * Throttle state for interstitial loads, used by handler case 2 in the same way as the
     * rewarded pair.
     */
    private boolean interstitialRequestStatus = false;
    private long interstitialLastRequesResultTime = 0;
    private boolean facebookRewardedVideoCompleted = false;
    private boolean googleRewardedVideoCompleted = false;

    /**
     * Gives code outside the activity the handler that runs ad load requests; it acts on what
     * values 1 (rewarded video) and 2 (interstitial).
     */
    public Handler getRequestHandler() {
        return mRequesHandler;
    }

    /**
     * Handles ad load requests queued by loadAsync. Each case replies to the page under
     * loadfuncName with code 200 and msg true when an ad is or becomes available, or 100 and false
     * when none can be had.
     */
    @SuppressLint("HandlerLeak")
    private Handler mRequesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When LXApplication reports its reward request loop has ended, only the cache
                    // status is logged and the page gets no reply for this request.
                    if (LXApplication.getInstance().rewardRequestIsLooppingEnd()) {
                        LXApplication.getInstance().displayRewardADCasheStatusForTest();
                        return;
                    }
                    CustomAdListener rewardAdListener = new CustomAdListener() {
                        // Clears the in-flight flag and stamps the result time for the 10 second
                        // throttle. Only AdLoadSuccess and AdLoadError produce a page reply; any
                        // other code is only logged.
                        @Override
                        public void onFinish(int requestCode, String resultCode) {
                            rewardRequestStatus=false;
                            rewardLastRequesResultTime= UiUtil.getCurrentSeconds();
                            Log.d("facebook google", " onfinish rewardVideo load code:" + requestCode + "msg:" + resultCode);
                            if (requestCode == AdConstant.AdLoadSuccess) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("code", 200);
                                jsonObject.addProperty("msg", "true");
                                mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                                Log.d("facebook google", "rewardRequest notify 200 AdLoadSuccess:" + loadfuncName);

                            } else if (requestCode == AdConstant.AdLoadError) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("code", 100);
                                jsonObject.addProperty("msg", "false");
                                mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                                Log.d("facebook google", "rewardRequest notify 100 AdLoadError:" + loadfuncName);
                            }

                        }
                    };
                    AdDetail rewardAdDetail = LXApplication.getInstance().getToLoadRewardAd();
                    // A full cache (getListfull equal to 1) means an ad is already there, so
                    // success is reported without loading anything.
                    if (rewardAdDetail != null && rewardAdDetail.getListfull() == 1) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", 200);
                        jsonObject.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                        Log.d("facebook google", "rewardRequest notify cache full 200 AdLoadSuccess:" + loadfuncName);
                        return;
                    }
                    // No ad detail to load from, so failure is reported at once.
                    if (rewardAdDetail == null) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", 100);
                        jsonObject.addProperty("msg", "false");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                        Log.d("facebook google", "rewardRequest notify no cache  100 AdLoadError:" + loadfuncName);
                        return;
                    }
                    int rewardSource = rewardAdDetail.getSource();
                    String rewardAdUnitId = rewardAdDetail.getAd();
                    // While a load is flagged in flight, a new one is dropped unless more than 10
                    // seconds have passed since the last result. Example: a result at second 100
                    // clears the flag, a load starts at 105, a call at 108 gives 8 and is dropped
                    // with no page reply, and one at 111 gives 11 and starts a second load. With
                    // no earlier result the stored time is 0, so the first load goes ahead.
                    if(rewardRequestStatus&& UiUtil.getCurrentSeconds()-rewardLastRequesResultTime<=10){
                        Log.d("facebook","reward request is requestting, is refused");
                        return;
                    }else{
                        rewardRequestStatus=true;
                        AdManager.getInstance(GameWebViewJsActivity.this).loadAd("rewardVideo", rewardSource, rewardAdUnitId, rewardAdListener);
                    }
                    break;
                case 2:
                    // Same flow as case 1, for interstitials: loop-end check, cache-full and
                    // no-detail shortcuts, then the 10 second throttle.
                    if (LXApplication.getInstance().isInterstitialRequesLooppingEnd()) {
                        LXApplication.getInstance().displayInterstitialADCasheStatusForTest();
                        return;
                    }
                    CustomAdListener interstitialAdListener = new CustomAdListener() {
                        // Interstitial counterpart of the rewarded listener; it also replies under
                        // loadfuncName as read at finish time.
                        @Override
                        public void onFinish(int requestCode, String resultCode) {
                            interstitialRequestStatus=false;
                            interstitialLastRequesResultTime= UiUtil.getCurrentSeconds();
                            Log.d("facebook google", "onFinish interstitial load code:" + requestCode + "msg:" + resultCode);
                            if (requestCode == AdConstant.AdLoadSuccess) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("code", 200);
                                jsonObject.addProperty("msg", "true");
                                mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                                Log.d("facebook google", "interstitial notify 200 AdLoadSuccess:" + loadfuncName);
                            } else if (requestCode == AdConstant.AdLoadError) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("code", 100);
                                jsonObject.addProperty("msg", "false");
                                mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                                Log.d("facebook google", "interstitial notify 100 AdLoadError:" + loadfuncName);
                            }
                        }
                    };
                    AdDetail fullAdDetail = LXApplication.getInstance().getToLoadInterstitialAd();
                    if (fullAdDetail != null && fullAdDetail.getListfull() == 1) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", 200);
                        jsonObject.addProperty("msg", "true");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                        Log.d("facebook google", "interstitial cashe full notify 200 AdLoadSuccess:" + loadfuncName);
                        return;
                    }
                    if (fullAdDetail == null) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("code", 100);
                        jsonObject.addProperty("msg", "false");
                        mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                        Log.d("facebook google", "interstitial no cashe  notify 100 AdLoadError:" + loadfuncName);
                        return;
                    }
                    int fullSource = fullAdDetail.getSource();
                    String fullAdUnitId = fullAdDetail.getAd();
                    if(interstitialRequestStatus&& UiUtil.getCurrentSeconds()-interstitialLastRequesResultTime<=10){
                        Log.d("facebook","interstitialRequestStatus true");
                        return;
                    }else{
                        interstitialRequestStatus=true;
                        AdManager.getInstance(GameWebViewJsActivity.this).loadAd("interstitial", fullSource, fullAdUnitId, interstitialAdListener);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Adds play reward on each tick and reposts itself on mHandler, which onDestroy clears. When 5
     * seconds would earn less than 1, the tick is stretched to the fewest whole seconds that earn
     * at least 1: for a rate of 0.15, 1/0.15 truncates to 6, 0.15*6 = 0.9 is below 1, so the tick
     * becomes 7 seconds worth 1.05. Otherwise each tick lasts 5 seconds and is worth rate*5.
     */
    Runnable rewardRunnable = new Runnable() {
        @Override
        public void run() {
            timeEachGold = getGoldEachTime(playTime);
            if (timeEachGold * 5 < 1) {
                int time = (int) (1 / timeEachGold);
                if (timeEachGold * time > 1 || timeEachGold * time == 1) {
                    initLoopTime = time;
                } else {
                    initLoopTime = time + 1;
                }
                // gameReward is an int, so the compound addition truncates the sum: 0 plus 1.05
                // leaves 1, and the fraction is lost on every tick.
                gameReward += timeEachGold * initLoopTime;
                // The decimal digits of the new total are handed to setNumber one character each.
                char[] chars = (gameReward + "").toCharArray();
                setNumber(chars);//修改元宝数量
                mHandler.postDelayed(rewardRunnable, initLoopTime * 1000);
            } else {
                gameReward += timeEachGold * 5;
                char[] chars = (gameReward + "").toCharArray();
                setNumber(chars);//修改元宝数量
                mHandler.postDelayed(rewardRunnable, 5000);
            }
        }
    };

    private void getOrderStatus() {

    }

    private void setNumber(char[] numbers) {

    }

    private double getGoldEachTime(int playTime) {
        return 0;
    }

    /**
     * Tells the page an ad could not be shown: code 300 goes to the callback name that showAsync
     * saved in LXApplication, then the page's global adClose is called with the given type string.
     */
    public void notifyGameShowError(String type) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", 300);
        Log.d("facebook google", "adClose 300");
        jsonObject.addProperty("msg", "");
        LogUtil.e(TAG, "facebook adClose showFuncName:" + LXApplication.getInstance().getShowFuncName());
        LogUtil.e(TAG, "facebook adClose videoType:" + type);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + LXApplication.getInstance().getShowFuncName() + "','" + jsonObject + "')");
        mWebView.loadUrl("javascript:adClose('" + type + "')");
    }

    /**
     * Reports an ad click to the page's adClickStatistic function, with the entry data from the
     * last showAsync and the given type and id.
     */
    public void notifyGameClicked(String adTypeId, String adId) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("entryData", mEntryData);
        jsonObject.addProperty("type", adTypeId);
        jsonObject.addProperty("id", adId);
        jsonObject.addProperty("eventType", "adClick");
        Log.d("facebook google", "notifyGameClicked");
        Log.d("facebook google", "notifyGameClicked mEntryData:" + mEntryData);
        Log.d("facebook google", "notifyGameClicked type:" + adTypeId);
        Log.d("facebook google", "notifyGameClicked adid:" + adId);
        // Escaped because the JSON is placed inside a single-quoted script string and the entry
        // data comes from the page as any string.
        mWebView.loadUrl("javascript:adClickStatistic('" + escapeJs(jsonObject) + "')");
    }

    @Override
    protected String getCustomTitle() {
        return null;
    }

    /**
     * Validates the launch Intent, fixes orientation and full screen, sizes the WebView,
     * configures it, and starts the page load together with its 150 second timeout.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate");
        recommendGame = (RecommendGame) getIntent().getSerializableExtra(GAMEBEAN);
        // Finishing before setContentView leaves the views unbound and eventBus null; onDestroy
        // checks both before using them.
        if (recommendGame == null) {
            finish();
            return;
        }
        gameUrl = recommendGame.getPlay_url();
        if (TextUtils.isEmpty(gameUrl)) {
            finish();
            return;
        }
        facebookLogger = AppEventsLogger.newLogger(this);
        gameId = recommendGame.getId();
        // Screen value 1 selects landscape; any other value gives portrait.
        isLandscape = recommendGame.getScreen() == 1;
        GameUtil.setFullScreen(this);
        GameUtil.hideBottomUIMenu(GameWebViewJsActivity.this);
        // The sensor variants let the device turn between the two landscape (or the two portrait)
        // directions, but not switch between landscape and portrait.
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.common_activity_x5webview);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // The icon is looked up by resource name; getIdentifier returns 0 when no drawable has
        // that name, and the Glide call sits in a try block.
        int resId = getResources().getIdentifier("icon_128_5c7920f37d6f3", "drawable", getPackageName());
        try {
            Glide.with(GameWebViewJsActivity.this).load(resId).apply(new RequestOptions().transform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Landscape fixes the WebView width to the screen width and lets the height fill the
        // parent; portrait fixes the height instead. The background cover gets the same params
        // object, so both views share one size.
        if (isLandscape) {
            //适配横屏
            DisplayMetrics dm = UiUtil.getScreenMetrics(GameWebViewJsActivity.this);
            int screenWidth = dm.widthPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            params.width = screenWidth;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            webViewWidth = screenWidth;
            webViewHeight = dm.heightPixels;
            mWebView.setLayoutParams(params);
            rlBg.setLayoutParams(params);
        } else {
            //适配竖屏
            DisplayMetrics dm = UiUtil.getScreenMetrics(GameWebViewJsActivity.this);
            int screenHeight = dm.heightPixels;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            params.height = screenHeight;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            webViewWidth = dm.widthPixels;
            webViewHeight = screenHeight;
            mWebView.setLayoutParams(params);
            rlBg.setLayoutParams(params);
        }
        LXApplication.getInstance().setGameStarted(true);
        WebSettings webSettings = mWebView.getSettings();
        /************** JS Support ***************/
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Loads skip the WebView's HTTP cache and go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Layer type depends on API level: hardware from KitKat (19) up, software below. From
        // Lollipop (21) mixed HTTP content inside HTTPS pages is also blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // Exposed to page script as the global object MessengerSender; the bridge is built with
        // both the WebView and this activity.
        mWebView.addJavascriptInterface(new JavaAndJSBridge(mWebView, GameWebViewJsActivity.this), "MessengerSender");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                logString += formatter.format(curDate) + "  " + message + "\n";
                if (Constants.switchNetEvn == 1) {
                    showJsAlertDialog(logString);
                }
                result.cancel();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress > 0) {
                    LogUtil.e(TAG, "progress" + newProgress);
                    int progress = newProgress * 80 / 100;
                    progressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    LogUtil.e(TAG, "progress" + progress);
                }
            }
        });
        // If onPageFinished has not brought successCount back to 0 within 150 seconds,
        // TRIGGERTIMER finishes the activity.
        mHandler.sendEmptyMessageDelayed(HANDlER.TRIGGERTIMER, 150000);
        mWebView.loadUrl(gameUrl);
        LogUtil.e(TAG, "loadgamebegin" + gameUrl);
        // Counted after loadUrl; onPageFinished is delivered later on the main thread, so the
        // count is 1 before any finish can lower it.
        successCount++;
        // When any reward or interstitial config count or ad list is empty, the ad list is fetched
        // again; the result listener ignores the outcome.
        if (LXApplication.getInstance().getRewardADConfigNum() == 0 || LXApplication.getInstance().getInterstitialADConfigNum() == 0
                || LXApplication.getInstance().getRewardADList().size() == 0 || LXApplication.getInstance().getInterstitialADList().size() == 0) {
            Listener listener = new Listener() {
                @Override
                public void onFinish(int requestCode, String resultCode) {

                }
            };
            UserInitializeUtil.getInstance().getAdList(listener);
        }
        UserInitializeUtil.getInstance().gotoLoginAndStatic();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("facebook", "onNewIntent");
        UserInitializeUtil.getInstance().gotoLoginAndStatic();
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resumes the WebView and turns JavaScript back on. The reward timer resumes only once some
     * reward has been earned, and isEnabledToShare is reset on each resume.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        LogUtil.e(TAG, "onResume begin");
        GameUtil.hideBottomUIMenu(GameWebViewJsActivity.this);
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        if (gameReward > 0) {
            resumeTimer();
        }
        isEnabledToShare = true;
        super.onResume();
        LogUtil.e(TAG, "onResume end");

    }

    /**
     * Mirror of onResume: pauses the WebView and, once reward exists, the reward timer.
     */
    @Override
    protected void onPause() {
        LogUtil.e(TAG, "onPause begin");
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.getSettings().setLightTouchEnabled(false);
        }
        if (mHandler != null && gameReward > 0) {
            pauseTimer();
        }
        super.onPause();
        LogUtil.e(TAG, "onPause end");
    }

    /**
     * Unregisters from EventBus, drops every pending mHandler message and runnable so no timer or
     * reward tick fires after teardown, and destroys both banner views and the WebView.
     */
    @Override
    protected void onDestroy() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (facebook_adView != null) {
            facebook_adView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint.
     */
    private long lastBackTime;

    /**
     * Back is consumed here, so the default finish does not run. A press less than 2 seconds after
     * the hint sends the user to the home screen and leaves this activity in its task; otherwise
     * the time is recorded and the hint shown. Example: hint at 10.0 s, press at 11.5 s goes home,
     * press at 12.5 s shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long current = System.currentTimeMillis();
            if (current - lastBackTime < 2000) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                lastBackTime = current;
                UiUtil.toast("Re-press Exit");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every touch passes through here before the WebView sees it. Down and move restart the 6
     * second idle window and, when idling had paused play, resume the timer; up only restarts the
     * window. Because REMOVEPLAYTIMER queues a fresh trigger, touches before startGameAsync also
     * arm the idle timer. The event is then passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.e(TAG, "dispatchTouchEvent");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.e(TAG, "点击了");
                mHandler.sendEmptyMessage(HANDlER.REMOVEPLAYTIMER);
                if (!isPlaying) {
                    resumeTimer();
                }
                isPlaying = true;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.e(TAG, "移动中");
                mHandler.sendEmptyMessage(HANDlER.REMOVEPLAYTIMER);
                if (!isPlaying) {
                    resumeTimer();
                }
                isPlaying = true;
                break;
            case MotionEvent.ACTION_UP:
                mHandler.sendEmptyMessage(HANDlER.REMOVEPLAYTIMER);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void llTimerClick() {

        LogUtil.e(TAG, "llTimerClick");

    }

    /**
     * Called by onPageFinished after each decrement; at 0 it cancels the 150 second finish
     * timeout.
     */
    private void isAllSuccess() {

        LogUtil.e(TAG, "isAllSuccess");

        if (successCount == 0) {
            mHandler.sendEmptyMessage(HANDlER.REMOVETIMER);
        }

    }

    private void resumeTimer() {

        LogUtil.e(TAG, "resumeTimer");

    }

    private void pauseTimer() {

        LogUtil.e(TAG, "pauseTimer");

    }

    /**
     * Finishing leads to onDestroy, which clears all pending timers and reward ticks.
     */
    private void endGame() {
        LogUtil.e(TAG, "endGame");
        finish();
    }

    /**
     * Lazily builds one dialog around a TextView and reuses it for later alerts, replacing its
     * text with the whole log each time.
     */
    private void showJsAlertDialog(String message) {

        LogUtil.e(TAG, "showJsAlertDialog");

        if (pop == null) {
            tvLog = new TextView(this);
            pop = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).setView(tvLog).create();
        }
        if (!pop.isShowing()) {
            pop.show();
        }
        tvLog.setText(message);
        // Scrolls so the newest line sits at the bottom. Example: 30 lines of 40 px give 1200, and
        // in an 800 px view the text scrolls to 400.
        int offset = tvLog.getLineCount() * tvLog.getLineHeight();
        if (offset > tvLog.getHeight()) {
            tvLog.scrollTo(0, offset - tvLog.getHeight());
        }

    }

    private void showPayWindow(double payType, String orderId, String payUrl) {

    }

    private void wxPay(String oId, String type, String payTypeString) {

    }

    /**
     * Receives Intents posted on EventBus, registered in onCreate, on the main thread and
     * dispatches by action string; an action matching neither string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.e(TAG, "onEventMainThread");
        String action = intent.getAction();
        if ("com.kaixin.instantgame.ad.loadfinished.before.end".equals(action)) {
            endGame();
        }
        if ("com.kaixin.instantgame.action.get.wxpay.result.to.server".equals(action)) {
            getOrderStatus();
        }
    }

    /**
     * Replies with code 200 and the user's id, display name and photo. The name is the nickname
     * when the start method is facebooklogin, and the user name otherwise.
     */
    public void initializeAsync(final String func) {
        LogUtil.e(TAG, "facebook initializeAsync");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", UserInitializeUtil.getUserId(this));
        if (UserInitializeUtil.getStartMathord(this).equals("facebooklogin")) {
            jsonObject.addProperty("name", UserInitializeUtil.getUserNickName(this));
        } else {
            jsonObject.addProperty("name", UserInitializeUtil.getUserName(this));
        }
        jsonObject.addProperty("photo", UserInitializeUtil.getUserLogo(this));
        object.add("msg", jsonObject);
        // Escaped because the name and photo strings are copied into a single-quoted script
        // literal.
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
    }

    /** The JSON text as the inside of a single-quoted JavaScript string. */
    private String escapeJs(Object json) {
        // Backslashes are doubled before quotes are escaped; the reverse order would double the
        // backslash just added in front of each quote. Example: it's becomes it\'s, and a\b
        // becomes a\\b.
        return String.valueOf(json).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Maps the page's own 0 to 100 loading progress onto 80 to 100 on the bar with integer math:
     * 50 gives 80 + 1000/100 = 90, and 100 gives 100. The reply is an empty JSON object.
     */
    public void setLoadingProgress(final String func, int progres) {
        int progress = 80 + progres * 20 / 100;
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        LogUtil.e(TAG, "setProgress" + progress);
        JsonObject object = new JsonObject();
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");
    }

    /**
     * Marks game start: DELAYTIMER hides the loading cover, resumes the timer and arms the 6
     * second idle check, and the page then gets code 200.
     */
    public void startGameAsync(final String func) {
        //开始
        mHandler.sendEmptyMessage(HANDlER.DELAYTIMER);
        LogUtil.e(TAG, "startGameAsync");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        // No escaping is needed here: the JSON holds only a number and an empty string.
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");
    }

    /**
     * Replies with code 200 and just the user id under msg.
     */
    public void getID(final String func) {
        LogUtil.e(TAG, "getID");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", UserInitializeUtil.getUserId(this));
        object.add("msg", jsonObject);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");

    }

    /**
     * Uses the same name choice as initializeAsync, keyed on the start method.
     */
    public void getName(final String func) {
        LogUtil.e(TAG, "getName");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        JsonObject jsonObject = new JsonObject();
        if (UserInitializeUtil.getStartMathord(this).equals("facebooklogin")) {
            jsonObject.addProperty("name", UserInitializeUtil.getUserNickName(this));
        } else {
            jsonObject.addProperty("name", UserInitializeUtil.getUserName(this));
        }
        object.add("msg", jsonObject);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");

    }

    public void getPhoto(final String func) {
        LogUtil.e(TAG, "getPhoto");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("photo", UserInitializeUtil.getUserLogo(this));
        object.add("msg", jsonObject);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");

    }

    /**
     * Same payload as initializeAsync (id, name and photo) under code 200.
     */
    public void getInfoAsync(final String func) {
        LogUtil.e(TAG, "getInfoAsync");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", UserInitializeUtil.getUserId(this));
        if (UserInitializeUtil.getStartMathord(this).equals("facebooklogin")) {
            jsonObject.addProperty("name", UserInitializeUtil.getUserNickName(this));
        } else {
            jsonObject.addProperty("name", UserInitializeUtil.getUserName(this));
        }
        jsonObject.addProperty("photo", UserInitializeUtil.getUserLogo(this));
        object.add("msg", jsonObject);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
    }

    /**
     * Both getters only acknowledge with code 200; the actual loading starts in loadAsync.
     */
    public void getInterstitialAdAsync(final String func) {
        LogUtil.e(TAG, "getInterstitialAdAsync");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");

    }

    public void getRewardedVideoAsync(final String func) {
        LogUtil.e(TAG, "getRewardedVideoAsync");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");

    }

    /**
     * Stores the banner rectangle the page asks for and acknowledges at once. showFacebookBannerAd
     * and showBannerAd later read left and top as margins, so this call has to come before the
     * banner showAsync or the banner sits at 0,0.
     */
    public void getBannerAdAsync(final String func, int left, int top, int width, int height) {
        LogUtil.e(TAG, "getBannerAdAsync");
        this.sdkBannerLeft = left;
        this.sdkBannerTop = top;
        this.sdkBannerWidth = width;
        this.sdkBannerHeight = height;
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");
    }

    /**
     * Destroys the Facebook banner view, empties and hides the container, then acknowledges with
     * 200.
     */
    public void hideBannerAsync(final String func, String loadMode) {
        LogUtil.e(TAG, "hideBannerAsync");
        if (facebook_adView!=null){
            facebook_adView.destroy();
        }

        mBannerContainer.removeAllViews();
        mBannerContainer.setVisibility(View.GONE);

        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");
    }

    /**
     * Only acknowledges with code 200; no leaderboard object is built natively.
     */
    public void getLeaderboardAsync(final String func) {
        LoggerUtil.d("JavaAndJSBridge", "getLeaderboardAsync start 获取小游戏的排行榜实例");
        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");

    }

    /**
     * Pattern shared by the SDKHandler methods below: the server's JSON goes to the callback
     * escaped, and the four-argument onError sends the code and message instead. The two-argument
     * onError sends nothing, so the page hears back only from the other two paths.
     */
    public void getEntryCountAsync(final String func) {

        LoggerUtil.d("JavaAndJSBridge", "getEntryCountAsync start  获取排行榜的总数量");
        SDKHandler.getRankCount(accessToken, gameId, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }
        });

    }

    public void setScoreAsync(final String func, int score, String extraData) {

        LoggerUtil.d("JavaAndJSBridge", "setScoreAsync start  设置当前玩家排行榜分数");
        SDKHandler.setRankListScore(accessToken, gameId, score, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    public void getPlayerEntryAsync(final String func, boolean obtainNearBy) {

        LoggerUtil.d("JavaAndJSBridge", "getPlayerEntryAsync start  获取当前玩家的排名信息");
        // obtainNearBy true is sent as 0, false as 1.
        SDKHandler.getUserRank(accessToken, gameId, obtainNearBy ? 0 : 1, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    public void getEntriesAsync(final String func, int offset, int limit, boolean obtainNearBy) {

        LoggerUtil.d("JavaAndJSBridge", "getEntriesAsync start  检索一组排行榜上榜分数，并按排行榜上的得分名次排序。");
        // offset and limit are forwarded unchanged, and obtainNearBy maps to 0 or 1 as in
        // getPlayerEntryAsync.
        SDKHandler.getRankList(accessToken, gameId, offset, limit, obtainNearBy ? 0 : 1, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    /**
     * Sends the key and value for this user and game to SDKHandler.setCacheData and relays the
     * server reply.
     */
    public void setDataAsync(final String func, String cloudDataKey, String value) {

        LoggerUtil.d("JavaAndJSBridge", "setDataAsync start  设置要保存到指定云存储的当前玩家 的数据。");
        SDKHandler.setCacheData(accessToken, gameId, cloudDataKey, value, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    /**
     * keys is forwarded to the server as one string, without parsing.
     */
    public void getDataAsync(final String func, String keys) {

        LoggerUtil.d("JavaAndJSBridge", "getDataAsync start  从指定的云存储中检索当前玩家的数据");
        SDKHandler.getCacheData(accessToken, gameId, keys, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    /**
     * Starts loading an ad for the page. The callback name is saved for later replies, the page's
     * id is recorded under the slot for its type, and that slot is mapped to the configured code
     * from Config. A cached rewarded video or interstitial is reported at once with 200, otherwise
     * a message is queued on mRequesHandler. Banners are only acknowledged, as they load when
     * shown; any other type records nothing and gets no reply.
     */
    public void loadAsync(final String funcName, String id, String type) {

        LogUtil.e(TAG, "facebook loadAsync   " + type);
        loadfuncName = funcName;
        String adId = id;
        if (type.equals("rewardVideo")) {
            myTempjsAdType.put(1, id);
            adId = Config.REWARDVIDEOCODE;
        } else if (type.equals("interstitial")) {
            myTempjsAdType.put(0, id);
            adId = Config.FULLSCREENVIDEOCODE;
        } else if (type.equals("banner")) {
            myTempjsAdType.put(2, id);
            adId = Config.BANNERCODE260;
        }

        if (type.equals("rewardVideo")) {
            // jsAdType gets the configured code, while myTempjsAdType above kept the page's own id
            // for the same slot.
            jsAdType.put(1, adId);
            if (LXApplication.getInstance().hasRewardCacheData()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("code", 200);
                jsonObject.addProperty("msg", "true");
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                Log.d("facebook", "facebook rewardVideo loadAsync 200 hasRewardCacheData");
                return;
            }
            // When LXApplication reports the reward loop ended, its access index goes back to -1
            // before the request is queued; handler case 1 checks the same flag and returns
            // without a reply if it still reports ended.
            if (LXApplication.getInstance().rewardRequestIsLooppingEnd()) {
                LXApplication.getInstance().setRewardAccessIndex(-1);
            }
            // Posting to mRequesHandler runs the load on the main thread, whatever thread calls
            // loadAsync.
            Message message = Message.obtain();
            message.what = 1;
            mRequesHandler.sendMessage(message);

        } else if (type.equals("interstitial")) {
            jsAdType.put(0, adId);
            if (LXApplication.getInstance().hasInterstitialADCasheData()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("code", 200);
                jsonObject.addProperty("msg", "true");
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
                Log.d("facebook", "facebook interstitial loadAsync hasInterstitialADCasheData");
                return;

            }
            if (LXApplication.getInstance().isInterstitialRequesLooppingEnd()) {
                LXApplication.getInstance().setInterstitialAccessIndex(-1);
            }
            Message message = Message.obtain();
            message.what = 2;
            mRequesHandler.sendMessage(message);
        } else if (type.equals("banner")) {
            jsAdType.put(2, adId);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("code", 200);
            jsonObject.addProperty("msg", "true");
            mWebView.loadUrl("javascript:sdk_nativeCallback('" + loadfuncName + "','" + jsonObject + "')");
        }


    }

    /**
     * Shows the ad whose page id was registered by loadAsync. The callback name goes to
     * LXApplication so adClose and notifyGameShowError can answer later, and entryData is kept for
     * click reports. The slot is found by scanning myTempjsAdType for the id: if two slots hold
     * the same id, the one visited last in the map's iteration wins, and an unknown id leaves -1,
     * so nothing is shown and no reply is sent.
     */
    public void showAsync(final String func, String id, String entryData) {

        LogUtil.e(TAG, "facebook showAsync funcName:" + func);
        mEntryData = entryData;
        Log.d("facebook google", "showAsync mEntryData:" + mEntryData);
        LXApplication.getInstance().setShowFuncName(func);
        int adTypeId=-1;
        for(int adType:myTempjsAdType.keySet()){
            if (myTempjsAdType.get(adType).equals(id)){
                adTypeId=adType;
            }
        }
        if(adTypeId==0){
            // For interstitials only the closed event is acted on, and it counts as completed,
            // code 200.
            CustomAdListener interstitialAdListener = new CustomAdListener() {
                @Override
                public void onFinish(int requestCode, String resultCode) {
                    if (requestCode == AdConstant.InterstitialClosed) {
                        adClose(0, true);
                    }
                }
            };
            AdManager.getInstance(GameWebViewJsActivity.this).showAd("interstitial", interstitialAdListener);
        } else if (adTypeId==1){
            // A rewarded video closed after full viewing replies 200; one closed early replies
            // 100. Other result codes are ignored.
            CustomAdListener adListener = new CustomAdListener() {
                @Override
                public void onFinish(int requestCode, String resultCode) {
                    if (requestCode == AdConstant.RewardAdFullViewClosed) {
                        adClose(1, true);
                    } else if (requestCode == AdConstant.RewardAdHalfViewClosed) {
                        adClose(1, false);
                    }
                }
            };
            AdManager.getInstance(GameWebViewJsActivity.this).showAd("rewardVideo", adListener);
        }else if (adTypeId==2){
            // Banners use the Facebook view; the AdMob showBannerAd path is not taken from here.
            showFacebookBannerAd();
        }



    }

    /**
     * Replaces any previous Facebook banner with a new one 50 dp high, placed at the page's left
     * and top margins, then shows the container and starts the load.
     */
    private void showFacebookBannerAd() {
        if (facebook_adView!=null){
            facebook_adView.destroy();
        }
        mBannerContainer.removeAllViews();
        facebook_adView = new com.facebook.ads.AdView(this, Constants.FACEBOOK_bannerVideoAd_ID, AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        mBannerContainer.addView(facebook_adView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
        params.setMargins(sdkBannerLeft, sdkBannerTop, 0, 0);
        mBannerContainer.setLayoutParams(params);
        mBannerContainer.setVisibility(View.VISIBLE);

        facebook_adView.loadAd();

    }

    /**
     * AdMob variant of showFacebookBannerAd: a SMART_BANNER AdView with the unit id from
     * Constants, with the same placement and container handling.
     */
    private void showBannerAd() {
        LogUtil.e(TAG, "showBannerAd");

        if (adView != null) {
            adView.destroy();
        }
        mBannerContainer.removeAllViews();
        adView = new AdView(GameWebViewJsActivity.this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(Constants.ADMOB_BannerVideoAd_UNIT_ID);
        mBannerContainer.addView(adView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerContainer.getLayoutParams();
        params.setMargins(sdkBannerLeft, sdkBannerTop, 0, 0);
        mBannerContainer.setLayoutParams(params);
        mBannerContainer.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Reports an ad close to the page in two steps: the callback saved by showAsync gets the code,
     * then the page's global adClose function is called with the type name. Code 100 goes out only
     * for a rewarded video not viewed fully; interstitials and fully viewed videos get 200. Slot
     * numbers other than 0 and 1 give an empty type string.
     */
    private void adClose(final int adType, final boolean isCompletedByFullView) {

        LogUtil.e(TAG, "adClose() begin type:" + adType);
        Log.d("facebook testshowAsync", "adClose");
        String type = "";
        if (adType == 0) {
            type = "interstitial";
        } else if (adType == 1) {
            type = "rewardVideo";
        }

        JsonObject jsonObject = new JsonObject();


        if (adType == 1 && !isCompletedByFullView) {
            jsonObject.addProperty("code", 100);
            Log.d("facebook google", "adClose 100");
        } else {
            jsonObject.addProperty("code", 200);
            Log.d("facebook google", "adClose 200");
        }
        jsonObject.addProperty("msg", "");
        LogUtil.e(TAG, "facebook adClose showFuncName:" + LXApplication.getInstance().getShowFuncName());
        LogUtil.e(TAG, "facebook adClose videoType:" + type);
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + LXApplication.getInstance().getShowFuncName() + "','" + jsonObject + "')");
        mWebView.loadUrl("javascript:adClose('" + type + "')");

        LogUtil.e(TAG, "facebook adClose end type:" + adType);
    }

    /**
     * Forwards the product and order ids to SDKHandler.buyGoods and relays the server reply with
     * the shared pattern.
     */
    public void purchaseAsync(final String func, String oId, String productId, String orderId) {

        LogUtil.e(TAG, "purchaseAsync");
        SDKHandler.buyGoods(accessToken, gameId, productId, orderId, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });
    }

    /**
     * Only acknowledges with code 200; no native payment check runs.
     */
    public void paymentReady(final String func) {

        LogUtil.e(TAG, "paymentReady");

        JsonObject object = new JsonObject();
        object.addProperty("code", 200);
        object.addProperty("msg", "");
        mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + object + "')");
    }

    /**
     * Relays the goods list from SDKHandler.getGoodsInfo with the shared reply pattern.
     */
    public void getCatalogAsync(final String func) {

        LogUtil.e(TAG, "getCatalogAsync");

        SDKHandler.getGoodsInfo(accessToken, gameId, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    /**
     * Relays the server's list from SDKHandler.getUnwasteGoods with the shared reply pattern.
     */
    public void getPurchasesAsync(final String func) {

        LogUtil.e(TAG, "getPurchasesAsync");
        SDKHandler.getUnwasteGoods(accessToken, gameId, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    /**
     * purchaseToken is passed to SDKHandler.wasteGoods and the server reply relayed.
     */
    public void consumePurchaseAsync(final String func, String purchaseToken) {

        LogUtil.e(TAG, "consumePurchaseAsync");
        SDKHandler.wasteGoods(accessToken, gameId, purchaseToken, new FunHttpResponseListener() {
            @Override
            public void onSucceed(Object mark, JSONObject message) {

                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(message) + "')");
            }

            @Override
            public void onError(Object mark, String message) {

            }

            @Override
            public void onError(Object mark, String message, String result, int code) {
                super.onError(mark, message, result, code);
                JsonObject object = new JsonObject();
                object.addProperty("code", code);
                object.addProperty("msg", message);
                mWebView.loadUrl("javascript:sdk_nativeCallback('" + func + "','" + escapeJs(object) + "')");
            }

        });

    }

    /**
     * Logs a named event through the AppEventsLogger made in onCreate, so it relies on onCreate
     * having got past its early returns.
     */
    public void logEvent(String eventName) {
        facebookLogger.logEvent(eventName);
    }

    /**
     * Shows the rating dialog unless the boolean google_comment in the myAccountPreferences file
     * is true; a missing key counts as false.
     */
    public void gotoAndroidScore() {
        SharedPreferences preferences=LXApplication.getInstance().getApplicationContext().getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE);
        boolean google_comment=preferences.getBoolean("google_comment",false);
        if(google_comment){
            return;
        }
        showWarningDialog();
    }

    /**
     * Does nothing when the Play Store package is not installed. An existing WarningDialog found
     * by its class-name tag is reused unless it is being removed, and it is added only when not
     * already added, so repeated calls do not stack dialogs. commitNowAllowingStateLoss runs the
     * add at once and does not throw after state has been saved.
     */
    private void showWarningDialog() {
        if (!AndroidSysUtil.isAppInstalled(this, "com.android.vending")) {
            return;
        }
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        WarningDialog warningDialog = (WarningDialog) fragmentManager.findFragmentByTag(WarningDialog.class.getSimpleName());
        if (warningDialog == null || warningDialog.isRemoving()) {
            warningDialog = new WarningDialog();
        }
        if (fragmentManager != null && !warningDialog.isAdded())
            fragmentManager.beginTransaction().add(warningDialog, warningDialog.getClass().getSimpleName()).commitNowAllowingStateLoss();
    }

    /**
     * Opens this app's store page: first a market URI limited to the Play Store package, then the
     * https store page in any app that handles it. resolveActivity checks each Intent before it is
     * started, and a log message is shown when neither resolves.
     */
    public void toGoogleStore() {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(getPackageManager()) != null) {
                this.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    this.startActivity(intent);
                } else {
                    LoggerUtil.show("GoogleMarket not found");
                }
            }
        } catch (ActivityNotFoundException e) {
            LoggerUtil.show("GoogleMarket Intent not found");
        }
    }


    /**
     * Keeps navigation to the game URL or bundled asset files inside the WebView, sends other
     * links to outside apps, and counts finished page loads for the timeout.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // the game's own pages stay here with the bridge; other pages go to the browser
            if (url.equals(gameUrl) || url.startsWith("file:///android_asset/")) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true stops the WebView's own navigation; allowed URLs are loaded by the
            // explicit loadUrl call, and a URL with no handling app is only logged.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.e(TAG, "onPageStarted");
        }

        /**
         * The non-zero check keeps successCount from going negative when later page loads finish;
         * only the finish that takes it from 1 to 0 cancels the timeout.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtil.e(TAG, "onPageFinished");
            LogUtil.e(TAG, "loadgamefinish" + url);
            if (successCount != 0) {
                successCount--;
                isAllSuccess();
            }
        }

        /**
         * Defers to the default WebViewClient handling, which cancels the load on a certificate
         * error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Message codes for mHandler, one per timer step; the values only need to be distinct within
     * that handler.
     */
    interface HANDlER {
        int TRIGGERTIMER = 100;//到时间触发timer
        int REMOVETIMER = 101;//timer未到，移除timer
        int DELAYTIMER = 102;//开始timer
        int TRIGGERPLAYTIMER = 103;//到时间触发playtimer
        int REMOVEPLAYTIMER = 104;//playtimer未到时间，移除playtimer
    }
}
