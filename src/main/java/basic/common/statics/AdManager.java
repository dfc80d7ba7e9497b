/*
 * Loads, caches and shows rewarded-video and interstitial ads from Facebook Audience Network and
 * Google Mobile Ads for the game activity, keyed by ad unit id. loadAd creates or reuses one ad
 * object per id, network and type, and attaches a listener. That listener reports the load result
 * to the caller, records it through LXApplication's ad status methods and signals the activity's
 * request handler. showAd then asks LXApplication which cached ad to play and shows it. The static
 * currentShowingAd and currentAdListener are set by showAd and read by close and click callbacks;
 * impression statistics go through StaticsHandler to UserInitializeUtil.
 */
package basic.common.statics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import basic.common.util.LogUtil;
import basic.common.widget.application.LXApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.kx.android.mxtsj.GameWebViewJsActivity;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static AdManager instance;
    /**
     * Context given to every ad constructor and lifecycle call; getInstance replaces it when a
     * different context arrives, but ads already in the maps keep the context they were built
     * with.
     */
    private Context myContext;
    /**
     * Each of the four maps holds one ad object per ad unit id for its network and ad type,
     * created on the first loadAd for that id and reused by every later load and show.
     */
    private Map<String, RewardedVideoAd> facebookRewardMap;
    private Map<String, InterstitialAd> facebookInterstitialMap;
    private Map<String, com.google.android.gms.ads.reward.RewardedVideoAd> googleRewardMap;
    private Map<String, com.google.android.gms.ads.InterstitialAd> googleInterstitialMap;
    /**
     * Shared by every rewarded ad of both networks: set to true when a video plays to the end or a
     * reward is granted, read on close to choose the full or half result, then reset to false.
     */
    private boolean RewardedVideoCompleted = false;
    /**
     * Source codes compared against loadAd's source argument and AdDetail.getSource(); with any
     * other value loadAd and showAd do nothing for that ad.
     */
    private int source_google = 1;
    private int source_facebook = 2;
    /**
     * Id of the ad showAd chose most recently; Google callbacks carry no ad object, so their click
     * reports fall back on this id.
     */
    public static String currentShowingAd="";
    /**
     * True while a Google rewarded request is pending; one flag covers every Google rewarded ad
     * id, so only one such load can be in flight at a time.
     */
    private boolean googleRewardRequestStatus = false;
    /**
     * Weak link to the host activity, used to reach its request handler and to tell the game about
     * clicks and failed shows.
     */
    private WeakReference<GameWebViewJsActivity> mActivity;
    private static CustomAdListener commonAdListener;
    /**
     * Listener from the latest showAd call; every close callback reports to this one, not to the
     * listener given to loadAd.
     */
    public static CustomAdListener currentAdListener;
    /**
     * Uploads ad impression statistics: a message with what 1 carries source, type and adid in its
     * bundle, which go to adStatisticsUpload under the category "game".
     */
    private static class StaticsHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the Looper of the creating thread, so a
         * StaticsHandler can only be built on a thread that has one.
         */
        public StaticsHandler() {
            super();
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data=msg.getData();
                    String source=data.getString("source");
                    String type=data.getString("type");
                    String areaId=data.getString("adid");
                    UserInitializeUtil.getInstance().adStatisticsUpload("game",source,type,areaId);
                    break;

            }

        }
    }

    /**
     * Returns the single AdManager, creating it on the first call. The context must be a
     * GameWebViewJsActivity because it is cast to one; a context other than the stored one swaps
     * both myContext and the weak activity reference, while the same context changes nothing.
     */
    public synchronized static AdManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        } else if (instance.myContext != context) {
            instance.myContext = context;
            instance.mActivity = new WeakReference<>((GameWebViewJsActivity) context);
        }

        return instance;
    }

    /**
     * Reached only through getInstance; starts with empty ad maps and takes the activity reference
     * from the given context.
     */
    private AdManager(@NonNull Context context) {
        myContext = context;
        facebookRewardMap = new HashMap<>();
        facebookInterstitialMap = new HashMap<>();
        googleRewardMap = new HashMap<>();
        googleInterstitialMap = new HashMap<>();
        if (mActivity == null)
            mActivity = new WeakReference<>((GameWebViewJsActivity) context);
    }


    /**
     * Starts loading one ad. adType is "rewardVideo" or "interstitial" (other strings do nothing),
     * source is 1 for Google or 2 for Facebook, and adid is the unit or placement id. adListener
     * gets AdLoadSuccess or AdLoadError when the load ends, or at once when it is skipped. Each
     * call replaces the listener on the same ad object, so only the latest caller hears the
     * result.
     */
    public void loadAd(String adType, int source, String adid, final CustomAdListener adListener) {
        Log.d("facebook google", "loadAd type:" + adType);

        if (adType.equals("rewardVideo")) {

            //预缓存广告数量达到最大
            if (LXApplication.getInstance().getRewardADCasheStatus()) {
                // When the reward cache reports full, no request is made and the caller is still
                // told AdLoadSuccess, so it sees the slot as filled.
                if (adListener != null) {
                    adListener.onFinish(AdConstant.AdLoadSuccess, "RewardadCache full");
                }
                return;
            }
            if (source == source_facebook) {
                Log.d("facebook google", "loadAd facebook rewardVideo adId:" + adid);
                if (facebookRewardMap.get(adid) == null) {

                    // The ad is built with adid as its placement id, so ad.getPlacementId() in the
                    // callbacks below equals adid.
                    facebookRewardMap.put(adid, new RewardedVideoAd(myContext, adid));

                }
                // The listener is rebuilt on every call so it captures this call's adListener and
                // adid.
                facebookRewardMap.get(adid).setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Rewarded video ad failed to load
                        Log.d("facebook google", "facebook_rewardedVideoAd:" + ad.getPlacementId() + "ErrorMessage:"
                                + adError.getErrorMessage());
                        // A failed load hands the caller the network's own error text, marks the
                        // placement AdLoadError in LXApplication and sends what 1 to the
                        // activity's request handler, the same signal every rewarded outcome
                        // sends.
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadError, adError.getErrorMessage());
                        }
                        //更新由于没有完全准备好的广告
                        LXApplication.getInstance().updateRewardADStatus(ad.getPlacementId(), AdConstant.AdLoadError);
                        Message message=Message.obtain();
                        message.what=1;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Rewarded video ad is loaded and ready to be displayed
                        Log.d("facebook google", "facebook_rewardedVideoAd onAdLoaded:" + ad.getPlacementId());
                        //资源成功载入
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadSuccess, "AdLoaded");
                        }
                        LXApplication.getInstance().updateRewardADStatus(ad.getPlacementId(), AdConstant.AdLoadSuccess);
                        Message message=Message.obtain();
                        message.what=1;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Rewarded video ad clicked
                        Log.d("facebook", "facebook reward onAdClicked");
                        // Clicks are reported with the Facebook placement id; the activity may
                        // already be collected, hence the null check.
                        GameWebViewJsActivity mMyActivity = mActivity.get();
                        if (mMyActivity != null) {
                            mMyActivity.notifyGameClicked("reward", ad.getPlacementId());
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    // Fires only when playback reaches the end; closing early leaves the flag
                    // false, and the close callback then reports the half view.
                    @Override
                    public void onRewardedVideoCompleted() {
                        // Rewarded Video View Complete - the video has been played to the end

                        RewardedVideoCompleted = true;

                        Log.d("facebook google", "facebook onRewardedVideoCompleted");
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // The Rewarded Video ad was closed

                        //更新广告融合状态
                        LXApplication.getInstance().updateRewardADStatus(adid, 0);
                        //回调回去更新状态
                        if (RewardedVideoCompleted) {
                            if (currentAdListener != null) {
                                currentAdListener.onFinish(AdConstant.RewardAdFullViewClosed, "FullRewardedVideoClosed");
                            }
                        } else {
                            if (currentAdListener != null) {
                                currentAdListener.onFinish(AdConstant.RewardAdHalfViewClosed, "HalfRewardedVideoClosed");
                            }
                        }

                        //修改播放状态
                        RewardedVideoCompleted = false;
                        //如果播放了最后一个循环的序号则重置循环的index
                        if (LXApplication.getInstance().rewardRequestIsLooppingEnd()) {
                            LXApplication.getInstance().setRewardAccessIndex(-1);
                        }
                        //重新开始新的缓存预请求
                        Message message=Message.obtain();
                        message.what=1;
                        mActivity.get().getRequestHandler().sendMessage(message);

                    }
                });

                // The load is asynchronous and its outcome arrives through the listener set just
                // above, which is why the listener is attached before this call.
                facebookRewardMap.get(adid).loadAd();
            } else if (source == source_google) {
                Log.d("facebook google", "loadAd google rewardVideo adId:" + adid);
                //如果正在请求中，
                if (googleRewardRequestStatus) {
                    // A second Google rewarded load while one is pending is refused with
                    // AdLoadError and "Requestting", whatever its adid.
                    if (adListener != null) {
                        adListener.onFinish(AdConstant.AdLoadError, "Requestting");
                    }
                    return;
                }
                // Set before the request starts and cleared only by the loaded and failed
                // callbacks or by destroyAdManager, so a load that never calls back keeps later
                // Google rewarded loads refused.
                googleRewardRequestStatus = true;
                if (googleRewardMap.get(adid) == null) {

                    // The Google rewarded object comes from MobileAds rather than a constructor
                    // taking the id; the ad unit id is supplied later to loadAd.
                    googleRewardMap.put(adid, MobileAds.getRewardedVideoAdInstance(myContext));

                }
                googleRewardMap.get(adid).setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Clearing the pending flag first lets the next Google rewarded load go
                        // through.
                        googleRewardRequestStatus = false;
                        //资源异步加载成功
                        Log.d("facebook google", "google onRewardedVideoAdLoaded");
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadSuccess, "AdLoaded");
                        }
                        LXApplication.getInstance().updateRewardADStatus(adid, AdConstant.AdLoadSuccess);
                        Message message=Message.obtain();
                        message.what=1;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        Log.d("facebook", "google reward onRewardedVideoAdOpened");
                        // Google rewarded statistics are posted when the ad opens; the Facebook
                        // rewarded path posts them from showAd instead.
                        Message message=Message.obtain();
                        message.what=1;
                        Bundle bundle=new Bundle();
                        bundle.putString("source",AdConstant.adSource_admob);
                        bundle.putString("type",AdConstant.adTypeReward);
                        bundle.putString("adid",adid);
                        message.setData(bundle);
                        new StaticsHandler().sendMessage(message);
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        Log.d("facebook", "google reward onRewardedVideoStarted");

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        //广告播放关闭
                        LXApplication.getInstance().updateRewardADStatus(adid, 0);

                        // Same close handling as the Facebook rewarded close: the shared flag
                        // picks 9002 or 9003, then is reset so the next ad starts from false.
                        if (RewardedVideoCompleted) {
                            if (currentAdListener != null) {
                                currentAdListener.onFinish(AdConstant.RewardAdFullViewClosed, "FullRewardedVideoClosed");
                            }
                        } else {
                            if (currentAdListener != null) {
                                currentAdListener.onFinish(AdConstant.RewardAdHalfViewClosed, "HalfRewardedVideoClosed");
                            }
                        }
                        //修改播放状态
                        RewardedVideoCompleted = false;
                        //如果最后一个循环的序号则重置循环的index
                        if (LXApplication.getInstance().rewardRequestIsLooppingEnd()) {
                            LXApplication.getInstance().setRewardAccessIndex(-1);
                        }
                        //重新开始新的缓存预请求
                        Message message=Message.obtain();
                        message.what=1;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        Log.d("facebook google", "google onRewarded");
                        // Either this callback or onRewardedVideoCompleted marks the view as full.
                        RewardedVideoCompleted = true;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        // This callback has no ad id, so the click is reported with
                        // currentShowingAd, the id showAd last chose.
                        GameWebViewJsActivity mMyActivity = mActivity.get();
                        if (mMyActivity != null) {
                            mMyActivity.notifyGameClicked("reward", currentShowingAd);
                        }
                        Log.d("facebook", "google reward onRewardedVideoAdLeftApplication");
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        // The pending flag is cleared on failure too, otherwise no further Google
                        // rewarded load could start.
                        googleRewardRequestStatus = false;
                        //资源加载失败
                        Log.d("facebook google", "google onRewardedVideoAdFailedToLoad FailedToLoad");
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadError, "FailedToLoad");
                        }
                        LXApplication.getInstance().updateRewardADStatus(adid, AdConstant.AdLoadError);
                        Message message=Message.obtain();
                        message.what=1;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        //资源播放完成
                        Log.d("facebook google", "google onRewardedVideoCompleted");
                        RewardedVideoCompleted = true;
                    }
                });

                //异步广告加载
                googleRewardMap.get(adid).loadAd(adid, new AdRequest.Builder().build());
            }
        } else if (adType.equals("interstitial")) {

            //预缓存广告数量达到最大
            if (LXApplication.getInstance().getInterstitialADCasheStatus()) {
                // Same cache-full shortcut as for rewarded ads, checked against the interstitial
                // cache status.
                if (adListener != null) {
                    adListener.onFinish(AdConstant.AdLoadSuccess, "InterstitialadCache full");
                }
                return;
            }
            if (source == source_facebook) {
                //facebook广告
                Log.d("facebook google", "loadAd facebook interstitial adId:" + adid);
                if (facebookInterstitialMap.get(adid) == null) {
                    // The Facebook interstitial is created with adid as its placement id, matching
                    // the id used for status updates.
                    facebookInterstitialMap.put(adid, new InterstitialAd(myContext, adid));

                }
                facebookInterstitialMap.get(adid).setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Interstitial ad failed to load

                        Log.d("facebook google", "facebook_interstitialAd:" + ad.getPlacementId() + "ErrorMessage:"
                                + adError.getErrorMessage());
                        if (adListener != null) {
                            // Unlike the rewarded path, the caller gets the fixed text
                            // "FailedToLoad" rather than the network's message.
                            adListener.onFinish(AdConstant.AdLoadError, "FailedToLoad");
                        }
                        LXApplication.getInstance().updateInterstitialADStatus(ad.getPlacementId(), AdConstant.AdLoadError);
                        Message message=Message.obtain();
                        // Interstitial outcomes send what 2 to the request handler, rewarded
                        // outcomes what 1.
                        message.what=2;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed

                        Log.d("facebook google", "facebook_interstitialAd onAdLoaded");
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadSuccess, "AdLoaded");
                        }
                        LXApplication.getInstance().updateInterstitialADStatus(ad.getPlacementId(), AdConstant.AdLoadSuccess);
                        Message message=Message.obtain();
                        message.what=2;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Interstitial ad clicked
                        Log.d("facebook", "facebook Interstitial onAdClicked");
                        GameWebViewJsActivity mMyActivity = mActivity.get();
                        if (mMyActivity != null) {
                            mMyActivity.notifyGameClicked("interstitial", ad.getPlacementId());
                        }

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback

                        //更新状态
                        LXApplication.getInstance().updateInterstitialADStatus(ad.getPlacementId(), 0);
                        // An interstitial close has no completion state: currentAdListener always
                        // gets InterstitialClosed (9004), and the status returns to 0 first.
                        if (currentAdListener != null) {
                            currentAdListener.onFinish(AdConstant.InterstitialClosed, "InterstitialVideoClosed");
                        }

                        if (LXApplication.getInstance().isInterstitialRequesLooppingEnd()) {
                            LXApplication.getInstance().setInterstitialAccessIndex(-1);
                        }
                        Message message=Message.obtain();
                        message.what=2;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Message message=Message.obtain();
                        // The Facebook interstitial posts its statistics when displayed, using the
                        // placement id taken from the ad.
                        message.what=1;
                        Bundle bundle=new Bundle();
                        bundle.putString("source",AdConstant.adSource_facebook);
                        bundle.putString("type",AdConstant.adTypeInterstitial);
                        bundle.putString("adid",ad.getPlacementId());
                        message.setData(bundle);
                        new StaticsHandler().sendMessage(message);

                    }
                });

                // CacheFlag.VIDEO asks the SDK to cache the video media as part of this load.
                facebookInterstitialMap.get(adid).loadAd(EnumSet.of(CacheFlag.VIDEO));
            } else if (source == source_google) {
                Log.d("facebook google", "loadAd google interstitial adId:" + adid);
                //google 广告
                //检查对应id是否有创建
                if (googleInterstitialMap.get(adid) == null) {
                    // A Google interstitial is bound to its ad unit id once, when it is first
                    // created.
                    com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(myContext);
                    interstitialAd.setAdUnitId(adid);
                    googleInterstitialMap.put(adid, interstitialAd);
                }
                //设置广告侦听器
                googleInterstitialMap.get(adid).setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        //资源异步加载成功
                        Log.d("facebook google", "google_interstitialAd onAdLoaded");
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadSuccess, "AdLoaded");
                        }
                        LXApplication.getInstance().updateInterstitialADStatus(adid, AdConstant.AdLoadSuccess);
                        Message message=Message.obtain();
                        message.what=2;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        //资源加载失败
                        Log.d("facebook google", "google_interstitialAd onAdFailedToLoad");
                        if (adListener != null) {
                            adListener.onFinish(AdConstant.AdLoadError, "FailedToLoad");
                        }
                        LXApplication.getInstance().updateInterstitialADStatus(adid, AdConstant.AdLoadError);
                        Message message=Message.obtain();
                        message.what=2;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdOpened() {
                        //广告打开
                        super.onAdOpened();
                        Log.d("facebook","google Interstitial onAdOpened");
                        // Google interstitial statistics are posted when the ad opens, with adid
                        // from this load call.
                        Message message=Message.obtain();
                        message.what=1;
                        Bundle bundle=new Bundle();
                        bundle.putString("source",AdConstant.adSource_admob);
                        bundle.putString("type",AdConstant.adTypeInterstitial);
                        bundle.putString("adid",adid);
                        message.setData(bundle);
                        new StaticsHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdClosed() {
                        //广告关闭时

                        //更新状态
                        LXApplication.getInstance().updateInterstitialADStatus(adid, 0);
                        // As with Facebook, close reports InterstitialClosed to the listener from
                        // showAd and then signals what 2.
                        if (currentAdListener != null) {
                            currentAdListener.onFinish(AdConstant.InterstitialClosed, "InterstitialVideoClosed");
                        }

                        if (LXApplication.getInstance().isInterstitialRequesLooppingEnd()) {
                            LXApplication.getInstance().setInterstitialAccessIndex(-1);
                        }
                        Message message=Message.obtain();
                        message.what=2;
                        mActivity.get().getRequestHandler().sendMessage(message);
                    }

                    @Override
                    public void onAdClicked() {
                        //点击广告时,使用当前展示的广告id
                        Log.d("facebook", "google Interstitial onAdClicked");
                        GameWebViewJsActivity mMyActivity = mActivity.get();
                        if (mMyActivity != null) {
                            mMyActivity.notifyGameClicked("interstitial", currentShowingAd);
                        }
                    }
                });

                //检查广告状态,正在load或者已经加载完成则不再请求
                com.google.android.gms.ads.InterstitialAd googleInterstitialAd = googleInterstitialMap.get(adid);
                // Runs after the listener has been replaced, so even a skipped request sends later
                // callbacks to this call's adListener. An ad already loaded is marked
                // AdLoadSuccess and one still loading is marked AdLoadError; in both cases
                // adListener is not called here.
                if (googleInterstitialAd == null || googleInterstitialAd.isLoading() || googleInterstitialAd.isLoaded()) {
                    Log.d("facebook google", "google_interstitialAd isLoading");
                    LXApplication.getInstance().updateInterstitialADStatus(adid, googleInterstitialAd != null && googleInterstitialAd.isLoaded()
                            ? AdConstant.AdLoadSuccess : AdConstant.AdLoadError);
                    return;
                }

                //异步请求融合流程
                googleInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }


    /**
     * Shows the ad LXApplication picks next for the given type; with no pick it returns without
     * calling adListener. Otherwise it stores the chosen id and adListener in the static fields
     * before showing, so the close and click callbacks set up in loadAd report to this listener
     * and this id.
     */
    public void showAd(String adType, CustomAdListener adListener) {
        LogUtil.e("facebook", "showAsync type：" + adType);

        if (adType.equals("rewardVideo")) {
            //奖励广告
            AdDetail adDetail = LXApplication.getInstance().getToShowRewardAd();
            if (adDetail == null) {
                Log.d("facebook google", "getToShowRewardAd adDetail == null");
                return;
            }
            currentShowingAd=adDetail.getAd();
            currentAdListener = adListener;
            if (adDetail.getSource() == source_facebook) {
                Log.d("facebook google", "showAsync facebook_rewardedVideoAd go show");
                RewardedVideoAd rewardedVideoAd = facebookRewardMap.get(adDetail.getAd());

                // A Facebook rewarded ad shows only when loaded and not invalidated; otherwise it
                // is marked AdLoadError in LXApplication and the game is told the rewarded show
                // failed.
                if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
                    Log.d("facebook google", "showAsync facebook_rewardedVideoAd show");
                    rewardedVideoAd.show();
                    // Facebook rewarded statistics are posted right after show, as its listener
                    // posts none.
                    UserInitializeUtil.getInstance().adStatisticsUpload("game",AdConstant.adSource_facebook,AdConstant.adTypeReward,adDetail.getAd());
                    //统计类上传当前参数动态参数
                } else {
                    //显示失败，更新状态，为过期状态
                    LXApplication.getInstance().updateRewardADStatus(adDetail.getAd(),AdConstant.AdLoadError);
                    GameWebViewJsActivity mMyActivity = mActivity.get();
                    if (mMyActivity != null) {
                        mMyActivity.notifyGameShowError("rewardVideo");
                    }
                    Log.d("facebook google", "showAsync facebook_rewardedVideoAd show is not AdInvalidated");
                }

            } else if (adDetail.getSource() == source_google) {
                com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd = googleRewardMap.get(adDetail.getAd());

                Log.d("facebook google", "showAsync google_rewardedVideoAd go show");
                // The Google check needs only isLoaded; its impression statistics come from
                // onRewardedVideoAdOpened.
                if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {

                    Log.d("facebook google", "showAsync google_rewardedVideoAd show");
                    rewardedVideoAd.show();
                } else {
                    //显示失败，更新状态，为过期状态
                    LXApplication.getInstance().updateRewardADStatus(adDetail.getAd(),AdConstant.AdLoadError);
                    // Same failure handling as the Facebook rewarded branch: mark AdLoadError,
                    // then tell the game if the activity still exists.
                    GameWebViewJsActivity mMyActivity = mActivity.get();
                    if (mMyActivity != null) {
                        mMyActivity.notifyGameShowError("rewardVideo");
                    }
                    Log.d("facebook google", "showAsync google_rewardedVideoAd show is not AdInvalidated");
                }
            }
        } else if (adType.equals("interstitial")) {
            //插屏广告
            AdDetail adDetail = LXApplication.getInstance().getToShowInterstitialAd();
            if (adDetail == null) {
                Log.d("facebook google", "getToShowInterstitialAd adDetail == null");
                return;
            }
            currentShowingAd=adDetail.getAd();
            currentAdListener = adListener;
            if (adDetail.getSource() == source_facebook) {
                Log.d("facebook google", "showAsync facebook_interstitialAd go show");
                InterstitialAd interstitialAd = facebookInterstitialMap.get(adDetail.getAd());

                // A failed interstitial show only marks the ad AdLoadError; unlike the rewarded
                // path, the game is not notified and adListener is not called.
                if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                    Log.d("facebook google", "showAsync facebook_interstitialAd is not loaded");

                    //显示失败，更新状态，为过期状态
                    LXApplication.getInstance().updateInterstitialADStatus(adDetail.getAd(), AdConstant.AdLoadError);
                } else {

                    Log.d("facebook google", "showAsync facebook_interstitialAd show");
                    interstitialAd.show();
                }
            } else if (adDetail.getSource() == source_google) {
                Log.d("facebook google", "showAsync google_interstitialAd go show");

                com.google.android.gms.ads.InterstitialAd interstitialAd = googleInterstitialMap.get(adDetail.getAd());
                // Google interstitials need only isLoaded to show; failure is handled as in the
                // Facebook branch.
                if (interstitialAd == null || !interstitialAd.isLoaded()) {
                    Log.d("facebook google", "showAsync google_interstitialAd is not loaded");
                    //显示失败，更新状态，为过期状态
                    LXApplication.getInstance().updateInterstitialADStatus(adDetail.getAd(), AdConstant.AdLoadError);
                } else {
                    Log.d("facebook google", "showAsync google_interstitialAd show");
                    interstitialAd.show();
                }
            }
        }
    }

    /**
     * Clears the Google rewarded pending flag and destroys every Facebook interstitial, Facebook
     * rewarded and Google rewarded ad in the maps. Google interstitials are left alone, and all
     * maps keep their entries.
     */
    public void destroyAdManager() {
        googleRewardRequestStatus = false;
        for (InterstitialAd interstitialAd : facebookInterstitialMap.values()) {
            if (interstitialAd != null)
                interstitialAd.destroy();
        }
        for (RewardedVideoAd rewardedVideoAd : facebookRewardMap.values()) {
            if (rewardedVideoAd != null)
                rewardedVideoAd.destroy();
        }
        for (com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd : googleRewardMap.values()) {
            if (rewardedVideoAd != null)
                rewardedVideoAd.destroy(myContext);
        }
    }

    /**
     * Resumes each Google rewarded ad with the stored context; onPause does the matching pause.
     */
    public void onResume() {
        for (com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd : googleRewardMap.values()) {
            if (rewardedVideoAd != null)
                rewardedVideoAd.resume(myContext);
        }
    }

    /**
     * Pauses each Google rewarded ad with the stored context, the counterpart of onResume.
     */
    public void onPause() {
        for (com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd : googleRewardMap.values()) {
            if (rewardedVideoAd != null)
                rewardedVideoAd.pause(myContext);
        }
    }
}
