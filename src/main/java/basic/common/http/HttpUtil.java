/*
 * Static facade forwarding requests, cancellation and uploads to one AbsHttp obtained from
 * OkHttpUtil.getInstance() when the class loads. Upload wrappers pass the ProgressUIListener
 * through the varargs slot. The image-compression uploads call OkHttpUtil directly because AbsHttp
 * declares no such methods. isHttpReqSucceed only inspects a response's "ok" flag and makes no
 * request.
 */
package basic.common.http;

import android.content.Context;

import basic.common.util.JsonUtil;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.IOException;

public class HttpUtil {
    private static AbsHttp ihttp = OkHttpUtil.getInstance();


    public static void doPost(String url, IHttpParameters params, IHttpResponseListener callBack) {
        ihttp.doPost(url, params, callBack);
    }

    /**
     * Uses a fresh, empty HttpParameters for calls that supply no parameters.
     */
    public static void doGet(String url, IHttpResponseListener callBack) {
        ihttp.doGet(url, new HttpParameters(), callBack);
    }

    public static void doGet(String url, HttpParameters params, IHttpResponseListener callBack) {
        ihttp.doGet(url, params, callBack);
    }

    public static void cancel(Object tag) {
        ihttp.cancel(tag);
    }

    /**
     * A null context is ignored; otherwise the context's class name string is the cancel tag.
     */
    public static void cancel(Context context) {
        if (context != null) {
            ihttp.cancel(context.getClass().getName());
        }
    }

    public static String uploadFileSynchronized(String url, File file, ProgressUIListener progressListener) throws IOException {
        return ihttp.uploadSync(url, file, progressListener);
    }

    public static String uploadFileSynchronized(String url, String filePath, ProgressUIListener progressListener) throws IOException {
        return ihttp.uploadSync(url, filePath, progressListener);
    }

    public static void uploadFileAsynchronous(String url, File file, IHttpResponseListener callBack, ProgressUIListener progressListener) throws IOException {
        ihttp.uploadAsync(url, file, callBack, progressListener);
    }

    public static void uploadFileAsynchronous(String url, String filePath, IHttpResponseListener callBack, ProgressUIListener progressListener) throws IOException {
        ihttp.uploadAsync(url, filePath, callBack, progressListener);
    }

    public static void uploadFileAsynchronousKey(String url, String fileKey, String filePath, IHttpResponseListener callBack, ProgressUIListener progressListener) throws IOException {
        ihttp.uploadAsyncKey(url, fileKey, filePath, callBack, progressListener);
    }

    /**
     * Calls OkHttpUtil directly, bypassing ihttp, since compressed image upload is not part of
     * AbsHttp.
     */
    public static void uploadImageWithCompressAsynchronous(String url, String filePath, IHttpResponseListener callBack, ProgressUIListener progressListener) throws IOException {
        OkHttpUtil.getInstance().uploadImageWithCompressAsync(url, filePath, callBack, progressListener);
    }

    public static String uploadImageWithCompressSynchronized(String url, String filePath, ProgressUIListener progressListener) throws IOException {
        return OkHttpUtil.getInstance().uploadImageWithCompressSync(url, filePath, progressListener);
    }

    public static String execute(String url, IHttpParameters params) {
        return ihttp.execute(url, params);
    }

    /**
     * Returns true only when "ok" reads as true: {"ok":true} gives true and {"ok":false} gives
     * false. If opt throws or returns null, the unboxing fails and the catch returns false.
     */
    public static boolean isHttpReqSucceed(String responseData) {
        try {
            boolean is = JsonUtil.opt(responseData, "ok", Boolean.class);
            if (!is) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
