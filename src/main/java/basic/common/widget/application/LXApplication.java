/*
 * Acts as the process-wide application object. It holds a request cache for rewarded and
 * interstitial ads, the signed-in account, and a few foreground/background flags, all reached
 * through the static instance set in onCreate. Ad code fills the two Vectors, calls getToLoad… to
 * pick the next entry to request, and reports results through update…Status; later it calls
 * getToShow… to take a loaded entry, while the access indexes carry the scan position between
 * calls. The account is loaded from a private file at startup, and each account setter writes the
 * whole AccountInfo back through FileUtil. Activity lifecycle callbacks, a screen-off receiver and
 * onTrimMemory together maintain appWasInBackground.
 */
package basic.common.widget.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import basic.common.model.AccountInfo;
import basic.common.model.CloudContact;
import basic.common.statics.AdConstant;
import basic.common.statics.AdDetail;
import basic.common.util.FileUtil;
import basic.common.util.GlideImgManager;
import basic.common.util.OriginalPictureManager;
import basic.common.util.StrUtil;
import basic.common.util.UiUtil;

import com.google.android.gms.ads.MobileAds;
import com.kx.android.ludo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class LXApplication extends Application implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final String TAG = LXApplication.class.getSimpleName();

    private boolean isShowRed = true;//是否显示手机号登录的入口红点
    private boolean isShowMainUpdata = false;
    private boolean isStaistics = false;
    private boolean gameStarted = false;

    public String showFuncName = "";

    public boolean isGameStarted() {
        return gameStarted;
    }

    public void setGameStarted(boolean gameStarted) {
        this.gameStarted = gameStarted;
    }

    public String getShowFuncName() {
        return showFuncName;
    }

    public void setShowFuncName(String showFuncName) {
        this.showFuncName = showFuncName;
    }

    /**
     * Holds the ad list last given to the setter, so compareList can check a new list against it;
     * the getter returns this same list object, not a copy.
     */
    List<AdDetail> lastRequestedAdlist = new ArrayList<AdDetail>();

    public List<AdDetail> getLastRequestedAdlist() {
        return lastRequestedAdlist;
    }

    public void setLastRequestedAdlist(List<AdDetail> lastRequestedAdlist) {
        this.lastRequestedAdlist = lastRequestedAdlist;
    }

    //对比两个广告列表，判断是否一致
    public boolean compareList(List<AdDetail> list1, List<AdDetail> list2) {

        // Order matters: lists match only when they have the same size and each pair at the same
        // position passes compreObject, so [A,B] and [B,A] differ. A null list on either side
        // gives false, while two empty lists give true.
        if (list1 == null
                || list2 == null) {
            return false;
        }

        if (list1.size() != list2.size()) {
            Log.d("facebook", "compareList list1.size:" + list1.size());
            Log.d("facebook", "compareList list2.size:" + list2.size());
            Log.d("facebook", "compareList size() not equals");
            return false;
        }

        for (int i = 0; i < list1.size(); i++) {
            if (compreObject(list1.get(i), list2.get(i)) == false) {
                Log.d("facebook", "compareList Object not equals");
                return false;
            }
        }
        Log.d("facebook", "compareList true");
        return true;
    }


    /**
     * Two entries match when source and type compare equal with == and their ad values are equal
     * by equals; a null entry on either side gives false. Other fields, such as load state and
     * request time, play no part.
     */
    public boolean compreObject(AdDetail item1, AdDetail item2) {
        if (item1 == null
                || item2 == null) {
            return false;
        }
        return item1.getSource() == item2.getSource()
                && item1.getType() == item2.getType()
                && item1.getAd().equals(item2.getAd())
                ;
    }

    /**
     * Configured number of entries per kind; it caps how many list positions getToLoad… cycles
     * through and how many loaded entries the …CasheStatus checks need. A value of 0 makes the
     * load, show and status queries return null or false.
     */
    private int rewardADConfigNum = 0;
    private int interstitialADConfigNum = 0;
    /**
     * Shared caches of ad entries. The getters hand out these live Vectors, so callers add and
     * remove entries directly; Vector locks each single call, while the multi-step scans below are
     * synchronized on the application object.
     */
    private Vector<AdDetail> rewardADList = new Vector<AdDetail>();
    private Vector<AdDetail> interstitialADList = new Vector<AdDetail>();


    public int getRewardADConfigNum() {
        return rewardADConfigNum;
    }

    public void setRewardADConfigNum(int rewardADConfigNum) {
        this.rewardADConfigNum = rewardADConfigNum;
    }

    public int getInterstitialADConfigNum() {
        return interstitialADConfigNum;
    }

    public void setInterstitialADConfigNum(int interstitialADConfigNum) {
        this.interstitialADConfigNum = interstitialADConfigNum;
    }

    public Vector<AdDetail> getRewardADList() {
        return rewardADList;
    }

    public Vector<AdDetail> getInterstitialADList() {
        return interstitialADList;
    }


    /**
     * Position of the entry last visited by getToLoadRewardAd or getToLoadInterstitialAd; -1 makes
     * the next scan start at index 0.
     */
    public int rewardAccessIndex = -1;
    public int interstitialAccessIndex = -1;

    public int getRewardAccessIndex() {
        return rewardAccessIndex;
    }

    public void setRewardAccessIndex(int rewardAccessIndex) {
        this.rewardAccessIndex = rewardAccessIndex;
    }

    public int getInterstitialAccessIndex() {
        return interstitialAccessIndex;
    }

    public void setInterstitialAccessIndex(int interstitialAccessIndex) {
        this.interstitialAccessIndex = interstitialAccessIndex;
    }

    /**
     * Resets only the scan positions; the cached entries and their load states stay as they are.
     */
    public void initAdAccessIndex() {
        rewardAccessIndex = -1;
        interstitialAccessIndex = -1;
    }

    /**
     * Empties both caches and resets the scan positions, so the next getToLoad… call starts at
     * index 0 of whatever list is refilled.
     */
    public void initAdCache() {
        getRewardADList().clear();
        getInterstitialADList().clear();
        rewardAccessIndex = -1;
        interstitialAccessIndex = -1;
    }

    /**
     * Finds the first reward entry whose ad equals goalAd, stores requestStatus as its load state
     * and stamps the current seconds as its request time; getToLoadRewardAd measures its 30-second
     * wait from this stamp. An unknown goalAd changes nothing, and only the first match is
     * updated.
     */
    public synchronized void updateRewardADStatus(String goalAd, int requestStatus) {
        Log.d("facebook", "updateRewardADStatus begin rewardADList.size():" + rewardADList.size());
        for (int i = 0; i < rewardADList.size(); i++) {
            Log.d("facebook", "RewardADCashe index: " + i + " Source:" + rewardADList.get(i).getSource() + " Type:" + rewardADList.get(i).getType());
            Log.d("facebook", "RewardADCashe index: " + i + " Loaded:" + rewardADList.get(i).getLoaded());
            if (rewardADList.get(i).getAd().equals(goalAd)) {
                rewardADList.get(i).setLoaded(requestStatus);
                rewardADList.get(i).setRequestTime(UiUtil.getCurrentSeconds());
                Log.d("facebook", "RewardADCashe changed index: " + i + " Loaded:" + rewardADList.get(i).getLoaded());
                break;
            }
        }
        Log.d("facebook", "updateRewardADStatus end");
    }

    /**
     * Same lookup and update as updateRewardADStatus, applied to the interstitial list.
     */
    public synchronized void updateInterstitialADStatus(String goalAd, int requestStatus) {
        Log.d("facebook", "updateInterstitialADStatus begin interstitialADList.size():" + interstitialADList.size());
        for (int i = 0; i < interstitialADList.size(); i++) {
            Log.d("facebook", "Interstitial Source:" + interstitialADList.get(i).getSource() + " Type:" + interstitialADList.get(i).getType());
            Log.d("facebook", "Interstitial index:" + i + " getLoaded:" + interstitialADList.get(i).getLoaded());

            if (interstitialADList.get(i).getAd().equals(goalAd)) {
                interstitialADList.get(i).setLoaded(requestStatus);
                interstitialADList.get(i).setRequestTime(UiUtil.getCurrentSeconds());
                Log.d("facebook", "Interstitial changed index:" + i + " getLoaded:" + interstitialADList.get(i).getLoaded());
                break;
            }
        }
        Log.d("facebook", "updateInterstitialADStatus end");
    }

    /**
     * Logging only; no state is changed.
     */
    public synchronized void displayRewardADCasheStatusForTest() {

        Log.d("facebook google", "displayRewardADCashe rewardADList.size():" + rewardADList.size());
        for (int i = 0; i < rewardADList.size(); i++) {
            Log.d("facebook", "RewardADCashe getSource:" + rewardADList.get(i).getSource() + " getType:" + rewardADList.get(i).getType());
            Log.d("facebook", "RewardADCashe index:" + i + " getLoaded:" + rewardADList.get(i).getLoaded());
        }
    }

    public synchronized void displayInterstitialADCasheStatusForTest() {

        Log.d("facebook google", "displayInterstitialADCashe interstitialADList.size():" + interstitialADList.size());
        for (int i = 0; i < interstitialADList.size(); i++) {
            Log.d("facebook", "Interstitial getSource:" + interstitialADList.get(i).getSource() + " getType:" + interstitialADList.get(i).getType());
            Log.d("facebook", "Interstitial index:" + i + " getLoaded:" + interstitialADList.get(i).getLoaded());
        }
    }

    /**
     * Counts entries in AdLoadSuccess state. It returns true once the count reaches
     * rewardADConfigNum, or once it equals the list size when the list is shorter than the
     * configured number. Example: config 3 with a list of 2 entries, both loaded, gives true at
     * the second entry; config 3 with 5 entries of which 2 are loaded gives false.
     */
    public synchronized boolean getRewardADCasheStatus() {
        int countSuccess = 0;
        if (rewardADConfigNum == 0) {
            Log.d("facebook", "getRewardADCasheStatus rewardADConfigNum == 0");
            return false;
        }
        Log.d("facebook", "getRewardADCasheStatus rewardADList.size():" + rewardADList.size());
        for (int i = 0; i < rewardADList.size(); i++) {
            if (rewardADList.get(i).getLoaded() == AdConstant.AdLoadSuccess) {
                countSuccess++;
                if (countSuccess >= rewardADConfigNum) {
                    return true;
                } else {
                    if (countSuccess == rewardADList.size()) {// not get config number, but get all, is ok
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirrors getRewardADCasheStatus for interstitials, with the same zero-config and short-list
     * rules.
     */
    public synchronized boolean getInterstitialADCasheStatus() {
        int countSuccess = 0;
        if (interstitialADConfigNum == 0) {
            return false;
        }
        Log.d("facebook google", "getInterstitialADCasheStatus interstitialADList.size():" + interstitialADList.size());
        for (int i = 0; i < interstitialADList.size(); i++) {
            if (interstitialADList.get(i).getLoaded() == AdConstant.AdLoadSuccess) {
                countSuccess++;
                if (countSuccess >= interstitialADConfigNum) {
                    return true;
                } else {
                    if (countSuccess == interstitialADList.size()) {// not get config number, but get all, is ok
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A weaker test than getRewardADCasheStatus: one loaded entry anywhere in the list is enough.
     * The configured count matters only in that 0 gives false.
     */
    public synchronized boolean hasRewardCacheData() {
        if (rewardADConfigNum == 0) {
            return false;
        }

        for (int i = 0; i < rewardADList.size(); i++) {
            if (rewardADList.get(i).getLoaded() == AdConstant.AdLoadSuccess) {
                return true;
            }
        }

        return false;
    }

    /**
     * Interstitial counterpart of hasRewardCacheData.
     */
    public synchronized boolean hasInterstitialADCasheData() {
        if (interstitialADConfigNum == 0) {
            return false;
        }

        for (int i = 0; i < interstitialADList.size(); i++) {
            if (interstitialADList.get(i).getLoaded() == AdConstant.AdLoadSuccess) {
                return true;
            }
        }

        return false;
    }


    /**
     * Picks the next reward entry to request, continuing from rewardAccessIndex. It returns null
     * when the list is empty or no count is configured, and an entry when one qualifies. Otherwise
     * it returns a new AdDetail with listfull set to 1, which callers can tell apart from a real
     * entry.
     */
    public synchronized AdDetail getToLoadRewardAd() {
        if (rewardADList.size() == 0 || rewardADConfigNum == 0) {
            return null;
        }

        // Only the first min(size, configNum) entries take part. Example: configNum 3 with 5
        // entries gives maxIndex 3; with 2 entries it gives 2.
        int maxIndex = 0;
        if (rewardADList.size() >= rewardADConfigNum) {
            maxIndex = rewardADConfigNum;
        } else {
            maxIndex = rewardADList.size();
        }

        // The modulo wraps the start back to 0 after the last position: with maxIndex 3, an index
        // of 2 gives 0, and the initial -1 also gives 0. The loop itself does not wrap, so one
        // call scans only from loopIndex to maxIndex-1.
        int loopIndex = (rewardAccessIndex + 1) % maxIndex; // continue after the last accessed index

        for (int i = loopIndex; i < maxIndex; i++) {
            // Updated for every visited position, even skipped ones. After a scan that finds
            // nothing, the index rests at maxIndex-1 and rewardRequestIsLooppingEnd reports true.
            rewardAccessIndex = i;

            Log.d("facebook", "getToLoadRewardAd rewardAccessIndex:" + rewardAccessIndex);

            // Only entries in AdLoadError state or with load state 0 are candidates; entries in
            // any other state are skipped.
            if (rewardADList.get(i).getLoaded() == AdConstant.AdLoadError
                    || rewardADList.get(i).getLoaded() == 0) {
                // Source 1 entries are returned at once. Source 2 entries are returned only when
                // more than 30 seconds have passed since the request time set by
                // updateRewardADStatus. Entries with any other source fall through, and the scan
                // goes on.
                if (rewardADList.get(i).getSource() == 1) {
                    Log.d("facebook", "getToLoadRewardAd google index:" + i);
                    return rewardADList.get(i);
                } else if (rewardADList.get(i).getSource() == 2) {
                    if (UiUtil.getCurrentSeconds() - rewardADList.get(i).getRequestTime() > 30) {
                        Log.d("facebook", "getToLoadRewardAd facebook > 30 index:" + i);
                        return rewardADList.get(i);
                    } else {
                        Log.d("facebook", "getToLoadRewardAd facebook < 30 not load index:" + i);
                        continue;
                    }
                }
            } else {
                continue;
            }
        }

        // Marker result meaning this pass found no candidate.
        AdDetail listfull = new AdDetail();
        listfull.setListfull(1);
        return listfull;
    }

    /**
     * True when the last scan stopped on the final position of the active range, e.g. maxIndex 3
     * and rewardAccessIndex 2. With an empty list or zero config, maxIndex is 0 and the answer is
     * false.
     */
    public boolean rewardRequestIsLooppingEnd() {
        int maxIndex = 0;

        if (rewardADList.size() >= rewardADConfigNum) {
            maxIndex = rewardADConfigNum;
        } else {
            maxIndex = rewardADList.size();
        }

        if (maxIndex > 0 && rewardAccessIndex == maxIndex - 1) {
            Log.d("facebook", "rewardRequestIsLooppingEnd true");
            return true;
        } else {
            Log.d("facebook", "rewardRequestIsLooppingEnd false");
            return false;
        }
    }

    /**
     * Same selection rules as getToLoadRewardAd, for the interstitial list; entries with other
     * sources reach an explicit continue here.
     */
    public synchronized AdDetail getToLoadInterstitialAd() {

        if (interstitialADList.size() == 0 || interstitialADConfigNum == 0) {
            return null;
        }

        int maxIndex = 0;
        if (interstitialADList.size() >= interstitialADConfigNum) {
            maxIndex = interstitialADConfigNum;
        } else {
            maxIndex = interstitialADList.size();
        }

        int loopIndex = (interstitialAccessIndex + 1) % maxIndex; // continue after the last accessed index

        for (int i = loopIndex; i < maxIndex; i++) {
            interstitialAccessIndex = i;
            Log.d("facebook", "interstitialAccessIndex:" + interstitialAccessIndex);
            if (interstitialADList.get(i).getLoaded() == AdConstant.AdLoadError
                    || interstitialADList.get(i).getLoaded() == 0) {
                if (interstitialADList.get(i).getSource() == 1) {
                    Log.d("facebook", "getToLoadInterstitialAd google");
                    return interstitialADList.get(i);
                } else if (interstitialADList.get(i).getSource() == 2) {
                    if (UiUtil.getCurrentSeconds() - interstitialADList.get(i).getRequestTime() > 30) {
                        Log.d("facebook", "getToLoadInterstitialAd facebook > 30");
                        return interstitialADList.get(i);
                    } else {
                        Log.d("facebook", "getToLoadInterstitialAd facebook < 30");
                        continue;
                    }
                } else {
                    continue;
                }
            }
        }

        AdDetail listfull = new AdDetail();
        listfull.setListfull(1);
        return listfull;
    }

    /**
     * Interstitial counterpart of rewardRequestIsLooppingEnd, using the same min(size, configNum)
     * range.
     */
    public boolean isInterstitialRequesLooppingEnd() {
        int maxIndex = 0;

        if (interstitialADList.size() >= interstitialADConfigNum) {
            maxIndex = interstitialADConfigNum;
        } else {
            maxIndex = interstitialADList.size();
        }

        if (maxIndex > 0 && interstitialAccessIndex == maxIndex - 1) {
            Log.d("facebook", "isInterstitialRequesLooppingEnd true");
            return true;
        } else {
            Log.d("facebook", "isInterstitialRequesLooppingEnd false");
            return false;
        }
    }

    /**
     * Returns the first entry in AdLoadSuccess state, scanning the whole list rather than only the
     * configured range. It returns null when nothing is loaded, the list is empty or the
     * configured count is 0. The entry's state is not changed here, so repeated calls return the
     * same entry until its status is updated.
     */
    public synchronized AdDetail getToShowRewardAd() {

        Log.d("facebook", "getToShowRewardAd begin");
        if (rewardADList.size() == 0 || rewardADConfigNum == 0) {
            return null;
        }

        for (int i = 0; i < rewardADList.size(); i++) {
            Log.d("facebook", "find index:" + i + " getSource:" + rewardADList.get(i).getSource());
            Log.d("facebook", "find index:" + i + " getType:" + rewardADList.get(i).getType());
            Log.d("facebook", "find index:" + i + " getLoaded:" + rewardADList.get(i).getLoaded());
            if (rewardADList.get(i).getLoaded() == AdConstant.AdLoadSuccess) {

                AdDetail adItem = rewardADList.get(i);
                Log.d("facebook", "finded index:" + i + " getSource:" + adItem.getSource());
                Log.d("facebook", "finded index:" + i + " getType:" + adItem.getType());
                Log.d("facebook", "finded index:" + i + " getLoaded:" + adItem.getLoaded());

                Log.d("facebook", "getToShowRewardAd end");
                return adItem;
            }
        }
        Log.d("facebook", "getToShowRewardAd end");
        return null;
    }

    /**
     * Interstitial counterpart of getToShowRewardAd.
     */
    public synchronized AdDetail getToShowInterstitialAd() {
        Log.d("facebook", "getToShowInterstitialAd begin");
        if (interstitialADList.size() == 0 || interstitialADConfigNum == 0) {
            return null;
        }

        for (int i = 0; i < interstitialADList.size(); i++) {
            Log.d("facebook", "find index:" + i + " getSource:" + interstitialADList.get(i).getSource());
            Log.d("facebook", "find index:" + i + " getType:" + interstitialADList.get(i).getType());
            Log.d("facebook", "find index:" + i + " getLoaded:" + interstitialADList.get(i).getLoaded());
            if (interstitialADList.get(i).getLoaded() == AdConstant.AdLoadSuccess) {

                Log.d("facebook", "finded index:" + i + " getSource:" + interstitialADList.get(i).getSource());
                Log.d("facebook", "finded index:" + i + " getType:" + interstitialADList.get(i).getType());
                Log.d("facebook", "finded index:" + i + " getLoaded:" + interstitialADList.get(i).getLoaded());

                Log.d("facebook", "getToShowInterstitialAd end");
                return interstitialADList.get(i);
            }
        }
        Log.d("facebook", "getToShowInterstitialAd end");
        return null;
    }


    //本地账号信息文件名
    public final static String LOCAL_ACCOUNTINFO_NAME = "accountinfo_1";
    public final static int ACCOUNT_VERSION = 1;
    /**
     * Set in onCreate; before that, getInstance returns null.
     */
    private static LXApplication instance;

    public static LXApplication getInstance() {
        return instance;
    }

    // -----------------------------------------基础方法---------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the account is loaded and libraries are set up, so getInstance is
        // non-null for the rest of startup.
        instance = this;
        // Loads the saved account, or an empty AccountInfo when the read yields null, so the field
        // is non-null after startup.
        accountInfo = getAccountInfoFromFile();

        initInternal();
        registerActivityLifecycleCallbacks(this);
        // Screen-off broadcasts mark the app as backgrounded; see ScreenOffReceiver.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        isMainProcess(this);
        initAdMob();
    }

    public void initAdMob() {
        // Initializes the Mobile Ads SDK with the app id read from string resources.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
    }


    /**
     * True when the current process name equals the package name. When the process cannot be
     * found, getProcessName yields null and equals gives false.
     */
    private static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null when the service, the list or a matching entry with a name is absent.
     */
    private static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = (am != null) ? am.getRunningAppProcesses() : null;
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                if (procInfo.processName != null) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that secondary dex files are available
        // before their classes are loaded on platforms without built-in multidex support.
        MultiDex.install(base);
    }

    private long UnReadNum = 0;

    public long getUnReadNum() {
        return UnReadNum;
    }

    /**
     * Stores the count and posts an Intent object on the default EventBus as a change signal. It
     * reaches EventBus subscribers for Intent, not the system broadcast mechanism. The count is
     * not put in the Intent, so receivers read it back with getUnReadNum.
     */
    public void setUnReadNum(long unReadNum) {
        UnReadNum = unReadNum;
        Intent intent = new Intent("com.kaixin.instantgame.action.update.im.unread.num");
        EventBus.getDefault().post(intent);
    }

    //屏幕灭屏广播
    private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();

    /**
     * Sets the static appWasInBackground when the screen turns off; registered in onCreate.
     */
    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            appWasInBackground = true;
        }
    }

    /**
     * 应用初始化：图片加载默认配置、原图管理器
     */
    private void initInternal() {
        // Default loading and error images for GlideImgManager, taken from drawable resources.
        GlideImgManager.Config config = new GlideImgManager.Config();
        config.setLoadingImgRes(R.drawable.app_default_search_logo)
                .setErrorImgRes(R.drawable.app_default_search_logo_false);
        GlideImgManager.getInstance().initDefaultConfig(config);

        //原图管理器初始化
        OriginalPictureManager.getInstance().init(this);

    }

    /**
     * 获取保存在file中的用户信息，没有则返回新的空实例
     */
    public AccountInfo getAccountInfoFromFile() {
        // Reads the serialized AccountInfo from the app's private files directory. A null result,
        // as when nothing was saved, becomes a new empty AccountInfo, so callers never get null.
        String dir = getFilesDir().getPath() + "/";
        AccountInfo info = (AccountInfo) FileUtil.getFile(dir + LOCAL_ACCOUNTINFO_NAME);
        if (info == null) {
            info = new AccountInfo();
        }
        return info;
    }

    /**
     * 保存用户信息到本地文件
     */
    public void saveAccountInfoToFile() {
        saveAccountInfoToFile(accountInfo);
    }

    /**
     * 保存用户信息到本地文件
     */
    public void saveAccountInfoToFile(AccountInfo info) {
        // Overwrites the single account file under the files directory; clearAccountInfo passes
        // null here.
        String dir = getFilesDir().getPath() + "/";
        FileUtil.saveFile(dir, LOCAL_ACCOUNTINFO_NAME, info);
    }

    /**
     * In-memory account, loaded in onCreate and replaced by setAccountInfo and clearAccountInfo;
     * most getters read it through getAccountInfo.
     */
    protected AccountInfo accountInfo;


    /**
     * 从Application中获取用户信息实例
     *
     * @return 详情封装在AccountInfo中
     */
    public AccountInfo getAccountInfo() {
        // A null field falls back to a fresh file read on every call; the result is not stored
        // back into the field.
        if (accountInfo == null) {
            return getAccountInfoFromFile();
        } else {
            return accountInfo;
        }
    }

    /**
     * 保存用户信息到内存和文件
     */
    public void setAccountInfo(AccountInfo accountInfo, String caller) {
        // Memory is updated first, then the same object is written to the account file.
        this.accountInfo = accountInfo;

        printApiCodeFile(caller + "--setAccountInfo--1");
        saveAccountInfoToFile(accountInfo);
        printApiCodeFile(caller + "--setAccountInfo--2");
    }

    /**
     * Writes null to the account file, then resets memory to an empty AccountInfo, so later
     * getters see no contact.
     */
    public void clearAccountInfo() {
        printApiCodeFile("clearAccountInfo--1");
        saveAccountInfoToFile(null);
        printApiCodeFile("clearAccountInfo--2");
        this.accountInfo = new AccountInfo();
    }


    private void printApiCodeFile(String string) {
        String dir = getFilesDir().getPath() + "/";
        Object obj = FileUtil.getFile(dir + LOCAL_ACCOUNTINFO_NAME);
        if (obj != null) {
            AccountInfo info = (AccountInfo) obj;
        }
    }

    /**
     * Changes the in-memory account directly and persists it; a null contact is ignored.
     */
    public void updateCloudContact(CloudContact contact) {
        if (contact == null) {
            return;
        }

        accountInfo.setContact(contact);
        setAccountInfo(accountInfo, "updateCloudContact");
    }

    /**
     * Empty tokens are ignored, so this method cannot clear an existing token.
     */
    public void updateToken(String token) {
        if (StrUtil.isEmpty(token)) {
            return;
        }
        accountInfo.setToken(token);
        setAccountInfo(accountInfo, "updateToken");
    }

    //用户是否需要完善信息
    public boolean isNeedPerfect() {
        // True when any profile field is missing: gender 0, an empty logo or name, a name equal to
        // the mobile number, or an empty birthday. Each part reads from getCloudContact, so a
        // contact must be present.
        return (getCloudContact().getGender() == 0
                || StrUtil.isEmpty(getLogo())
                || StrUtil.isEmpty(getName())
                || getName().equals(getCloudContact().getMobile())
                || StrUtil.isEmpty(getCloudContact().getBirthday()));

    }

    //是否游客（没有资料，或手机、QQ、微信均未绑定）
    public boolean isTourist() {
        // No contact at all counts as tourist, and so does a contact whose cellphone, qq_uid and
        // wechat_uid are all empty.
        if (getAccountInfo().getContact() == null) {
            return true;
        } else {
            return
                    (!(StrUtil.isNotEmpty(getAccountInfo().getContact().getCellphone())
                            || StrUtil.isNotEmpty(getAccountInfo().getContact().getQq_uid())
                            || StrUtil.isNotEmpty(getAccountInfo().getContact().getWechat_uid())));
        }
    }

    //是否显示手机号登录的入口红点（仅游客）
    public boolean isNeedShowRed() {
        // Both conditions are needed: the user is a tourist and isShowRed, true by default, is
        // still set.
        return isTourist() && isShowRed();
    }

    public boolean isShowRed() {
        return isShowRed;
    }

    public void setShowRed(boolean showRed) {
        isShowRed = showRed;
    }

    public boolean isShowMainUpdata() {
        return isShowMainUpdata;
    }

    public void setShowMainUpdata(boolean isShowMainUpdata) {
        this.isShowMainUpdata = isShowMainUpdata;
    }

    public boolean isStaistics() {
        return isStaistics;
    }

    public void setStaistics(boolean staistics) {
        isStaistics = staistics;
    }

    public boolean isLogin() {
        // Logged in means the contact id is positive.
        return getAccountId() > 0;
    }

    public boolean isHasUserInfo() {
        // Checks the contact for null before reading its id, unlike getAccountId.
        CloudContact cloudContact = getAccountInfo().getContact();
        if (cloudContact == null) {
            return false;
        }

        return getAccountInfo().getContact().getId() > 0 ? true : false;
    }

    public boolean isMySelf(long otherAccountId) {
        return getAccountId() == otherAccountId;
    }

    public void setMyAccountId(String myAccountId) {
        // Changes only the in-memory account; unlike setName or setLogo, it does not save to the
        // file.
        accountInfo.setAcountId(myAccountId);
    }

    public String getMyAccountId() {
        return accountInfo.getAcountId();
    }

    public long getAccountId() {
        // Reads the contact's id without a null check, so it relies on the stored account having a
        // contact.
        return getAccountInfo().getContact().getId();
    }

    public String getToken() {
        return getAccountInfo().getToken();
    }

    public void setName(String name) {
        if (StrUtil.isEmpty(name)) {
            return;
        }
        // Changes the contact in memory and saves the whole account. Empty names are ignored here,
        // as are empty logos in setLogo.
        accountInfo.getContact().setName(name);
        setAccountInfo(accountInfo, "savename");
    }

    public String getName() {
        return getAccountInfo().getContact().getName();
    }

    public void setLogo(String logo) {
        if (StrUtil.isEmpty(logo)) {
            return;
        }
        accountInfo.getContact().setLogo(logo);
        setAccountInfo(accountInfo, "savelogo");
    }

    public String getLogo() {
        return getAccountInfo().getContact().getLogo();
    }

    public CloudContact getCloudContact() {
        return getAccountInfo().getContact();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private long latestNotifTime; //最后一条消息的时间

    public long getLatestNotifTime() {
        return latestNotifTime;
    }

    public void setLatestNotifTime(long latestNotifTime) {
        this.latestNotifTime = latestNotifTime;
    }

    /**
     * Creating any activity clears the background flag.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appWasInBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // startedActivityCount counts activities between onStart and onStop; it is static and
        // shared with onActivityStopped.
        startedActivityCount++;
        stateOfLifeCycle = STATE_START;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (appWasInBackground) {
            appWasInBackground = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the count drops to 0, no started activity remains, and the state becomes STATE_STOP
        // for onTrimMemory to check.
        if (--startedActivityCount == 0) {
            stateOfLifeCycle = STATE_STOP;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an activity also clears the background flag.
        appWasInBackground = false;
        moreThanThirtySeconds();
    }

    /**
     * Static flag, set by screen-off and by memory trimming after all activities stopped; cleared
     * by activity create, resume and destroy.
     */
    public static boolean appWasInBackground = false;
    private final String STATE_DESTROY = "destroy";
    private final String STATE_STOP = "stop";
    /**
     * Starts empty; set to STATE_START by onActivityStarted and to STATE_STOP when the started
     * count reaches 0.
     */
    private static String stateOfLifeCycle = "";
    private static int startedActivityCount = 0;
    private final String STATE_PAUSE = "pause";
    private final String STATE_RESUME = "resume";
    private final String STATE_START = "start";
    private final String STATE_CREATE = "create";

    /**
     * Any trim level counts; the level itself is only passed on to super.
     */
    @Override
    public void onTrimMemory(int level) {
        // 最后一个Activity已停止时收到内存整理回调，视为进入后台
        if (stateOfLifeCycle.equals(STATE_STOP)) {
            appWasInBackground = true;
        }

        super.onTrimMemory(level);
    }


    private void moreThanThirtySeconds() {
    }

    public void bindPushService(String accountId) {

    }

    public void regMiPushToken() {

    }

    public void doSomething(Activity activity, int requestCode, Object... objects) {

    }


    public int getMsgTotalCount() {
        return 0;
    }

    public void clearAllMsgCount() {
    }

    public void clearImUnreadCount(long imId, long markObject, int model) {

    }

    public int getStrangerChatIMTotalCount() {
        return 0;
    }

    public boolean showPerfectDialog(Context context) {
        return false;
    }


    public void registerMiPush() {

    }

    public Class findLauncherClass() {
        return null;
    }

    public void checkPushStatus(String action) {
    }
}
