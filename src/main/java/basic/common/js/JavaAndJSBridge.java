/*
 * Serves as the page's JavaScript object: each @JavascriptInterface method is invoked off the UI
 * thread, captures its arguments in final locals, and posts a Runnable that calls the same-named
 * GameWebViewJsActivity method on the UI thread. Every method is void, so nothing is returned to
 * the page directly; any result has to come from the activity. Argument values are forwarded
 * exactly as the page sent them, with no checks in this class.
 */
package basic.common.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kx.android.mxtsj.GameWebViewJsActivity;

/**
 * 页面 JS 对象 MessengerSender：页面的每个 SDK 调用转到界面线程，由 GameWebViewJsActivity 同名方法处理
 */
public class JavaAndJSBridge {

    private WebView webView;
    /**
     * Receives every call; runOnUiThread runs a task at once when already on the UI thread and
     * otherwise posts it, which is the case here since bridge methods arrive on another thread.
     */
    private GameWebViewJsActivity activity;

    /**
     * Both references live as long as this bridge, so the activity stays reachable while the
     * bridge is.
     */
    public JavaAndJSBridge(WebView webView, GameWebViewJsActivity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * Returns to the page before activity.initializeAsync runs; the page only learns the outcome
     * if the activity reports it.
     */
    @JavascriptInterface
    public void initializeAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.initializeAsync(func);
            }
        });
    }

    /**
     * progres is forwarded unchecked; the activity gets whatever integer the page passed.
     */
    @JavascriptInterface
    public void setLoadingProgress(final String func, final int progres) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setLoadingProgress(func, progres);
            }
        });
    }

    /**
     * All posts share the main-thread queue, so calls made in order from the page are handled in
     * that order.
     */
    @JavascriptInterface
    public void startGameAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startGameAsync(func);
            }
        });
    }

    /**
     * getID, getName and getPhoto are void like every bridge method, so their values must be
     * delivered by the activity, not returned here.
     */
    @JavascriptInterface
    public void getID(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getID(func);
            }
        });
    }

    @JavascriptInterface
    public void getName(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getName(func);
            }
        });
    }

    @JavascriptInterface
    public void getPhoto(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getPhoto(func);
            }
        });
    }

    @JavascriptInterface
    public void getInfoAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getInfoAsync(func);
            }
        });
    }

    /**
     * Interstitial and rewarded requests carry only func; everything else is decided by the
     * activity.
     */
    @JavascriptInterface
    public void getInterstitialAdAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getInterstitialAdAsync(func);
            }
        });
    }

    @JavascriptInterface
    public void getRewardedVideoAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getRewardedVideoAsync(func);
            }
        });
    }

    /**
     * left, top, width and height pass through unchanged; no unit conversion or bounds check is
     * made here.
     */
    @JavascriptInterface
    public void getBannerAdAsync(final String func, final int left, final int top, final int width, final int height) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getBannerAdAsync(func, left, top, width, height);
            }
        });
    }

    /**
     * loadMode stays a string; any parsing is left to the activity.
     */
    @JavascriptInterface
    public void hideBannerAsync(final String func, final String loadMode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideBannerAsync(func, loadMode);
            }
        });
    }

    @JavascriptInterface
    public void getLeaderboardAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getLeaderboardAsync(func);
            }
        });
    }

    @JavascriptInterface
    public void getEntryCountAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getEntryCountAsync(func);
            }
        });
    }

    /**
     * score and extraData travel in one UI-thread task, so they reach the activity as a pair.
     */
    @JavascriptInterface
    public void setScoreAsync(final String func, final int score, final String extraData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setScoreAsync(func, score, extraData);
            }
        });
    }

    @JavascriptInterface
    public void getPlayerEntryAsync(final String func, final boolean obtainNearBy) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getPlayerEntryAsync(func, obtainNearBy);
            }
        });
    }

    /**
     * offset and limit are not validated; zero or negative values reach the activity as sent.
     */
    @JavascriptInterface
    public void getEntriesAsync(final String func, final int offset, final int limit, final boolean obtainNearBy) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getEntriesAsync(func, offset, limit, obtainNearBy);
            }
        });
    }

    /**
     * cloudDataKey and value are plain strings, so the page must serialize structured data itself.
     */
    @JavascriptInterface
    public void setDataAsync(final String func, final String cloudDataKey, final String value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setDataAsync(func, cloudDataKey, value);
            }
        });
    }

    /**
     * keys arrives as one string; splitting it, if needed, is left to the activity.
     */
    @JavascriptInterface
    public void getDataAsync(final String func, final String keys) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getDataAsync(func, keys);
            }
        });
    }

    /**
     * Its first parameter is named funcName but sits in the same position as func elsewhere.
     */
    @JavascriptInterface
    public void loadAsync(final String funcName, final String id, final String type) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.loadAsync(funcName, id, type);
            }
        });
    }

    @JavascriptInterface
    public void showAsync(final String func, final String id, final String entryData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showAsync(func, id, entryData);
            }
        });
    }

    /**
     * oId, productId and orderId are forwarded in this order with no checks, so a mismatch on the
     * page side is passed on as is.
     */
    @JavascriptInterface
    public void purchaseAsync(final String func, final String oId, final String productId, final String orderId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.purchaseAsync(func, oId, productId, orderId);
            }
        });
    }

    @JavascriptInterface
    public void paymentReady(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.paymentReady(func);
            }
        });
    }

    @JavascriptInterface
    public void getCatalogAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getCatalogAsync(func);
            }
        });
    }

    @JavascriptInterface
    public void getPurchasesAsync(final String func) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getPurchasesAsync(func);
            }
        });
    }

    @JavascriptInterface
    public void consumePurchaseAsync(final String func, final String purchaseToken) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.consumePurchaseAsync(func, purchaseToken);
            }
        });
    }

    /**
     * Only the event name crosses the bridge; with no func, the page gets no reply.
     */
    @JavascriptInterface
    public void logEvent(final String eventName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.logEvent(eventName);
            }
        });
    }

    /**
     * Takes no arguments; like logEvent it gives the page no way to learn the result.
     */
    @JavascriptInterface
    public void gotoAndroidScore() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.gotoAndroidScore();
            }
        });
    }

    @JavascriptInterface
    public void toGoogleStore() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.toGoogleStore();
            }
        });
    }
}
