/*
 * Wraps one shared OkHttpClient that checks TLS certificates against the system default X509 trust
 * manager, and uses it for form posts, GET requests, synchronous calls and multipart file uploads.
 * Asynchronous calls all go through enqueue, which runs the call on OkHttp's threads, rewrites the
 * body with parseResponse, and then hands the result or the error to the listener on the Android
 * main thread. parseResponse unpacks a "data.d" payload that may be Base64-encoded and compressed.
 * getInstance hands out a lazily created singleton, but the client itself is static and is shared
 * by every caller, including the static execute and enqueue.
 */
package basic.common.http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Base64;

import basic.common.log.LoggerUtil;
import basic.common.util.ImageUtil;
import basic.common.util.JsonUtil;
import basic.common.util.StrUtil;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp封装类
 */
public class OkHttpUtil extends AbsHttp {

    /**
     * Log tag for every message from this class; it is public and not final, so callers can
     * reassign it.
     */
    public static String TAG = "HTTP";

    /**
     * Built once in the static block below, so every request shares one connection pool and one
     * dispatcher; cancel relies on this to find queued and running calls.
     */
    private static final OkHttpClient mOkHttpClient;
    /**
     * Content type for the raw body that toHttpParamsNoEncode sends; parsing a constant string
     * gives the same value each time.
     */
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private static OkHttpUtil instance;

    static {
        // Only the connect timeout is set here; the other timeouts keep OkHttp's builder defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS);
        // Any failure while setting up TLS becomes a RuntimeException, so the class fails to
        // initialise and no client is ever built with partial settings.
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The first X509TrustManager the factory returns is used; the loop stops as soon as it
            // finds one.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            // The same trust manager is given to both the socket factory and OkHttp, so that
            // certificate checks and OkHttp's certificate chain cleaning work from the same trust
            // roots.
            builder.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mOkHttpClient = builder.build();
    }

    private OkHttpUtil() {
    }

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (null == instance) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public OkHttpClient getmOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Blocking call that throws IOException on network failure; the caller owns the returned
     * Response and its body.
     */
    public static Response execute(Request request) throws IOException {
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * Callbacks are posted to a Handler on the main looper, so listener methods run on the UI
     * thread; the tag is passed back to the listener and is not attached to the request here.
     */
    public static void enqueue(final Request request, final Object tag, final IHttpResponseListener listener) {
        final long startTime = System.currentTimeMillis();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(final Call failedCall, final IOException exception) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Network failures, timeouts and cancelled calls all come here, wrapped in
                        // HTTPException.
                        if (null != listener) listener.onError(tag, new HTTPException(exception));
                    }
                });
            }

            @Override
            public void onResponse(final Call responseCall, final Response response) throws IOException {
                try {
                    final int code = response.code();
                    // Null when the body cannot be read or its data payload cannot be unpacked.
                    final String newResult = parseResponse(response);
                    /*
					 * 统一在主线程处理回调，不额外延迟
					 */
                    final long delayTime = Math.max(0, 0 - (System.currentTimeMillis() - startTime));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Called with every result, success or not, before the branch below.
                            AbsHttp.sendTokenTimeOutBroad(newResult);
                            // A non-2xx status or an empty parsed result is reported as an error,
                            // together with the HTTP status code.
                            if (response.isSuccessful() && StrUtil.isNotEmpty(newResult)) {
                                printFormattedHttpResult(request, newResult);
                                if (null != listener) listener.onComplete(tag, newResult);
                            } else {
                                AbsHttp.sendIntentErrorCodrBroad(code);
                                if (null != listener) listener.onError(tag, new HTTPException(newResult));
                            }
                        }
                    }, delayTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This path calls onError on the OkHttp thread, not the main thread.
                    if (null != listener) listener.onError(tag, new HTTPException(e));
                }

            }
        });
    }

    /**
     * If the JSON has a "data" object that contains "v", the "d" field is taken as JSON text when
     * v is 0, and as Base64 of compressed bytes for any other v. The envelope is rebuilt with
     * "data" replaced by the parsed object and with "debug_v" added. Otherwise the trimmed body is
     * returned unchanged. Any exception yields null.
     */
    private static String parseResponse(final Response response) {
        String newResult = null;
        try {
            // The body can only be read once, so it is read here and every later step works on the
            // string.
            newResult = response.body().string().trim();
            JSONObject data = JsonUtil.opt(newResult, "data", JSONObject.class);
            if (null != data && data.has("v")) {
                int v = data.optInt("v");
                String d = null;
                if (v == 0) {
                    d = data.optString("d");
                } else {
                    byte[] dByte = Base64.decode(data.optString("d"), Base64.DEFAULT);
                    //将Base64解码后的压缩数据解压到输出流
                    ByteArrayOutputStream outDecompressStream = new ByteArrayOutputStream();
                    StrUtil.unzip(dByte, outDecompressStream);
                    d = outDecompressStream.toString();
                    outDecompressStream.close();
                }

                JSONObject originObj = new JSONObject(newResult);
                // An empty "d" becomes an empty JSON object, so callers always find an object
                // under "data" after unpacking.
                originObj.put("data", StrUtil.isEmpty(d) ? new JSONObject() : new JSONObject(d));
                originObj.put("debug_v", v);
                //封装
                newResult = originObj.toString();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            newResult = null;
        }
        return newResult;
    }

    @Override
    public void doPost(String url, IHttpParameters params, IHttpResponseListener listener) {
        LoggerUtil.d(TAG, "url=" + url + params.fromMap());
        RequestBody body = toHttpParamsNoEncode(params);
        Request request = new Request.Builder()
                .url(url)
                .addHeader(HEADER_KEY_CLIENT_DATA, AbsHttp.ClientDataValueToUTF8())
                .post(body)
                .tag(params.getTag())
                .build();
        enqueue(request, params.getTag(), listener);
    }

    @Override
    public void doGet(String url, IHttpParameters params, IHttpResponseListener listener) {
        LoggerUtil.d(TAG, "url=" + url + "/" + params.fromMap());
        // The query string is appended directly; a URL that already has a query would end up with
        // a second "?".
        url = url + "?" + params.fromMap();
        Request request = new Request.Builder()
                .url(url)
                .addHeader(HEADER_KEY_CLIENT_DATA, AbsHttp.ClientDataValueToUTF8())
                .tag(params.getTag())
                .build();
        enqueue(request, params.getTag(), listener);
    }

    @Override
    public String execute(String url, IHttpParameters params) {
        FormBody.Builder body = toOkHttpParam(params);
        Request request = new Request.Builder()
                .url(url)
                .addHeader(HEADER_KEY_CLIENT_DATA, AbsHttp.ClientDataValueToUTF8())
                .post(body.build())
                .tag(params.getTag())
                .build();
        try {
            return parseResponse(execute(request));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建表单
     */
    public FormBody.Builder toOkHttpParam(IHttpParameters params) {
        FormBody.Builder http = new FormBody.Builder();
        HashMap<String, String> httpParams = params.toMap();
        for (String key : httpParams.keySet()) {
            String value = httpParams.get(key);
            // Null keys and null or empty values are dropped, so a parameter with value "" is
            // never sent.
            if (null == key || null == value || StrUtil.isEmpty(value)) continue;
            http.add(key, value);
        }
        return http;
    }

    /**
     * 创建表单
     */
    public RequestBody toHttpParamsNoEncode(IHttpParameters params) {
        return RequestBody.create(CONTENT_TYPE, params.fromMap());
    }

    @Override
    public String uploadSync(String url, String filePath, Object... args) throws IOException {
        return uploadSync(url, new File(filePath), args);
    }

    @Override
    public String uploadSync(String url, File file, Object... args) throws IOException {
        // A missing file returns null without making a request.
        if (null == file || !file.exists()) return null;
        //引入监听
        ProgressUIListener listener = null;
        // A progress listener is used only when exactly one extra argument is given; a value of
        // another type fails the cast with ClassCastException.
        if (null != args && args.length == 1) {
            listener = (ProgressUIListener) args[0];
        }
        //构建要上传的请求体
        RequestBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("hello", "android")
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(null, file))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"another\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (listener != null) {
            requestBuilder.post(ProgressHelper.withProgress(fileBody, listener));
        } else {
            requestBuilder.post(fileBody);
        }
        final Request request = requestBuilder.build();
        // Blocks until the upload finishes and returns the trimmed body without parseResponse; a
        // non-2xx status is not treated as an error here.
        return mOkHttpClient.newCall(request).execute().body().string().trim();
    }

    @Override
    public void uploadAsync(String url, String filePath, IHttpResponseListener listener, Object... args) throws IOException {
        File tmpFile = new File(filePath.replace("file://", ""));
        uploadAsync(url, tmpFile, listener, args);
    }

    @Override
    public void uploadAsync(String url, File file, IHttpResponseListener listener, Object... args) throws IOException {
        // A missing file is reported to the listener with a null tag, synchronously on the calling
        // thread.
        if (null == file || !file.exists()) {
            if (null != listener) listener.onError(null, new HTTPException("file not found: " + file));
            return;
        }
        RequestBody fileBody;
        //引入监听
        ProgressUIListener progressUIListener = null;
        if (null != args && args.length == 1) {
            progressUIListener = (ProgressUIListener) args[0];
        }
        //构造请求体
        fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("hello", "android")
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(null, file))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"another\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        //构建请求
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (progressUIListener != null) {
            requestBuilder.post(ProgressHelper.withProgress(fileBody, progressUIListener));
        } else {
            requestBuilder.post(fileBody);
        }
        final Request request = requestBuilder.build();
        //开启异步请求
        enqueue(request, null, listener);
    }

    @Override
    public void uploadAsyncKey(@NonNull String url, String name, String filePath, IHttpResponseListener listener, Object... args) throws IOException {
        uploadAsyncKey(url, name, new File(filePath.replace("file://", "")), listener, args);
    }

    @Override
    public void uploadAsyncKey(@NonNull String url, String name, File file, IHttpResponseListener listener, Object... args) throws IOException {
        // A missing file is reported to the listener with a null tag, synchronously on the calling
        // thread.
        if (null == file || !file.exists()) {
            if (null != listener) listener.onError(null, new HTTPException("file not found: " + file));
            return;
        }
        RequestBody fileBody;
        //引入监听
        ProgressUIListener progressUIListener = null;
        if (null != args && args.length == 1) {
            progressUIListener = (ProgressUIListener) args[0];
        }
        //构造请求体
        fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("hello", "android")
                .addFormDataPart(name, file.getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), file))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"another\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        //构建请求
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (progressUIListener != null) {
            requestBuilder.post(ProgressHelper.withProgress(fileBody, progressUIListener));
        } else {
            requestBuilder.post(fileBody);
        }
        final Request request = requestBuilder.build();
        //开启异步请求
        enqueue(request, null, listener);
    }

    /**
     * Passes 80 to ImageUtil.compressImage and then uploads the file at the same path, so the
     * upload reads whatever that call leaves at imagePath.
     */
    public void uploadImageWithCompressAsync(String uploadHost, String imagePath, IHttpResponseListener listener, Object... args) throws IOException {
        //压缩图片
        ImageUtil.compressImage(imagePath, 80);
        uploadAsync(uploadHost, imagePath, listener, args);
    }

    public String uploadImageWithCompressSync(String uploadHost, String imagePath, Object... args) throws IOException {
        //压缩图片
        ImageUtil.compressImage(imagePath, 80);
        return uploadSync(uploadHost, imagePath, args);
    }

    /**
     * Logging errors are caught here, so a failure to print can never break the success callback
     * in enqueue.
     */
    public static void printFormattedHttpResult(Request request, String result) {
        try {
            LoggerUtil.d(TAG, "请求 -- " + request + "\n返回 -- " + result);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtil.e(TAG, "打印Http结果出错");
        }
    }

    @Override
    public void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(mOkHttpClient.dispatcher().queuedCalls());
        calls.addAll(mOkHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

}
